/*
 * Closes the recharge-success screen when its animation ends; start and repeat events are ignored.
 */
package com.dorrivo.futures.activity;

import android.view.animation.Animation;

/**
 * 充值成功动画监听器
 */
final class RechargeSuccessAnimationListener implements Animation.AnimationListener {

	final RechargeSuccessActivity activity;
	
	RechargeSuccessAnimationListener(RechargeSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// finish() is the only action, so the screen stays until the animation ends.
		activity.finish();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
