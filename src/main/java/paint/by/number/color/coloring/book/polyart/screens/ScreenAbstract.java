/*
 * Base for every screen, holding two 720 by 1280 stages with their cameras, a shared skin and
 * asset access, plus helpers that read and write game progress in Const.prefs. The constructor
 * takes assets and skin from the ScreenManager singleton, so ScreenManager.initialize must run
 * before the first screen is built. Subclasses implement init, which ScreenManager calls before
 * showing the screen, and call super.render to clear the frame and advance tweens before drawing
 * their own stages. Unlock state for templates, the picture of the day and ad rewards lives only
 * in preference keys, so these methods share state through those keys.
 */
package paint.by.number.color.coloring.book.polyart.screens;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import paint.by.number.color.coloring.book.polyart.Const;
import paint.by.number.color.coloring.book.polyart.assets.AssetsClass;
import paint.by.number.color.coloring.book.polyart.camera.OrthoCamera;
import paint.by.number.color.coloring.book.polyart.data.DT_PolyData;
import paint.by.number.color.coloring.book.polyart.helpers.HL_ActorTweenAccessor;
import paint.by.number.color.coloring.book.polyart.ui.UI_Toasty;

public abstract class ScreenAbstract implements Screen {

    public static Skin skin;

    public AssetsClass assets;

    public OrthoCamera orthoCamera;
    public OrthographicCamera camera;

    public PolygonSpriteBatch polygonSpriteBatch;
    public Stage stage;
    public Dialog dialog;
    public Table container;

    public Stage stageGame;
    public Table containerGame;


    public ScreenAbstract() {
        // The batch is created before the stage that draws with it, and the cameras before the
        // viewports that wrap them.
        polygonSpriteBatch = new PolygonSpriteBatch();
        createCamera();
        // Register the actor accessor with the tween engine
        Tween.registerAccessor(Actor.class, new HL_ActorTweenAccessor());

        if (stage == null) {
            // The UI stage draws through the polygon batch and the y-up camera; a stretch viewport
            // scales 720 by 1280 units to any window size.
            stage = new Stage(new StretchViewport(720.0f, 1280.0f, camera), polygonSpriteBatch);
        }

        if (stageGame == null) {
            // The game stage uses the separate OrthoCamera and a batch of its own that the stage
            // creates.
            stageGame = new Stage(new StretchViewport(720.0f, 1280.0f, orthoCamera));
        }

        container = new Table();
        containerGame = new Table();
        stage.addActor(container);
        stageGame.addActor(containerGame);
        container.setFillParent(true);
        containerGame.setFillParent(true);

        stage.getViewport().apply();
        stageGame.getViewport().apply();

        // Only the UI stage gets input, so building a new screen takes input away from the
        // previous one; catching back stops the system from closing the app on the back key.
        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchBackKey(true);

        // Both values come from ScreenManager, so they are null if it has not been initialized
        // yet.
        assets = ScreenManager.getInstance().getAssetManager();
        skin = ScreenManager.skin;
    }

    public void createCamera() {
        if (camera == null) {
            camera = new OrthographicCamera();
        }
        // false puts the y-axis up, with the origin at the bottom-left of the 720 by 1280 area.
        camera.setToOrtho(false, 720.0f, 1280.0f);
        camera.update();

        if (orthoCamera == null) {
            orthoCamera = new OrthoCamera();
        }
        orthoCamera.update();
        orthoCamera.resize();
    }

    public void disablePictureOfTheDayPreferences() {
        // Both picture-of-the-day flags are cleared and flushed, so isPictureOfTheDayAvailable
        // returns false afterwards.
        Const.prefs.putBoolean("pod_unlock_picture", false);
        Const.prefs.putBoolean("pod", false);
        Const.prefs.flush();
    }

    @Override
    public void dispose() {
        container.getCells().clear();
        container.clearChildren();
        container.clear();
        container.reset();
        container = null;
        stage.dispose();
        stage.clear();

        containerGame.getCells().clear();
        containerGame.clearChildren();
        containerGame.clear();
        containerGame.reset();
        containerGame = null;
        stageGame.dispose();
        stageGame.clear();

        if (polygonSpriteBatch != null) {
            polygonSpriteBatch.dispose();
        }
    }

    public String getThumbNameFromUrl(DT_PolyData polyData) {
        // Takes the text after the last slash: "a/b/c.png" gives "c.png"; a link with no slash
        // gives lastIndexOf -1 and so the whole string.
        return polyData.getArt_image_link().substring(polyData.getArt_image_link().lastIndexOf("/") + 1, polyData.getArt_image_link().length());
    }

    public void hideDialog() {
        // Requires dialog to be set; the dialog is hidden and then detached from its stage.
        dialog.setVisible(false);
        dialog.remove();
    }

    public boolean isAdRewardsLimit() {
        int adRewardsDailyCounter = Const.prefs.getInteger("adrewards_daily_counter", 0);
        long lastTime = Const.prefs.getLong("last_adreward_time", 0);
        long currentTime = System.currentTimeMillis();
        // Fewer than five rewards in the counter means the limit is not reached.
        if (adRewardsDailyCounter < 5) {
            return false;
        }
        // With five or more, the limit lifts once more than 86,400,000 ms (24 hours) have passed
        // since the last reward, and the counter resets to 0; a last time of 0 keeps the limit.
        if (lastTime != 0 && (currentTime - lastTime) > 86400000L) {
            Const.prefs.putInteger("adrewards_daily_counter", 0);
            Const.prefs.flush();
            return false;
        }
        return true;
    }

    public boolean isFileExists(String fileName) {
        return Gdx.files.external(fileName).exists();
    }

    public boolean isPictureOfTheDayAvailable() {
        return Const.prefs.getBoolean("pod", false) && Const.prefs.getBoolean("pod_unlock_picture", false);
    }

    public boolean isTemplateUnlocked(String template) {
        String swatchData = Const.prefs.getString("saved_data", "");
        // The unlocked templates are stored as one comma-separated string, for example "t1,t2,".
        String[] data = swatchData != null ? swatchData.split(",") : null;
        if (data != null) {
            int length = data.length;

            // Matching is exact and case-sensitive; trailing empty pieces from the final comma are
            // dropped by split.
            for (int i = 0; i < length; ++i) {
                if (data[i].equals(template)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void pause() {

    }

    /**
     * Clears the screen and updates the shared tween manager.
     */
    @Override
    public void render(float delta) {
        // Each frame starts from an opaque black color buffer.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();

        // Remove finished tweens that are set to auto-remove, then update the rest
        assets.getTweenManager().update(delta);
    }

    @Override
    public void resize(int width, int height) {
        // Only the UI stage's viewport follows the new size, with its camera centered.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    public void toast(String message) {
        // The toast is added to the UI stage and lasts 3 seconds.
        stage.addActor(UI_Toasty.showToastyOnTop(message, 3.0f, skin));
    }

    public void unlockAndSaveToPreferences(DT_PolyData polyData) {
        if (polyData != null && polyData.getKey() != null) {
            // The key is built from the poly data's key; null data or a null key writes nothing.
            Const.prefs.putBoolean("pod_unlocked_" + polyData.getKey(), true);
            Const.prefs.flush();
        }
    }

    public void unlockTemplate(String template) {
        String swatchData = Const.prefs.getString("saved_data", "");
        // Each unlock appends the name and a comma without checking for duplicates, so unlocking
        // twice stores the name twice.
        swatchData += template + ",";
        Const.prefs.putString("saved_data", swatchData);
        Const.prefs.flush();
    }

    public abstract void init();
}
