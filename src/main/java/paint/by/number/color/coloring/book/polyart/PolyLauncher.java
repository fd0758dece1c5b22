/*
 * Runs the poly-art coloring game. It draws a loading image for a few frames, picks a picture,
 * makes sure the picture's files are downloaded and opens the coloring screen. render counts
 * frames and, once the count passes 10, posts loadGame to the render thread. loadGame selects the
 * picture by PolyInCompleteFrag.key, or by PolyartFragment.position when the key is 0, and checks
 * for a saved JSON under ".savedWorks". With saved data it goes through downloadMissingFiles,
 * otherwise through downloadTemplate. Both have the Android listener download the picture's data
 * and image links, point the picture at local files under ".downloaded", write its saved JSON and
 * post showScreen for SCREEN_COLORING behind SCREEN_LOADING; a failed download exits the app.
 */
package paint.by.number.color.coloring.book.polyart;

import android.util.Log;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import java.io.File;
import java.io.FileFilter;

import paint.by.number.color.coloring.book.polyart.assets.AssetsClass;
import paint.by.number.color.coloring.book.polyart.data.DT_CateTypes;
import paint.by.number.color.coloring.book.polyart.data.DT_JsonSavedData;
import paint.by.number.color.coloring.book.polyart.data.DT_PolyData;
import paint.by.number.color.coloring.book.polyart.listeners.L_DownLinkListener;
import paint.by.number.color.coloring.book.polyart.listeners.L_EventAnroidListener;
import paint.by.number.color.coloring.book.polyart.screens.ScreenEnum;
import paint.by.number.color.coloring.book.polyart.screens.ScreenManager;

public class PolyLauncher extends Game {
    /**
     * Picture chosen by loadGame; on success downloadMissingFiles shows this same object.
     */
    public DT_PolyData clickedArtData;
    /**
     * Saved state parsed from clickedArtSaved, and replaced after downloadMissingFiles rewrites
     * the JSON. It stays unset when there is no saved file.
     */
    public DT_JsonSavedData currentArtSavedData;
    public L_EventAnroidListener eventAnroidListener;
    public AssetsClass assets;
    /**
     * Files whose names contain "data" in the picture's category folder, refreshed by
     * updateSavedWorks after each saveJsonFile.
     */
    public FileHandle[] savedWorks;
    public FileHandle clickedArtSaved;
    /**
     * Becomes true once loadGame has run, which stops render from drawing the loading image and
     * counting frames.
     */
    public boolean imgLoadingShows = false;
    /**
     * Null or "Empty" means create makes no loading image and no SpriteBatch.
     */
    public String screen;
    public String pictureName;
    public SpriteBatch batch;
    public Texture imgLoading;
    public Texture layout;

    public PolyLauncher(L_EventAnroidListener event) {
        eventAnroidListener = event;
    }

    public PolyLauncher(L_EventAnroidListener event, String screen,String pictureName) {
        eventAnroidListener = event;
        this.screen = screen;
        this.pictureName = pictureName;
    }


    @Override
    public void create() {
        // The batch and loading texture exist only for a real screen name. render checks
        // imgLoading for null before it touches the batch, so neither is used otherwise.
        if (screen != null) {
            if (!"Empty".equals(screen)) {
                batch = new SpriteBatch();
                // A failed texture load is only printed, which leaves imgLoading null, so render
                // just counts frames.
                try {
                    imgLoading = new Texture("ui/loading_01.jpg");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                counter = 0;
            }
        }

        // Back key events go to the game's input handling instead of closing the activity.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void dispose() {
        super.dispose();
    }


    /**
     * Frames rendered before loadGame runs; create resets it to 0 when a loading screen is used.
     */
    public int counter;

    @Override
    public void render() {
        super.render();
        if (!imgLoadingShows) {
            // With no loading image (screen null or "Empty", or its file failed to load) the
            // frames are only counted.
            if (imgLoading != null) {
                Matrix4 mat = new Matrix4();
                // A fixed 720 by 1280 projection makes the image fill the whole screen, stretched
                // to any aspect ratio.
                mat.setToOrtho2D(0, 0, 720, 1280);
                batch.setProjectionMatrix(mat);
                batch.begin();
                batch.draw(imgLoading, 0, 0, 720, 1280);
                batch.end();
            }
            // Load the game once a few frames of the loading screen have been drawn
            if (counter > 10) {
                // Posted instead of called, so loadGame runs on the render thread after this
                // frame. Counting starts at 0, so the first post happens on the twelfth frame,
                // when counter is 11.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        loadGame();
                        imgLoadingShows = true;
                    }
                });
            }
            counter++;
        }
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
        // When the listener reports a special state, the banner is hidden again on every resume.
        if (eventAnroidListener != null && eventAnroidListener.isSpecial()) {
            eventAnroidListener.notShowBanner();
        }
    }

    public void exit() {
        if (eventAnroidListener != null)
            eventAnroidListener.quit(this);
    }

    /**
     * Looks for a picture's saved progress by the file name in its image link: ".../rose.png"
     * gives ".savedWorks/rose_data.json" on external storage. If that file exists and is not a
     * directory, returns its handle and records its path on data; otherwise returns null.
     */
    public FileHandle getSavedWork(DT_PolyData data) {
        String artWorkName = data.getArt_image_link().substring(
                data.getArt_image_link().lastIndexOf("/") + 1, data.getArt_image_link().length() - ".png".length());
        FileHandle savedArtData = Gdx.files.external("/Android/data/free.games.freegames/files/.savedWorks/" + artWorkName + "_data.json");

        if (!(savedArtData == null || (savedArtData != null && savedArtData.isDirectory()) || savedArtData.exists() == false)) {
            data.setArt_saved_path(savedArtData.path());
            return savedArtData;
        }
        return null;
    }

    private void updateSavedWorks(DT_PolyData data) {
        // Category subfolder of ".savedWorks" on external storage; only names containing "data"
        // are kept.
        String savedDir = "/Android/data/free.games.freegames/files/.savedWorks/" + data.getCategories() + "/";
        savedWorks = Gdx.files.external(savedDir).list(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                return pathname.getName().contains("data");
            }
        });
    }

    /**
     * Writes the picture's state as pretty-printed JSON, replacing any earlier file, then
     * refreshes savedWorks. artOnStorage records whether a data link is set.
     */
    public void saveJsonFile(DT_PolyData data) {

        DT_JsonSavedData jsonData = new DT_JsonSavedData();

        jsonData.setPolyData(data);
        if (data.getArt_data_link() != null) {
            jsonData.setArtOnStorage(true);
        } else {
            jsonData.setArtOnStorage(false);
        }

        // Cuts the last four characters, the ".png" extension, so ".../rose.png" saves to
        // ".savedWorks/rose_data.json", the same file getSavedWork looks for.
        String fileName = data.getArt_image_link().substring(
                data.getArt_image_link().lastIndexOf("/") + 1, data.getArt_image_link().length() - 4);
        String savedDir = "/Android/data/free.games.freegames/files/.savedWorks/" + fileName + "_data.json";
        jsonData.setArtJsonPath(savedDir);

        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        String savedJson = json.prettyPrint(jsonData);
        FileHandle dataFile = Gdx.files.external(savedDir);
        dataFile.writeString(savedJson, false);
        updateSavedWorks(data);
    }

    public void loadGame() {
        assets = new AssetsClass();
        ScreenManager.getInstance().initialize(this, assets, eventAnroidListener);
        int index = 0;
        // Picks the entry whose string key parses to PolyInCompleteFrag.key. If none matches,
        // index stays 0 and the first picture is used, and a key that is not an integer throws
        // NumberFormatException.
        if (PolyInCompleteFrag.key != 0) {
            for (int i = 0; i < assets.polyData.size(); i++) {
                if (Integer.parseInt(assets.polyData.get(i).getKey()) == PolyInCompleteFrag.key) {
                    index = i;
                    break;
                }
            }
        } else {
            // PolyartFragment.position must be a valid index into assets.polyData.
            index = PolyartFragment.position;
        }
        clickedArtData = assets.polyData.get(index);
        clickedArtSaved = getSavedWork(clickedArtData);
        Json json = new Json();
        // The saved file is parsed into DT_JsonSavedData. The missing-files path runs only when
        // both the file and its parsed result exist.
        if (clickedArtSaved != null) {
            currentArtSavedData = json.fromJson(DT_JsonSavedData.class, clickedArtSaved);
        }


        if (clickedArtSaved != null && currentArtSavedData != null) {
            Log.d("spspspttt", "downloadMissingFiles");
            downloadMissingFiles(currentArtSavedData, clickedArtData);
        } else {
            Log.d("spspspttt", "downloadTemplate");
            downloadTemplate(assets.polyData.get(index));
        }
    }

    /**
     * Fetches the files for a picture that has saved progress, rewrites its saved JSON and opens
     * the coloring screen. On failure the game exits.
     */
    public void downloadMissingFiles(final DT_JsonSavedData savedData, final DT_PolyData polyData) {
        // Unlike downloadTemplate, the category sent here is always DT_CateTypes.animal, and the
        // listener is taken from ScreenManager instead of the field.
        ScreenManager.getInstance().getEventAnroidListener().downLinkPolyArts(polyData.getArt_data_link(), polyData.getArt_image_link(), DT_CateTypes.animal, new L_DownLinkListener() {

            @Override
            public void downLinkSuccess() {
                // Reset so a later launch without getKey falls back to PolyartFragment.position.
                PolyInCompleteFrag.key = 0;
                // With no data link, or with a data file still missing after the download, nothing
                // is written and no screen is opened.
                if (polyData.getArt_data_link() != null) {

                    // setTemplatePaths points both paths at ".downloaded" and returns the data
                    // file handle checked below.
                    FileHandle fileArt = setTemplatePaths(polyData);
                    if (fileArt.exists()) {
                        // Stores false under the image link in Const.prefs and clears the
                        // picture's lock flag before the state is saved.
                        Const.prefs.putBoolean(polyData.getArt_image_link(), false);
                        Const.prefs.flush();
                        polyData.setIs_art_locked(false);
                        savedData.setPolyData(polyData);
                        savedData.setArtOnStorage(true);
                        // The image path set by setTemplatePaths is read as an internal handle
                        // only to take its base name.
                        FileHandle artFile = Gdx.files.internal(polyData.getArt_image_path());

                        String savedDir;
                        // An existing JSON path is kept. Otherwise the last six characters of the
                        // image's base name are dropped, so "rose_small.png" gives
                        // ".savedWorks/rose_data.json", and a base name shorter than six
                        // characters throws StringIndexOutOfBoundsException.
                        if (savedData.getArtJsonPath() != null) {
                            savedDir = savedData.getArtJsonPath();
                        } else {
                            savedDir = "/Android/data/free.games.freegames/files/.savedWorks/" + artFile.nameWithoutExtension().substring(0, artFile.nameWithoutExtension().length() - 6) + "_data.json";
                        }
                        savedData.setArtJsonPath(savedDir);

                        Json json = new Json();
                        json.setOutputType(JsonWriter.OutputType.json);
                        String savedJson = json.prettyPrint(savedData);
                        FileHandle dataFile = Gdx.files.external(savedDir);
                        dataFile.writeString(savedJson, false);
                        currentArtSavedData = savedData;
                        // The screen change is posted to the render thread, because the listener
                        // decides which thread the download callback runs on.
                        Gdx.app.postRunnable(new Runnable() {

                            @Override
                            public void run() {
                                System.out.println("Coloringscreen :-1");
                                ScreenManager.getInstance().showScreen(ScreenEnum.SCREEN_LOADING, ScreenEnum.SCREEN_COLORING, clickedArtData);
                            }
                        });
                    }

                }
            }

            @Override
            public void downLinkFailed() {
                // The launcher has shown why. As on success the key is cleared, so a later launch
                // does not reopen this picture; the game leaves instead of staying blank.
                PolyInCompleteFrag.key = 0;
                Gdx.app.exit();
            }
        });
    }

    /**
     * Maps each link's last path segment into ".downloaded" on external storage, so a data link
     * ending "/rose.json" gives ".downloaded/rose.json", and stores both paths on polyData.
     * Returns the data file handle without checking that it exists.
     */
    public FileHandle setTemplatePaths(final DT_PolyData polyData) {
        String data_file_name = polyData.getArt_data_link().substring(polyData.getArt_data_link().lastIndexOf("/") + 1, polyData.getArt_data_link().length());
        FileHandle fileData = Gdx.files.external("/Android/data/free.games.freegames/files/.downloaded/" + data_file_name);
        polyData.setArt_data_path(fileData.path());

        String img_file_name = polyData.getArt_image_link().substring(polyData.getArt_image_link().lastIndexOf("/") + 1, polyData.getArt_image_link().length());
        polyData.setArt_image_path(Gdx.files.external("/Android/data/free.games.freegames/files/.downloaded/" + img_file_name).path());

        return fileData;
    }

    /**
     * Used when the picture has no saved progress. It downloads with the picture's own categories,
     * then sets the same ".downloaded" paths as setTemplatePaths, written out inline.
     */
    public void downloadTemplate(final DT_PolyData polyData) {
        Log.d("spspsp", polyData.getArt_data_link().toString());
        Log.d("spspsp", polyData.getArt_image_link().toString());
        eventAnroidListener.downLinkPolyArts(polyData.getArt_data_link(), polyData.getArt_image_link(), polyData.getCategories(), new L_DownLinkListener() {

            @Override
            public void downLinkSuccess() {
                if (polyData.getArt_data_link() != null) {

                    String data_file_name = polyData.getArt_data_link().substring(polyData.getArt_data_link().lastIndexOf("/") + 1, polyData.getArt_data_link().length());
                    FileHandle fileData = Gdx.files.external("/Android/data/free.games.freegames/files/.downloaded/" + data_file_name);
                    polyData.setArt_data_path(fileData.path());

                    String img_file_name = polyData.getArt_image_link().substring(polyData.getArt_image_link().lastIndexOf("/") + 1, polyData.getArt_image_link().length());
                    polyData.setArt_image_path(Gdx.files.external("/Android/data/free.games.freegames/files/.downloaded/" + img_file_name).path());

                    // Only a data file present on disk unlocks the picture, saves a fresh JSON
                    // through saveJsonFile and opens the coloring screen; otherwise a reported
                    // success leads to nothing.
                    if (fileData.exists()) {
                        polyData.setIs_art_locked(false);
                        saveJsonFile(polyData);
                        Gdx.app.postRunnable(new Runnable() {

                            @Override
                            public void run() {
                                System.out.println("Coloringscreen :-2");
                                ScreenManager.getInstance().showScreen(ScreenEnum.SCREEN_LOADING, ScreenEnum.SCREEN_COLORING, polyData);
                            }
                        });

                    }
                }

            }

            @Override
            public void downLinkFailed() {
                // The launcher has said why; the game leaves instead of staying blank.
                Gdx.app.exit();
            }
        });
    }

}
