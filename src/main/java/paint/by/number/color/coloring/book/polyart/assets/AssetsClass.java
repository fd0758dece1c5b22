/*
 * Keeps libGDX textures and the list of artwork entries. It uses three AssetManagers that resolve
 * paths differently: internal, absolute and external storage. Each getTexture variant loads on
 * first request and blocks on finishLoading, sets linear filtering, and returns the cached
 * texture, or null for a null name or any exception. The load methods only queue work, and the
 * unload methods release single paths. The constructor fills polyData from a JSON map stored in
 * preferences, or from a list.json file if that is absent or unparsable. It sorts the entries and
 * works out a lock flag for each from saved progress files.
 */
package paint.by.number.color.coloring.book.polyart.assets;

import android.util.Log;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ExternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import paint.by.number.color.coloring.book.polyart.Const;
import paint.by.number.color.coloring.book.polyart.data.DT_ArtServiceSavedData;
import paint.by.number.color.coloring.book.polyart.data.DT_JsonSavedData;
import paint.by.number.color.coloring.book.polyart.data.DT_OnlineData;
import paint.by.number.color.coloring.book.polyart.data.DT_PolyData;
import paint.by.number.color.coloring.book.polyart.data.DT_PolyDataBuilder;
import paint.by.number.color.coloring.book.polyart.data.DT_PositionedScreen;

public class AssetsClass {
    /**
     * Default constructor, so paths resolve against internal (packaged) files.
     */
    public AssetManager asset_managing = new AssetManager();
    public AssetManager asset_managing_absolutes = new AssetManager(new AbsoluteFileHandleResolver());
    public AssetManager external_asset_managing = new AssetManager(new ExternalFileHandleResolver());


    /**
     * Static and shared by all instances; every new AssetsClass replaces it.
     */
    public static TweenManager tween_manager;
    public static BitmapFont fonts;
    public TextureRegion imageRegion;
    /**
     * The returned texture holds GPU memory and must be disposed by the caller.
     */
    public static Texture createTextureFromPixmap(Pixmap pixmap) {
        return new Texture(pixmap);
    }
    /**
     * Two rectangles form a cross, and four circles of radius corner round it off. For 100x40 with
     * corner 10, the bands are y 10 to 30 full width and x 10 to 90 full height, with circles
     * centred at (10,10), (10,30), (90,10) and (90,30). corner should not exceed half of either
     * side.
     */
    public static Pixmap getPixmapRoundedRectangle(int width, int height, int corner, int bgColor) {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);

        pixmap.setColor(bgColor);
        pixmap.fillRectangle(0, corner, pixmap.getWidth(), pixmap.getHeight() - 2 * corner);
        pixmap.fillRectangle(corner, 0, pixmap.getWidth() - 2 * corner, pixmap.getHeight());
        pixmap.fillCircle(corner, corner, corner);
        pixmap.fillCircle(corner, pixmap.getHeight() - corner, corner);
        pixmap.fillCircle(pixmap.getWidth() - corner, corner, corner);
        pixmap.fillCircle(pixmap.getWidth() - corner, pixmap.getHeight() - corner, corner);

        pixmap.setFilter(Pixmap.Filter.BiLinear);

        return pixmap;
    }
    public ArrayList<DT_PolyData> polyData = new ArrayList();
    /**
     * The path is relative to external storage; returns true only when the file exists there now.
     */
    public static boolean isFileExists(String path) {
        FileHandle handle = Gdx.files.external(path);
        if (handle.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public AssetsClass() {
        tween_manager = new TweenManager();
        // The field initializer runs before this body, so polyData is always empty here and
        // templates are always loaded.
        if (polyData.isEmpty()) {
            initTemplatesFromJson();
        }
    }

    private void initTemplatesFromJson() {
        // Null when the preference is absent, which sends parsing straight to the file.
        String jsonData = Const.prefs.getString("json_list_preference", null);

        Gson gson = new Gson();

        FileHandle fileHandle = Gdx.files.external("/Android/data/paint.by.number.color.coloring.book/files/.savedWorks/list.json");
        ArrayList<DT_OnlineData> onlineDataArrayList = new ArrayList<>();
        // Preferences hold a JSON object keyed by strings, while the file holds a JSON array, so
        // each source needs its own target type.
        Type mapType = new TypeToken<HashMap<String, DT_OnlineData>>() {
        }.getType();
        Type listType = new TypeToken<Collection<DT_OnlineData>>() {
        }.getType();
        if (jsonData != null) {
            Gdx.app.log("check content: ", " " + jsonData);
            HashMap<String, DT_OnlineData> onlineData = null;
            // Malformed JSON is logged and leaves onlineData null, which falls through to the file
            // below.
            try {
                onlineData = gson.fromJson(jsonData, mapType);
            } catch (JsonSyntaxException e) {
                Gdx.app.error("CloudContent", "invalid json: ", e);
            }
            if (onlineData != null) {
                for (Map.Entry<String, DT_OnlineData> entry : onlineData.entrySet()) {
                    onlineDataArrayList.add(entry.getValue());
                    Gdx.app.debug("Content: ", entry.getValue().toString());
                }
                Gdx.app.debug("Content size: ", "" + onlineDataArrayList.size());
            } else {
                // Also reached when the stored text parses to null, for example the literal
                // "null".
                onlineDataArrayList = gson.fromJson(fileHandle.readString(), listType);
            }
        } else {
            onlineDataArrayList = gson.fromJson(fileHandle.readString(), listType);

        }

        // Sorts by list position, highest first: positions 3, 7, 5 become 7, 5, 3.
        Collections.sort(onlineDataArrayList, new Comparator<DT_OnlineData>() {
            @Override
            public int compare(DT_OnlineData o1, DT_OnlineData o2) {
                return o2.getList_position() - o1.getList_position();
            }
        });
        String json = Const.prefs.getString("saved_data_game_services");
        DT_ArtServiceSavedData savedData_gameService = gson.fromJson(json, DT_ArtServiceSavedData.class);
        for (DT_OnlineData onlineData : onlineDataArrayList) {
            // Entries with a null or empty image link are skipped entirely and never reach
            // polyData.
            if (onlineData.getArt_image_link() != null && !(onlineData.getArt_image_link().isEmpty())) {
                // Same name rule as the adapter: "dir/abc.png" gives "abc", and the progress file
                // is then "abc_data.json".
                String fileName = onlineData.getArt_image_link() != null ? onlineData.getArt_image_link().substring(onlineData.getArt_image_link().lastIndexOf("/") + 1, onlineData.getArt_image_link().length() - 4) : "";

                FileHandle handle = Gdx.files.external("/Android/data/free.games.freegames/files/.savedWorks/" + fileName + "_data.json");
                boolean isCompleted = false;
                if (handle != null && handle.exists()) {
                    Json json1 = new Json();
                    DT_JsonSavedData save_data = json1.fromJson(DT_JsonSavedData.class, handle);
                    // Counts as completed when saved progress is above 60, or when any save exists
                    // for an art locked by ad rewards. Progress 61 qualifies; 60 does not.
                    if ((save_data != null && save_data.getArtProgress() > 60) || (save_data != null && onlineData.isIs_art_locked_ad() == true)) {
                        isCompleted = true;
                    }
                }
                // Locked only when unlocking needs keys and the art is not completed, and ad
                // entries are never locked. With key_unlock 2 and no save it is locked; with
                // progress 75 it is not.
                boolean isLocked = onlineData.getKey_unlock() > 0 && !isCompleted;
                if (onlineData.isIs_ad()) {
                    isLocked = false;
                }

                polyData.add(new DT_PolyDataBuilder().setKey(onlineData.getKey())
                        .setArt_image_path(onlineData.getArt_image_path())
                        .setArt_image_link(onlineData.getArt_image_link())
                        .setArt_data_path(onlineData.getArt_data_path())
                        .setArt_data_link(onlineData.getArt_data_link())
                        .setCategories(onlineData.getCategoriesData())
                        .isCMAd(onlineData.isIs_ad())
                        .setLink_ad(onlineData.getLink_ad())
                        .setIsNew(onlineData.isIs_new_polyArt())
                        .setIsLocked(isLocked)
                        .setIsLockedByAdrewards(onlineData.isIs_art_locked_ad())
                        .setKey_unlock(onlineData.getKey_unlock())
                        .setArt_saved_path(handle != null ? handle.path() : null)
                        .createTemplate());
            }
        }


    }

    /**
     * The generator reads an internal font file and is disposed as soon as the font is built,
     * since the font no longer needs it. The caller owns and must dispose the returned font.
     */
    public BitmapFont createFonts(String fontName, int fontSize, Color color) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(fontName));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = fontSize;
        BitmapFont font = generator.generateFont(parameter);
        font.setColor(color);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        generator.dispose();
        return font;
    }

    /**
     * Disposing a manager also disposes every texture it loaded, so textures returned earlier must
     * not be used afterwards.
     */
    public void dispose() {
        if (asset_managing != null) {
            asset_managing.dispose();
        }
        if (external_asset_managing != null) {
            external_asset_managing.dispose();
        }
        if (asset_managing_absolutes != null) {
            asset_managing_absolutes.dispose();
        }
    }


    /**
     * Cuts a one-pixel border from every side, so a 66x66 texture gives a 64x64 region at offset
     * (1,1). The four values are the left, right, top and bottom insets, each 10 pixels.
     */
    public NinePatch getNinePatch(String textureName) {
        final int left = 10;
        final int right = 10;
        final int horizontal = 10;
        final int vertical = 10;
        Texture texture = getTexture(textureName);
        TextureRegion textureRegion = new TextureRegion(texture, 1, 1, texture.getWidth() - 2, texture.getHeight() - 2);
        NinePatch regionPatches = new NinePatch(textureRegion, left, right, horizontal, vertical);
        return regionPatches;
    }

    /**
     * finishLoading completes everything queued in this manager, including paths queued earlier by
     * loadTexture, not only this one. Failures are logged and return null.
     */
    public Texture getTexture(String textureName) {
        if (textureName != null) {
            try {
                if (!asset_managing.isLoaded(textureName)) {
                    asset_managing.load(textureName, Texture.class);
                    asset_managing.finishLoading();
                }
                asset_managing.get(textureName, Texture.class).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                return asset_managing.get(textureName, Texture.class);
            } catch (Exception e) {
                Log.d("Assets", "getTexture: "+e.getMessage());
                return null;
            }

        } else {
            return null;
        }
    }

    /**
     * Same as getTexture but for absolute paths; failures return null without logging.
     */
    public Texture getTextureAbsolute(String textureName) {
        if (textureName != null) {
            try {
                if (!asset_managing_absolutes.isLoaded(textureName)) {
                    asset_managing_absolutes.load(textureName, Texture.class);
                    asset_managing_absolutes.finishLoading();
                }
                asset_managing_absolutes.get(textureName, Texture.class).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                return asset_managing_absolutes.get(textureName, Texture.class);
            } catch (Exception e) {
                return null;
            }

        } else {
            return null;
        }
    }

    /**
     * The drawable covers the whole internal texture.
     */
    public TextureRegionDrawable getTextureDrawable(String path) {
        return new TextureRegionDrawable(new TextureRegion(getTexture(path)));
    }

    /**
     * The drawable covers the whole external texture fetched through getTextureExternal.
     */
    public TextureRegionDrawable getTextureDrawableExternal(String path) {
        return new TextureRegionDrawable(new TextureRegion(getTextureExternal(path)));
    }

    /**
     * Same load, filter and cache pattern as getTexture, against external storage.
     */
    public Texture getTextureExternal(String textureName) {
        if (textureName != null) {
            try {
                if (!external_asset_managing.isLoaded(textureName)) {
                    external_asset_managing.load(textureName, Texture.class);
                    external_asset_managing.finishLoading();
                }
                external_asset_managing.get(textureName, Texture.class).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                return external_asset_managing.get(textureName, Texture.class);
            } catch (Exception e) {
                return null;
            }

        } else {
            return null;
        }
    }

    /**
     * Returns the static instance, so every AssetsClass returns the one set most recently.
     */
    public TweenManager getTweenManager() {
        return tween_manager;
    }

    public static void setTween_manager(TweenManager tween_manager) {
        AssetsClass.tween_manager = tween_manager;
    }

    /**
     * Only queues the load; the texture becomes usable after the external manager finishes
     * loading, for example inside a later getTextureExternal call.
     */
    public void loadExternalTexture(String path) {

        if (!external_asset_managing.isLoaded(path)) {

            external_asset_managing.load(path, Texture.class);
        }

    }

    /**
     * Queues only; a later getTexture call on any path will finish this load too.
     */
    public void loadTexture(String path) {
        if (!asset_managing.isLoaded(path)) {
            if (path != null) {
                asset_managing.load(path, Texture.class);
            }
        }
    }

    /**
     * Paths that are not loaded are ignored, so calling this for a missing or null path does
     * nothing.
     */
    public void unload(String path) {
        if (asset_managing != null) {
            if (path != null) {
                if (asset_managing.isLoaded(path)) {
                    asset_managing.unload(path);
                }
            }
        }
    }

    public void unloadExternal(String path) {
        if (external_asset_managing != null) {
            if (path != null) {
                if (external_asset_managing.isLoaded(path)) {
                    external_asset_managing.unload(path);
                }
            }
        }
    }

    /**
     * Releases the hint and end-dialog textures from the internal manager. Paths that are not
     * loaded are skipped by unload, so this is harmless when they were never loaded.
     */
    public void unloadScreen(DT_PositionedScreen positionedScreen) {

        Gdx.app.log("check unload: ", " SCREEN_COLORING" );
        unload(CL_Paths.hint_button);
        unload(CL_Paths.hint_button);
        unload(CL_Paths.dialog_end_bg);
        unload(CL_Paths.dialog_end_message);
        unload(CL_Paths.dialog_end_ok);
    }

    /**
     * The parameters, such as format or mipmaps, apply only when the path is not already loaded;
     * an existing texture keeps how it was first loaded.
     */
    public void loadExternalTexture(String path, TextureLoader.TextureParameter textureParameter) {

        if (!external_asset_managing.isLoaded(path)) {

            external_asset_managing.load(path, Texture.class, textureParameter);
        }
    }

    /**
     * As getTextureExternal, except that the parameters are used on first load only; an
     * already-loaded path returns its existing texture unchanged.
     */
    public Texture getTextureExternal(String textureName, TextureLoader.TextureParameter textureParameter) {
        if (textureName != null) {
            try {
                if (!external_asset_managing.isLoaded(textureName)) {
                    external_asset_managing.load(textureName, Texture.class, textureParameter);
                    external_asset_managing.finishLoading();
                }
                external_asset_managing.get(textureName, Texture.class).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                return external_asset_managing.get(textureName, Texture.class);
            } catch (Exception e) {
                return null;
            }

        } else {
            return null;
        }
    }
}
