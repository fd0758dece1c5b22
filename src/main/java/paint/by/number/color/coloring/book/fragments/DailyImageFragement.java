/*
 * Custom LinearLayout for the daily-levels page: a calendar limited to the current month, a
 * two-column grid of levels grouped under month headers, and a countdown to the end of the day.
 * Most setup runs in onVisibilityChanged each time the view becomes visible. That pass finds child
 * views, configures the calendar, restores countdown state from the "prefs" preferences, computes
 * millisUntilMidnight, calls setupDailyList and requests the daily JSON. DailyLevelsCallback fills
 * items and the adapter, CalendarDateListener scrolls to a picked day's level, and onLevelClick
 * decides whether a tapped level opens for sharing, for play or for purchase.
 */
package paint.by.number.color.coloring.book.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.api.internal.j2;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.MainActivity;
import paint.by.number.color.coloring.book.activity.MainNumGameActivity;
import paint.by.number.color.coloring.book.activity.MainShareImageActivity;
import paint.by.number.color.coloring.book.adapter.CategoryLevelAdapter;
import paint.by.number.color.coloring.book.adapter.DailyLevelAdapter;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.manager.CreditsManager;
import paint.by.number.color.coloring.book.manager.GameStorage;
import paint.by.number.color.coloring.book.model.M_GameLevel;

import pl.droidsonroids.gif.GifImageView;

public class DailyImageFragement extends LinearLayout implements CategoryLevelAdapter.LevelClickListener {
    /**
     * Created in onVisibilityChanged. setupDailyList reads it and advances it by a day, so it must
     * be set before that call.
     */
    public Calendar calendar;
    public SharedPreferences prefs;
    public Context context;
    public DailyLevelAdapter dailyAdapter;
    /**
     * Raw list that mixes String month headers such as "March,2024" with M_GameLevel entries.
     * DailyLevelsCallback replaces it, and the adapter and CalendarDateListener read it.
     */
    public ArrayList items;
    /**
     * Static, so one value is shared by every instance. It holds the milliseconds from now until
     * 11:59:59 pm and is the default for a missing saved millisLeft.
     */
    public static long millisUntilMidnight;
    /**
     * Dates in yyyy-MM-dd form. todayDate and tomorrowDate are filled by setupDailyList.
     */
    public String giftDate, todayDate, tomorrowDate;
    public TextView counterText;
    /**
     * millisLeft, timerRunning and endTime together form the countdown state saved to "prefs".
     * endTime is a wall-clock time in milliseconds, so the remaining time can be recomputed after
     * the view was away.
     */
    public long millisLeft;
    public boolean timerRunning;
    public long endTime;
    public CountDownTimer countDownTimer;
    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;
    public GifImageView progressImage;

    public MaterialCalendarView calendarView;
    public CalendarDay selectedDate;
    /**
     * Inflation constructor. Child views are not looked up here; that happens only once the view
     * is visible.
     */
    public DailyImageFragement(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.items = new ArrayList<>();
        this.context = context;

    }



    //..................................Get all data.................
    public void setupDailyList() {
        // Reads giftDate, or today's date if none is saved, and derives todayDate and tomorrowDate
        // from the shared calendar. It then starts the daily JSON fetch and builds the grid. The
        // fetch starts before dailyAdapter is created, and DailyLevelsCallback pushes items only
        // if dailyAdapter is non-null when it runs.
        final Context context = getContext();
        Calendar instance = Calendar.getInstance();
        Date time = instance.getTime();
        instance.add(Calendar.DAY_OF_YEAR, 1);
        this.giftDate = context.getSharedPreferences("Today", Context.MODE_PRIVATE).getString("giftDate", new SimpleDateFormat("yyyy-MM-dd").format(time));
        getContext().getSharedPreferences("Today", Context.MODE_PRIVATE).getBoolean("giftShown", false);
        Date today = calendar.getTime();
        // This moves the shared calendar forward one day, and each call shifts it again, so
        // calendar does not hold today afterwards.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrow = calendar.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        todayDate = dateFormat.format(today);
        tomorrowDate = dateFormat.format(tomorrow);
        this.giftDate.compareTo(todayDate);
        // Relative path of the daily levels JSON, passed to AppManager.
        String str = "gimg/c/" + "daily";
        Log.d("helloodai",str);
        AppManager.instance.getJson(str, new DailyLevelsCallback(this));



        dailyAdapter= new DailyLevelAdapter(this.getContext());
        // Two columns, with headers spanning both. Example: header, L1, L2, L3, header gives the
        // rows [header], [L1 L2], [L3], [header], because a full-width header cannot share L3's
        // row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getContext(), 2);
        // headers (view type 0) take the full row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){

            @Override
            public int getSpanSize(int position) {
                return dailyAdapter.getItemViewType(position) == 0 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // The listener is set before the adapter is attached, so taps reach onLevelClick.
        dailyAdapter.clickListener = this;
        recyclerView.setAdapter(dailyAdapter);

    }



    // CountDown Timer
    public final void startTimer() {
        // endTime is when the countdown reaches zero, in wall-clock ms. A later visible pass
        // recomputes millisLeft as endTime minus now.
        endTime = System.currentTimeMillis() + millisLeft;
        // A timer from an earlier visible pass stops, so only one ticks.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every second, storing the remaining ms and rewriting the counter. onFinish only
        // clears timerRunning and does not touch the text.
        countDownTimer = new CountDownTimer(millisLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                millisLeft = millisUntilFinished;
                updateCounterText();
                Log.d("DailyText","Timer start");
            }

            @Override
            public void onFinish() {
                timerRunning = false;
            }
        }.start();

        timerRunning = true;
        // The state is saved at once, so the next visible pass sees timerRunning as true and
        // resumes from endTime.
        SharedPreferences.Editor editor = getContext().getSharedPreferences("prefs",Context.MODE_PRIVATE).edit();
        editor.putLong("millisLeft", millisLeft);
        editor.putBoolean("timerRunning", timerRunning);
        editor.putLong("endTime", endTime);
        editor.apply();

    }


    public void updateCounterVisibility() {


        if (timerRunning) {
            counterText.setVisibility(VISIBLE);
        } else {
            counterText.setVisibility(VISIBLE);
            if (millisLeft <millisUntilMidnight){
                counterText.setVisibility(VISIBLE);
            }
        }
    }

    //..............................Set timer time
    public void updateCounterText() {
        // Hours are taken mod 24. Example: 5,399,000 ms is 5,399 s, which gives 1 h, 29 min and 59
        // s, shown as "01:29:59".
        int hours = (int) (TimeUnit.MILLISECONDS.toHours(millisLeft) % 24);
        int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(millisLeft) % 60);
        int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(millisLeft) % 60);

        String timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        counterText.setText(timeString);
    }



    //..............................Click event level wise
    @Override
    public void onLevelClick(final M_GameLevel level) {


        if (level != null) {
            // A finished level opens the share screen; anything else needs a network connection.
            // Play starts directly when j2.C returns true or the level is already unlocked.
            // Otherwise 200 credits unlock it, and with fewer credits MainActivity opens the
            // purchase flow.
            if (GameStorage.instance.isGameFinished(level)) {
                // The image name is the last path segment of the file name. Example: "levels/cat"
                // gives "cat", so the file looked for is MyColorByNumber/cat.png on external
                // storage.
                String[] parts = level.getFileName().split("/");
                String imageName = parts[parts.length - 1];
                File root = new File(Environment.getExternalStorageDirectory().toString(), "MyColorByNumber");
                File file = new File(root, imageName + ".png");
                // If no exported PNG exists, GameStorage's saved copy is used instead.
                if (!file.exists()) {
                    file = GameStorage.instance.getSavedLevelFile(level);
                }
                Intent intent = new Intent(getContext(), MainShareImageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("path", file.getAbsolutePath());
                getContext().startActivity(intent);
            } else if (AppManager.instance.isNetworkAvailable(getContext())) {
                if (!j2.C(getContext())) {
                    if (CreditsManager.instance.isUnlocked(level.getFileName())) {
                        getContext().startActivity(MainNumGameActivity.createIntent(getContext(), level));
                    } else if (AppManager.instance.isNetworkAvailable((Activity) getContext())) {
                        // The check is >=, so with exactly 200 credits the level is still bought,
                        // and the spend is recorded against the level's file name.
                        if (CreditsManager.instance.getCredits() >= 200) {
                            CreditsManager.instance.spendCredits(level.getFileName(), 200);
                            getContext().startActivity(MainNumGameActivity.createIntent(getContext(), level));
                        } else if (((Activity) getContext()) instanceof MainActivity) {
                            ((MainActivity) getContext()).openPurchase(level, true);
                        }
                    }
                } else {
                    getContext().startActivity(MainNumGameActivity.createIntent(getContext(), level));
                }
            } else {
                // Without a connection an unfinished level stays closed and only this snackbar
                // appears.
                Snackbar snackbar = Snackbar.make(recyclerView, R.string.no_internet_connection_failed, Snackbar.LENGTH_LONG);
                snackbar.setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                snackbar.show();
            }
        }
    }

    //...........................runs when the view becomes visible
    @Override
    public void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        // All the setup below reruns each time the view turns visible: view lookups, calendar
        // limits, decorator and listener, timer restore and both JSON requests.
        if (visibility == VISIBLE) {
            //find id

            LinearLayout linearLayout=findViewById(R.id.llSlownet);
            counterText = (TextView) findViewById(R.id.mainCounter);

            progressImage = (GifImageView) findViewById(R.id.ivProgress);
            calendarView=findViewById(R.id.calendarView);

            selectedDate=CalendarDay.today();
            Log.e("month", selectedDate.getMonth() +":");
            // c is moved to the current year and month only to read that month's day count for the
            // calendar's maximum date.
            Calendar c=Calendar.getInstance();
            c.set(Calendar.YEAR, selectedDate.getYear());
            // CalendarDay months are zero-based, like Calendar.MONTH.
            c.set(Calendar.MONTH, selectedDate.getMonth());


            calendarView.setSelectedDate(selectedDate);
            calendarView.setAllowClickDaysOutsideCurrentMonth(false);

            Log.d("TAG","onSelectedDayChange: yyyy/mm/dd:"+ CalendarDay.from(Integer.parseInt(getContext().getResources().getString(R.string.year)), Integer.parseInt(getContext().getResources().getString(R.string.month)),Integer.parseInt(getContext().getResources().getString(R.string.date))));
            // limit the calendar to the current month
            MaterialCalendarView.StateBuilder monthState = calendarView.state().edit();
            // The minimum and maximum run from day 1 to the month's last day, for example 1 to 30
            // in a 30-day month, so the calendar offers only this month.
            monthState.setMinimumDate(CalendarDay.from(selectedDate.getYear(), selectedDate.getMonth(), 1));
            monthState.setMaximumDate(CalendarDay.from(selectedDate.getYear(), selectedDate.getMonth(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
            monthState.commit();
            calendarView.setCurrentDate(selectedDate);

            // The decorator disables days after today, so only today and earlier days can be
            // picked.
            DayDecorator dayDecorator = new DayDecorator();
            calendarView.addDecorator(dayDecorator);
            // Picking a day scrolls the grid to that day's first level through
            // CalendarDateListener.
            calendarView.setOnDateChangedListener(new CalendarDateListener(this));


            progressImage.setVisibility(VISIBLE);

            progressDialog = new ProgressDialog(getContext());
            progressDialog.setTitle("Fetching..");
            progressDialog.setCancelable(false);

            Glide.with(getContext()).asGif().load(R.drawable.pull_to_refresh).into((ImageView) this.findViewById(R.id.ivSlownet));

            // recyclerView and calendar are assigned here, and setupDailyList, called further
            // down, needs both.
            recyclerView = (RecyclerView) findViewById(R.id.recycleDaily);
            prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            this.prefs.edit();
            calendar = Calendar.getInstance();


            // These writes run before setupDailyList recomputes tomorrowDate, so they store the
            // value from the previous visible pass. The same writes repeat after setupDailyList
            // below.
            getContext().getSharedPreferences("Today", Context.MODE_PRIVATE).edit().putBoolean("giftShown", true).commit();
            getContext().getSharedPreferences("Today", Context.MODE_PRIVATE).edit().putString("giftDate", tomorrowDate).commit();

            SharedPreferences prefs1 = getContext().getSharedPreferences("prefs",Context.MODE_PRIVATE);
            // Without saved state, millisLeft falls back to the static millisUntilMidnight, which
            // is 0 until some pass has computed it.
            millisLeft = prefs1.getLong("millisLeft", millisUntilMidnight);
            timerRunning = prefs1.getBoolean("timerRunning", false);
            Log.d("qlqlqlqtimerrun", String.valueOf(timerRunning));
            // A running timer resumes from endTime. Example: an endTime 60,000 ms ahead gives
            // millisLeft 60,000 and a fresh timer. An endTime in the past clamps to 0 and marks
            // the timer stopped.
            if (timerRunning) {
                endTime = prefs1.getLong("endTime", 0);
                millisLeft = endTime - System.currentTimeMillis();
                if (millisLeft < 0) {
                    millisLeft = 0;
                    timerRunning = false;
                    updateCounterText();
                    updateCounterVisibility();
                } else {
                    startTimer();
                }
            }


            // Parsing a bare "hh:mm:ss aa" time puts both values on the same base date, so the
            // difference is time-of-day only. Example: 10:30:00 pm gives 5,399,000 ms until
            // 11:59:59 pm. Locale.US keeps the AM/PM markers of that text on every device.
            SimpleDateFormat simpleDateFormatTime = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
            String currentTime = simpleDateFormatTime.format(Calendar.getInstance().getTime());
            if (progressImage != null) {
                progressImage.setVisibility(View.VISIBLE);

            }

            try {
                // millisUntilMidnight must be recomputed before setupDailyList. A parse failure
                // shows a toast and skips setupDailyList entirely.
                millisUntilMidnight = simpleDateFormatTime.parse("11:59:59 pm").getTime()
                        - simpleDateFormatTime.parse(currentTime).getTime();
                setupDailyList();
            } catch (ParseException e) {
                Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }


            // These writes repeat the gift keys, now with the tomorrowDate just computed by
            // setupDailyList.
            getContext().getSharedPreferences("Today", Context.MODE_PRIVATE).edit().putBoolean("giftShown", true).commit();
            getContext().getSharedPreferences("Today", Context.MODE_PRIVATE).edit().putString("giftDate", tomorrowDate).commit();

            // The same daily JSON is requested again, this time handled by LevelListCallback.
            AppManager.instance.getJson("gimg/c/" + "daily", new LevelListCallback(this));

            // With no running timer, the countdown restarts from the time left until 11:59:59 pm,
            // and startTimer saves it as running.
            if (!timerRunning) {

                SimpleDateFormat simpleDateFormatTime1 = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
                Date date = null;
                try {
                    date = simpleDateFormatTime1.parse("11:59:59 pm");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    // If the fixed-time parse above failed, date is null and the
                    // NullPointerException is swallowed. In that case startTimer still runs with
                    // the previous millisLeft.
                    millisUntilMidnight = date.getTime() - simpleDateFormatTime1.parse(simpleDateFormatTime1.format(Calendar.getInstance().getTime())).getTime();
                    millisLeft=millisUntilMidnight;
                    updateCounterText();
                    updateCounterVisibility();
                } catch (ParseException e2) {
                    e2.printStackTrace();
                } catch (NullPointerException e3) {
                }
                startTimer();

            }

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // The counter is set once here in the same HH:mm:ss form as updateCounterText, so it
            // shows a value before the first tick.
            String timeText = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisLeft) % 24, TimeUnit.MILLISECONDS.toMinutes(millisLeft) % 60, TimeUnit.MILLISECONDS.toSeconds(millisLeft) % 60);
            counterText.setText(timeText);

            Log.d("DailyText", String.format(
                    "%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(millisLeft) % 24,
                    TimeUnit.MILLISECONDS.toMinutes(millisLeft) % 60,
                    TimeUnit.MILLISECONDS.toSeconds(millisLeft) % 60

            ));
        }
    }

    //..............................onDetach event ruuning
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("qlqlqlqooo", String.valueOf(timerRunning));
        // The countdown state is saved so the next visible pass can resume from endTime, and the
        // running timer is then stopped so it does not keep ticking against a detached view.
        SharedPreferences.Editor editor = getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
        editor.putLong("millisLeft", millisLeft);
        editor.putBoolean("timerRunning", timerRunning);
        editor.putLong("endTime", endTime);
        editor.apply();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        j2.deleteRecursively(getContext().getCacheDir());

        System.gc();
        Runtime.getRuntime().gc();
    }

    // decorates days of the current month that come after today
    public class DayDecorator implements DayViewDecorator {
        public DayDecorator() {
        }

        @Override
        public void decorate(DayViewFacade view) {
            Log.d("TAG","onSelectedDay view "+view);
            // Every day that passes shouldDecorate becomes unselectable.
            view.setDaysDisabled(true);

        }

        @Override
        public boolean shouldDecorate(CalendarDay calendarDay) {

            // Days outside the displayed month are left alone. selectedDate is today from the last
            // visible pass, so if today is the 14th, days 15 to 31 are disabled.
            if (calendarDay.getMonth() != calendarView.getCurrentDate().getMonth()) {
                return false;
            }
            boolean afterToday = calendarDay.getDay() > selectedDate.getDay();
            Log.d("TAG", "onSelectedDay  " + calendarDay.getDay());
            return afterToday;
        }

           }


}
