/*
 * Wraps one ValueAnimator. setValueAnimator must be called first, because both listener methods
 * and startAnimator use the animator it creates and throw NullPointerException before it exists.
 */
package com.mivetia.oohla.view.home.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/** A float animation from start to end over a duration, reported step by step and at its end. */
public class AnimUtil {

    private ValueAnimator valueAnimator;

    public interface UpdateListener {
        void progress(float progress);
    }

    public interface EndListener {
        void endUpdate(Animator animator);
    }

    /**
     * Each call replaces the animator and drops listeners added to the old one, so add listeners
     * after this call.
     */
    public void setValueAnimator(float start, float end, long duration) {
        valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(duration);
    }

    public void addUpdateListener(final UpdateListener listener) {
        // ofFloat animators yield Float values, so the cast holds. With the default interpolator,
        // the values ease in and out between start and end rather than moving linearly.
        valueAnimator.addUpdateListener(animation -> listener.progress((Float) animation.getAnimatedValue()));
    }

    public void addEndListner(final EndListener listener) {
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // AnimatorListenerAdapter also reaches this after a cancel, so the end callback
                // runs whether the animation finishes or is cancelled.
                listener.endUpdate(animation);
            }
        });
    }

    public void startAnimator() {
        valueAnimator.start();
    }
}
