/*
 * Shows a paint-by-number picture that can be panned and pinch-zoomed, and fills a region when the
 * user taps one of its unfilled pixels. loadLevel must run first: it takes the pixel arrays from a
 * ColoredBitmapWrapper, fits the picture to the display and replays the fill steps saved in
 * preferences. Each tap flood-fills the working pixel array, redraws the bitmap and appends the
 * step to the saved list. It then pushes progress and finished colors into the game activity
 * reached through the listener, and finishing every color saves a PNG and starts the share screen.
 * onDraw paints the bitmap and the region numbers from the shared offset and scale fields.
 */
package paint.by.number.color.coloring.book.customviews;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.viewanimator.ViewAnimator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import paint.by.number.color.coloring.book.MainMyApplication;
import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.AnimatorStopIntentListener;
import paint.by.number.color.coloring.book.activity.MainNumGameActivity;
import paint.by.number.color.coloring.book.activity.MainShareImageActivity;
import paint.by.number.color.coloring.book.activity.NumGameAnimatorListener;
import paint.by.number.color.coloring.book.adapter.ColorListAdapter;
import paint.by.number.color.coloring.book.adapter.TickSuccessListener;
import paint.by.number.color.coloring.book.manager.ColoringPrefs;
import paint.by.number.color.coloring.book.manager.GameStorage;
import paint.by.number.color.coloring.book.model.M_ColorItem;
import paint.by.number.color.coloring.book.model.M_ColorPixelArea;
import paint.by.number.color.coloring.book.model.M_FilledStep;
import paint.by.number.color.coloring.book.model.M_GameLevel;
import paint.by.number.color.coloring.book.model.M_Size;
import paint.by.number.color.coloring.book.utils.ColoredBitmapWrapper;
import paint.by.number.color.coloring.book.utils.SaveImageTask;
import paint.by.number.color.coloring.book.utils.SoundManager;

/**
 * Pan and zoom live in offset and scale, in screen pixels; a bitmap point (bx, by) is drawn at
 * (offset.width + bx * scale, offset.height + by * scale), and taps map back the other way.
 */
public class CL_GamePlayView extends View {

    /**
     * One entry per numbered region: an anchor pixel, its target color and a base text size;
     * onDraw, isColorComplete and totalCount all rely on this list.
     */
    public List<M_ColorPixelArea> colorPixelAreas = new ArrayList<>();
    public M_Size offset = new M_Size();
    public Paint paint = new Paint();

    public float maxTextSize;
    public float minTextSize;
    /**
     * Rises by one for each flood fill, restored or tapped, not by pixel; with totalCount it gives
     * the percent shown by the activity.
     */
    public int progressCounter = 0;

    public ArrayList<M_ColorItem> colorItems;
    public Bitmap outlineBitmap;
    public M_GameLevel level;
    public float scale;
    public float maxScale;
    public float minScale;
    public int bitmapWidth;
    public int bitmapHeight;
    public int halfWidth;
    public int halfHeight;
    public float lastPinchDistance;
    /**
     * Current colors, row-major with index y * bitmapWidth + x; flood fill writes here and
     * refreshBitmap copies it into coloredBitmap.
     */
    public int[] pixelColors;
    /**
     * Final color of each pixel, same indexing as pixelColors; a pixel is only filled when its
     * entry equals the color being filled.
     */
    public int[] targetColors;
    public Bitmap coloredBitmap;
    public Rect drawRect = new Rect();
    public boolean dragging;
    public float dragStartX;
    public float dragStartY;
    public PointF pinchCenter = new PointF();
    /**
     * 0 means a one-finger drag pans the picture, 1 means two fingers pinch-zoom it;
     * ACTION_POINTER_UP is not handled, so after one finger lifts the mode stays 1 until the next
     * ACTION_DOWN.
     */
    public int touchMode;
    /**
     * Pixels filled since the last reset; taps reset it before filling so the adapter's counter is
     * reduced by that fill alone.
     */
    public int filledCount = 0;
    public int totalCount = 0;
    public boolean animating;
    /**
     * Read from the "low_res_version" preference; when set, saved steps are halved on load and
     * doubled on save.
     */
    public boolean lowResVersion;
    public ValueAnimator animator;

    /*
     * Implemented by the game activity's listener; the view casts to that implementation
     * to update the progress and the color list.
     */
    public interface OnColorFinishedListener {
    }

    /**
     * Must be set through setOnColorFinished with a MainNumGameActivity.GameActivityColorListener
     * before the first tap, because the tap code casts it to that class and reads its activity.
     */
    public OnColorFinishedListener colorFinishedListener;

    public CL_GamePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Breadth-first fill: each pass checks the four neighbours of every pixel in the current
     * frontier, and those that isFillable accepts (and already marks) become the next frontier,
     * until one comes out empty. Because a pixel is marked as soon as it is accepted, it joins a
     * frontier at most once. The seed is only marked if a neighbour reaches back to it.
     */
    public final void floodFill(int x, int y, int color) {
        // Create a list to hold pixels to process
        List<Point> pixelsToProcess = Collections.singletonList(new Point(x, y));

        // The seed list always has one point, so this adds one per call.
        progressCounter += pixelsToProcess.size();

        while (!pixelsToProcess.isEmpty()) {
            List<Point> nextPixelsToProcess = new ArrayList<>();

            for (Point pixel : pixelsToProcess) {
                // left
                if (isFillable(pixel.x - 1, pixel.y, color))
                    nextPixelsToProcess.add(new Point(pixel.x - 1, pixel.y));

                // right
                if (isFillable(pixel.x + 1, pixel.y, color))
                    nextPixelsToProcess.add(new Point(pixel.x + 1, pixel.y));

                // down
                if (isFillable(pixel.x, pixel.y + 1, color))
                    nextPixelsToProcess.add(new Point(pixel.x, pixel.y + 1));

                // up
                if (isFillable(pixel.x, pixel.y - 1, color))
                    nextPixelsToProcess.add(new Point(pixel.x, pixel.y - 1));
            }

            pixelsToProcess = nextPixelsToProcess;
        }
    }

    /**
     * Accepts a pixel only when it lies inside the bitmap, is not already the fill color and has
     * that color as its target; accepting it also paints it and counts it, so checking and marking
     * happen in one step.
     */
    public final boolean isFillable(int x, int y, int color) {
        if ((x >= 0 && x < bitmapWidth && y >= 0 && y < bitmapHeight) &&
                pixelColors[y * bitmapWidth + x] != color &&
                targetColors[y * bitmapWidth + x] == color) {
            pixelColors[y * bitmapWidth + x] = color;
            ++filledCount;
            return true;
        } else
            return false;
    }

    /**
     * Straight-line distance between the first two pointers, e.g. (0, 0) and (30, 40) give 50;
     * with fewer than two pointers it returns 0, which the pinch code treats as nothing to do.
     */
    public final float pinchDistance(MotionEvent e) {
        if (e.getPointerCount() < 2) {
            return 0;
        }

        float x = e.getX(0) - e.getX(1);
        float y = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Fits the picture into 90% of the display, not of the view, and centers it. Example: display
     * 1080x1920, bitmap 500x1000: the fitting box is 972x1728, the candidate scales are 1.944 and
     * 1.728, the smaller is kept, maxScale becomes 43.2, the drawn size is 864x1728 and the offset
     * is (108, 96).
     */
    public final void fitToScreen() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        halfWidth = metrics.widthPixels / 2;
        // The screen center; dragging keeps part of the picture over this point.
        halfHeight = metrics.heightPixels / 2;

        M_Size screenSize = new M_Size(metrics.widthPixels, metrics.heightPixels);
        M_Size bitmapSize = new M_Size(bitmapWidth, bitmapHeight);
        M_Size fittingSize = new M_Size(metrics.widthPixels * 0.9f, metrics.heightPixels * 0.9f);

        float bestFittingScale = Math.min(fittingSize.width / bitmapSize.width,
                fittingSize.height / bitmapSize.height);

        // The fitting scale becomes both the starting and the lowest zoom, and zoom may grow to 25
        // times it.
        maxScale = 25 * (minScale = scale = bestFittingScale);

        M_Size scaledSize = new M_Size(bitmapWidth * bestFittingScale, bitmapHeight * bestFittingScale);

        offset.width = screenSize.width / 2 - scaledSize.width / 2;
        offset.height = screenSize.height / 2 - scaledSize.height / 2;
    }

    /**
     * Only each region's anchor pixel is checked, not every pixel of the region; a color with no
     * regions counts as complete.
     */
    public final boolean isColorComplete(int color) {
        for (M_ColorPixelArea pa : colorPixelAreas) {
            if (pa.getColor() != color) continue;

            if (pixelColors[pa.getY() * bitmapWidth + pa.getX()] != color) return false;
        }

        return true;
    }

    public void loadLevel(M_GameLevel level, Bitmap outlineBitmap, ColoredBitmapWrapper coloredBitmapWrapper) {
        // A second call is ignored once a level is set, so the view loads only one level.
        if (this.level != null) return;

        lowResVersion = getContext().getSharedPreferences("coloring_book_prefs", Context.MODE_PRIVATE)
                .getBoolean("low_res_version", false);
        this.level = level;

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        this.outlineBitmap = outlineBitmap;
        bitmapWidth = outlineBitmap.getWidth();
        bitmapHeight = outlineBitmap.getHeight();

        // If creation throws, coloredBitmap stays null and onDraw draws nothing.
        try {
            coloredBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        } catch (Exception ex) {
        }

        // Runs after bitmapWidth and bitmapHeight are set, since the fit is computed from them.
        fitToScreen();

        pixelColors = coloredBitmapWrapper.coloredBitmap;
        targetColors = coloredBitmapWrapper.outlineBitmap;
        colorPixelAreas = coloredBitmapWrapper.pixelAreas;
        colorItems = new ArrayList<>();

        // Numbers go from 0 in the wrapper's color order; onDraw shows number + 1, so the first
        // color reads 1.
        int number = 0;

        for (Integer color : coloredBitmapWrapper.colors) {
            colorItems.add(new M_ColorItem(color, number++));
        }

        // restore the steps saved for this level
        GameStorage storage = GameStorage.instance;
        // Steps are stored as a JSON list under "SavedSteps_" plus the level file name and read
        // back with GameStorage's Gson and list type; the tap handler writes the same key.
        String savedSteps = PreferenceManager.getDefaultSharedPreferences(MainMyApplication.appContext)
                .getString("SavedSteps_" + this.level.getFileName(), null);
        List<M_FilledStep> steps;
        if (savedSteps == null) {
            steps = new ArrayList<>();
        } else {
            steps = storage.gson.fromJson(savedSteps, storage.new FilledStepListToken().getType());
        }

        for (M_FilledStep step : steps) {
            // Steps are saved in full-size coordinates, so the low-res version halves them
            // before use.
            if (lowResVersion) {
                // Integer halving rounds down, e.g. a step saved at (201, 150) is replayed at
                // (100, 75).
                step.setX(step.getX() / 2);
                step.setY(step.getY() / 2);
            }
            // A step is replayed only when its index is below the array length and the stored
            // pixel value there is 0; it fills with that pixel's target color.
            if (step.getY() * bitmapWidth + step.getX() < pixelColors.length && pixelColors[step.getY() * bitmapWidth + step.getX()] == 0) {
                floodFill(step.getX(), step.getY(), targetColors[step.getY() * bitmapWidth + step.getX()]);
                // Restored fills bump progressCounter, but the pixel count is thrown away so it
                // does not reach the next tap.
                filledCount = 0;
            }
        }

        if (colorPixelAreas != null) {
            // Progress is measured against the number of regions.
            totalCount = colorPixelAreas.size();
        }

        // Marks colors whose regions were all filled by the replayed steps, so the color list can
        // start in the finished state.
        for (M_ColorItem colorItem : colorItems) {
            if (isColorComplete(colorItem.getColor()))
                colorItem.setFinished(true);
        }

        refreshBitmap();

        minTextSize = getContext().getResources().getDimension(R.dimen.min_text_size);
        maxTextSize = getContext().getResources().getDimension(R.dimen.max_text_size);

        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(500L);
        animator.setInterpolator(new LinearInterpolator());
    }

    /**
     * Must run after every change to pixelColors, because onDraw only paints coloredBitmap. The
     * outline is drawn over the copied colors, so its opaque pixels stay on top of the fill.
     */
    public final void refreshBitmap() {
        coloredBitmap.setPixels(pixelColors, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);

        Canvas canvas = new Canvas(coloredBitmap);
        canvas.drawBitmap(outlineBitmap, 0, 0, null);
    }

    public List<M_ColorItem> getColors() {
        return colorItems;
    }

    public int getProgressCounter() {
        return progressCounter;
    }

    public int getTotalProgressCounter() {
        return totalCount;
    }

    public Bitmap getWinPreview() {
        // Hands the colored bitmap and 1024 to a GameStorage helper; the result is what gets saved
        // as the finished image.
        return GameStorage.instance.scaleAndClearGrey(coloredBitmap, 1024);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn before loadLevel or while the bitmap could not be created or the view
        // has no size.
        if (level == null || coloredBitmap == null || getWidth() <= 0 || getHeight() <= 0) return;

        drawRect.set((int) offset.width,
                (int) offset.height,
                (int) (offset.width + bitmapWidth * scale),
                (int) (offset.height + bitmapHeight * scale));

        canvas.drawBitmap(coloredBitmap, null, drawRect, paint);

        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);

        for (M_ColorPixelArea pa : colorPixelAreas) {
            // Base size times zoom, shrunk by 0.8: an area size of 10 at scale 2 gives 16; sizes
            // below minTextSize are skipped and those above maxTextSize are capped.
            float textSize = pa.getTextSize() * scale * 0.8f;
            if (textSize < minTextSize) continue;
            if (textSize > maxTextSize) textSize = maxTextSize;
            paint.setTextSize(textSize);

            float x = offset.width + pa.getX() * scale;
            // Labels more than one text size outside the view are skipped.
            if (x < -textSize || x > getWidth() + textSize) continue;

            // ascent is negative, so subtracting (descent + ascent) / 2 moves the baseline down
            // and centers the digits vertically on the anchor point.
            float y = pa.getY() * scale -
                    (paint.descent() + paint.ascent()) / 2 + offset.height;

            if (y < 0 - textSize || y > getHeight() + textSize) continue;

            // A number stays visible until its region's anchor pixel holds the region's color; if
            // no color item matches, 0 is drawn.
            if (pixelColors[pa.getY() * bitmapWidth + pa.getX()] != pa.getColor()) {
                int text = 0;
                for (int i = 0; i < colorItems.size(); i++) {
                    if (pa.getColor() == colorItems.get(i).getColor()) {
                        text = colorItems.get(i).getNumber() + 1;
                        break;
                    }
                }

                canvas.drawText(String.valueOf(text), x, y, paint);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While animating is set, or before a level is loaded, touches go to the default View
        // handling and the picture cannot be filled, panned or zoomed.
        if (animating || level == null) return super.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Screen to bitmap coordinates; example: touch (300, 400), offset (108, 96), scale
                // 1.728 gives x = 111 and y = 175, the casts dropping the fractions.
                int x = (int) ((event.getX() - offset.width) / scale);
                int y = (int) ((event.getY() - offset.height) / scale);

                // light grey marks a pixel that is not filled yet
                if ((x >= 0 && x < bitmapWidth && y >= 0 && y < bitmapHeight)
                        && (pixelColors[y * bitmapWidth + x] == Color.LTGRAY)) {
                    int targetColor = targetColors[y * bitmapWidth + x];

                    filledCount = 0;

                    floodFill(x, y, targetColor);

                    // append the step to the ones saved for this level, in full-size coordinates
                    // (the low-res picture is half the size), as loadLevel reads them
                    GameStorage storage = GameStorage.instance;
                    // Coordinates are doubled in low-res mode so that halving them on load lands
                    // on the same pixel.
                    M_FilledStep step = lowResVersion ? new M_FilledStep(x * 2, y * 2) : new M_FilledStep(x, y);
                    // Each tap reads the whole saved list, appends one step and writes it all
                    // back.
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainMyApplication.appContext);
                    String savedSteps = preferences.getString("SavedSteps_" + level.getFileName(), null);
                    List<M_FilledStep> steps;
                    if (savedSteps == null) {
                        steps = new ArrayList<>();
                    } else {
                        steps = storage.gson.fromJson(savedSteps, storage.new FilledStepListToken().getType());
                    }
                    steps.add(step);
                    preferences.edit().putString("SavedSteps_" + level.getFileName(), storage.gson.toJson(steps)).apply();

                    // The fill is pushed into the bitmap before the image is saved and the view
                    // redrawn.
                    refreshBitmap();

                    SoundManager.playEffect(MainMyApplication.appContext, SoundManager.SoundEffect.TAP);

                    new SaveImageTask().execute(level, coloredBitmap);

                    // update the progress shown by the game activity
                    int progress = getProgressCounter();
                    MainNumGameActivity.GameActivityColorListener progressListener =
                            (MainNumGameActivity.GameActivityColorListener) colorFinishedListener;
                    ProgressBar progressBar = progressListener.activity.progressBar;
                    if (progressBar != null) {
                        progressBar.setProgress(progress);
                        MainNumGameActivity gameActivity = progressListener.activity;
                        gameActivity.progressPercent = (float) (gameActivity.gamePlayView.getProgressCounter() * 100)
                                / progressListener.activity.gamePlayView.getTotalProgressCounter();
                        Log.d("percent", "" + progressListener.activity.progressPercent);
                        // the lists of unfinished pictures show this share
                        PreferenceManager.getDefaultSharedPreferences(MainMyApplication.appContext).edit()
                                .putFloat("ProgressSaved" + level.getFileName(), gameActivity.progressPercent).apply();
                        MainNumGameActivity percentActivity = progressListener.activity;
                        percentActivity.progressValue = Math.round(percentActivity.progressPercent);
                        try {
                            Log.d("pre_values", "" + progressListener.activity.progressValue);
                            progressListener.activity.progressText.setText(String.valueOf(progressListener.activity.progressValue) + " %");
                        } catch (Exception ex) {
                            Log.d("pre_values", "Exception-" + ex.getMessage());
                            ex.printStackTrace();
                        }
                    }

                    Log.d("USaveImageTaskApp()", "on");
                    // Completion is checked only for the color just filled.
                    if (isColorComplete(targetColor)) {
                        Log.d("USaveImageTaskApp()", "if");
                        MainNumGameActivity.GameActivityColorListener finishListener =
                                (MainNumGameActivity.GameActivityColorListener) colorFinishedListener;
                        // The adapter's items are marked first, so the all-finished check below
                        // sees this color as done.
                        ColorListAdapter colorsAdapter = (ColorListAdapter) finishListener.activity.colorList.getAdapter();
                        if (colorsAdapter != null) {
                            for (M_ColorItem item : colorsAdapter.colors) {
                                if (item.getColor() == targetColor) {
                                    item.setFinished(true);
                                }
                            }
                        }

                        // play the tick animation on the finished color
                        int childCount = finishListener.activity.colorList.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            RecyclerView recyclerView = finishListener.activity.colorList;
                            ColorListAdapter.ColorViewHolder holder =
                                    (ColorListAdapter.ColorViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                            if (targetColor == holder.item.getColor()) {
                                if (holder.item.isFinished()) {
                                    holder.numberText.setVisibility(View.INVISIBLE);
                                    holder.successFrame.setVisibility(View.VISIBLE);
                                    // The row swaps its number for the success frame, clears its
                                    // swatch and progress, and resets the tick lengths to 0 so the
                                    // tick animation draws it from nothing.
                                    holder.colorImage.setImageResource(0);
                                    holder.progressBar.setMax(0);
                                    holder.progressBar.setProgress(0);
                                    holder.tickView.setAnimListener(new TickSuccessListener(holder));
                                    CL_SuccessTickView tickView = holder.tickView;
                                    tickView.leftLength = 0.0F;
                                    tickView.rightLength = 0.0F;
                                    tickView.invalidate();
                                    Animation animation = new SuccessTickAnimation(tickView);
                                    animation.setAnimationListener(new ColorItemRemoveAnimationListener(tickView));
                                    animation.setDuration(750L);
                                    animation.setStartOffset(100L);
                                    tickView.startAnimation(animation);
                                    holder.maskView.startAnimation(holder.rotateAnimation);
                                }
                            }
                        }

                        MainNumGameActivity finishedActivity = finishListener.activity;
                        ColorListAdapter finishedAdapter = (ColorListAdapter) finishedActivity.colorList.getAdapter();
                        if (finishedAdapter != null) {
                            boolean allFinished = true;
                            for (M_ColorItem item : finishedAdapter.colors) {
                                if (!item.isFinished()) {
                                    allFinished = false;
                                    break;
                                }
                            }

                            // Every color in the adapter is finished, so the level is flagged
                            // done, counted for achievements and exported.
                            if (allFinished) {
                                PreferenceManager.getDefaultSharedPreferences(MainMyApplication.appContext)
                                        .edit()
                                        .putBoolean("IsFinishedGame_" + finishedActivity.level.getFileName(), true)
                                        .apply();

                                // count each finished level only once for the achievements
                                SharedPreferences achievementPreferences = PreferenceManager.getDefaultSharedPreferences(MainMyApplication.appContext);
                                // The per-level flag makes the "achievement_finished_levels" count
                                // grow only the first time a level is finished.
                                if (!achievementPreferences.getBoolean("is_finished_for_achievement_game_"
                                        + finishedActivity.level.getFileName(), false)) {
                                    achievementPreferences.edit()
                                            .putBoolean("is_finished_for_achievement_game_"
                                                    + finishedActivity.level.getFileName(), true)
                                            .apply();
                                    SharedPreferences coloringPreferences = ColoringPrefs.getPrefs(MainMyApplication.appContext);
                                    coloringPreferences.edit()
                                            .putInt("achievement_finished_levels",
                                                    coloringPreferences.getInt("achievement_finished_levels", 0) + 1)
                                            .apply();
                                }

                                Bitmap winPreview = finishedActivity.gamePlayView.getWinPreview();
                                // The PNG is named after the last "/"-separated part of the level
                                // file name and written to the "MyColorByNumber" folder on
                                // external storage.
                                String[] pathParts = finishedActivity.level.getFileName().split("/");
                                String imageName = pathParts[pathParts.length - 1];
                                File directory = new File(Environment.getExternalStorageDirectory().toString(), "MyColorByNumber");
                                try {
                                    directory.mkdirs();
                                    File imageFile = new File(directory, imageName + ".png");
                                    FileOutputStream stream = new FileOutputStream(imageFile);
                                    winPreview.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                    stream.flush();
                                    stream.close();
                                    Intent intent = new Intent(finishedActivity, MainShareImageActivity.class);
                                    // FLAG_ACTIVITY_CLEAR_TASK is set on the intent for the share
                                    // screen, which receives the saved file path as "path".
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.putExtra("path", imageFile.getAbsolutePath());
                                    PreferenceManager.getDefaultSharedPreferences(MainMyApplication.appContext)
                                            .edit().remove("ProgressSaved" + finishedActivity.level.getFileName()).apply();
                                    View[] views = {finishedActivity.gamePlayView};
                                    // A full 360 degree spin of the picture over one second; the
                                    // stop listener gets the activity and the share intent, the
                                    // start listener gets the activity.
                                    ViewAnimator.animate(views)
                                            .property("rotation", 360.0F)
                                            .duration(1000L)
                                            .onStop(new AnimatorStopIntentListener(finishedActivity, intent))
                                            .onStart(new NumGameAnimatorListener(finishedActivity))
                                            .start();
                                } catch (Exception ex) {
                                    // Any failure while creating the folder, writing the file or
                                    // starting the spin only shows a toast, so the share screen
                                    // does not open.
                                    Toast.makeText(finishedActivity, "File not Found ", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else
                        Log.d("USaveImageTaskApp()", "else");

                    // subtract the filled pixels from the adapter's counter
                    MainNumGameActivity.GameActivityColorListener fillListener =
                            (MainNumGameActivity.GameActivityColorListener) colorFinishedListener;
                    // The first value of the adapter's selected pair drops by the pixels this tap
                    // filled, e.g. (500, 800) after 120 pixels becomes (380, 800); the second
                    // value is kept.
                    int filled = filledCount;
                    ColorListAdapter pixelsAdapter = (ColorListAdapter) fillListener.activity.colorList.getAdapter();
                    if (pixelsAdapter != null) {
                        MainNumGameActivity fillActivity = fillListener.activity;
                        Pair<Integer, Integer> counter = pixelsAdapter.selectedPair;
                        if (counter != null) {
                            pixelsAdapter.selectedPair = new Pair<>(counter.first - filled,
                                    pixelsAdapter.selectedPair.second);
                        }
                        // The activity updates the visible row of this color from the new pair.
                        MainNumGameActivity.updateVisibleColorProgress(fillActivity, targetColor, pixelsAdapter.selectedPair);
                    }

                    invalidate();

                    return true;

                } else {
                    // A touch that fills nothing starts a pan from this point.
                    dragStartX = event.getX();
                    dragStartY = event.getY();
                    dragging = true;
                    touchMode = 0;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to pinch mode and records the starting distance for the
                // first scale ratio.
                touchMode = 1;
                lastPinchDistance = pinchDistance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Both pan and pinch run only while dragging is set, which happens only when the
                // first finger landed on a pixel that was not filled.
                if (dragging) {
                    float dragX = event.getX();
                    float dragY = event.getY();

                    if (touchMode == 0) {
                        boolean needToUpdate = true;

                        float newX = offset.width + dragX - dragStartX;
                        float newY = offset.height + dragY - dragStartY;

                        // A move is refused if the picture would no longer cover the screen
                        // center, e.g. with halfWidth 540 a left edge at newX = 600 is refused.
                        // The drag start is then kept, so the refused distance adds to the next
                        // move.
                        if (newX > halfWidth ||
                                newY > halfHeight ||
                                newX + bitmapWidth * scale < halfWidth ||
                                newY + bitmapHeight * scale < halfHeight) {
                            needToUpdate = false;
                        }

                        if (needToUpdate) {
                            offset.width = newX;
                            offset.height = newY;

                            dragStartX = dragX;
                            dragStartY = dragY;
                        }
                    } else if (touchMode == 1) {
                        float newDistance = pinchDistance(event);
                        // With fewer than two pointers the distance is 0, so the move ends here
                        // without a redraw and the last distance stays unchanged.
                        if (newDistance == 0) return true;
                        // Example: distance 100 to 110 gives 1.1, and scale 2 becomes 2.2.
                        float scaleChange = newDistance / lastPinchDistance;
                        float newScale = scale * scaleChange;
                        pinchCenter.set((event.getX(0) + event.getX(1)) / 2,
                                (event.getY(0) + event.getY(1)) / 2);

                        // The bounds are strict, so a scale exactly at minScale or maxScale is
                        // refused and the zoom stays as it was.
                        if (newScale > minScale && newScale < maxScale) {
                            scale = newScale;
                            // Zooms around the pinch center, so the bitmap point under it stays
                            // put: center x 500 with offset 100 at ratio 1.1 gives an offset of
                            // 500 - 400 * 1.1 = 60.
                            offset.width = pinchCenter.x - (pinchCenter.x - offset.width) * scaleChange;
                            offset.height = pinchCenter.y - (pinchCenter.y - offset.height) * scaleChange;
                        }

                        // The distance is updated even when the scale was refused, so the next
                        // ratio compares with this move and not with the last accepted one.
                        lastPinchDistance = newDistance;
                    }

                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the last finger ends the drag, so later moves do nothing until a new
                // ACTION_DOWN.
                if (dragging) {
                    dragging = false;
                    dragStartY = 0.0F;
                    dragStartX = 0.0F;
                }
                break;
        }

        return true;
    }

    public void setOnColorFinished(OnColorFinishedListener listener) {
        colorFinishedListener = listener;
    }

    /**
     * Clears animating when an animation ends or is cancelled, which lets onTouchEvent handle
     * touches again; start and repeat are ignored.
     */
    public class AnimationEndListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationCancel(Animator animation) {
            CL_GamePlayView.this.animating = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            CL_GamePlayView.this.animating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }
    }
}
