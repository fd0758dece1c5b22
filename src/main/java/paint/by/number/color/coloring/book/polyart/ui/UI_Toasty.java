/*
 * Builds a short-lived message window for a scene2d stage. A wrapped, centered label is sized to
 * its text and drawn over a rounded, tinted background at a fixed spot. A timed action chain fades
 * the window, frees its texture and removes it.
 */
package paint.by.number.color.coloring.book.polyart.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import paint.by.number.color.coloring.book.polyart.assets.AssetsClass;

public class UI_Toasty{
    public UI_Toasty() {
    }

    /**
     * Builds a self-removing message window. The caller must add the returned actor to a stage. It
     * stays visible for 2 seconds, fades out over 2 more, then frees its background texture and
     * removes itself.
     */
    public static Actor showToastyOnTop(String text, float duration, Skin skin) {
        Window dialog = new Window("", skin);


        dialog.setMovable(false);
        dialog.defaults().spaceBottom(5);

        dialog.row().fillX().expandX();

        UI_ModifiedLabel label = new UI_ModifiedLabel(text, skin,
                "roboto", "black");

        label.setAlignment(Align.center);
        label.setWrap(true);
        dialog.add(label).fillX().center();
        dialog.invalidate();
        dialog.setWidth(684);
        float height = label.getPrefHeight();
        Window.WindowStyle ts = dialog.getStyle();
        BitmapFont tf = ts.titleFont;
        // Height is the title font's line height plus the label's preferred height, leaving room
        // for the empty title row.
        float totalHeight = tf.getLineHeight() + height;
        dialog.setHeight(totalHeight);

        // Centers the window on x = 360: with the 684 width, x = 360 - 342 = 18.
        dialog.setX(360.0f - dialog.getWidth() * 0.5f);
        dialog.setY(320);

        float lh = label.getHeight();
        // The background height uses label.getHeight() plus one title line, not the preferred
        // height used for the window itself.
        Pixmap pixmapRoundedRectangle = AssetsClass.getPixmapRoundedRectangle(684, (int) (lh + dialog.getStyle().titleFont.getLineHeight()), 9, Color.rgba8888(new Color(0.78039f, 0.74509f, 1, 1)));

        Texture background = new Texture(pixmapRoundedRectangle);
        dialog.background(new TextureRegionDrawable(new TextureRegion(background)));

        // The pixmap is no longer needed once its pixels are in the texture; the texture lives
        // until the run action in the sequence disposes it.
        pixmapRoundedRectangle.dispose();

        // An alpha of 0.8 is the starting value the fade action interpolates down to 0.
        dialog.setColor(dialog.getColor().r, dialog.getColor().g, dialog.getColor().b, 0.8f);

        dialog.addAction(Actions.sequence(
                Actions.delay(2.0f),
                Actions.alpha(0f, 2.0f, Interpolation.fade),
                Actions.run(background::dispose),
                Actions.removeActor())
        );
        return dialog;

    }


    public interface DialogListener {

        void optionSelected(int option);
    }
}
