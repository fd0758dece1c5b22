// Stand-in for ViewAnimator's builder (see ViewAnimator.java).
package com.github.florent37.viewanimator;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Only properties named as strings are animated here; the library's builder also offers shortcuts
 * such as alpha and chains steps with thenAnimate.
 */
public final class AnimationBuilder {

    private final ViewAnimator animator;
    private final View[] views;

    AnimationBuilder(ViewAnimator animator, View[] views) {
        this.animator = animator;
        this.views = views;
    }

    /** Animates the named property of every view to values (from its current value when one value is given). */
    public AnimationBuilder property(String propertyName, float... values) {
        for (View view : views) animator.animators.add(ObjectAnimator.ofFloat(view, propertyName, values));
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        animator.interpolator = interpolator;
        return this;
    }

    public AnimationBuilder duration(long duration) {
        animator.duration = duration;
        return this;
    }

    public AnimationBuilder onStart(AnimationListener.Start listener) {
        animator.startListener = listener;
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop listener) {
        animator.stopListener = listener;
        return this;
    }

    public ViewAnimator start() {
        return animator.start();
    }
}
