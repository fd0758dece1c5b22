/*
 * Static UI helpers shared by screens and lists: window and dialog flag tweaks, toolbar and
 * RecyclerView setup, short relative-time and count formatting, and a typeface cache. Each helper
 * stands alone and none needs another to be called first. The formatters read static lookup
 * tables.
 */
package paint.by.number.color.coloring.book.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

import paint.by.number.color.coloring.book.MainMyApplication;
import paint.by.number.color.coloring.book.R;

public class UiHelper {

    /**
     * Matches an optionally signed period such as P1Y2M3W4D or -P5D, ignoring case. The year,
     * month, week and day parts are each optional and may carry their own sign.
     */
    private final static Pattern PATTERN = Pattern.compile(
            "([-+]?)P(?:([-+]?[0-9]+)Y)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)W)?(?:([-+]?[0-9]+)D)?",
            Pattern.CASE_INSENSITIVE);


    public static void makeDialogFocusable(Activity activity, Dialog dialog) {


        // Does nothing when either argument, or the dialog's window, is missing.
        if (activity == null || dialog == null || dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Re-laying out the decor view with the window's current attributes hands the cleared flag
        // to the window manager.
        windowManager.updateViewLayout(dialog.getWindow().getDecorView(), dialog.getWindow().getAttributes());

    }

    public static void setTransparentStatusBar(Window window, boolean bTransparent) {

        if (bTransparent) {
            // Drawing the system bar backgrounds and clearing status translucency are what let the
            // transparent status-bar color take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        if (bTransparent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // On API 22 and above this also hides the status bar entirely; passing false leaves
            // the window untouched.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public static void setupGridRecyclerView(Context context, RecyclerView view, RecyclerView.Adapter adapter) {
        if (view == null) {
            Log.e("UIHelpers", "null recyclerview passed!");
            return;
        }

        int gridColumns = Integer.valueOf(context.getResources().getInteger(R.integer.library_grid_columns));
        int col = 3;
        // The grid always uses 3 columns.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, col);
        view.setLayoutManager(layoutManager);
        view.setAdapter(adapter);
    }

    public static void setupLinearRecyclerView(Context context, RecyclerView view, RecyclerView.Adapter adapter) {
        if (view == null) {
            Log.e("UIHelpers", "null recyclerview passed!");
            return;
        }

        // Built with the application context from MainMyApplication rather than the given context,
        // laid out vertically and not reversed.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(MainMyApplication.getInstance(), LinearLayoutManager.VERTICAL, false);
        view.setLayoutManager(layoutManager);
        view.setAdapter(adapter);


    }

    public static void setupToolbar(Toolbar toolbar, AppCompatActivity activity) {

        if (toolbar != null && activity != null) {
            // Installs the toolbar as the activity's support action bar. Throws when the theme
            // supplies a window action bar.
            activity.setSupportActionBar(toolbar);
            // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns
            // it here; the logo, home icon, up arrow and title are all hidden.
            activity.getSupportActionBar().setDisplayUseLogoEnabled(false);
            activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Compact relative time in which a month is 30 days and a year is 360 days. The difference is
     * taken as an absolute value, so future timestamps read like past ones. Seconds are cast to
     * int, which wraps for spans past about 68 years.
     */
    public static class TimeAgoCompact {
        public static int secondsPerHour = 60 * 60;
        public static int secondsPerDay = 60 * 60 * 24;
        public static int secondsPerMonth = (60 * 60 * 24 * 30);
        public static int secondsPerWeek = 60 * 60 * 24 * 7;
        public static int secondsPerYear = secondsPerMonth * 12;

        public static String formatTimeAgo(long timeStamp) {

            long differenceInMillis = System.currentTimeMillis() - timeStamp;
            int differenceInSeconds = Math.abs((int) (differenceInMillis / 1000));

            if (differenceInSeconds < 60) {
                return differenceInSeconds + "s";
            } else if (differenceInSeconds / secondsPerHour < 1) {
                // 90 s gives 1 and returns the bare m, while 150 s gives 2m. From 3600 s hours
                // apply instead; 90000 s gives 1d because it passes a day but not a week.
                int m = differenceInSeconds / 60;
                if (m <= 1) return "m";
                else return m + "m";
            } else if (differenceInSeconds / secondsPerDay < 1) {
                return (differenceInSeconds / secondsPerHour) + "h";
            } else if (differenceInSeconds / secondsPerWeek < 1) {
                return (differenceInSeconds / secondsPerDay) + "d";
            } else if (differenceInSeconds / secondsPerMonth < 1) {
                return differenceInSeconds / secondsPerWeek + "w";
            } else if (differenceInSeconds / secondsPerYear < 1) {
                // Months share the m suffix with minutes: 45 days (3888000 s) gives 1m.
                return (differenceInSeconds / secondsPerMonth) + "m";
            } else {
                return (differenceInSeconds / secondsPerYear) + "y";
            }
        }
    }

    /**
     * Same thresholds as TimeAgoCompact, with a space before each unit and mon for months;
     * anything under two minutes still returns a bare m.
     */
    public static class TimeAgoSpaced {
        public static int secondsPerHour = 60 * 60;
        public static int secondsPerDay = 60 * 60 * 24;
        public static int secondsPerMonth = (60 * 60 * 24 * 30);
        public static int secondsPerWeek = 60 * 60 * 24 * 7;
        public static int secondsPerYear = secondsPerMonth * 12;

        public static String formatTimeAgo(long timeStamp) {

            long differenceInMillis = System.currentTimeMillis() - timeStamp;
            int differenceInSeconds = Math.abs((int) (differenceInMillis / 1000));

            if (differenceInSeconds < 60) {
                return differenceInSeconds + " s";
            } else if (differenceInSeconds / secondsPerHour < 1) {
                int m = differenceInSeconds / 60;
                if (m <= 1) return "m";
                else return m + " m";
            } else if (differenceInSeconds / secondsPerDay < 1) {
                return (differenceInSeconds / secondsPerHour) + " h";
            } else if (differenceInSeconds / secondsPerWeek < 1) {
                return (differenceInSeconds / secondsPerDay) + " d";
            } else if (differenceInSeconds / secondsPerMonth < 1) {
                return differenceInSeconds / secondsPerWeek + " w";
            } else if (differenceInSeconds / secondsPerYear < 1) {
                return (differenceInSeconds / secondsPerMonth) + " mon";
            } else {
                return (differenceInSeconds / secondsPerYear) + " y";
            }
        }
    }

    /**
     * Floor-keyed suffix table for formatCount: the largest key not above the value picks both the
     * divisor and the suffix.
     */
    public final static NavigableMap<Long, String> abbreviations = new TreeMap<>();

    static {
        abbreviations.put(1000L, "k");
        abbreviations.put(1000000L, "M");
        abbreviations.put(1000000000L, "G");
        abbreviations.put(1000000000000L, "T");
        abbreviations.put(1000000000000000L, "P");
        abbreviations.put(1000000000000000000L, "E");
    }

    public static String formatCount(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + formatCount(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // Traces: 1234 picks 1000 and k, truncates to 12 with a decimal and gives 1.2k. 12345
        // truncates to 123, shows no decimal and gives 12k. 1000 gives 1k because 1.0 equals 1.
        // -1500 gives -1.5k.
        Map.Entry<Long, String> e = abbreviations.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal appears only below 10 of a unit, and only when the tenths digit is not zero.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    public static class FontCache {

        public static Map<String, Typeface> typefaces = new HashMap<>();

        /**
         * Caches by asset path: the first call loads the typeface from assets and stores it, and
         * later calls return that same instance. A load that throws stores nothing.
         */
        static public Typeface getTypeface(Context ctx, String typeFaceName) {
            if (typefaces.containsKey(typeFaceName)) {
                return typefaces.get(typeFaceName);
            }
            Typeface typeface = Typeface.createFromAsset(ctx.getAssets(), typeFaceName);
            typefaces.put(typeFaceName, typeface);
            return typeface;
        }
    }
}
