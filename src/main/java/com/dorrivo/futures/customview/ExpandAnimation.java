/*
 * Animates the height of an ExpandableTextView's text view, moving it from a start height by a
 * fixed delta as the animation runs.
 */
package com.dorrivo.futures.customview;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ExpandAnimation extends Animation {

    final ExpandableTextView mTv;
    private final int mStartHeight;

    private final int mDeltaHeight;

    ExpandAnimation(ExpandableTextView tv, int startHeight, int deltaHeight) {
        mTv = tv;
        mStartHeight = startHeight;
        mDeltaHeight = deltaHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Height grows in step with interpolatedTime: a start of 100 and a delta of 60 give 130 at
        // 0.5, and a negative delta shrinks the view.
        mTv.textView.setHeight((int) (mStartHeight + mDeltaHeight * interpolatedTime));
    }
}
