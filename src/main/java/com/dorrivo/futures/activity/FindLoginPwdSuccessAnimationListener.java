/*
 * Closes FindLoginPwdSuccessActivity as soon as the animation it listens to finishes. Its start
 * and repeat callbacks do nothing.
 */
package com.dorrivo.futures.activity;

import android.view.animation.Animation;

final class FindLoginPwdSuccessAnimationListener implements
		Animation.AnimationListener {

	private FindLoginPwdSuccessAnimationListener(
			FindLoginPwdSuccessActivity findLoginPwdSuccessActivity) {
		this.findLoginPwdSuccessActivity = findLoginPwdSuccessActivity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Ending the animation is the only trigger for finish(), so the screen stays open if the
		// animation never ends.
		this.findLoginPwdSuccessActivity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * The byte argument is ignored, and this constructor only delegates to the private one.
	 */
	FindLoginPwdSuccessAnimationListener(
			FindLoginPwdSuccessActivity findLoginPwdSuccessActivity, byte b) {
		this(findLoginPwdSuccessActivity);
	}

	final FindLoginPwdSuccessActivity findLoginPwdSuccessActivity;
}
