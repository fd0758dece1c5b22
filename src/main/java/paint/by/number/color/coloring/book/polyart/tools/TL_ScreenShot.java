/*
 * Reads a rectangle of pixels from a frame buffer into an RGBA pixmap and writes it as a numbered
 * PNG under an external frames folder. A caller captures with prepare or getScreenshot, then saves
 * with saveScreenshot or through run when used as a Runnable. Saving disposes the pixmap, so each
 * capture can be written only once. A static counter numbers the files across all instances, and
 * resetFramesCounter hands back that count and starts it again at zero.
 */
package paint.by.number.color.coloring.book.polyart.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import java.util.Locale;

public class TL_ScreenShot implements Runnable
{
    public Pixmap pixmap;

    public static boolean savingEnded;
    public static int fileCounter = 0;

    public static boolean isSavingEnded()
    {
        return savingEnded;
    }

    /**
     * Returns the number of files named since the last reset, which is also the next index, then
     * restarts numbering at zero.
     */
    public static int resetFramesCounter()
    {
        int recordFramesCount = fileCounter;
        fileCounter = 0;
        return recordFramesCount;
    }

    @Override
    public void finalize() throws Throwable
    {
        super.finalize();
        savingEnded = true;
    }

    public void getScreenshot(int x, int y, int w, int h, boolean flipY, FrameBuffer frameBuffer)
    {
        frameBuffer.bind();
        // Pack alignment 1 keeps returned rows tightly packed, so each row is exactly w*4 bytes
        // and fits the pixmap buffer for any width.
        Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);

        pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        Gdx.gl.glReadPixels(x, y, w, h, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixmap.getPixels());

        pixmap.setFilter(Pixmap.Filter.BiLinear);
        FrameBuffer.unbind();
    }

    public void prepare(FrameBuffer frameBuffer)
    {
        // Captures from the origin a 360 by 640 region, half of a 720 by 1280 layout.
        getScreenshot(0, 0, 720 / 2, 1280 / 2, true, frameBuffer);
    }

    public void run()
    {
        saveScreenshot();
    }

    public void saveScreenshot()
    {
        try {
            // The counter is zero-padded to six digits, e.g. 7 gives shot_000007.png; the
            // post-increment makes the first file 000000.
            PixmapIO.writePNG(Gdx.files.external("/ColoringPolyArt/.frames/shot_" + String
                .format(Locale.US, "%06d", fileCounter++) + ".png"), pixmap);
        } catch (Exception ignored) {
        } finally {
            // Disposing in finally frees the native pixmap even when writing fails.
            pixmap.dispose();
        }
    }
}
