// Stand-in for ViewAnimator's listeners (see ViewAnimator.java).
package com.github.florent37.viewanimator;

public interface AnimationListener {

    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }
}
