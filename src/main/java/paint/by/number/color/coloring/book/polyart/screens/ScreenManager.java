/*
 * Singleton that owns the launcher, asset manager and skin and replaces the current screen on
 * request. initialize must run first: it stores the launcher, listener and assets and loads the
 * skin and fonts that screens read in their constructors. The instance also keeps UI state such as
 * the category, last tab, scroll position and positioned screen while screens are created and
 * disposed.
 */
package paint.by.number.color.coloring.book.polyart.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import paint.by.number.color.coloring.book.polyart.PolyLauncher;
import paint.by.number.color.coloring.book.polyart.assets.AssetsClass;
import paint.by.number.color.coloring.book.polyart.data.DT_CateTypes;
import paint.by.number.color.coloring.book.polyart.data.DT_PositionedScreen;
import paint.by.number.color.coloring.book.polyart.listeners.L_EventAnroidListener;
import paint.by.number.color.coloring.book.polyart.tools.TL_FontFactory;

public class ScreenManager {

    public static PolyLauncher launcher;
    public static AssetsClass assetManager;
    public L_EventAnroidListener eventAnroidListener;
    /**
     * Category used until setCateTypes changes it.
     */
    public DT_CateTypes cateTypes = DT_CateTypes.animal;

    public static Skin skin;

    /**
     * Tells showScreen which assets to unload; showScreen itself never changes it, so callers
     * update it with setPositionedScreen.
     */
    public DT_PositionedScreen positionedScreen = DT_PositionedScreen.SCREEN_COLORING;
    /**
     * Remembered scroll offset of the templates list, reset to 0 by initialize.
     */
    public float templatesScrollLastPosition = 0;
    public static ScreenManager instance;
    public int lastTabIndex = 0;

    public static PolyLauncher getLauncher() {
        return launcher;
    }

    public static void setLauncher(PolyLauncher launcher) {
        ScreenManager.launcher = launcher;
    }

    private void initLabelsFont() {
        // Each font is added only when the skin has no BitmapFont under that name, so repeated
        // calls add nothing twice.
        if(!skin.has("roboto", BitmapFont.class)) {
            TL_FontFactory.getInstance().addFont("font/Roboto-Bold.ttf", "roboto", true, 50, false);
        }
        if(!skin.has("cartoon", BitmapFont.class)) {
            TL_FontFactory.getInstance().addFont("font/CARTOONIST_KOOKY.OTF", "cartoon", false, 30, false);
        }
    }

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public AssetsClass getAssetManager() {
        return assetManager;
    }

    public DT_CateTypes getCateTypes() {
        return cateTypes;
    }

    public L_EventAnroidListener getEventAnroidListener() {
        return eventAnroidListener;
    }

    public int getLastTabIndex() {
        return lastTabIndex;
    }

    public DT_PositionedScreen getPositionedScreen() {
        return positionedScreen;
    }

    public float getTemplatesScrollLastPosition() {
        return templatesScrollLastPosition;
    }

    /**
     * Must run before showScreen and before any screen is constructed, since both read the static
     * launcher, assets and skin.
     */
    public void initialize(PolyLauncher launcher, AssetsClass assetManager, L_EventAnroidListener listener) {
        ScreenManager.launcher = launcher;
        this.eventAnroidListener = listener;
        ScreenManager.assetManager = assetManager;

        // A fresh skin is loaded from the JSON on each call and handed to the font factory before
        // fonts are added.
        skin = new Skin(Gdx.files.internal("ui/uiskin.json"));
        TL_FontFactory.getInstance().initialize(skin);
        initLabelsFont();
        setTemplatesScrollLastPosition(0);
    }

    public void setAssetManager(AssetsClass assetManager) {
        ScreenManager.assetManager = assetManager;
    }

    public void setCateTypes(DT_CateTypes cateTypes) {
        this.cateTypes = cateTypes;
    }

    public void setLastTabIndex(int lastTabIndex) {
        this.lastTabIndex = lastTabIndex;
    }

    public void setPositionedScreen(DT_PositionedScreen positionedScreen) {
        this.positionedScreen = positionedScreen;
    }

    public void setTemplatesScrollLastPosition(float templatesScrollLastPosition) {
        this.templatesScrollLastPosition = templatesScrollLastPosition;
    }

    public void showScreen(ScreenEnum screenEnumerator, Object... params) {
        // The current screen is read before the switch so it can be disposed once the new one is
        // showing.
        Screen currentScreen = launcher.getScreen();
        // Assets of the positioned screen are unloaded before the new screen is built and loads
        // its own.
        assetManager.unloadScreen(positionedScreen);
        ScreenAbstract newScreen = screenEnumerator.getScreen(params);
        newScreen.init();
        // The new screen is initialized before the launcher shows it, so its actors exist on the
        // first render.
        launcher.setScreen(newScreen);
        if (currentScreen != null) {
            // The old screen is disposed only after the launcher holds the new one, so a disposed
            // screen is never the active one.
            currentScreen.dispose();
        }
        // Requests a garbage collection after the old screen's resources are released.
        System.gc();
    }
}
