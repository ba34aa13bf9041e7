/*
 * Closes UpdatePhoneNumberSuccessActivity once its animation ends. The start and repeat callbacks
 * do nothing, so the screen stays open until the end callback fires.
 */
package com.dorrivo.futures.activity;

import android.view.animation.Animation;

/**
 * 动画事件监听
 */
final class UpdatePhoneNumberSuccessAnimationListener implements Animation.AnimationListener {
    final UpdatePhoneNumberSuccessActivity activity;

    UpdatePhoneNumberSuccessAnimationListener(UpdatePhoneNumberSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.activity.finish();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
