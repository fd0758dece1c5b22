package gdxhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Matrix4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Proof of the host until the real polyart tests replace it: a tiny AndroidApplication runs frames, takes a tap and
// loads a FreeType font from the machine.
@RunWith(RobolectricTestRunner.class)
public class GdxHostTest {
    public static class Launcher extends AndroidApplication {
        final Game game = new Game();

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            FrameLayout layout = new FrameLayout(this);
            setContentView(layout);
            layout.addView(initializeForView(game, new AndroidApplicationConfiguration()));
        }
    }

    static class Game extends ApplicationAdapter {
        int frames, touchX, touchY, backs, disposed;
        BitmapFont font;
        SpriteBatch batch;

        @Override
        public void create() {
            FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.absolute("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"));
            font = generator.generateFont(new FreeTypeFontGenerator.FreeTypeFontParameter());
            generator.dispose();
            batch = new SpriteBatch();
            Gdx.input.setCatchBackKey(true);
            Gdx.input.setInputProcessor(new InputAdapter() {
                @Override
                public boolean touchDown(int x, int y, int pointer, int button) {
                    touchX = x;
                    touchY = y;
                    return true;
                }
            });
        }

        @Override
        public void render() {
            frames++;
            if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) backs++;
            batch.begin();
            font.draw(batch, "Polyart", 10, 20);
            batch.end();
        }

        @Override
        public void dispose() {
            disposed++;
        }
    }

    @Test
    public void rendersFramesTakesATapAndLoadsAFont() {
        GdxDriver<Launcher> driver = GdxDriver.launch(Launcher.class, null).frames(3).tap(100, 200).key(KeyEvent.KEYCODE_BACK);
        Game game = driver.activity().game;
        assertEquals(7, game.frames);
        assertEquals(1, game.backs);
        assertEquals(100, game.touchX);
        assertEquals(200, game.touchY);
        assertNotNull(game.font.getData().getGlyph('P'));
        assertEquals(8, Matrix4.det(new Matrix4().scl(2).val), 0); // a JNI Matrix4 function (the arm64 shim's)
        driver.finish();
        assertEquals(1, game.disposed);
    }
}
