/*
 * While beating, the button grows by 15% and shrinks back without end. Whether it is beating
 * depends only on whether an animator exists: toggle creates one, and stop cancels it and restores
 * the scale.
 */
package com.jalvora.video43.ypylibs.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A floating button that beats like a heart to draw the eye.
 */
public class HeartBeatFloatActionButton extends AppCompatButton {
    private long mDuration = 300;
    private ObjectAnimator mAnimator;

    public HeartBeatFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The length of one beat in milliseconds.
     */
    public void setDuration(long duration) {
        // The duration is read only when toggle builds the next animator; a beat already running
        // keeps its length.
        mDuration = duration;
    }

    /**
     * Starts beating, or stops when already beating.
     */
    public void toggle() {
        if (isHeartBeating()) {
            stop();
            return;
        }
        mAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.15f),
                PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.15f));
        mAnimator.setDuration(mDuration);
        // With INFINITE and REVERSE the button grows from 1 to 1.15 and then shrinks back, so with
        // the default 300 ms one full pulse takes 600 ms.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) {
            // cancel can leave the scale mid-beat, so it is reset below; clearing the field makes
            // isHeartBeating report false.
            mAnimator.cancel();
            mAnimator = null;
        }
        setScaleX(1f);
        setScaleY(1f);
    }

    public boolean isHeartBeating() {
        return mAnimator != null;
    }
}
