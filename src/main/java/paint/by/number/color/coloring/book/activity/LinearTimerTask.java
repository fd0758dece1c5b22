package paint.by.number.color.coloring.book.activity;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import io.github.krtkush.lineartimer.a;

import java.util.TimerTask;

/**
 * TimerTask runs off the UI thread, so all view work is posted to it. It shows the timer layout
 * and starts a linear timer on the game activity.
 */
public class LinearTimerTask extends TimerTask {

    public final MainNumGameActivity.ImageLoadTask owner;

    public LinearTimerTask(MainNumGameActivity.ImageLoadTask imageLoadTask) {
        owner = imageLoadTask;
    }

    @Override
    public void run() {
        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner. activity. timerLayout.setVisibility(View.VISIBLE);
                MainNumGameActivity activity = owner.activity;
                io.github.krtkush.lineartimer.c.b timerBuilder = new io.github.krtkush.lineartimer.c.b();
                MainNumGameActivity timerOwner = owner.activity;
                timerBuilder.b = timerOwner.timerView;
                timerBuilder.f = 10000L;
                timerBuilder.c = timerOwner;
                timerBuilder.h = 3;
                timerBuilder.i = 1000L;
                activity.linearTimer = new io.github.krtkush.lineartimer.c(timerBuilder, null);
                io.github.krtkush.lineartimer.c timer = owner.activity.linearTimer;
                // Start the timer animation and its tick counter
                if (timer.a()) {
                    // This state is static and shared by all timers. Starting a timer while
                    // another has left INITIALIZED throws here.
                    if (io.github.krtkush.lineartimer.c.m != io.github.krtkush.lineartimer.f.INITIALIZED.d) {
                        throw new IllegalStateException("LinearTimer is not in INITIALIZED state right now.");
                    }
                    io.github.krtkush.lineartimer.c.m = io.github.krtkush.lineartimer.f.ACTIVE.d;
                    (timer.b = new a(timer.a, timer.d, timer)).setDuration(timer.i);
                    timer.a.startAnimation(timer.b);
                    int countType = timer.h;
                    // Only count types 2 and 3 start a counter; any other type runs the animation
                    // alone.
                    if (countType != 2) {
                        if (countType == 3) {
                            (timer.k = new io.github.krtkush.lineartimer.d(timer.i, timer.j, timer.c)).start();
                        }
                    } else {
                        io.github.krtkush.lineartimer.e counter = new io.github.krtkush.lineartimer.e(timer.i, timer.j, timer.c);
                        timer.l = counter;
                        counter.c_3 = SystemClock.elapsedRealtime();
                        Handler counterHandler = counter.d;
                        counterHandler.sendMessage(counterHandler.obtainMessage(1));
                    }
                }
                // Set even when timer.a() returns false.
                owner. activity. timerStarted = true;
            }
        });
    }
}
