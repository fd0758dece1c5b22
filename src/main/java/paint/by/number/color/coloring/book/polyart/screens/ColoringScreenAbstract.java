/*
 * Runs the coloring screen of a triangle paint-by-number game on libGDX. A picture's triangles are
 * read from a JSON file into two meshes, one for fills and one for outlines, and the player drags
 * numbered triangle actors from a bottom scroll strip onto matching number labels. A drop inside a
 * label's box sets that triangle's flag in placedArt, recolors its block in the float arrays that
 * mirror the meshes, and starts a fade. When every flag is set, the end dialog opens, and the
 * stored placement order drives a replay whose frames are handed to worker tasks. The constructor
 * reads saved progress, init() then builds meshes, buffers and widgets, and only after that may
 * render() run each frame; saves write JSON plus a thumbnail taken from an offscreen capture, with
 * the file work posted to the render thread so it runs after the frame that fills that capture.
 */
package paint.by.number.color.coloring.book.polyart.screens;

import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.scenes.scene2d.utils.DragScrollListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import paint.by.number.color.coloring.book.polyart.Const;
import paint.by.number.color.coloring.book.polyart.PolyParticleEffectActor;
import paint.by.number.color.coloring.book.polyart.PolyTriangleAccessor;
import paint.by.number.color.coloring.book.polyart.PolyTriangleActor;
import paint.by.number.color.coloring.book.polyart.PolyartFragment;
import paint.by.number.color.coloring.book.polyart.RewardedAdEventListener;
import paint.by.number.color.coloring.book.polyart.data.DT_CollectionSavedData;
import paint.by.number.color.coloring.book.polyart.data.DT_JsonSavedData;
import paint.by.number.color.coloring.book.polyart.data.DT_Point;
import paint.by.number.color.coloring.book.polyart.data.DT_PolyArtData;
import paint.by.number.color.coloring.book.polyart.data.DT_PolyData;
import paint.by.number.color.coloring.book.polyart.data.DT_PositionedScreen;
import paint.by.number.color.coloring.book.polyart.data.DT_TriangleData;
import paint.by.number.color.coloring.book.polyart.helpers.HL_ActorTweenAccessor;
import paint.by.number.color.coloring.book.polyart.listeners.L_DialogClickListener;
import paint.by.number.color.coloring.book.polyart.listeners.L_InterstitialAdActionListener;
import paint.by.number.color.coloring.book.polyart.listeners.L_SaveListener;
import paint.by.number.color.coloring.book.polyart.tools.TL_FinishVideo;
import paint.by.number.color.coloring.book.polyart.tools.TL_HSL;
import paint.by.number.color.coloring.book.polyart.tools.TL_ScreenShot;
import paint.by.number.color.coloring.book.polyart.ui.UI_ArtFinishedDialog;
import paint.by.number.color.coloring.book.polyart.ui.UI_BottomBar;
import paint.by.number.color.coloring.book.polyart.ui.UI_ModifiedLabel;
import paint.by.number.color.coloring.book.polyart.ui.UI_Toasty;

/**
 * Uses the inherited stage for fixed UI widgets, stageGame for the number labels that move with
 * the picture, orthoCamera for the pannable and zoomable picture view, and camera for fixed
 * overlays such as the progress text and bar. Nearly all state is public and shared between the
 * gesture listener, the drag-and-drop sources, posted runnables and render().
 */
public class ColoringScreenAbstract  extends ScreenAbstract implements Const {

    /**
     * Viewport-sized offscreen copy of the picture, filled by render() only in a frame where
     * captureSS is set. createThumbnail reads its pixels, so a thumbnail written before any
     * capture holds whatever the buffer last contained.
     */
    public FrameBuffer fboScreenshot;
    public SpriteBatch batch;
    public SpriteBatch mainBatch;
    /**
     * Replay frames are rendered here at a fixed 720x1280 on every frame while showAnim is set;
     * addAnimationFrame then scales each one down into ssFrameBuffer.
     */
    public FrameBuffer animFrameBuffer;
    /**
     * Half-size 360x640 target that receives each replay frame before a TL_ScreenShot task is
     * prepared from it.
     */
    public FrameBuffer ssFrameBuffer;
    public Pixmap bgImagePix;
    public GestureDetector gestureDetector;
    public Pixmap uiColorBackground;
    public Pixmap artPix;
    public ShapeRenderer mShapeRenderer;

    /**
     * Set on the first rendered frame and never cleared in this class, so from then on render()
     * posts the interstitial-ad check on every frame.
     */
    public boolean isSceneLoaded;

    public Table soundBtns;
    /**
     * Overwritten from the "thumbCounter" preference inside saveWork before it is used; the -1
     * start value only matters until the first save.
     */
    public int thumbCounter = -1;
    // triangles
    public ArrayList<PolyTriangleActor> trianglesArt = new ArrayList<>();
    /**
     * Parsed picture description; its triangle list order defines the index used by placedArt,
     * artLabels, the mesh blocks and placedOrderList.
     */
    public DT_PolyArtData loadedPolyArtData;

    /**
     * Saved progress for this picture, or null when nothing was saved; saveWork and
     * saveWorkInPause create it on first save and overwrite its fields each time.
     */
    public DT_JsonSavedData jsonSavedData;
    /**
     * Invisible actor sized to the viewport and used as the drag-and-drop target, so Target.drag
     * fires wherever a triangle is dragged over the picture.
     */
    public Actor targetActor;
    /**
     * Camera position recorded in init right after loadTriangles. Touch points are shifted by it
     * to get picture coordinates, and checkActiveTrianglesCount moves the camera back here when
     * the picture is finished.
     */
    public float cameraInitialX;
    public float cameraInitialY;

    public DT_PolyData polyData;
    public ShaderProgram shader;
    public Mesh filledArtContainer;
    public Mesh onlyLinesArtContainer;

    /**
     * Fill mesh data, 15 floats per triangle: three vertices of x, flipped y, packed color, u and
     * v. Triangle i's block starts at i*15, so triangle 2 occupies entries 30 to 44 with its
     * colors at 32, 37 and 42.
     */
    public float[] attributes;
    /**
     * Outline mesh data, 30 floats per triangle: six vertices forming the line pairs p1-p2, p2-p3
     * and p3-p1 for GL_LINES. Triangle i's block starts at i*30, with its colors at offsets 2, 7,
     * 12, 17, 22 and 27 within the block.
     */
    public float[] attributesLines;
    /**
     * One flag per triangle in triangle-list order; it is replaced by the saved array when one
     * exists, so the saved length must match the triangle count or the indexing elsewhere goes out
     * of range.
     */
    public boolean[] placedArt;

    /**
     * Makes render() create and start the looping background music once, on the first frame;
     * dispose therefore expects at least one frame to have been rendered.
     */
    public boolean firstLaunch = true;
    /**
     * One-shot request consumed by render(): the next frame redraws the picture into fboScreenshot
     * and clears the flag.
     */
    public boolean captureSS = false;

    public ImageButton showHintButton;

    public PolyTriangleActor currentArt = null;
    public BitmapFont bf_loadProgress;

    public int width;
    public int height;
    /**
     * Input to showTriangleOnMeshAnimation for the placement fade; it grows by the frame time each
     * frame and is reset to 0 whenever a new fade starts.
     */
    public float deltaAnim = 0f;
    /**
     * Same role as deltaAnim but for the hint flash; hintAnimation first raises it and then lowers
     * it, twice per hint.
     */
    public float deltaHint = 0f;

    public Sound placedSound;
    public Music backgroundMusic;

    /**
     * Holds "on" or "off"; only the tap sound in triangleAnimation checks it. music toggles
     * backgroundMusic directly.
     */
    public String sound = "on";
    public String music = "on";

    public Table btnHint;
    public Table artsTable;
    public ScrollPane artsScroll;
    public HorizontalGroup horizontalGroup;
    /**
     * Gate for starting a drag from the strip. The scroll listener sets it once the vertical drag
     * delta exceeds 120, and both dragStart and dragStop clear it, so each upward pull allows
     * exactly one drag.
     */
    public boolean canDragAndDrop = false;

    public DragAndDrop dragAndDrop = new DragAndDrop();
    /**
     * When true, triangleAnimation finishes the running fade at full color on its next call. It is
     * set by showTriangleOnMeshAnimation once the fade reaches the triangle's own color, and by a
     * new drop while an earlier fade is still running.
     */
    public boolean lastAnimation = false;
    /**
     * Triangle indices in the order they were placed; it is saved with the progress and replayed
     * by showEndAnimation.
     */
    public ArrayList<Integer> placedOrderList = new ArrayList<>();
    /**
     * Futures of the submitted frame tasks. Nothing removes entries, so the list grows with each
     * replay frame.
     */
    public List<Future<?>> futures = new ArrayList<>();
    /**
     * Pool for the frame-saving tasks; pause shuts it down, and resume replaces it when it is shut
     * down.
     */
    public ExecutorService executor;
    public ExecutorService executorVideo;

    /**
     * Turns hintAnimation on; it is cleared when the hint ends and when a triangle is placed.
     */
    public boolean isShowHint = false;
    /**
     * Direction flag of the hint flash, read together with the elapsed time in hintAnimation.
     */
    public boolean increase = true;
    public int index = 0;
    public float initialZoom = 1f;
    /**
     * Set while a finger is down or panning and cleared by panStop; gestures update it, but the
     * code shown here never reads it.
     */
    public boolean isPan = false;
    public UI_BottomBar bottomBar;
    /**
     * Set when all triangles are placed, or restored from the save; it stops the end dialog's
     * timer update in render and is written into every save.
     */
    public boolean isArtCompleted = false;
    /**
     * True from a successful dragStart until dragStop. While it is set, update() tracks the
     * pointer and pan() leaves the camera alone.
     */
    public boolean isArtMoves = false;
    /**
     * Number labels in triangle order, so artLabels.get(i) belongs to triangle i; a disabled label
     * counts as already placed for findNearestLabel.
     */
    public ArrayList<UI_ModifiedLabel> artLabels = new ArrayList<>();
    /**
     * While true, render calls updateCamera every frame to glide toward the hint label;
     * updateCamera clears it when the zoom settles, and pause clears it as well.
     */
    public boolean updateCamera = false;
    public Vector3 lastTouchPosition = new Vector3();

    /**
     * Small state used by updateCamera: -1 is idle, 0 means the first zoom-in step was taken, and
     * 1 means a zoom-out step was taken and more may follow.
     */
    public int lastZoomUpdate = -1;

    /**
     * Reused projection for the replay render, reset to a 0..width by 0..height ortho matrix on
     * every replay frame.
     */
    public Matrix4 matrix = new Matrix4();

    /**
     * Label chosen by findNearestLabel for the current hint; updateCamera reads its preferred size
     * to pick the target zoom.
     */
    public Label nearestLabel = null;
    public Vector2 nearestLabelVector = null;

    /**
     * Cursor into placedOrderList for the replay; the replay button and a finished save both start
     * it at 0, and showEndAnimation pushes it two past the list's end before the replay ends.
     */
    public int orderListPosition = 0;

    /**
     * Slot in horizontalGroup that the dragged actor came from, so a failed drop can put it back
     * in the same place.
     */
    public int artListPosition = 0;
    /**
     * Set by backPressed. The next capture then rebuilds the whole mesh through showAllTriangles,
     * with unplaced triangles in gray.
     */
    public boolean saveAndQuit = false;

    /**
     * True while a placed triangle's fade is running; triangleAnimation returns at once when it is
     * false.
     */
    public boolean isShowActor = false;
    public boolean showAnim = false;
    public long startTime = 0L;
    public long startTimeHint = 0L;
    public UI_ArtFinishedDialog artFinishedDialog;
    public boolean touchDown = false;
    public Vector3 touchDownCoords = new Vector3();
    public Vector3 touchLocation = new Vector3();
    public Table artContainer = new Table();
    /**
     * Paid hints left; persisted under "prefs-hints-count", default 10, and also used to pick the
     * counter image name.
     */
    public int remainHints = 0;
    public boolean isZooming;
    /**
     * True from init until the end of the first rendered frame; tap, pan and panStop ignore input
     * while it is set.
     */
    public boolean isViewLoaded;
    /**
     * False while updateCamera is still zooming toward a hint label; updateCamera sets it back to
     * true to end the glide.
     */
    public boolean zoomCompleted = true;
    public Dialog dialog;
    /**
     * Step counter from 0 to 100 for the pink bar drawn by showLoadProgress; the percentage text
     * beside the bar comes from calculateTemplateProgress instead.
     */
    public long progress = 0L;
    public Image loadingView;
    public long initNanoTime = 0L;
    /**
     * Actor whose triangle triangleAnimation is fading in. A successful drop assigns it, and it is
     * set back to null after the final full-color draw.
     */
    public PolyTriangleActor animationArt = null;
    /**
     * Counts finished rise-and-fall cycles of the hint flash; the second cycle ends the hint.
     */
    public int animHintCount = 0;
    public PolyTriangleActor animationArt1 = null;
    public PolyTriangleActor animationArt2 = null;
    /**
     * Actor whose triangle the hint flash recolors; it is cleared when the hint ends.
     */
    public PolyTriangleActor animationHintArt = null;
    /**
     * Banner height converted to the 1280-unit stage height: a 150 px banner on a 1920 px tall
     * screen gives 150 / 1920 * 1280 = 100.
     */
    public float bannerAdHgt;
    public Table tBanner;
    public boolean videoCreationBegins = false;
    public PolyParticleEffectActor starsEffectActor;
    public ParticleEffect effect;
    public Future<?> futureVideo;
    public DT_PositionedScreen lastScreen;
    /**
     * Starts white, but loadTriangles replaces it with the picture's own background color before
     * any frame is drawn.
     */
    public Color bgColor = new Color(1f, 1f, 1f, 1f);

    public static TextureAtlas textureAtlas;

    /**
     * polyData must be assigned before loadSaved, which reads its saved path. Accessors are
     * registered for tweens on triangle actors and on plain actors.
     */
    public ColoringScreenAbstract(DT_PolyData polyData) {
        createShader();
        this.polyData = polyData;
        mainBatch = new SpriteBatch();
        batch = new SpriteBatch();
        loadSaved();
        Tween.registerAccessor(PolyTriangleActor.class, new PolyTriangleAccessor());
        Tween.registerAccessor(Actor.class, new PolyTriangleAccessor());
        Tween.registerAccessor(Actor.class, new HL_ActorTweenAccessor());
    }

    /**
     * Produces one replay frame: the full 720x1280 animFrameBuffer texture is drawn scaled into
     * the 360x640 ssFrameBuffer, cleared to the background color, and then handed to a
     * TL_ScreenShot task on the frame pool. Callers must have rendered the replay into
     * animFrameBuffer first; render() does that on every frame while showAnim is set.
     */
    private void addAnimationFrame(){
        ssFrameBuffer.begin();
        Gdx.gl.glClearColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Texture texture;
        texture = animFrameBuffer.getColorBufferTexture();
        // Linear filtering smooths the 2:1 downscale from 720x1280 to 360x640.
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Matrix4 mat = new Matrix4();
        // The projection matches ssFrameBuffer's 360x640 size, so the destination rectangle of 0,0
        // to width,height covers the whole buffer.
        mat.setToOrtho2D(0, 0, 360, 640);
        batch.setProjectionMatrix(mat);
        batch.begin();
        // The source rectangle is the whole 720x1280 texture and the destination is the whole
        // target buffer, with no rotation and scale 1.
        batch.draw(texture,
                0,
                0,
                ssFrameBuffer.getWidth() / 2f,
                ssFrameBuffer.getHeight() / 2f,
                ssFrameBuffer.getWidth(),
                ssFrameBuffer.getHeight(),
                1f,1f,0,0,0,(int) animFrameBuffer.getWidth(),(int) animFrameBuffer.getHeight(),false,false);
        batch.end();
        ssFrameBuffer.end();
        // A frame task is submitted only when the platform listener reports more than 60 from
        // spaceAvailable; otherwise the frame is drawn but never saved.
        if (ScreenManager.getInstance().getEventAnroidListener().spaceAvailable() > 60) {
            TL_ScreenShot screenshotReplay = new TL_ScreenShot();
            screenshotReplay.prepare(ssFrameBuffer);
            futures.add(executor.submit(screenshotReplay));
        }
    }

    /**
     * Finds the unplaced strip actor whose number text equals the label's. Since actors and labels
     * both use index+1 as text, that is the same triangle. Resetting deltaHint and the timer makes
     * hintAnimation start a fresh flash; if the triangle is no longer in the strip, nothing
     * changes.
     */
    public void animateHintTriangle(Label label) {
        for (PolyTriangleActor art : trianglesArt) {
            if (art.getText().toString().equals(label.getText().toString())) {
                deltaHint= 0f;
                startTimeHint = System.currentTimeMillis();
                animationHintArt = art;
                animHintCount = 0;
                isShowHint = true;
            }
        }
    }

    /**
     * With the end dialog open, only the dialog closes. Otherwise the hint count is stored, and
     * captureSS with saveAndQuit make the next capture show all triangles, with unplaced ones in
     * gray.
     */
    private void backPressed() {
        toast("Saving.....");
        if ((artFinishedDialog !=null) && (artFinishedDialog.isWindowVisible())){
            artFinishedDialog.setVisibleWindow(false);
        } else {
            saveAndQuit = true;
            captureSS = true;
            Log.d("Poly-art", "backPressed: ");
            // Centers the loading image on the 720-wide stage: an image 400 units wide lands at x
            // = 360 - 200 = 160.
            loadingView = new Image(assets.getTextureDrawable("ui/loading_01.jpg"));
            loadingView.setPosition(360f - loadingView.getDrawable().getMinWidth() / 2, 0f);
            // Persisted here because the process may exit right after this save.
            prefs.putInteger("prefs-hints-count", remainHints);
            prefs.flush();
            ScreenManager.getInstance().getEventAnroidListener().displayBanner();
        }
    }

    /**
     * Counts the placed flags and, only when all are set, finishes the picture: vibrates, opens
     * the end dialog, hides the strip and hint button, reports completion, and resets the camera.
     * With an empty flag array the count of 0 equals the length, so completion fires at once.
     */
    public void checkActiveTrianglesCount() {
        int i = 0;
        for (boolean aPlacedArt : placedArt) {
            if (aPlacedArt) i++;
        }

        if (i == placedArt.length) {
            Gdx.input.vibrate(50);
            this.artFinishedDialog.setVisibleWindow(true);
            isArtCompleted = true;
            artsScroll.setVisible(false);
            btnHint.setVisible(false);
            // Records "pod_unlock_picture" only when "pod" is set; the end dialog's OK button
            // reads both flags to choose between exiting and replaying.
            if (prefs.getBoolean("pod",false)) {
                prefs.putBoolean("pod_unlock_picture", true);
                prefs.flush();
            }
            if (ScreenManager.getInstance().getEventAnroidListener() != null) {
                String template = getTemplateIdName();
                if (template != null) {
                    ScreenManager.getInstance().getEventAnroidListener()
                            .infoProgressCompleted(template);
                }
            }
            // Restores the camera as init left it, so the end dialog and the later capture show
            // the whole picture.
            orthoCamera.setPosition(cameraInitialX,cameraInitialY);
            orthoCamera.zoom = 1;
        }
    }

    /**
     * Resets every fill to white and sets showAnim, so render calls showEndAnimation on each
     * following frame to color triangles again in placedOrderList order. The outline mesh is not
     * changed. Starting from position 0 also deletes the external frames folder and resets the
     * frame counter, so a replay begins with an empty frame sequence.
     */
    public void createAnimation(){
        for (DT_TriangleData data : loadedPolyArtData.getTriangleData()){
            clearTriangleOnMesh(
                    data,
                    loadedPolyArtData.getTriangleData().indexOf(data)
            );
        }
        // Only a replay that starts from the beginning clears old frames; a non-zero position
        // keeps adding to the existing sequence.
        if (orderListPosition == 0) {
            FileHandle fileHandle = Gdx.files.external("/ColoringPolyArt/.frames/");
            if (fileHandle.exists()) fileHandle.deleteDirectory();
            TL_ScreenShot.resetFramesCounter();
        }
        showAnim = true;
    }

    /**
     * Builds the only shader the meshes use. The vertex stage transforms positions by u_projTrans
     * and passes the vertex color through, and the fragment stage outputs that color alone, so
     * texture coordinates are carried but never affect the pixels.
     */
    public void createShader() {
        // With pedantic off, libGDX does not throw when an attribute or uniform is missing from
        // the compiled program, such as the unused texture coordinates.
        ShaderProgram.pedantic = false;
        String vertexShader = "attribute vec4 a_position;    \n" +
                "attribute vec4 a_color;       \n" +
                "attribute vec2 a_texCoords;   \n" +
                "uniform mat4 u_projTrans;     \n" +
                "varying vec4 v_color;         \n" +
                "varying vec2 v_texCoords;     \n" +
                "void main()                   \n" +
                "{                             \n" +
                "   v_color = a_color;         \n" +
                "   v_texCoords = a_texCoords; \n" +
                "    gl_Position =  u_projTrans * a_position;  \n" +
                "}                             \n";
        String fragmentShader = "#ifdef GL_ES                \n" +
                "precision mediump float;    \n" +
                "#endif                      \n" +
                "varying vec4 v_color;       \n" +
                "varying vec2 v_texCoords;   \n" +
                "uniform sampler2D u_texture;\n" +
                "void main()                 \n" +
                "{                           \n" +
                "  gl_FragColor = v_color;   \n" +
                "}                           \n";

        // Used by render with orthoCamera.combined for the live view and with fixed ortho matrices
        // for captures and replay frames.
        this.shader = new ShaderProgram(vertexShader, fragmentShader);
    }

    /**
     * Reads the last capture from fboScreenshot and writes it as a PNG at the requested size,
     * under external storage at fileName. Example: a 720x1280 viewport saved at 380x676 is scaled
     * by about 0.53 on both axes. It returns fileName unchanged, so callers can store the path
     * directly.
     */
    public String createThumbnail(String fileName, int width,int height) {
        fboScreenshot.bind();
        // Reads from the framebuffer bound just above, with the flip flag set because GL rows run
        // bottom-up while Pixmap rows run top-down.
        byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0,
                (int) orthoCamera.viewportWidth, (int) orthoCamera.viewportHeight, true);
        Pixmap pixmap = new Pixmap((int) orthoCamera.viewportWidth, (int) orthoCamera.viewportHeight,
                Pixmap.Format.RGBA8888);
        BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);

        //create a smaller pixmap then draw it onto new small Pixmap
        Pixmap pixmapSmall = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        // Stretches the whole full-size pixmap into the smaller one; the target size decides the
        // scale.
        pixmapSmall.drawPixmap(pixmap,
                0, 0, pixmap.getWidth(), pixmap.getHeight(),
                0, 0, pixmapSmall.getWidth(), pixmapSmall.getHeight()
        );
        pixmapSmall.setFilter(Pixmap.Filter.BiLinear);
        PixmapIO.writePNG(Gdx.files.external(fileName),pixmapSmall);
        pixmapSmall.dispose();
        pixmap.dispose();
        // Rebinds the default framebuffer so later drawing goes to the screen again.
        FrameBuffer.unbind();
        return fileName;
    }

    /**
     * The video executor has a single thread, so video jobs run one at a time in the order the
     * bottom-bar buttons were pressed; futureVideo holds only the latest one.
     */
    public void createVideo(boolean isFb, boolean isInst) {
        TL_FinishVideo finishVideo = new TL_FinishVideo();
        finishVideo.prepare(isFb, isInst);
        futureVideo = executorVideo.submit(finishVideo);
    }

    /**
     * Frees GL textures, meshes, buffers, audio and widgets, then nulls most references; any call
     * into this screen after dispose will meet those nulls. It assumes init and at least one
     * render have run, because fields such as backgroundMusic and artsScroll are dereferenced
     * without checks.
     */
    @Override
    public void dispose() {
        super.dispose();
        uiColorBackground.dispose();
        bgImagePix.dispose();
        artPix.dispose();
        batch.dispose();
        mainBatch.dispose();
        gestureDetector.reset();
        gestureDetector = null;
        placedArt = null;
        attributes = null;
        attributesLines = null;
        artLabels.clear();
        artLabels = null;
        fboScreenshot.dispose();
        backgroundMusic.dispose();
        placedSound.dispose();
        for (PolyTriangleActor art : trianglesArt) {
            art.dispose();
        }
        trianglesArt.clear();
        trianglesArt = null;
        if (shader != null)
            shader.dispose();
        if (filledArtContainer != null)
            filledArtContainer.dispose();
        if (onlyLinesArtContainer != null)
            onlyLinesArtContainer.dispose();
        btnHint.clearChildren();
        btnHint.clear();
        if (showHintButton != null) {
            showHintButton.clearChildren();
            showHintButton.clear();
            showHintButton.remove();
        }
        if (bottomBar != null)
            bottomBar.dispose();
        if (artFinishedDialog != null)
            artFinishedDialog.dispose();
        nearestLabelVector = null;
        loadingView.clear();
        if (dialog != null) {
            dialog.clearChildren();
            dialog.clear();
            dialog.remove();
            dialog = null;
        }
        touchLocation = null;
        lastTouchPosition = null;
        touchDownCoords = null;
        nearestLabelVector = null;
        if (nearestLabel != null) {
            nearestLabel.clear();
            nearestLabel.remove();
        }
        loadedPolyArtData = null;
        artContainer.clearChildren();
        artContainer.clear();
        artContainer.remove();
        artContainer = null;
        if (currentArt != null)
            currentArt.dispose();
        if (animationArt != null)
            animationArt.dispose();
        jsonSavedData = null;
        polyData = null;
        artsScroll.clearChildren();
        artsScroll.clear();
        artsScroll.remove();
        artsScroll = null;
        artsTable.clearChildren();
        artsTable.clear();
        artsTable.remove();
        artsTable = null;
        horizontalGroup.clearChildren();
        horizontalGroup.clear();
        horizontalGroup.remove();
        horizontalGroup = null;
        dragAndDrop.clear();
        // Both pools are shut down without waiting, so already-queued frame and video tasks may
        // still finish afterward.
        executor.shutdown();
        executorVideo.shutdown();
        executor = null;
        executorVideo = null;
        tBanner.clear();
    }

    /**
     * The strip's scroll pane gets a style whose background is the white 100x100 pixmap from
     * initUIColorBackground, so that pixmap must exist before this is called.
     */
    public Skin createTriangleScrollPaneStyle() {
        Skin skin = new Skin();
        ScrollPane.ScrollPaneStyle textButtonStyle = new ScrollPane.ScrollPaneStyle();

        textButtonStyle.background = new TextureRegionDrawable(new TextureRegion(new Texture(uiColorBackground)));
        skin.add("default", textButtonStyle);
        return skin;
    }

    @Override
    public void hideDialog() {
        dialog.setVisible(false);
        dialog.remove();
    }

    /**
     * Builds the hidden bar shown after the replay. Replay restarts the replay from the first
     * placed triangle, and the other three buttons each start a video job with a different pair of
     * flags: (true, false), (false, true) and (false, false).
     */
    private void initBottomMenu() {
        bottomBar = new UI_BottomBar(assets,stage,skin,Align.bottom,"",0,100,160 * 4.5f,170);
        bottomBar.insertButtons(
                "ui/bottom_menu/replay.png",
                null,
                new L_DialogClickListener() {
            @Override
            public void dialogButtonClicked() {
                // Resetting to 0 before createAnimation also makes it clear the old frames folder.
                orderListPosition = 0;
                createAnimation();
            }

            @Override
            public void dialogDisabledButtonClicked() {

            }
        },"Replay");

        bottomBar.insertButtons(
                "ui/bottom_menu/facebook.png",
                null,
                new L_DialogClickListener() {
                    @Override
                    public void dialogButtonClicked() {
                        createVideo(true,false);
                    }

                    @Override
                    public void dialogDisabledButtonClicked() {

                    }
                },"Facebook");

        bottomBar.insertButtons(
                "ui/bottom_menu/instagram.png",
                null,
                new L_DialogClickListener() {
                    @Override
                    public void dialogButtonClicked() {
                        createVideo(false,true);
                    }

                    @Override
                    public void dialogDisabledButtonClicked() {

                    }
                },"Instagram");

        bottomBar.insertButtons(
                "ui/bottom_menu/more.png",
                null,
                new L_DialogClickListener() {
                    @Override
                    public void dialogButtonClicked() {
                        createVideo(false,false);
                    }

                    @Override
                    public void dialogDisabledButtonClicked() {

                    }
                },"More");
        // Starts hidden; showEndAnimation makes it visible when the replay ends.
        bottomBar.setVisibleWindow(false);
    }

    /**
     * Builds the end dialog, seeded with the saved elapsed time, or 0 for a fresh picture. Its OK
     * button saves the finished picture to the gallery and then either exits or starts the replay.
     */
    private void initEndWindow() {
        artFinishedDialog = new UI_ArtFinishedDialog(assets, stage, skin,Align.center,(jsonSavedData!=null) ? jsonSavedData.getDeltaTime() : 0);

        artFinishedDialog.insertButtons("ui/end_window/congratulations_01_ok.png",
                new L_DialogClickListener() {
                    @Override
                    public void dialogButtonClicked() {

                        // Posting moves the work onto the render thread. saveWorkToLocalGallery
                        // posts its own runnable from inside this one, which runs on a later
                        // frame, so the render between them performs the capture that captureSS
                        // requests.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                captureSS = true;
                                // The gallery image it writes is also what showEndAnimation later
                                // shows, and what saveWork uses in place of a thumbnail.
                                saveWorkToLocalGallery(new L_SaveListener() {
                                    @Override
                                    public void atScreenShotCaptured() {
                                        artFinishedDialog.setVisibleWindow(false);
                                        // When both preference flags are set, the screen saves and
                                        // exits; in every other case the replay starts.
                                        if (prefs.getBoolean("pod",false)) {
                                            if (prefs.getBoolean("pod_unlock_picture", false)) {
                                                prefs.putBoolean("pod_unlock_picture", true);
                                                prefs.flush();
                                                saveAndExit();
                                            } else {
                                                createAnimation();
                                            }
                                        } else {
                                            createAnimation();
                                        }
                                    }

                                    @Override
                                    public void atScreenShotCaptured(String s, String saved_artImage_path) {

                                    }

                                    @Override
                                    public void atScreenShotCaptured(String finalReturnJson, String finalReturnJson_saved_path, String picturePath, boolean rs) {

                                    }
                                });
                            }
                        });

                    }

                    @Override
                    public void dialogDisabledButtonClicked() {

                    }
                });
    }

    /**
     * Picks the first label still enabled, in triangle order; no distance is measured. It centers
     * the camera on that label and stores it in nearestLabel. Returns null and clears nearestLabel
     * when every label is disabled.
     */
    public Vector2 findNearestLabel() {
        int i = -1;
        for (UI_ModifiedLabel label : artLabels) {
            if (label.isEnabled()) {
                i = artLabels.indexOf(
                        label
                );
                break;
            }
        }

        if (i != -1) {
            orthoCamera.setPosition(artLabels.get(i).getX(),artLabels.get(i).getY());
            nearestLabel = artLabels.get(i);
            return new Vector2(artLabels.get(i).getX(),artLabels.get(i).getY());
        } else {
            nearestLabel = null;
            return null;
        }
    }

    @Override
    public void hide() {
    }

    /**
     * Builds the whole screen. loadTriangles must come before anything that reads placedArt or
     * artLabels, initUIColorBackground before the strip's style is created, and
     * initTriangleActorsList before loadSavedData, which hides the strip for a finished save.
     * Input becomes active once the multiplexer is installed, even though later steps are still
     * creating widgets.
     */
    @Override
    public void init() {
        // The previous screen is kept before this screen records itself as the current positioned
        // screen.
        lastScreen = ScreenManager.getInstance().getPositionedScreen();
        ScreenManager.getInstance().setPositionedScreen(DT_PositionedScreen.SCREEN_COLORING);
        // A first run starts with 10 paid hints.
        remainHints = prefs.getInteger("prefs-hints-count",10);
        // Sized to the full viewport at the origin, so the drag target covers the whole picture
        // area.
        targetActor = new Actor();
        targetActor.setWidth(orthoCamera.viewportWidth);
        targetActor.setHeight(orthoCamera.viewportHeight);
        targetActor.setPosition(0,0);
        stage.addActor(targetActor);
        mShapeRenderer = new ShapeRenderer();
        initNanoTime = TimeUtils.nanoTime();
        bf_loadProgress = new BitmapFont();
        bf_loadProgress.getData().setScale(0.5f,0.5f);
        placedSound = Gdx.audio.newSound(Gdx.files.internal("data/game_tap.mp3"));

        // Builds the meshes, placedArt and the labels. It needs loadedPolyArtData and the saved
        // state read by the constructor's loadSaved. Everything below that reads placedArt or
        // artLabels must come after it.
        loadTriangles();

        cameraInitialX = orthoCamera.position.x;
        cameraInitialY = orthoCamera.position.y;

        this.width = (int) orthoCamera.viewportWidth;
        this.height = (int) orthoCamera.viewportHeight;

        // fboScreenshot follows the viewport size, while the replay buffers use the fixed 720x1280
        // and 360x640 sizes that addAnimationFrame's projection assumes.
        fboScreenshot = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
        animFrameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, 720, 1280, false);
        ssFrameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, 360, 640, false);

        initUIColorBackground();

        isZooming = false;
        // Cleared at the end of the first render, so taps and pans made during the loading frame
        // are ignored.
        isViewLoaded = true;
        // Every strip actor and every replay actor gets a new texture built from this white
        // pixmap.
        artPix = new Pixmap(100,100, Pixmap.Format.RGBA8888);
        artPix.setColor(1f,1f,1f,1f);
        artPix.fill();
        initGestureListener();
        // Needs placedArt, targetActor and artPix, all created above.
        initTriangleActorsList();
        ParticleEffect effect = new ParticleEffect();
        effect.load(Gdx.files.internal("ui/blast"), Gdx.files.internal("ui"));
        starsEffectActor = new PolyParticleEffectActor(effect);
        stage.addActor(starsEffectActor);
        // Processors are asked in this order: UI stage first, then the label stage, then gestures.
        // All gesture callbacks return false, so they never block later processors.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(stageGame);
        multiplexer.addProcessor(gestureDetector);
        Gdx.input.setInputProcessor(multiplexer);
        // Bounds are set for the current zoom before any pan can happen.
        setCameraBounds();
        bannerAdHgt = (
                (float)ScreenManager.getInstance().getEventAnroidListener().getHeightOfBanner())
                / Gdx.graphics.getHeight() * 1280;
        btnHint = new Table();
        soundBtns = new Table();
        btnHint.setBackground(assets.getTextureDrawable("ui/hint_ui/but01_bulb.png"));
        btnHint.setWidth(btnHint.getBackground().getMinWidth());
        btnHint.setHeight(btnHint.getBackground().getMinHeight());
        btnHint.align(Align.topLeft);
        btnHint.pad(0, 0, 0, 1f);
        // These fixed sizes replace the background's own size set just above, so the hint button
        // ends up 120 wide and 100 high.
        btnHint.setHeight(100);
        btnHint.setWidth(120);
        btnHint.defaults().expand().fill();
        btnHint.setTouchable(Touchable.enabled);
        // The counter image name includes the current count, so 3 hints give
        // "ui/hint_ui/but01_bulb_3.png".
        ImageButton img = new ImageButton(assets.getTextureDrawable("ui/hint_ui/but01_bulb_" + Integer.toString(remainHints) + ".png"));
        img.align(Align.bottomLeft);
        img.pad(0, 45, 35,0);
        // With free hints, no counter image is added. updateHintButton and resume rely on the
        // counter being child 0 when it is present.
        if (ScreenManager.getInstance().getEventAnroidListener().isSpecialActive()||prefs.getBoolean("unlimited_hints_is_bought",false)) {
            btnHint.row().expandX().fillX().left().center();
        } else {
            btnHint.add(img).expandX().fillX().left().top();
        }
        btnHint.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y){
                super.clicked(event, x, y);

                // Free hint under the special offer: search, start the flash, and let render glide
                // the camera toward the label.
                if (ScreenManager.getInstance().getEventAnroidListener() != null
                        && ScreenManager.getInstance().getEventAnroidListener().isSpecialActive()){
                    nearestLabelVector = findNearestLabel();
                    if ((nearestLabelVector!=null)&&(nearestLabel!=null)) {
                        animateHintTriangle(nearestLabel);
                        updateCamera();
                        initialZoom = orthoCamera.zoom;
                        updateCamera = true;
                        zoomCompleted = false;
                    }
                } else {
                    // A paid hint is spent and the counter image refreshed before the search runs.
                    if (remainHints > 0) {
                        remainHints--;
                        updateHintButton();
                        nearestLabelVector = findNearestLabel();
                        if ((nearestLabelVector!=null)&&(nearestLabel!=null)) {
                            animateHintTriangle(nearestLabel);
                            updateCamera();
                            initialZoom = orthoCamera.zoom;
                            updateCamera = true;
                            zoomCompleted = false;
                        }
                    } else {
                        // Once the stored count is used up, a bought unlimited pack keeps hints
                        // free.
                        if (prefs.getBoolean("unlimited_hints_is_bought",false)) {
                            nearestLabelVector = findNearestLabel();
                            if ((nearestLabelVector!=null)&&(nearestLabel!=null)) {
                                animateHintTriangle(nearestLabel);
                                updateCamera();
                                initialZoom = orthoCamera.zoom;
                                updateCamera = true;
                                zoomCompleted = false;
                            }
                        }else {
                            // The stages are changed on the render thread (this listener's); the ad
                            // runs on the UI thread, and its answers come back there.
                            Actor toasty = UI_Toasty.showToastyOnTop("PLease wait...",3f,skin);
                            stage.addActor(toasty);
                            PolyartFragment.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("Ppoly", "runOnUiThread");
                                    PolyartFragment.polyArtAds.showAdReward(PolyartFragment.activity, new RewardedAdEventListener() {
                                        @Override
                                        public void triggerAtAdFailed() {
                                            PolyartFragment.activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(PolyartFragment.activity,"No ads",Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }

                                        @Override
                                        public void triggerAtSuccess(String type, int amount) {
                                            Log.d("Ppoly", "triggerAtSuccess");
                                            // The reward updates the ad timestamp and the daily
                                            // counter, then adds 2 hints and stores the new total.
                                            prefs.putLong("last_adreward_time", System.currentTimeMillis());
                                            prefs.putInteger("adrewards_daily_counter",prefs.getInteger("adrewards_daily_counter", 0) + 1);
                                            prefs.flush();
                                            remainHints = remainHints + 2;
                                            prefs.putInteger("prefs-hints-count", remainHints);
                                            prefs.flush();
                                            // updateHintButton changes scene2d actors, so it is
                                            // posted to the render thread instead of running in
                                            // the ad callback.
                                            Gdx.app.postRunnable(() -> updateHintButton());
                                            }
                                    });

                                }
                            });
                            Log.d("Ppoly", "out of else");
                        }
                    }
                }
            }
        });

        // Placed near the top-left of the 720x1280 stage.
        btnHint.setPosition(30, 1170);
        stage.addActor(btnHint);

        ImageButton btnSound = new ImageButton(assets.getTextureDrawable("ui/sound/sound_on.png"));
        btnSound.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                // Only the flag and icon change here; triangleAnimation checks the flag before
                // playing the placement sound. The button is child 0 of soundBtns because it was
                // added first.
                if (sound.equals("on")) {
                    ((ImageButton)soundBtns.getChildren().get(0)).
                            setStyle(new ImageButton.ImageButtonStyle(null, null, null,
                                    assets.getTextureDrawable("ui/sound/sound_off.png"), null, null));
                    sound = "off";
                } else {
                    ((ImageButton)soundBtns.getChildren().get(0)).
                            setStyle(new ImageButton.ImageButtonStyle(null, null, null,
                                    assets.getTextureDrawable("ui/sound/sound_on.png"), null, null));
                    sound = "on";
                }
            }
        });
        btnSound.pad(40,0,0,0);
        soundBtns.add(btnSound).center().top();

        ImageButton btnMusic = new ImageButton(assets.getTextureDrawable("ui/sound/music_on.png"));
        btnMusic.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                // Music stops or starts immediately. The music button is child 1 of soundBtns
                // because it was added second.
                if (music.equals("on")) {
                    backgroundMusic.stop();
                    ((ImageButton)soundBtns.getChildren().get(1)).
                            setStyle(new ImageButton.ImageButtonStyle(null, null, null,
                                    assets.getTextureDrawable("ui/sound/music_off.png"), null, null));
                    music = "off";
                } else {
                    backgroundMusic.play();
                    ((ImageButton)soundBtns.getChildren().get(1)).
                            setStyle(new ImageButton.ImageButtonStyle(null, null, null,
                                    assets.getTextureDrawable("ui/sound/music_on.png"), null, null));
                    music = "on";
                }
            }
        });
        btnMusic.align(Align.bottomLeft);
        btnMusic.pad(40,0,0,0);
        soundBtns.add(btnMusic).left().top();
        // Centered horizontally near the top edge of the stage, beside the progress text drawn at
        // y 1240.
        soundBtns.setPosition(orthoCamera.viewportWidth / 2, 1240);
        stage.addActor(soundBtns);
        artContainer.setWidth(orthoCamera.viewportWidth);
        artContainer.setHeight(170);
        artContainer.setBackground(
                new TextureRegionDrawable(
                        new TextureRegion(
                                new Texture(uiColorBackground)
                        )
                )
        );
        // Must run after artsScroll and btnHint exist, because a completed save hides both.
        loadSavedData();
        // The saved placement order replaces the empty list, so new placements append after the
        // restored ones.
        if ((jsonSavedData != null)&&(jsonSavedData.getPutOrderList() != null)) {
            placedOrderList = jsonSavedData.getPutOrderList();
        }
        // A finished save starts the replay right away instead of waiting for new input.
        if ((jsonSavedData != null)&&(jsonSavedData.isArtCompleted())&&(jsonSavedData.getPutOrderList() != null)) {
            createAnimation();
        }
        startTime = System.currentTimeMillis();
        startTimeHint = System.currentTimeMillis();
        // The dialog reads jsonSavedData's elapsed time, so it is built after the saved data is
        // applied.
        initEndWindow();
        initBottomMenu();

        // Frame tasks may run up to 25 at a time, while video jobs get a single thread.
        executor = Executors.newFixedThreadPool(25);
        executorVideo = Executors.newSingleThreadExecutor();

        logTemplateInfo();
    }

    /**
     * bgImagePix is filled with the picture's background color, which loadTriangles has already
     * set, and is stretched behind captures and replay frames. uiColorBackground is plain white
     * and backs the strip and artContainer.
     */
    private void initUIColorBackground() {
        bgImagePix = new Pixmap(10, 10, Pixmap.Format.RGBA8888);
        bgImagePix.setColor(bgColor.r, bgColor.g, bgColor.b,1f);
        bgImagePix.fill();

        uiColorBackground = new Pixmap(100, 100, Pixmap.Format.RGBA8888);
        uiColorBackground.setColor(1, 1, 1,1);
        uiColorBackground.fill();
    }

    /**
     * Writes the same JSON as saveWork, but at once and on the calling thread. It writes no
     * thumbnail and no progress preference. The art name is the image link after its last slash
     * minus its last four characters, so "x/cat.png" gives "cat" and the file "cat_data.json".
     */
    private void saveWorkInPause() {
        if (this.jsonSavedData == null) this.jsonSavedData = new DT_JsonSavedData();
        this.jsonSavedData.setPlacedPolys(placedArt);
        this.jsonSavedData.setDeltaTime(artFinishedDialog.getDelta());
        this.jsonSavedData.setArtStarted(true);
        this.jsonSavedData.setArtCompleted(isArtCompleted);
        this.jsonSavedData.setArtProgress(calculateTemplateProgress());
        this.jsonSavedData.setPutOrderList(placedOrderList);
        // Because the file name is derived only from the art name, each save overwrites the
        // previous one for that picture.
        String fileName = "/Android/data/free.games.freegames/files/.savedWorks/"
                +polyData.getArt_image_link().substring(
                polyData.getArt_image_link().lastIndexOf("/")+1,
                polyData.getArt_image_link().length() - 4)
                + "_data.json";
        polyData.setArt_saved_path(fileName);
        this.jsonSavedData.setPolyData(polyData);
        this.jsonSavedData.setArtJsonPath(fileName);
        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        String returnJson = json.prettyPrint(this.jsonSavedData);
        FileHandle savefile = Gdx.files.external(fileName);
        savefile.writeString(returnJson,false);
    }

    /**
     * True only when a save exists and marks the picture as completed.
     */
    private boolean isStartAnimation() {
        return (jsonSavedData != null) && (jsonSavedData.isArtCompleted());
    }

    /**
     * A null saved path leaves jsonSavedData null, and every reader checks for that.
     */
    private void loadSaved() {
        Gdx.app.log("check savedData: ", " "+polyData.getArt_saved_path());
        if (polyData.getArt_saved_path() != null) {
            jsonSavedData = new Json().fromJson(
                    DT_JsonSavedData.class,
                    Gdx.files.external(polyData.getArt_saved_path())
            );
        }
    }

    /**
     * Pan moves the camera, pinch zooms around the fingers, and touchDown records the unprojected
     * touch that dragStop later tests. Every callback returns false, so gestures never consume
     * events.
     */
    private void initGestureListener() {
        gestureDetector = new GestureDetector(new GestureDetector.GestureListener() {
            // Start of the current pinch and the zoom at that moment; a pinch counts as new when
            // its initial pointers differ from these.
            Vector2 oldInitialFirstPointer = null, oldInitialSecondPointer = null;
            float oldScale;

            @Override
            public boolean touchDown(float x, float y, int pointer, int button) {
                Vector3 touchCoordinates1 = new Vector3(x,y,0);
                Vector3 touchCoordinates2 = new Vector3(x,y,0);
                orthoCamera.unproject(touchCoordinates1,
                        stageGame.getViewport().getScreenX(),
                        stageGame.getViewport().getScreenY(),
                        stageGame.getViewport().getScreenWidth(),
                        stageGame.getViewport().getScreenHeight()
                );
                orthoCamera.unproject(touchCoordinates2,
                        stageGame.getViewport().getScreenX(),
                        stageGame.getViewport().getScreenY(),
                        stageGame.getViewport().getScreenWidth(),
                        stageGame.getViewport().getScreenHeight()
                );
                isZooming = false;
                // Only the first finger updates the tracked touch point.
                if (pointer == 0) {
                    // Moves the point into picture coordinates relative to the initial camera
                    // origin, then flips y the same way loadTriangles flips vertices.
                    touchCoordinates1.x = touchCoordinates1.x - (cameraInitialX - width / 2f);
                    touchCoordinates1.y = touchCoordinates1.y - (cameraInitialY - height / 2f);
                    touchCoordinates1.y = orthoCamera.viewportHeight - 1 - touchCoordinates1.y;
                    // The unflipped world point is what updateTouchPosition later refreshes and
                    // what dragStop compares against the label box.
                    lastTouchPosition = new Vector3(touchCoordinates2.x,touchCoordinates2.y,0);
                    touchLocation = new Vector3(touchCoordinates2.x,touchCoordinates2.y,0);
                    touchDown = true;
                    isPan = true;
                }
                return false;
            }

            @Override
            public boolean tap(float x, float y, int count, int button) {
                // Handles single taps only, and only after the first frame.
                if ((count < 2) && (!isViewLoaded)) {
                    Vector3 touchCoordinates1 = new Vector3(x,y,0);
                    Vector3 touchCoordinates2 = new Vector3(x,y,0);
                    orthoCamera.unproject(touchCoordinates1,
                            stageGame.getViewport().getScreenX(),
                            stageGame.getViewport().getScreenY(),
                            stageGame.getViewport().getScreenWidth(),
                            stageGame.getViewport().getScreenHeight()
                    );
                    orthoCamera.unproject(touchCoordinates2,
                            stageGame.getViewport().getScreenX(),
                            stageGame.getViewport().getScreenY(),
                            stageGame.getViewport().getScreenWidth(),
                            stageGame.getViewport().getScreenHeight()
                    );
                    // This unproject uses the full screen, not the game viewport's area.
                    touchDownCoords.set(x,y,0);
                    orthoCamera.unproject(touchDownCoords);
                    touchCoordinates1.x = touchCoordinates1.x - (cameraInitialX - 360f);
                    touchCoordinates1.y = touchCoordinates1.y - (cameraInitialY - 640f);
                    touchCoordinates1.y = orthoCamera.viewportHeight - 1 - touchCoordinates1.y;
                }
                return false;
            }

            @Override
            public boolean longPress(float x, float y) {
                return false;
            }

            @Override
            public boolean fling(float velocityX, float velocityY, int button) {
                return false;
            }

            @Override
            public boolean pan(float x, float y, float deltaX, float deltaY) {
                Vector3 panPointerCoordinates1 = new Vector3(x,y,0);
                Vector3 panPointerCoordinates2 = new Vector3(x,y,0);
                // Panning is off during the first frame and while a triangle is being dragged.
                if (!isViewLoaded && !isArtMoves) {
                    orthoCamera.unproject(panPointerCoordinates1,
                            stageGame.getViewport().getScreenX(),
                            stageGame.getViewport().getScreenY(),
                            stageGame.getViewport().getScreenWidth(),
                            stageGame.getViewport().getScreenHeight()
                    );
                    orthoCamera.unproject(panPointerCoordinates2,
                            stageGame.getViewport().getScreenX(),
                            stageGame.getViewport().getScreenY(),
                            stageGame.getViewport().getScreenWidth(),
                            stageGame.getViewport().getScreenHeight()
                    );
                    isPan = true;
                    panPointerCoordinates1.x = panPointerCoordinates1.x - (cameraInitialX - width / 2f);
                    panPointerCoordinates1.y = panPointerCoordinates1.y - (cameraInitialY - height / 2f);
                    panPointerCoordinates1.y = orthoCamera.viewportHeight - 1 - panPointerCoordinates1.y;
                    // Width-to-height ratio of the viewport; for a 720x1280 viewport it is 0.5625.
                    float ratio = orthoCamera.viewportWidth / orthoCamera.viewportHeight;
                    // Bounds are recomputed before moving, because they depend on the current
                    // zoom.
                    setCameraBounds();
                    // Pan speed scales with zoom, with a floor of 0.2. At zoom 0.5, rate is 1.5,
                    // and deltaX 10 moves -(10 * 0.5625 * 1.5) = -8.4375, truncated to -8. At zoom
                    // 0.05 the rate is 0.2, so a delta of 5 gives 0.56 and truncates to 0, meaning
                    // no movement.
                    float rate = orthoCamera.zoom * 3f;
                    if (rate <= 0.2f) rate = 0.2f;
                    // X is negated and Y is not, so the picture follows the finger: screen y grows
                    // downward while world y grows upward.
                    orthoCamera.translateSafe(
                            (int)(-deltaX * ratio * rate),
                            (int)(deltaY * ratio * rate)
                    );
                }
                return false;
            }

            @Override
            public boolean panStop(float x, float y, int pointer, int button) {
                // Ends the touch state that touchDown began.
                touchDown = false;
                isPan = false;
                if (!isViewLoaded) {
                    Vector3 panPointerCoordinates1 = new Vector3(x, y, 0);
                    Vector3 panPointerCoordinates2 = new Vector3(x, y, 0);
                    orthoCamera.unproject(panPointerCoordinates1,
                            stageGame.getViewport().getScreenX(),
                            stageGame.getViewport().getScreenY(),
                            stageGame.getViewport().getScreenWidth(),
                            stageGame.getViewport().getScreenHeight()
                    );
                    orthoCamera.unproject(panPointerCoordinates2,
                            stageGame.getViewport().getScreenX(),
                            stageGame.getViewport().getScreenY(),
                            stageGame.getViewport().getScreenWidth(),
                            stageGame.getViewport().getScreenHeight()
                    );
                    panPointerCoordinates1.x = panPointerCoordinates1.x - (cameraInitialX - 360f);
                    panPointerCoordinates1.y = panPointerCoordinates1.y - (cameraInitialY - 640f);
                    panPointerCoordinates1.y = orthoCamera.viewportHeight - 1 - panPointerCoordinates1.y;
                }
                return false;
            }

            @Override
            public boolean zoom(float initialDistance, float distance) {
                // Only marks zooming; pinch does the actual zoom change.
                isZooming = true;
                return false;
            }

            @Override
            public boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer, Vector2 secondPointer) {
                // Clearing touchDown keeps a two-finger pinch from counting as a one-finger touch.
                isZooming = true;
                touchDown = false;
                // A new pinch is detected by its initial pointers changing, and the zoom at its
                // start becomes the base for the scale.
                if (!initialFirstPointer.equals(oldInitialFirstPointer)
                        || !initialSecondPointer.equals(oldInitialSecondPointer)) {
                    oldInitialFirstPointer = initialFirstPointer.cpy();
                    oldInitialSecondPointer = initialSecondPointer.cpy();
                    oldScale = orthoCamera.zoom;
                }

                // extract the actual pinch center based on the start position
                // and the current position of the two pointers touching the screen
                Vector3 absPinchPointCoord = new Vector3(
                        (firstPointer.x + initialSecondPointer.x) / 2,
                        (firstPointer.y + initialSecondPointer.y) / 2,
                        0
                );
                float initialDistance = initialFirstPointer.dst(initialSecondPointer);
                float distance = firstPointer.dst(secondPointer);
                // Spreading the fingers zooms in: going from 200 apart to 400 apart with a
                // starting zoom of 1 gives 200 * 1 / 400 = 0.5.
                float newScale= initialDistance * oldScale / distance;

                // zoomCamera clamps the value and keeps the pinch point fixed on screen.
                zoomCamera(absPinchPointCoord, newScale);
                return false;
            }

            @Override
            public void pinchStop() {

            }
        });
        // A touch that moves more than 5 pixels turns into a pan instead of a tap.
        this.gestureDetector.setTapSquareSize(5);
    }

    /**
     * Fills the bottom strip with one actor per unplaced triangle, in triangle order, and gives
     * each actor a drag source. The drop test lives in that source's dragStop. A scroll listener
     * only allows a drag after a large enough vertical pull, which keeps horizontal scrolling from
     * grabbing triangles.
     */
    private void initTriangleActorsList() {
        artsTable = new Table(skin);
        horizontalGroup = new HorizontalGroup();
        horizontalGroup.space(125);
        horizontalGroup.setWidth(100);
        horizontalGroup.setTouchable(Touchable.enabled);
        artsScroll = new ScrollPane(horizontalGroup,createTriangleScrollPaneStyle());
        horizontalGroup.expand().fill();
        artsScroll.setScrollingDisabled(false,true);
        artsScroll.setFlickScroll(true);
        // The pane keeps touch focus when a drag starts; the scroll listener turns focus
        // cancelling on for drag-and-drop instead.
        artsScroll.setCancelTouchFocus(false);

        Image dndImg = new Image(assets.getTextureDrawable("ui/hint_ui/but01_bulb.png"));
        dragAndDrop.setKeepWithinStage(false);
        // Source on a stand-alone image that is not added to any stage here; its payload carries
        // no object.
        dragAndDrop.addSource(new DragAndDrop.Source(dndImg) {
            @Override
            public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {
                DragAndDrop.Payload payload = new DragAndDrop.Payload();
                payload.setDragActor(dndImg);
                return payload;
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
                super.dragStop(event, x, y, pointer, payload, target);
            }
        });
        // A pointer has to move 100 units before a drag starts.
        dragAndDrop.setTapSquareSize(100);
        // Actor text is i+1, so parsing the text and subtracting 1 gives back i for the placedArt
        // check below.
        for (int i = 0; i < loadedPolyArtData.getTriangleData().size(); i++){
            PolyTriangleActor triangleActor = new PolyTriangleActor(
                    Integer.toString(i+1),
                    skin,
                    loadedPolyArtData.getTriangleData().get(i),
                    i,
                    orthoCamera,
                    new Texture(artPix));
            // Placed triangles are skipped, so after a resumed save the strip holds only the
            // remaining ones.
            if (placedArt[Integer.parseInt(triangleActor.getText().toString()) - 1]) {
                continue;
            }
            trianglesArt.add(triangleActor);
            dragAndDrop.addSource(new DragAndDrop.Source(triangleActor) {
                @Override
                public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {
                    DragAndDrop.Payload payload = new DragAndDrop.Payload();
                    // Without the scroll listener's permission, no drag starts and the pane keeps
                    // scrolling.
                    if (!canDragAndDrop)return null;
                    payload.setObject(triangleActor);
                    Matrix4 m = triangleActor.getVertexTransform();
                    // The dragged triangle is scaled against the zoom: at zoom 0.5, scl is 2, the
                    // font scale becomes 0.2, and the width and height are multiplied by 0.2.
                    float scl = 1 / orthoCamera.zoom;
                    m.setToScaling(scl,scl,0);
                    triangleActor.setFontScaleCustom(scl * 0.1f);
                    triangleActor.triangleStartDrag();
                    triangleActor.setVertexTransform(m);
                    triangleActor.setWidth(triangleActor.getWidth() * scl * 0.1f);
                    triangleActor.setHeight(triangleActor.getHeight() * scl * 0.1f);
                    triangleActor.setAlignment(Align.bottom);
                    payload.setDragActor(triangleActor);
                    // Recorded before the payload's drag actor takes the actor out of the group,
                    // so it can be reinserted at the same slot.
                    artListPosition = horizontalGroup.getChildren().indexOf(
                            triangleActor,false
                    );
                    // Clearing the gate means the next drag needs another upward pull.
                    canDragAndDrop = false;
                    isArtMoves = true;
                    return payload;
                }

                @Override
                public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
                    super.dragStop(event, x, y, pointer, payload, target);
                    canDragAndDrop = false;
                    artsScroll.cancel();
                    // Target.drag always returns false, so every drop reaches this point with a
                    // null target, and this code decides placement itself by comparing the touch
                    // with the matching label.
                    if (target == null && payload.getDragActor() == triangleActor) {
                        boolean targetFound = false;
                        for (UI_ModifiedLabel label : artLabels) {
                            if (label.getText().toString().equals(triangleActor.getText().toString())) {
                                // Anchor of the drop box: the label's corner plus its preferred
                                // size scaled by zoom, raised by 256 on y.
                                Vector3 coordinates = new Vector3(label.getX() + label.getPrefWidth() * orthoCamera.zoom,
                                        label.getY() + label.getPrefHeight() * orthoCamera.zoom + (256 ),
                                        0
                                );
                                triangleActor.dragStop();
                                Vector3 oldWayPosCoord = new Vector3();
                                triangleActor.getBoundingBox().getCenter(oldWayPosCoord);
                                orthoCamera.unproject(oldWayPosCoord);
                                Vector3 leftBottom = new Vector3(
                                        coordinates.x - triangleActor.getBoundingBox().getWidth() * orthoCamera.zoom,
                                        coordinates.y - triangleActor.getBoundingBox().getHeight() * orthoCamera.zoom - 256,
                                        0
                                );
                                Vector3 rightTop = new Vector3(
                                        coordinates.x + triangleActor.getBoundingBox().getWidth() * orthoCamera.zoom,
                                        coordinates.y + triangleActor.getBoundingBox().getHeight() * orthoCamera.zoom,
                                        0
                                );
                                // The box spans the anchor plus or minus the triangle's bounding
                                // size times zoom, extended 256 further down. Example at zoom 1: a
                                // label at (100, 200) with preferred size 20x30 and a 40x40
                                // triangle gives the anchor (120, 486) and the box x 80..160, y
                                // 190..526. A touch at (110, 220) is tested as (110, 476), which
                                // is inside.
                                BoundingBox targetBox = new BoundingBox(leftBottom,rightTop);
                                // The touch is raised by the same 256 as the anchor before
                                // testing.
                                if (targetBox.contains(new Vector3(touchLocation.x,touchLocation.y + (256),0))) {
                                    // If an earlier fade is still running, this frame's
                                    // triangleAnimation completes it at full color before the
                                    // posted runnable starts the new fade.
                                    if (isShowActor) lastAnimation = true;
                                    // State changes run at the start of the next frame on the
                                    // render thread: label off, outline hidden, flag set,
                                    // completion checked, and the fade started.
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            label.setEnabled(false);
                                            hideTriangleLines(triangleActor.getTriangleData(),
                                                    loadedPolyArtData.getTriangleData().indexOf(triangleActor.getTriangleData()));
                                            // Labels were added in triangle order, so the label's
                                            // position is the triangle index.
                                            placedArt[artLabels.indexOf(label)] = true;
                                            checkActiveTrianglesCount();
                                            payload.getDragActor().setVisible(false);
                                            triangleActor.setTriangleActorVisible(false);
                                            isShowActor = true;
                                            lastAnimation = false;
                                            deltaAnim = 0;
                                            isShowHint = false;
                                            animationArt = triangleActor;
                                            startTime = System.currentTimeMillis();
                                        }
                                    });
                                    // The order entry is added immediately, before the posted
                                    // runnable runs.
                                    placedOrderList.add(triangleActor.getIndex());
                                    targetFound = true;
                                }
                            }
                        }
                        // A successful drop removes the actor from trianglesArt, so hints and
                        // showLabels no longer see it.
                        if (targetFound) {
                            triangleActor.triangleStopDragOnProperPos(
                                    (int)(triangleActor.getX() + (triangleActor.getWidth() / 2)),
                                    (int)(triangleActor.getY() + (triangleActor.getHeight() / 2))
                            );
                            trianglesArt.remove(triangleActor);
                        } else {
                            // A missed drop undoes the drag scaling, restores the label font, and
                            // posts both the drag-stop call and the reinsertion at the original
                            // slot.
                            Matrix4 m = triangleActor.getVertexTransform();
                            float scl = orthoCamera.zoom;
                            m.setToScaling(scl,scl,scl);
                            triangleActor.setVertexTransform(m);
                            triangleActor.setFontScaleCustom(
                                    0.5f);
                            triangleActor.setAlignment(Align.bottom);
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    triangleActor.triangleStopDrag();
                                }
                            });
                            payload.setDragActor(triangleActor);
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    horizontalGroup.addActorAt(artListPosition,triangleActor);
                                }
                            });
                        }
                    } else {
                        triangleActor.triangleStopDragOnProperPos(
                                (int)(triangleActor.getX() + (triangleActor.getWidth() / 2)),
                                (int)(triangleActor.getY() + (triangleActor.getHeight() / 2))
                        );
                        trianglesArt.remove(triangleActor);
                    }
                    // Re-enables panning and stops update() from tracking the pointer.
                    isArtMoves = false;
                }
            });
            dragAndDrop.setTapSquareSize(100);
            // Every loop pass adds another target on the same targetActor; each one rescales the
            // current payload actor while it is dragged.
            dragAndDrop.addTarget(new DragAndDrop.Target(targetActor) {
                @Override
                public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                    // Re-applies the 1/zoom scale on every drag move, so the dragged triangle
                    // follows zoom changes. Returning false means this target never accepts a
                    // drop.
                    PolyTriangleActor dragActor = (PolyTriangleActor) dragAndDrop.getDragPayload().getObject();
                    Matrix4 m = dragActor.getVertexTransform();
                    float scl = 1 / orthoCamera.zoom;
                    m.setToScaling(scl,scl,0);
                    dragActor.setFontScaleCustom(scl * 0.1f);
                    dragActor.triangleStartDrag();
                    dragActor.setVertexTransform(m);
                    return false;
                }

                @Override
                public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
                }
            });
            triangleActor.setAlignment(Align.bottom);
            horizontalGroup.addActor(triangleActor);
            horizontalGroup.align(Align.bottom);
            horizontalGroup.padBottom(5);
            horizontalGroup.padLeft(5);
            horizontalGroup.expand().fill();
            // Extra right padding is added only when the final triangle is unplaced, because
            // placed triangles skip the rest of the loop.
            if (i == loadedPolyArtData.getTriangleData().size() - 1) {
                horizontalGroup.padRight(50);
            }
        }
        // Watches drags on the strip and unlocks drag-and-drop for the triangles.
        artsScroll.addListener(new DragScrollListener(artsScroll){
            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                Log.d("dragging", "touchDragged: " + isDragging());
                if (isDragging()) {
                    dragAndDrop.setCancelTouchFocus(true);
                    Log.d("DeltaY", "touchDragged: " + getDeltaY());
                    // Only a vertical delta above 120 counts as pulling a triangle out of the
                    // strip.
                    if (getDeltaY() > 120) {
                        canDragAndDrop = true;
                    }
                }
            }
        });
        artsScroll.invalidate();
        artsScroll.setPosition(0,0);
        artsScroll.setFlickScrollTapSquareSize(50);
        artsScroll.setWidth(orthoCamera.viewportWidth);
        // The strip is 200 high at the bottom; showLoadProgress draws its bar just above it at y
        // 201.
        artsScroll.setHeight(200);
        artsScroll.setVisible(true);
        stage.addActor(artsScroll);
    }



    /**
     * Reads the picture JSON and builds both vertex arrays, one block per triangle, with every
     * fill white and every outline gray. It also sizes placedArt, takes the saved flags when
     * present, and creates one number label per triangle, scaled to that triangle's height.
     * loadSavedData later recolors the placed triangles.
     */
    private void loadTriangles() {
        Json json = new Json();
        FileHandle file = Gdx.files.external(polyData.getArt_data_path());
        if ((file != null) && (file.exists())) {
            loadedPolyArtData = json.fromJson(
                    DT_PolyArtData.class, file
            );
        }
        // The picture's background color is stored as a packed RGBA8888 int.
        bgColor = new Color(loadedPolyArtData.getBackgroundColorInt());
        // 5 floats per vertex, with 3 vertices per fill and 6 per outline; 100 triangles give 1500
        // and 3000 floats.
        attributes = new float[loadedPolyArtData.getTriangleData().size() * (5) * (3)];
        attributesLines = new float[loadedPolyArtData.getTriangleData().size() * (5) * (6)];
        int vertexSize = attributes.length;
        filledArtContainer = new Mesh(
                false, vertexSize, 0,
                new VertexAttribute(Usage.Position, 2, "a_position"),
                new VertexAttribute(Usage.ColorPacked, 4, "a_color"),
                new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoords")
        );
        onlyLinesArtContainer = new Mesh(
                false, attributesLines.length, 0,
                new VertexAttribute(Usage.Position, 2, "a_position"),
                new VertexAttribute(Usage.ColorPacked, 4, "a_color"),
                new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoords")
        );
        int indexAttrib = 0;
        int indexAttribLine = 0;
        // The flag array is sized to the triangle count, then replaced by the saved flags when a
        // save exists.
        placedArt = new boolean[loadedPolyArtData.getTriangleData().size()];
        // Only saved data with a flag array overrides the fresh one.
        if ((jsonSavedData != null) && (jsonSavedData.getPlacedPolys() != null)) {
            placedArt = jsonSavedData.getPlacedPolys();
        }
        for (DT_TriangleData data : loadedPolyArtData.getTriangleData()){
            float[] tempTriangleVertices = new float[]{
                    data.getPoint1().getX(),data.getPoint1().getY(),
                    data.getPoint2().getX(),data.getPoint2().getY(),
                    data.getPoint3().getX(),data.getPoint3().getY()
            };
            float[] uv = new float[]{
                    0,0,
                    0,1,
                    1,1,
                    1,0
            };
            attributes[indexAttrib++] = tempTriangleVertices[0];
            // Picture y runs downward and GL y runs upward, so y becomes viewportHeight - 1 - y.
            // With height 1280, y 0 maps to 1279 and y 1279 maps to 0. Every lookup in the show,
            // hide and clear methods uses this same formula to find a block.
            attributes[indexAttrib++] = (orthoCamera.viewportHeight - 1) - tempTriangleVertices[1];
            // Unplaced triangles start as opaque white.
            attributes[indexAttrib++] = Color.toFloatBits(1,1, 1,1);
            attributes[indexAttrib++] = uv[0];
            attributes[indexAttrib++] = uv[1];

            attributes[indexAttrib++] = tempTriangleVertices[2];
            attributes[indexAttrib++] = (orthoCamera.viewportHeight - 1) - tempTriangleVertices[3];
            attributes[indexAttrib++] = Color.toFloatBits(1,1, 1,1);
            attributes[indexAttrib++] = uv[2];
            attributes[indexAttrib++] = uv[3];

            attributes[indexAttrib++] = tempTriangleVertices[4];
            attributes[indexAttrib++] = (orthoCamera.viewportHeight - 1) - tempTriangleVertices[5];
            attributes[indexAttrib++] = Color.toFloatBits(1,1, 1,1);
            attributes[indexAttrib++] = uv[4];
            attributes[indexAttrib++] = uv[5];

            // The outline repeats each corner so the six vertices form three separate GL_LINES
            // segments in mid gray.
            attributesLines[indexAttribLine++] = tempTriangleVertices[0];
            attributesLines[indexAttribLine++] = (orthoCamera.viewportHeight - 1) - tempTriangleVertices[1];
            attributesLines[indexAttribLine++] = Color.toFloatBits(0.5f,0.5f, 0.5f,1);
            attributesLines[indexAttribLine++] = uv[0];
            attributesLines[indexAttribLine++] = uv[1];

            attributesLines[indexAttribLine++] = tempTriangleVertices[2];
            attributesLines[indexAttribLine++] =  (orthoCamera.viewportHeight - 1) - tempTriangleVertices[3];
            attributesLines[indexAttribLine++] = Color.toFloatBits(0.5f,0.5f, 0.5f,1);
            attributesLines[indexAttribLine++] = uv[2];
            attributesLines[indexAttribLine++] = uv[3];

            attributesLines[indexAttribLine++] = tempTriangleVertices[2];
            attributesLines[indexAttribLine++] =  (orthoCamera.viewportHeight - 1) - tempTriangleVertices[3];
            attributesLines[indexAttribLine++] = Color.toFloatBits(0.5f,0.5f, 0.5f,1);
            attributesLines[indexAttribLine++] = uv[2];
            attributesLines[indexAttribLine++] = uv[3];

            attributesLines[indexAttribLine++] = tempTriangleVertices[4];
            attributesLines[indexAttribLine++] =  (orthoCamera.viewportHeight - 1) - tempTriangleVertices[5];
            attributesLines[indexAttribLine++] = Color.toFloatBits(0.5f,0.5f, 0.5f,1);
            attributesLines[indexAttribLine++] = uv[4];
            attributesLines[indexAttribLine++] = uv[5];

            attributesLines[indexAttribLine++] = tempTriangleVertices[4];
            attributesLines[indexAttribLine++] =  (orthoCamera.viewportHeight - 1) - tempTriangleVertices[5];
            attributesLines[indexAttribLine++] = Color.toFloatBits(0.5f,0.5f, 0.5f,1);
            attributesLines[indexAttribLine++] = uv[4];
            attributesLines[indexAttribLine++] = uv[5];

            attributesLines[indexAttribLine++] = tempTriangleVertices[0];
            attributesLines[indexAttribLine++] =  (orthoCamera.viewportHeight - 1) - tempTriangleVertices[1];
            attributesLines[indexAttribLine++] = Color.toFloatBits(0.5f,0.5f, 0.5f,1);
            attributesLines[indexAttribLine++] = uv[0];
            attributesLines[indexAttribLine++] = uv[1];

            // Side lengths use the flipped y values, which does not change them.
            double side1Length = Math.sqrt(
                    Math.pow((double) tempTriangleVertices[0] - tempTriangleVertices[2],2) +
                            Math.pow((double) ((orthoCamera.viewportHeight - 1) - tempTriangleVertices[1])
                                    - ((orthoCamera.viewportHeight - 1) - tempTriangleVertices[3]),2)
            );
            double side2Length = Math.sqrt(
                    Math.pow((double) tempTriangleVertices[2] - tempTriangleVertices[4],2) +
                            Math.pow((double) ((orthoCamera.viewportHeight - 1) - tempTriangleVertices[3])
                                    - ((orthoCamera.viewportHeight - 1) - tempTriangleVertices[5]),2)
            );
            double side3Length = Math.sqrt(
                    Math.pow((double) tempTriangleVertices[4] - tempTriangleVertices[0],2) +
                            Math.pow((double) ((orthoCamera.viewportHeight - 1) - tempTriangleVertices[5])
                                    - ((orthoCamera.viewportHeight - 1) - tempTriangleVertices[1]),2)
            );

            // triangle height over its longest side (Heron's formula)
            double halfPerimeter  = (side1Length + side2Length + side3Length) / 2;
            double space = Math.sqrt( halfPerimeter
                    *  (halfPerimeter-side1Length)
                    *  (halfPerimeter-side2Length)
                    *  (halfPerimeter-side3Length));
            double maxLine = Math.max(side1Length, Math.max(side2Length,side3Length));
            // A 3-4-5 triangle has half-perimeter 6 and area sqrt(6 * 3 * 2 * 1) = 6, so heightV =
            // 2 * 6 / 5 = 2.4.
            double heightV = 2 * space / maxLine;
            addTriangleLabel(data.getCenterPoint(), loadedPolyArtData.getTriangleData().indexOf(data),heightV);
        }
        // Both arrays are uploaded whole; the later recolor methods update only one triangle's
        // block.
        filledArtContainer.setVertices(attributes);
        onlyLinesArtContainer.setVertices(attributesLines);
    }

    /**
     * Marks every triangle as placed. For each one it hides the label, removes the outline, shows
     * the fill color and appends the index to placedOrderList in triangle order.
     * checkActiveTrianglesCount then finds all flags set and finishes the picture.
     */
    public void addAllTriangles() {
        for (DT_TriangleData data : loadedPolyArtData.getTriangleData()) {
            int indexOf = loadedPolyArtData.getTriangleData().indexOf(data);
            artLabels.get(indexOf).setVisible(false);
            placedArt[indexOf] = true;
            hideTriangleLines(
                    data,
                    indexOf
            );
            showTriangleOnMesh(data,
                    indexOf
            );
            placedOrderList.add(indexOf);
        }
        checkActiveTrianglesCount();
    }

    /**
     * Creates the number label for one triangle and adds it to stageGame, so it pans and zooms
     * with the picture. Labels are appended in triangle order, which keeps artLabels.get(i)
     * matched to triangle i.
     */
    private void addTriangleLabel(DT_Point center, int labelName, double triangleHeight) {
        UI_ModifiedLabel label = new UI_ModifiedLabel(" ", skin, "roboto","gray");
        label.setText(Integer.toString(labelName + 1));
        // The font is scaled from the triangle's height: a height of 60 over a label 30 high gives
        // 2, which becomes 0.4 after the 0.2 factor.
        float fontScl = (float) triangleHeight / label.getHeight();
        // Small triangles are floored at 0.2: a height of 20 over 30 gives 0.13, which is raised
        // to 0.2.
        fontScl = fontScl * 0.2f < 0.2f ? 0.2f : fontScl * 0.2f;
        label.setFontScale(fontScl);
        label.setScale(fontScl);
        label.setAlignment(Align.bottomLeft);
        label.setLabelColor(Color.BLACK);
        // Centered on the triangle's center, using the same y flip as the mesh.
        label.setPosition(
                center.getX() - label.getPrefWidth() / 2,
                (orthoCamera.viewportHeight - 1) - center.getY() - label.getPrefHeight() / 2
        );
        artLabels.add(label);
        // Labels live on stageGame, so they are drawn with the game viewport and move with the
        // camera.
        stageGame.addActor(label);
    }

    /**
     * Applies the saved flags: each placed triangle gets its color back and its label disabled, so
     * findNearestLabel skips it. A save that is marked completed also restores isArtCompleted and
     * hides the strip and the hint button.
     */
    private void loadSavedData() {
        for (DT_TriangleData data : loadedPolyArtData.getTriangleData()) {
            if (placedArt[loadedPolyArtData.getTriangleData().indexOf(data)]) {
                showTriangleOnMesh(
                        data,
                        loadedPolyArtData.getTriangleData().indexOf(data)
                );
                artLabels.get(
                        loadedPolyArtData.getTriangleData().indexOf(
                                data
                        )
                ).setEnabled(false);
            } else if (index == 1) {
                index = loadedPolyArtData.getTriangleData().indexOf(data);
            }
        }
        // Requires artsScroll and btnHint to exist, since both are hidden here.
        if ((jsonSavedData != null)&&(jsonSavedData.isArtCompleted())) {
            isArtCompleted = jsonSavedData.isArtCompleted();
            artsScroll.setVisible(false);
            btnHint.setVisible(false);
        }
    }

    /**
     * Saves synchronously, then shuts the frame pool down and waits up to 5 seconds for its queued
     * frames; resume starts a new pool. If interrupted, it cancels running frame tasks and
     * restores the thread's interrupt flag.
     */
    @Override
    public void pause() {
        saveWorkInPause();
        prefs.putInteger("prefs-hints-count", remainHints);
        prefs.flush();
        // Stops the hint camera glide so it doesn't resume partway after the pause.
        updateCamera = false;
        Gdx.app.log("check resume: "," PAUSE");
        if (executor != null) {
            try {
                executor.shutdown();
                executor.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                executor.shutdownNow();
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Setup happens in init, so there is nothing to do here.
     */
    @Override
    public void show() {}

    @Override
    public void render(final float delta) {
        // BACK saves, and the save callback exits the app; with the end dialog open, BACK only
        // closes it (backPressed). saveWork only queues its thumbnail step
        // with postRunnable, which runs before the next frame. backPressed sets captureSS, so the
        // capture block further down fills fboScreenshot in this same frame, before the thumbnail
        // reads it.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)){
            if (!artFinishedDialog.isWindowVisible()) saveWork(new L_SaveListener() {
                @Override
                public void atScreenShotCaptured() {
                    Log.d("Poly-art", "atScreenShotCaptured: save and quit");
                    Gdx.app.exit();
                }

                @Override
                public void atScreenShotCaptured(String s, String saved_artImage_path) {

                }

                @Override
                public void atScreenShotCaptured(String finalReturnJson, String finalReturnJson_saved_path, String picturePath, boolean rs) {

                }
            });
            backPressed();
        }
        // The superclass's render runs before this class draws anything.
        super.render(delta);
        // Clears the screen to the picture's background color before the meshes are drawn.
        Gdx.gl20.glClearColor(bgColor.r, bgColor.g, bgColor.b, 1f);
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        orthoCamera.update();
        camera.update();

        Gdx.gl20.glEnable(GL20.GL_BLEND);
        // The live view uses orthoCamera.combined, so pan and zoom apply; the outlines are drawn
        // after the fills so they lie on top.
        shader.begin();
        shader.setUniformMatrix("u_projTrans", orthoCamera.combined);
        filledArtContainer.render(shader, GL20.GL_TRIANGLES);
        // The outlines are drawn at a 1.2 pixel width.
        Gdx.gl20.glLineWidth(1.2f);
        onlyLinesArtContainer.render(shader, GL20.GL_LINES);
        shader.end();

        // Draws the whole picture into fboScreenshot with a fixed 0..width by 0..height
        // projection, so pan and zoom don't affect it. createThumbnail reads this buffer, so the
        // capture must happen in a frame before the runnable that saves. With saveAndQuit, the
        // mesh is first rebuilt so unplaced triangles show in gray, and that rebuild stays in
        // effect afterwards.
        if (captureSS) {
            Matrix4 mat = new Matrix4();
            mat.setToOrtho2D(0, 0, width, height);
            if (saveAndQuit) {
                showAllTriangles();
            }
            fboScreenshot.begin();
            Gdx.gl20.glClearColor(bgColor.r, bgColor.g, bgColor.b, 1f);
            batch.begin();
            batch.setProjectionMatrix(camera.combined);
            // A texture is built from the background pixmap and freed after every capture.
            Texture background = new Texture(bgImagePix);
            batch.draw(background,0,0,fboScreenshot.getWidth(),fboScreenshot.getHeight());
            // The particle effect is drawn into the capture too, so stars from a recent placement
            // can appear in the thumbnail.
            starsEffectActor.draw(batch,delta);
            batch.end();
            background.dispose();
            shader.begin();
            shader.setUniformMatrix("u_projTrans", mat);
            filledArtContainer.render(shader, GL20.GL_TRIANGLES);
            shader.end();
            fboScreenshot.end();
            captureSS = false;
        }
        // While the replay runs, each frame renders only the filled mesh, without outlines or
        // labels, over the background into animFrameBuffer; showEndAnimation then copies that
        // frame out.
        if (showAnim) {
            matrix.setToOrtho2D(0, 0, width, height);
            animFrameBuffer.begin();
            Gdx.gl20.glClearColor(bgColor.r, bgColor.g, bgColor.b, 1f);
            batch.begin();
            batch.setProjectionMatrix(matrix);
            Texture background = new Texture(bgImagePix);
            batch.draw(background,0,0,fboScreenshot.getWidth(),fboScreenshot.getHeight());
            batch.end();
            background.dispose();
            shader.begin();
            shader.setUniformMatrix("u_projTrans", matrix);
            filledArtContainer.render(shader, GL20.GL_TRIANGLES);
            shader.end();
            animFrameBuffer.end();
        }
        Gdx.gl20.glDisable(GL20.GL_BLEND);
        // The label stage is drawn before the UI stage, so widgets cover the labels.
        stageGame.act(delta);
        stageGame.getViewport().apply();
        stageGame.draw();
        stage.draw();
        stage.act(delta);
        stageGame.getViewport().apply();
        stage.getViewport().apply();
        // The end dialog's timer keeps counting only until the picture is finished.
        if (!isArtCompleted) artFinishedDialog.update(delta);
        if (updateCamera)updateCamera();
        // From the second frame on, taps and pans are handled.
        if (isViewLoaded)isViewLoaded = false;
        // Both animations only change mesh colors, so their changes appear in the next frame's
        // draw.
        hintAnimation();
        triangleAnimation();
        if (showAnim)showEndAnimation();
        boolean ready = false;
        for (Future<?> future : futures) {
            ready = future.isDone();
        }
        if (ready && !videoCreationBegins) {
            videoCreationBegins =true;
        }
        showLoadProgress();
        update();
        // The background music starts once, on the first frame; the music button later stops or
        // restarts it.
        if (firstLaunch) {
            firstLaunch = false;
            isSceneLoaded = true;
            backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("data/game_backgroung.mp3"));
            backgroundMusic.setLooping(true);
            backgroundMusic.play();
        }
        // The static isAdshown flag, set when the ad's startAction fires, turns the posted check
        // into a no-op after that.
        if (isSceneLoaded) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (!PolyartFragment.isAdshown) {
                        ScreenManager.getInstance().getEventAnroidListener().loadInsAdWithFunction(new L_InterstitialAdActionListener() {
                            @Override
                            public void startAction() {
                                Log.d("show ad", "run: ");
                                PolyartFragment.isAdshown = true;
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Advances the replay by one step per call, and render calls it on every frame while showAnim
     * is set. Each step colors the next triangle from placedOrderList and saves a frame. After the
     * list runs out, it saves a few more frames until the cursor reaches size + 2. Example with
     * three placed triangles: calls 1 to 3 color triangles, call 3 also enters the tail block, and
     * the fifth call sees 5 == 3 + 2, ends the replay and shows the gallery image or the bottom
     * bar.
     */
    private void showEndAnimation() {
        try {
            // Each replay step pauses the render thread for 100 ms, which paces the replay.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        deltaAnim = 1f;
        // The triangle is colored at full strength at once, without the fade.
        if (orderListPosition < placedOrderList.size()) {
            int artIndex = placedOrderList.get(orderListPosition);
            // A temporary actor built only to carry the triangle data; it is disposed again below.
            animationArt = new PolyTriangleActor(
                    Integer.toString(artIndex),
                    skin,
                    loadedPolyArtData.getTriangleData().get(artIndex),
                    artIndex,
                    orthoCamera,
                    new Texture(artPix));
            Log.d("Poly-art", "showEndAnimation: " + orderListPosition);
            showTriangleOnMesh(
                    animationArt.getTriangleData(),
                    loadedPolyArtData.getTriangleData().indexOf(
                            animationArt.getTriangleData()
                    )
            );
            startTime = 0;
            deltaAnim = 0f;
            isShowHint = false;
            startTime = System.currentTimeMillis();
            animationArt.dispose();
            animationArt = null;
            orderListPosition++;
            addAnimationFrame();
        }
        // The tail block also runs on the call that colored the last triangle, so that call saves
        // two frames.
        if (orderListPosition >= placedOrderList.size()) {
            // Reached on the second call after the last triangle; showAnim stops the replay from
            // here on.
            if (orderListPosition == placedOrderList.size() + 2) {
                Log.d("Poly-art", "showEndAnimation: " + orderListPosition);
                showAnim = false;
                // saveWorkToLocalGallery writes this file (the end dialog's OK). The Texture
                // constructor throws if the file is missing, as for a finished picture left before
                // that OK and opened again: its bottom bar then shows at once.
                String picturePath = "/Android/data/paint.by.number.color.coloring.book/files/gallery/"
                        + polyData.getKey() + "_picture.png";
                if (!isFileExists(picturePath)) {
                    bottomBar.setVisibleWindow(true);
                } else {
                    Texture texture = new Texture(Gdx.files.external(picturePath));
                    Image picture = new Image(texture);
                    picture.setOrigin(Align.center);
                    stage.addActor(picture);
                    // The gallery image fades out while it grows to 1.5 times its size; the scale
                    // takes 1.5 s, and after a further 0.5 s delay the bottom bar appears, then
                    // the texture is freed and the image removed.
                    picture.addAction(Actions.sequence(
                            Actions.parallel(
                                    Actions.fadeOut(0.9f, Interpolation.fade),
                                    Actions.scaleTo(1.5f, 1.5f, 1.5f)),
                            Actions.delay(0.5f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("Poly-art", "run: afterAction");
                                    bottomBar.setVisibleWindow(true);
                                }
                            }),
                            Actions.run(texture::dispose),
                            Actions.removeActor()));
                }
                // Reset after the replay, so the next replay numbers its frames from the start
                // again.
                TL_ScreenShot.resetFramesCounter();
            }
            // Runs on every tail call, including the final one, so the last frame shows the fully
            // colored picture.
            addAnimationFrame();
            orderListPosition++;
        }
    }

    /**
     * Draws the pink progress overlay with the fixed camera. The text shows
     * calculateTemplateProgress to one decimal, while the bar width follows the progress counter.
     * Because calculateTemplateProgress runs on every frame here, its unlock side effect is
     * triggered on every frame once the picture is past 60 percent.
     */
    private void showLoadProgress() {
        long now = TimeUtils.nanoTime();
        // progress rises by one, up to 100, whenever more than 500 ms of nanoTime have passed
        // since startTime, and startTime is then set to now.
        if (now - startTime > TimeUtils.millisToNanos(500)) {
            if (progress < 100) {
                startTime = now;
                progress++;
            }
        }
        // width / 100 is integer division: a width of 720 gives 7 units per step, so 100 steps
        // make a 700-wide bar.
        float progressWidth = width / 100 * progress;
        stageGame.getBatch().setProjectionMatrix(camera.combined);
        bf_loadProgress.setColor(Color.PINK);
        stageGame.getBatch().begin();
        // The English locale forces a dot as the decimal mark, so 42.857 shows as "42.9%".
        bf_loadProgress.draw(
                stageGame.getBatch(),
                "    " + String.format(Locale.ENGLISH,"%.1f",calculateTemplateProgress()) + "%",
                550,
                1240
        );
        stageGame.getBatch().end();
        mShapeRenderer.setProjectionMatrix(camera.combined);
        mShapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        mShapeRenderer.setColor(Color.PINK);
        mShapeRenderer.rect(10,201, progressWidth, 10);
        mShapeRenderer.end();
    }

    /**
     * Both viewports are updated with centering on, so the stages keep their camera centered after
     * a resize.
     */
    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
        stageGame.getViewport().update(width, height, true);
    }

    /**
     * Starts a new frame pool in place of the one pause shut down. While the special offer is
     * active, hints are free, so the counter image is hidden.
     */
    @Override
    public void resume() {
        super.resume();
        // A pool left shut down by pause is replaced; if the executor is null, no new pool is
        // created here.
        if (executor != null && executor.isShutdown()) executor = Executors.newFixedThreadPool(25);
        toast("Progress saved!");
        if (ScreenManager.getInstance().getEventAnroidListener() != null
                && ScreenManager.getInstance().getEventAnroidListener().isSpecialActive()) {
            if ((btnHint != null) && (btnHint.getChildren() != null)
                    && (btnHint.getChildren().size > 0)) {
                ImageButton img = (ImageButton) btnHint.getChildren().get(0);
                if (img != null) img.setVisible(false);
            }
        }
        updateHintButton();
    }

    /**
     * Stores the hint count, then on the render thread's next frame shows the loading view and
     * waits 200 ms before calling saveWork, which posts its file work to the frame after. Nothing
     * here exits; the listener only logs.
     */
    public void saveAndExit() {
        loadingView = new Image(assets.getTextureDrawable("ui/loading_01.jpg"));
        loadingView.setPosition(360f - loadingView.getDrawable().getMinWidth() / 2, 0f);
        prefs.putInteger("prefs-hints-count", remainHints);
        prefs.flush();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Log.d("Poly-art", "run: save and quit");
                stage.addActor(loadingView);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
                saveWork(new L_SaveListener() {
                    @Override
                    public void atScreenShotCaptured() {
                        Log.d("Poly-art", "atScreenShotCaptured: save and quit");
                    }

                    @Override
                    public void atScreenShotCaptured(String s, String saved_artImage_path) {

                    }

                    @Override
                    public void atScreenShotCaptured(String finalReturnJson, String finalReturnJson_saved_path, String picturePath, boolean rs) {

                    }
                });
            }
        });
    }

    /**
     * Fills jsonSavedData right away, then writes the thumbnail and JSON on the render thread.
     * The listener is called only after the file is written.
     */
    public void saveWork(L_SaveListener listener) {
        if (this.jsonSavedData == null) this.jsonSavedData = new DT_JsonSavedData();
        this.jsonSavedData.setPlacedPolys(placedArt);
        this.jsonSavedData.setDeltaTime(artFinishedDialog.getDelta());
        this.jsonSavedData.setArtStarted(true);
        this.jsonSavedData.setArtCompleted(isArtCompleted);
        this.jsonSavedData.setArtProgress(calculateTemplateProgress());
        this.jsonSavedData.setPutOrderList(placedOrderList);
        String artName = polyData.getArt_image_link().substring(
                polyData.getArt_image_link().lastIndexOf("/")+1,
                polyData.getArt_image_link().length() - 4);
        // Stores the percent placed under the art name, apart from the JSON file.
        prefs.putFloat(artName ,calculateTemplateProgress());
        prefs.flush();
        String fileName = "/Android/data/free.games.freegames/files/.savedWorks/"
                + artName+ "_data.json";
        polyData.setArt_saved_path(fileName);
        this.jsonSavedData.setPolyData(polyData);
        Log.d("Poly-art", "saveWork: ");
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The stored counter defaults to 0 when it has never been saved.
                thumbCounter = prefs.getInteger("thumbCounter");
                Log.d("Poly-art", "run: savework create thumb");
                String returnJson;
                DT_JsonSavedData finalData = jsonSavedData;
                // The previous thumbnail uses the stored counter and the new one uses the counter
                // plus one, or 0 when the counter is -1 or less. A stored 3 deletes "_thumb3.png",
                // writes "_thumb4.png" and stores 4, so each save gets a new file name.
                String finalFileName = "/Android/data/free.games.freegames/files/.savedWorks/"
                        + artName + "_thumb"+ thumbCounter +".png";
                String saved_artImage_path = "/Android/data/free.games.freegames/files/.savedWorks/"
                        + artName + "_thumb"+(thumbCounter>-1 ? thumbCounter + 1 : 0)+".png";
                prefs.putInteger("thumbCounter", thumbCounter + 1);
                prefs.flush();
                File newThumb = new File(Environment.getExternalStorageDirectory() + saved_artImage_path);
                Log.d("Poly-art", "run: file1 =" + newThumb.getAbsolutePath());
                File galleryPicture = new File(Environment.getExternalStorageDirectory()
                        + "/Android/data/paint.by.number.color.coloring.book/files/gallery/"+
                        polyData.getKey() + "_picture.png");
                Log.d("kjjkkjkk", "run: file =" + galleryPicture.getAbsolutePath());
                // Both paths resolve under the external storage root, the same place
                // Gdx.files.external uses.
                if (!galleryPicture.exists()) {
                    File oldThumb = new File(Environment.getExternalStorageDirectory() + finalFileName);
                    if (oldThumb.exists()) {
                        oldThumb.delete();
                    }
                    // Without a gallery picture, a 380x676 thumbnail is taken from fboScreenshot,
                    // so a capture must have run in an earlier frame.
                    finalData.setSavedSSPath(createThumbnail(saved_artImage_path,380,676));
                } else {
                    if (newThumb.exists()) {
                        Log.d("Poly-art", "run: file1 existed");
                        if (newThumb.delete()){
                            Log.d("Poly-art", "run: deleted");
                        }
                    }
                    // A finished picture saved to the gallery is reused as the saved image, and
                    // any new-name thumbnail left over is deleted.
                    finalData.setSavedSSPath(galleryPicture.getAbsolutePath());
                }
                jsonSavedData.setArtJsonPath(fileName);
                Json json = new Json();
                json.setOutputType(JsonWriter.OutputType.json);
                returnJson = json.prettyPrint(jsonSavedData);
                FileHandle savefile = Gdx.files.external(fileName);
                savefile.writeString(returnJson,false);
                // The JSON file is already written when the listener is called.
                if (listener != null) {
                    listener.atScreenShotCaptured();
                }
            }
        });
    }

    /**
     * Shows a progress message, then on the next frame writes the current fboScreenshot contents
     * at 720x1280 as the share image. It doesn't request a capture itself, so the image is
     * whatever the last capture drew.
     */
    public void saveWorkForShare(L_SaveListener listener) {
        ScreenManager.getInstance().getEventAnroidListener().displayProgress(true, "Saving...");
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                createThumbnail("ColoringPolyArt/.wallpaper/shareImage.png",720,1280);
                if (listener != null) {
                    listener.atScreenShotCaptured();
                }
            }
        });
    }

    /**
     * Writes the finished picture and a small JSON, holding both file paths and the background
     * color, into the gallery folder, keyed by the picture's key. The paths are prepared right
     * away and the files are written on the next frame; the caller sets captureSS first, so the
     * render in between refills fboScreenshot.
     */
    public void saveWorkToLocalGallery(L_SaveListener listener){
        DT_CollectionSavedData collectionSavedData = new DT_CollectionSavedData();
        collectionSavedData.setJson_saved_path("/Android/data/paint.by.number.color.coloring.book/files/gallery/"
                +polyData.getKey()+"_data.json");
        collectionSavedData.setSaved_artImage_path("/Android/data/paint.by.number.color.coloring.book/files/gallery/"
                +polyData.getKey()+"_picture.png");
        collectionSavedData.setBg_color(bgColor);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The image is saved at full 720x1280; showEndAnimation and saveWork look for this
                // same file.
                createThumbnail(collectionSavedData.getSaved_artImage_path(),720,1280);
                Json json = new Json();
                json.setOutputType(JsonWriter.OutputType.json);
                String returnJson = json.prettyPrint(collectionSavedData);
                FileHandle jfile = Gdx.files.external(collectionSavedData.getJson_saved_path());
                if (jfile.exists()) {
                    jfile.delete();
                }
                jfile.writeString(returnJson,false);
                if (listener != null) {
                    listener.atScreenShotCaptured();
                }
            }
        });
    }

    /**
     * The allowed camera area grows with the zoom by half a screen on each side. Zoom 1 passes
     * (-360, -640, 1080, 1920), and zoom 0.5 passes (-180, -320, 900, 1600).
     */
    public void setCameraBounds() {
        float zoom = orthoCamera.zoom;
        float halfHeight = 640f * zoom;
        orthoCamera.setWorldBounds(
                (int)(-360f * zoom),
                -(int)halfHeight,
                (int)(zoom * 360f + 720f),
                (int)(halfHeight + 1280f)
        );
    }

    /**
     * Shows or hides every number label and every unplaced strip actor together.
     */
    public void showLabels(boolean isVisible){
        for (Label label : artLabels) {
            label.setVisible(isVisible);
        }
        for (PolyTriangleActor triangleActor : trianglesArt) {
            triangleActor.setVisible(isVisible);
        }
    }

    /**
     * Flashes the hint triangle in two rise-and-fall cycles, then sets it back to white. In each
     * cycle deltaHint rises by the frame time for 0.5 s, then falls back to 0.
     * showTriangleOnMeshAnimation derives the drawn color from green by setting the TL_HSL l value
     * to 1 - deltaHint whenever that is larger than green's own l.
     */
    private void hintAnimation() {
        if (!isShowHint) return;
        float elapsed = (float) (System.currentTimeMillis() - startTimeHint)/1000;
        float deltaFrom = 0.5f;
        // Falling phase: after 0.5 s deltaHint shrinks until it reaches 0.
        if ((elapsed > deltaFrom)
                && ((deltaHint >= 1)
                || increase)) {

            showTriangleOnMeshAnimation(
                    animationHintArt.getTriangleData(),
                    loadedPolyArtData.getTriangleData().indexOf(
                            animationHintArt.getTriangleData()
                    ),
                    new float[]{0f,1f,0f},
                    deltaHint
            );
            deltaHint -= Gdx.graphics.getDeltaTime();
            // The end of a fall either finishes the hint, after the second cycle, or restarts the
            // timer for the next rise.
            if (deltaHint <= 0) {
                // After two cycles the triangle goes back to the white of an unplaced triangle and
                // the hint state is cleared; the lines below still run, which leaves animHintCount
                // at 1 until animateHintTriangle resets it.
                if (animHintCount >= 1) {
                    clearTriangleOnMesh(
                            animationHintArt.getTriangleData(),
                            loadedPolyArtData.getTriangleData().indexOf(
                                    animationHintArt.getTriangleData()
                            )
                    );
                    animHintCount = 0;
                    isShowHint = false;
                    startTimeHint = 0;
                    deltaHint = 0f;
                    animationHintArt = null;
                }
                increase = false;
                deltaHint = 0f;
                startTimeHint = System.currentTimeMillis();
                animHintCount++;
            }
        } else {
            // Rising phase during the first 0.5 s of each cycle.
            increase = true;
            showTriangleOnMeshAnimation(
                    animationHintArt.getTriangleData(),
                    loadedPolyArtData.getTriangleData().indexOf(
                            animationHintArt.getTriangleData()
                    ),
                    new float[]{0f,1f,0f},
                    deltaHint
            );
            deltaHint += Gdx.graphics.getDeltaTime();
        }
    }


    /**
     * Drives the fade of a newly placed triangle. Until lastAnimation is set, the color is drawn
     * from deltaAnim, which grows each frame. Once the fade reaches the triangle's own color,
     * showTriangleOnMeshAnimation sets lastAnimation, and the next call draws the full color,
     * plays the tap sound and starts the star burst.
     */
    private void triangleAnimation() {
        if (!isShowActor) return;
        // While the fade runs, 1 - deltaAnim replaces the TL_HSL l value; a color whose l is 0.4
        // reaches its own value after about 0.6 s of frames.
        if (!lastAnimation) {
            showTriangleOnMeshAnimation(
                    animationArt.getTriangleData(),
                    loadedPolyArtData.getTriangleData().indexOf(
                            animationArt.getTriangleData()
                    ),
                    null,
                    deltaAnim
            );
            deltaAnim += Gdx.graphics.getDeltaTime();
        } else {
            // The final draw uses the exact stored color, including its alpha.
            showTriangleOnMesh(
                    animationArt.getTriangleData(),
                    loadedPolyArtData.getTriangleData().indexOf(
                            animationArt.getTriangleData()
                    )
            );
            isShowActor = false;
            startTime = 0;
            deltaAnim = 0f;
            // The star burst is placed at the right of the actor's last position, offset by the
            // drag scale: a 40-wide actor at x 100 with zoom 1 gives 40 * 0.1 / 2 + 40 + 100 =
            // 142.
            float scl = 1 / orthoCamera.zoom;
            float x = animationArt.getWidth() * scl * 0.1f / 2 + animationArt.getWidth() + animationArt.getX();
            float y = animationArt.getHeight() * scl * 0.1f / 2 + animationArt.getY();
            Log.d("Poly-art", "triangleAnimation: x=" + x + " y=" + y + " height=" + animationArt.getHeight() + " width="+animationArt.getWidth());
            if (sound.equals("on")) {
                placedSound.play();
            }
            starsEffectActor.getParticleEffect().setPosition(
                    x,
                    y);
            starsEffectActor.start();
            animationArt = null;
        }
    }

    /**
     * Keeps touchLocation on the dragged pointer each frame, in unflipped coordinates relative to
     * the initial camera origin, which is the form dragStop's box test expects.
     */
    private void updateTouchPosition() {
        Vector3 touchPosition = new Vector3(
                Gdx.input.getX(),
                Gdx.input.getY(),
                0f
        );
        orthoCamera.unproject(touchPosition);
        touchPosition.x = touchPosition.x - (cameraInitialX - width / 2f);
        touchPosition.y = touchPosition.y - (cameraInitialY - height / 2f);
        touchLocation = new Vector3(touchPosition.x,touchPosition.y,0);
    }

    /**
     * Makes triangle i's fill fully transparent in its own color and turns its outline black. The
     * block is found by comparing stored positions exactly with the triangle's flipped points,
     * which works because both are computed with the same formula; the upload then targets block
     * i.
     */
    public void hideTrianglewithoutLines(DT_TriangleData data, int i) {
        if (i < loadedPolyArtData.getTriangleData().size()) {
            Color triangleColor = data.getColor();
            float[] color = new float[]{
                    triangleColor.r,
                    triangleColor.g,
                    triangleColor.b,
                    0f
            };
            // Scans every block, so each call costs time in proportion to the triangle count.
            for (int j = 0; j < attributes.length;) {
                if ((j < attributes.length)
                        && Float.compare(attributes[j],data.getPoint1().getX()) == 0
                        && Float.compare(attributes[j + 1],
                        (camera.viewportHeight - 1) - data.getPoint1().getY()) == 0
                        && Float.compare(attributes[j + 5],data.getPoint2().getX()) == 0
                        && Float.compare(attributes[j + 6],
                        (camera.viewportHeight - 1) - data.getPoint2().getY()) == 0
                        && Float.compare(attributes[j + 10],data.getPoint3().getX()) == 0
                        && Float.compare(attributes[j + 11],
                        (camera.viewportHeight - 1) - data.getPoint3().getY()) == 0) {
                    attributes[j + 2] = Color.toFloatBits(color[0], color[1], color[2],color[3]);
                    attributes[j + 7] = Color.toFloatBits(color[0], color[1], color[2],color[3]);
                    attributes[j + 12] = Color.toFloatBits(color[0], color[1], color[2],color[3]);
                    // Block i begins at i*15 floats; triangle 4's block is uploaded from offset 60
                    // with length 15.
                    int offset = i * (5) * (3);
                    filledArtContainer.updateVertices(offset, attributes, offset, 15);
                }
                j = j + 15;
            }
            for (int k = 0; k < attributesLines.length;) {
                if ((k < attributesLines.length)
                        && Float.compare(attributesLines[k],data.getPoint1().getX()) == 0
                        && Float.compare(attributesLines[k + 1],
                        (camera.viewportHeight - 1) - data.getPoint1().getY()) == 0
                        && Float.compare(attributesLines[k + 5],data.getPoint2().getX()) == 0
                        && Float.compare(attributesLines[k + 6],
                        (camera.viewportHeight - 1) - data.getPoint2().getY()) == 0
                        && Float.compare(attributesLines[k+ 10],data.getPoint2().getX()) == 0
                        && Float.compare(attributesLines[k + 11],
                        (camera.viewportHeight - 1) - data.getPoint2().getY()) == 0
                        && Float.compare(attributesLines[k + 15],data.getPoint3().getX()) == 0
                        && Float.compare(attributesLines[k + 16],
                        (camera.viewportHeight - 1) - data.getPoint3().getY()) == 0
                        && Float.compare(attributesLines[k + 20],data.getPoint3().getX()) == 0
                        && Float.compare(attributesLines[k + 21],
                        (camera.viewportHeight - 1) - data.getPoint3().getY()) == 0
                        && Float.compare(attributesLines[k + 25],data.getPoint1().getX()) == 0
                        && Float.compare(attributesLines[k + 26],
                        (camera.viewportHeight - 1) - data.getPoint1().getY()) == 0) {
                    // All six outline vertices turn opaque black.
                    attributesLines[k + 2] = Color.toFloatBits(0, 0, 0, 1f);
                    attributesLines[k + 7] = Color.toFloatBits(0, 0, 0, 1f);
                    attributesLines[k + 12] = Color.toFloatBits(0, 0, 0, 1f);

                    attributesLines[k + 17] = Color.toFloatBits(0, 0, 0, 1f);
                    attributesLines[k + 22] = Color.toFloatBits(0, 0, 0, 1f);
                    attributesLines[k + 27] = Color.toFloatBits(0, 0, 0, 1f);
                    int offset = i * (5) * (6);
                    onlyLinesArtContainer.updateVertices(offset, attributesLines, offset, 30);
                }
                k = k + 30;
            }
        }
    }

    /**
     * Makes triangle i's six outline vertices transparent white so its edges disappear once it is
     * placed. The block is matched by exact positions and uploaded from offset i*30; an index at
     * or past the triangle count changes nothing.
     */
    public void hideTriangleLines(DT_TriangleData data, int i) {
        if (i < loadedPolyArtData.getTriangleData().size()) {
            float[] color;
            color = new float[]{1f, 1f, 1f, 0};
            for (int j = 0; j < attributesLines.length; ) {
                if ((j < attributesLines.length)
                        && Float.compare(attributesLines[j], data.getPoint1().getX()) == 0
                        && Float.compare(attributesLines[j + 1],
                        (camera.viewportHeight - 1) - data.getPoint1().getY()) == 0
                        && Float.compare(attributesLines[j + 5], data.getPoint2().getX()) == 0
                        && Float.compare(attributesLines[j + 6],
                        (camera.viewportHeight - 1) - data.getPoint2().getY()) == 0
                        && Float.compare(attributesLines[j + 10], data.getPoint2().getX()) == 0
                        && Float.compare(attributesLines[j + 11],
                        (camera.viewportHeight - 1) - data.getPoint2().getY()) == 0
                        && Float.compare(attributesLines[j + 15], data.getPoint3().getX()) == 0
                        && Float.compare(attributesLines[j + 16],
                        (camera.viewportHeight - 1) - data.getPoint3().getY()) == 0
                        && Float.compare(attributesLines[j + 20], data.getPoint3().getX()) == 0
                        && Float.compare(attributesLines[j + 21],
                        (camera.viewportHeight - 1) - data.getPoint3().getY()) == 0
                        && Float.compare(attributesLines[j + 25], data.getPoint1().getX()) == 0
                        && Float.compare(attributesLines[j + 26],
                        (camera.viewportHeight - 1) - data.getPoint1().getY()) == 0){
                    attributesLines[j + 2] = Color.toFloatBits(color[0], color[1], color[2], 0);
                    attributesLines[j + 7] = Color.toFloatBits(color[0], color[1], color[2], 0);
                    attributesLines[j + 12] = Color.toFloatBits(color[0], color[1], color[2], 0);
                    attributesLines[j + 17] = Color.toFloatBits(color[0], color[1], color[2], 0);
                    attributesLines[j + 22] = Color.toFloatBits(color[0], color[1], color[2], 0);
                    attributesLines[j + 27] = Color.toFloatBits(color[0], color[1], color[2], 0);
                    int offset = i * (5) * (6);
                    onlyLinesArtContainer.updateVertices(offset, attributesLines, offset, 30);
                }
                j = j + 30;
            }
        }
    }

    /**
     * Rebuilds both arrays from scratch for the save-and-quit capture. Placed triangles keep their
     * color and unplaced ones get a gray of the same luminance. Outlines take the same color as
     * their fill, so the edges blend into it. Hidden outlines and any animation colors are
     * replaced too, and the rebuilt mesh stays in use after the capture.
     */
    private void showAllTriangles() {
        int k = 0;
        int lineIndex = 0;
        int lineAtrIndx = 0;
        for (DT_TriangleData data : loadedPolyArtData.getTriangleData()){
            float[] tempTriangleVertices = new float[]{
                    data.getPoint1().getX(),data.getPoint1().getY(),
                    data.getPoint2().getX(),data.getPoint2().getY(),
                    data.getPoint3().getX(),data.getPoint3().getY()
            };
            Color triangleColor = data.getColor();
            float colorA = 1f;
            // Uses the standard luma weights 0.299, 0.587 and 0.114; pure red becomes a gray of
            // 0.299.
            float[] grayColor = new float[]{
                    triangleColor.r * 0.299f + triangleColor.g * 0.587f + triangleColor.b * 0.114f,
                    triangleColor.r * 0.299f + triangleColor.g * 0.587f + triangleColor.b * 0.114f,
                    triangleColor.r * 0.299f + triangleColor.g * 0.587f + triangleColor.b * 0.114f,
                    colorA
            };
            float[] color = new float[]{
                    triangleColor.r, triangleColor.g, triangleColor.b, colorA
            };
            float[] uv = new float[]{
                    0,0,
                    0,1,
                    1,1,
                    1,0
            };
            // triangles that are not placed yet are drawn in grayscale
            if (!placedArt[lineAtrIndx++]) color = grayColor;

            attributes[k++] = tempTriangleVertices[0];
            attributes[k++] = (orthoCamera.viewportHeight - 1) - tempTriangleVertices[1];
            attributes[k++] = Color.toFloatBits(color[0],color[1], color[2], 1f);
            attributes[k++] = uv[0];
            attributes[k++] = uv[1];

            attributes[k++] = tempTriangleVertices[2];
            attributes[k++] = (orthoCamera.viewportHeight - 1) - tempTriangleVertices[3];
            attributes[k++] = Color.toFloatBits(color[0],color[1], color[2], 1f);
            attributes[k++] = uv[2];
            attributes[k++] = uv[3];

            attributes[k++] = tempTriangleVertices[4];
            attributes[k++] = (orthoCamera.viewportHeight - 1) - tempTriangleVertices[5];
            attributes[k++] = Color.toFloatBits(color[0],color[1], color[2], 1f);
            attributes[k++] = uv[4];
            attributes[k++] = uv[5];

            //LINES
            attributesLines[lineIndex++] = tempTriangleVertices[0];
            attributesLines[lineIndex++] = (orthoCamera.viewportHeight - 1) - tempTriangleVertices[1];
            attributesLines[lineIndex++] = Color.toFloatBits(color[0],color[1], color[2],1);
            attributesLines[lineIndex++] = uv[0];
            attributesLines[lineIndex++] = uv[1];

            attributesLines[lineIndex++] = tempTriangleVertices[2];
            attributesLines[lineIndex++] =  (orthoCamera.viewportHeight - 1) - tempTriangleVertices[3];
            attributesLines[lineIndex++] = Color.toFloatBits(color[0],color[1], color[2],1);
            attributesLines[lineIndex++] = uv[2];
            attributesLines[lineIndex++] = uv[3];

            attributesLines[lineIndex++] = tempTriangleVertices[2];
            attributesLines[lineIndex++] =  (orthoCamera.viewportHeight - 1) - tempTriangleVertices[3];
            attributesLines[lineIndex++] = Color.toFloatBits(color[0],color[1], color[2],1);
            attributesLines[lineIndex++] = uv[2];
            attributesLines[lineIndex++] = uv[3];

            attributesLines[lineIndex++] = tempTriangleVertices[4];
            attributesLines[lineIndex++] =  (orthoCamera.viewportHeight - 1) - tempTriangleVertices[5];
            attributesLines[lineIndex++] = Color.toFloatBits(color[0],color[1], color[2],1);
            attributesLines[lineIndex++] = uv[4];
            attributesLines[lineIndex++] = uv[5];

            attributesLines[lineIndex++] = tempTriangleVertices[4];
            attributesLines[lineIndex++] =  (orthoCamera.viewportHeight - 1) - tempTriangleVertices[5];
            attributesLines[lineIndex++] = Color.toFloatBits(color[0],color[1], color[2],1);
            attributesLines[lineIndex++] = uv[4];
            attributesLines[lineIndex++] = uv[5];

            attributesLines[lineIndex++] = tempTriangleVertices[0];
            attributesLines[lineIndex++] =  (orthoCamera.viewportHeight - 1) - tempTriangleVertices[1];
            attributesLines[lineIndex++] = Color.toFloatBits(color[0],color[1], color[2],1);
            attributesLines[lineIndex++] = uv[0];
            attributesLines[lineIndex++] = uv[1];
        }
        // Both meshes are uploaded whole, instead of per block as in the other recolor methods.
        filledArtContainer.setVertices(attributes);
        onlyLinesArtContainer.setVertices(attributesLines);
    }

    /**
     * Gives triangle i its stored color, including alpha, and makes its outline transparent white.
     * Replay, saved progress and the end of a placement fade all use it. An index at or past the
     * triangle count changes nothing.
     */
    private void showTriangleOnMesh(DT_TriangleData data, int i) {
        Color triangleColor = data.getColor();
        if (i < loadedPolyArtData.getTriangleData().size()) {
            float[] color = new float[]{
                    triangleColor.r, triangleColor.g, triangleColor.b, triangleColor.a
            };
            for (int j = 0; j < attributes.length;) {
                if ((j < attributes.length)
                        && Float.compare(attributes[j], data.getPoint1().getX()) == 0
                        && Float.compare(attributes[j + 1],
                        (camera.viewportHeight - 1) - data.getPoint1().getY()) == 0
                        && Float.compare(attributes[j + 5], data.getPoint2().getX()) == 0
                        && Float.compare(attributes[j + 6],
                        (camera.viewportHeight - 1) - data.getPoint2().getY()) == 0
                        && Float.compare(attributes[j + 10], data.getPoint3().getX()) == 0
                        && Float.compare(attributes[j + 11],
                        (camera.viewportHeight - 1) - data.getPoint3().getY()) == 0) {
                    attributes[j + 2] = Color.toFloatBits(color[0], color[1], color[2],color[3]);
                    attributes[j + 7] = Color.toFloatBits(color[0], color[1], color[2],color[3]);
                    attributes[j + 12] = Color.toFloatBits(color[0], color[1], color[2],color[3]);
                    int offset = i * (5) * (3);
                    filledArtContainer.updateVertices(offset,attributes,offset,15);
                }
                j = j + 15;
            }
            for (int k = 0; k < attributesLines.length;) {
                if ((k < attributesLines.length)
                        && Float.compare(attributesLines[k], data.getPoint1().getX()) == 0
                        && Float.compare(attributesLines[k + 1],
                        (camera.viewportHeight - 1) - data.getPoint1().getY()) == 0
                        && Float.compare(attributesLines[k + 5], data.getPoint2().getX()) == 0
                        && Float.compare(attributesLines[k + 6],
                        (camera.viewportHeight - 1) - data.getPoint2().getY()) == 0
                        && Float.compare(attributesLines[k+ 10], data.getPoint2().getX()) == 0
                        && Float.compare(attributesLines[k + 11],
                        (camera.viewportHeight - 1) - data.getPoint2().getY()) == 0
                        && Float.compare(attributesLines[k + 15], data.getPoint3().getX()) == 0
                        && Float.compare(attributesLines[k + 16],
                        (camera.viewportHeight - 1) - data.getPoint3().getY()) == 0
                        && Float.compare(attributesLines[k + 20], data.getPoint3().getX()) == 0
                        && Float.compare(attributesLines[k + 21],
                        (camera.viewportHeight - 1) - data.getPoint3().getY()) == 0
                        && Float.compare(attributesLines[k + 25], data.getPoint1().getX()) == 0
                        && Float.compare(attributesLines[k + 26],
                        (camera.viewportHeight - 1) - data.getPoint1().getY()) == 0) {
                    // The outline of a colored triangle is made invisible.
                    attributesLines[k + 2] = Color.toFloatBits(1,1, 1,0);
                    attributesLines[k + 7] = Color.toFloatBits(1,1, 1,0);
                    attributesLines[k + 12] = Color.toFloatBits(1,1, 1,0);

                    attributesLines[k + 17] = Color.toFloatBits(1,1, 1,0);
                    attributesLines[k + 22] = Color.toFloatBits(1,1, 1,0);
                    attributesLines[k + 27] = Color.toFloatBits(1,1, 1,0);
                    int offset = i * (5) * (6);
                    onlyLinesArtContainer.updateVertices(offset,attributesLines,offset,30);
                }
                k = k + 30;
            }

        }
    }

    /**
     * Sets triangle i's fill back to opaque white and leaves its outline unchanged.
     * createAnimation uses it before a replay, and the hint flash uses it when the hint ends.
     */
    private void clearTriangleOnMesh(DT_TriangleData data, int i) {
        Color triangleColor = new Color(1f, 1f, 1f, 1f);
        float[] color = new float[]{
                triangleColor.r, triangleColor.g, triangleColor.b, triangleColor.a
        };
        for (int j = 0; j < attributes.length;) {
            if ((j < attributes.length)
                    && Float.compare(attributes[j], data.getPoint1().getX()) == 0
                    && Float.compare(attributes[j + 1],
                    (camera.viewportHeight - 1) - data.getPoint1().getY()) == 0
                    && Float.compare(attributes[j + 5], data.getPoint2().getX()) == 0
                    && Float.compare(attributes[j + 6],
                    (camera.viewportHeight - 1) - data.getPoint2().getY()) == 0
                    && Float.compare(attributes[j + 10], data.getPoint3().getX()) == 0
                    && Float.compare(attributes[j + 11],
                    (camera.viewportHeight - 1) - data.getPoint3().getY()) == 0) {
                attributes[j + 2] = Color.toFloatBits(color[0], color[1], color[2],color[3]);
                attributes[j + 7] = Color.toFloatBits(color[0], color[1], color[2],color[3]);
                attributes[j + 12] = Color.toFloatBits(color[0], color[1], color[2],color[3]);
                int offset = i * (5) * (3);
                filledArtContainer.updateVertices(offset,attributes,offset,15);
            }
            j = j + 15;
        }
    }

    /**
     * Draws one fade step for triangle i. Starting from the given color, or the triangle's own
     * color when colorRep is null, it sets the TL_HSL l value to 1 - deltaColor while that is
     * larger than the color's own l, and otherwise keeps the original value and sets
     * lastAnimation. With deltaColor 0.3 and an own l of 0.5, l becomes 0.7; with deltaColor 0.6
     * it stays 0.5 and the fade is complete.
     */
    private void showTriangleOnMeshAnimation(DT_TriangleData data, int i, float[] colorRep, float deltaColor) {
        if (colorRep == null) {
            colorRep = new float[]{
                    data.getColor().r,
                    data.getColor().g,
                    data.getColor().b,
            };
        }
        Color triangleColor = new Color(colorRep[0],colorRep[1],colorRep[2],1);
        TL_HSL hsl = new TL_HSL(triangleColor);
        TL_HSL lastHsl = new TL_HSL(triangleColor);
        // deltaColor 0 gives 1, the start of every fade.
        float deltaLTmp = 1f - deltaColor;
        if (deltaLTmp > hsl.l) {
            hsl.l = deltaLTmp;
        } else {
            hsl.l = lastHsl.l;
            // Reaching the color's own value signals triangleAnimation to draw the final color on
            // its next call.
            lastAnimation = true;
        }
        Color color = hsl.toRGB();
        // very dark source colors are animated in gray
        if (((triangleColor.r + triangleColor.g + triangleColor.b) / 3) < 0.1f) {
            color.g = color.r;
            color.b = color.r;
        }
        float[] c= new float[]{
                color.r, color.g, color.b, color.a
        };
        for (int k = 0; k < attributes.length;) {
            if ((k < attributes.length)
                    && Float.compare(attributes[k], data.getPoint1().getX()) == 0
                    && Float.compare(attributes[k + 1],
                    (camera.viewportHeight - 1) - data.getPoint1().getY()) == 0
                    && Float.compare(attributes[k + 5], data.getPoint2().getX()) == 0
                    && Float.compare(attributes[k + 6],
                    (camera.viewportHeight - 1) - data.getPoint2().getY()) == 0
                    && Float.compare(attributes[k + 10], data.getPoint3().getX()) == 0
                    && Float.compare(attributes[k + 11],
                    (camera.viewportHeight - 1) - data.getPoint3().getY()) == 0) {
                attributes[k + 2] = Color.toFloatBits(c[0], c[1], c[2], c[3]);
                attributes[k + 7] = Color.toFloatBits(c[0], c[1], c[2], c[3]);
                attributes[k + 12] = Color.toFloatBits(c[0], c[1], c[2], c[3]);
                int offset = i * (5) * (3);
                filledArtContainer.updateVertices(offset, attributes, offset, 15);
            }
            k = k + 15;
        }
    }

    /**
     * Per-frame hook: only during a triangle drag does it refresh touchLocation from the pointer.
     */
    public void update(){
        if (isArtMoves) {
            updateTouchPosition();
        }
    }

    /**
     * Glides the camera toward the hint label and adjusts the zoom step by step, one call per
     * frame while updateCamera is set. nearestLabelVector and nearestLabel must be non-null; the
     * hint button only sets updateCamera after checking both.
     */
    public void updateCamera() {
        float stepZoom = initialZoom / 100;
        Vector3 nearest = new Vector3(nearestLabelVector.x, nearestLabelVector.y, 0f);
        // This is the camera's own vector, so scaling and adding below move the camera directly.
        // Each call keeps 92 percent of the old position and adds 8 percent of the target, so
        // after 10 frames about 0.92^10 ≈ 0.43 of the distance remains.
        Vector3 position = orthoCamera.position;
        position.scl(0.92f);
        nearest.scl(0.08f);
        position.add(nearest);
        orthoCamera.setPosition(position.x, position.y);
        boolean move = (nearest == orthoCamera.position);
        // The target zoom is twice the label's preferred height over 100: a label 25 high gives
        // 0.5.
        float necessaryZoom = (nearestLabel.getPrefHeight() / 100) * 2;

        if (!zoomCompleted) {
            float zoom = orthoCamera.zoom;
            // Below the target, the zoom grows by two steps of initialZoom / 100 and is clamped to
            // 0.05..1. The first such step only moves lastZoomUpdate from -1 to 0; a later one
            // ends the glide if a zoom-out step came before, or if the zoom has reached 1.
            if (zoom < necessaryZoom) {
                orthoCamera.attemptZoom(stepZoom * 2 + zoom, false);
                orthoCamera.attemptZoom(Math.min(1, Math.max(orthoCamera.zoom, 0.05f)), false);
                orthoCamera.update();
                // Marks the first zoom-in step without ending the glide.
                if (lastZoomUpdate == -1){
                    lastZoomUpdate = 0;
                } else if ((lastZoomUpdate == 1) || (Float.compare(orthoCamera.zoom,1) == 0)) {
                    zoomCompleted = true;
                    updateCamera = false;
                    lastZoomUpdate = -1;
                }
            } else {
                // At or above the target, the zoom shrinks by one step and is clamped to 0.05..1;
                // the glide ends when another step would go to 0.05 or below, or when the extra
                // check below fails.
                orthoCamera.attemptZoom(zoom - stepZoom, false);
                orthoCamera.attemptZoom(Math.min(1, Math.max(orthoCamera.zoom, 0.05f)), false);
                orthoCamera.update();
                float LABEL_MAX_WIDTH = nearestLabel.getPrefWidth() * 100f * 2f;
                if (!(orthoCamera.zoom - stepZoom <= 0.05f)
                        && (!move
                        || (!orthoCamera.isInFrustum(new Vector3(
                        nearest.x - LABEL_MAX_WIDTH,
                        nearest.y - LABEL_MAX_WIDTH, 0f))
                        && !orthoCamera.isInFrustum(new Vector3(
                        nearest.x + LABEL_MAX_WIDTH,
                        nearest.y + LABEL_MAX_WIDTH, 0f))))) {
                    lastZoomUpdate = 1;
                } else {
                    zoomCompleted = true;
                    updateCamera = false;
                    lastZoomUpdate = -1;
                }
            }
        }
    }

    /**
     * Refreshes the hint button's counter image. A bought unlimited pack removes the image once
     * and skips the count; otherwise child 0 gets the image for the current remainHints, such as
     * "ui/hint_ui/but01_bulb_2.png" for 2 hints.
     */
    public void updateHintButton() {
        if (prefs.getBoolean("unlimited_hints_is_bought", false)) {
            if ((btnHint != null) && (btnHint.getChildren().size > 0)) {
                btnHint.getChildren().get(0).remove();
                btnHint.row().expand().fill().left().center();
            }
            return;
        }
        if ((btnHint != null) && (btnHint.getChildren().size > 0)) {
            ImageButton img = (ImageButton) btnHint.getChildren().get(0);
            img.setStyle(new ImageButton.ImageButtonStyle(null, null, null,
                    assets.getTextureDrawable("ui/hint_ui/but01_bulb_" + Integer.toString(remainHints) + ".png"),
                    null, null));
        }
    }

    /**
     * Zooms while keeping the world point under the pinch center fixed on screen. That point is
     * unprojected before and after the zoom, and the camera then moves by the difference. Example:
     * if the point maps to (400, 600) before and (420, 610) after, the camera shifts by (-20, -10)
     * to bring it back. The zoom is clamped to 0.03..2.
     */
    private void zoomCamera(Vector3 pivotCoordinates, float newScale) {
        orthoCamera.update();
        Vector3 pivotBeforeResizing = orthoCamera.unproject(pivotCoordinates.cpy()).cpy();

        orthoCamera.attemptZoom(newScale, true);
        // Clamps the zoom after the first attempt, whatever newScale asked for.
        orthoCamera.attemptZoom(
                Math.min(
                        2,
                        Math.max
                                (
                                        orthoCamera.zoom,
                                        0.03f
                                )
                ),
                false
        );
        orthoCamera.update();
        Vector3 pivotAfterResizing = orthoCamera.unproject(pivotCoordinates.cpy()).cpy();

        setCameraBounds();

        // Moves the camera by the pivot drift so the pinch point stays where it was.
        Vector3 shift = pivotBeforeResizing.cpy().add(pivotAfterResizing.cpy().scl(-1));
        orthoCamera.translateSafe(shift.x, shift.y);

    }

    /**
     * Returns the picture's image file name without its extension, for example "cat" for
     * "art/cat.png", or null when polyData or its image path is missing.
     */
    private String getTemplateIdName() {
        String templateId = null;
        if ((polyData != null)
            && (polyData.getArt_image_path() != null)) {
                FileHandle fileHandle = Gdx.files.internal(polyData.getArt_image_path());
                templateId = fileHandle.nameWithoutExtension();
        }
        return templateId;
    }

    /**
     * Reports the start of work on this picture, with the share of hidden labels, to the platform
     * listener when both the listener and a template name exist.
     */
    private void logTemplateInfo() {
        String templateId = getTemplateIdName();
        int progress = getTemplateProgress();
        if ((templateId != null)&&(ScreenManager.getInstance().getEventAnroidListener() != null)) {
            ScreenManager.getInstance().getEventAnroidListener()
                    .infoProgressStarted(templateId,progress);
        }
    }

    /**
     * Returns the percent of triangles placed, from the flag array. Each call above 60 percent
     * also unlocks the template, so 7 placed out of 10 gives 70 and triggers the unlock. An empty
     * flag array gives 0 / 0, which is NaN for a float, and NaN is not above 60.
     */
    private float calculateTemplateProgress() {
        int placedCount = 0;
        for (boolean b : placedArt) {
            if (b) placedCount++;
        }
        float result = ((float)placedCount / placedArt.length) * 100;
        // The unlock runs on every call past 60 percent, not only the first time.
        if (result > 60) {
            unlockTemplate(
                    getThumbNameFromUrl(polyData)
            );
        }
        return result;
    }

    /**
     * Counts labels hidden with setVisible(false) and truncates the percent: 2 of 3 gives 66. An
     * empty label list gives NaN, which the int cast turns into 0.
     */
    private int getTemplateProgress() {
        int placedCount = 0;
        for (Label label : artLabels) {
            if (!label.isVisible()) placedCount++;
        }
        return (int)(((float)placedCount / artLabels.size()) * 100);
    }

}
