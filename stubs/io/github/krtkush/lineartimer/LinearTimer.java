// Stand-in for krtkush's LinearTimer (io.github.krtkush:lineartimer, not served here): a count-down timer that ticks
// every interval, fills the arc of its LinearTimerView as time passes and reports ticks, the end and a reset.
package io.github.krtkush.lineartimer;

import android.os.CountDownTimer;

public final class LinearTimer {

    public static final int COUNT_DOWN_TIMER = 3;

    public interface TimerListener {
        void animationComplete();

        void timerTick(long tickUpdateInMillis);

        void onTimerReset();
    }

    private enum State { INITIALIZED, ACTIVE, FINISHED }

    private final LinearTimerView view;
    private final TimerListener listener;
    private final long duration;
    private final long interval;
    private State state = State.INITIALIZED;
    private CountDownTimer countDown;

    private LinearTimer(Builder builder) {
        view = builder.view;
        listener = builder.listener;
        duration = builder.duration;
        interval = builder.interval;
    }

    public void startTimer() {
        if (state != State.INITIALIZED) {
            throw new IllegalStateException("LinearTimer is not in INITIALIZED state right now.");
        }
        state = State.ACTIVE;
        countDown = new CountDownTimer(duration, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The arc moves only once per tick here, unlike the library, which animates it
                // smoothly over the whole duration.
                view.setProgress(1f - (float) millisUntilFinished / duration);
                listener.timerTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                state = State.FINISHED;
                view.setProgress(1f);
                listener.animationComplete();
            }
        }.start();
    }

    public void resetTimer() {
        if (state != State.FINISHED) {
            throw new IllegalStateException("Cannot reset when LinearTimer is in ACTIVE or INITIALIZED state.");
        }
        countDown.cancel();
        state = State.INITIALIZED;
        view.setProgress(0f);
        listener.onTimerReset();
    }

    public static final class Builder {
        private LinearTimerView view;
        private TimerListener listener;
        private long duration;
        private long interval = 1000;

        public Builder linearTimerView(LinearTimerView view) {
            this.view = view;
            return this;
        }

        public Builder timerListener(TimerListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        /** Only COUNT_DOWN_TIMER is kept here: ticks report the time left. */
        public Builder getCountUpdate(int countType, long interval) {
            this.interval = interval;
            return this;
        }

        public LinearTimer build() {
            return new LinearTimer(this);
        }
    }
}
