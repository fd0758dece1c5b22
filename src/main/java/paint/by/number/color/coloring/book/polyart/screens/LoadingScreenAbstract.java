/*
 * Shows a loading image for a short time and then switches to the next screen. The constructor
 * fades the stage in and keeps the next screen and, for the coloring screen, its poly data. render
 * counts elapsed seconds: after one second it posts the switch to ScreenManager, and for screens
 * other than coloring it fades the stage out after 2.5 seconds.
 */
package paint.by.number.color.coloring.book.polyart.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import paint.by.number.color.coloring.book.polyart.data.DT_PolyData;

public class LoadingScreenAbstract extends ScreenAbstract {

    public ScreenEnum nextScreen;
    public DT_PolyData polyData;
    public float loadingTime = 0;
    public Image loadingImage;
    public boolean loadImageFadeOut = false;

    public LoadingScreenAbstract(ScreenEnum nextScreen, Object... params) {
        this.nextScreen = nextScreen;
        // The stage starts fully transparent and fades in over half a second.
        stage.addAction(Actions.sequence(Actions.alpha(0.0f), Actions.fadeIn(0.5f)));

        if (ScreenEnum.SCREEN_COLORING.equals(nextScreen)) {
            System.out.println("Coloringscreen :-3");
            // The params array is the one passed to SCREEN_LOADING, whose index 0 holds the next
            // ScreenEnum, so the poly data sits at index 1.
            polyData = (DT_PolyData) params[1];
        }
        loadingImage = new Image(assets.getTextureDrawable("ui/loading_01.jpg"));
    }

    @Override
    public void dispose() {
        super.dispose();
        nextScreen = null;
        loadingImage.clear();
    }

    @Override
    public void init() {
        stage.addActor(loadingImage);
        // Centers the image horizontally on the 720-unit-wide viewport; an image 720 wide lands at
        // x = 0.
        loadingImage.setPosition(360.0f - loadingImage.getDrawable().getMinWidth() / 2, 0);
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // Time comes from frame deltas, so with 60 frames per second the one-second threshold
        // passes after about 60 frames.
        loadingTime += delta;
        if (loadingTime > 1) {
            // The switch is posted to run on the render thread after the current frame rather than
            // replacing the screen in the middle of render.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (ScreenEnum.SCREEN_COLORING.equals(nextScreen)) {
                        System.out.println("Coloringscreen :-4");
                        ScreenManager.getInstance().showScreen(nextScreen, polyData);
                    } else {
                        System.out.println("Coloringscreen :-5");
                        ScreenManager.getInstance().showScreen(nextScreen);
                    }
                }
            });
        }


        // The flag makes the half-second fade-out start only once; the coloring screen is excluded
        // from it.
        if (loadingTime > 2.5f && !loadImageFadeOut && !ScreenEnum.SCREEN_COLORING.equals(nextScreen)) {
            loadImageFadeOut = true;
            stage.addAction(Actions.sequence(Actions.fadeOut(0.5f)));
        }

        stage.act();
        stage.draw();
    }

    @Override
    public void resume() {
        super.resume();
    }
}
