/*
 * Timer task that, when fired, moves to the UI thread of the owning load task's activity. There it
 * shows the hint timer layout and starts a new 10-second count-down LinearTimer on timerView, with
 * the activity itself as the timer listener.
 */
package paint.by.number.color.coloring.book.activity;

import android.view.View;

import io.github.krtkush.lineartimer.LinearTimer;

import java.util.TimerTask;

public class LinearTimerTask extends TimerTask {

    public final MainNumGameActivity.ImageLoadTask owner;

    public LinearTimerTask(MainNumGameActivity.ImageLoadTask imageLoadTask) {
        owner = imageLoadTask;
    }

    @Override
    public void run() {
        // TimerTask runs on a background thread, so the view changes are posted to the UI thread.
        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.activity.hintTimerLayout.setVisibility(View.VISIBLE);
                MainNumGameActivity activity = owner.activity;
                // A 10 s count-down that ticks every second
                activity.linearTimer = new LinearTimer.Builder().linearTimerView(activity.timerView)
                        .timerListener(activity).duration(10000L)
                        .getCountUpdate(LinearTimer.COUNT_DOWN_TIMER, 1000L).build();
                // Start the timer animation and its tick counter
                owner.activity.linearTimer.startTimer();
                // The flag is set only after startTimer has returned.
                owner.activity.timerStarted = true;
            }
        });
    }
}
