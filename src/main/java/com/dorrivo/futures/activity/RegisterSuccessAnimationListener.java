/*
 * When the registration-success animation ends, opens the login screen if this activity's intent
 * action is MainActivity's class name, then finishes this activity.
 */
package com.dorrivo.futures.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.animation.Animation;

/**
 * 注册成功动画监听器
 */
final class RegisterSuccessAnimationListener implements Animation.AnimationListener {

	final RegisterSuccessActivity activity;

	RegisterSuccessAnimationListener(RegisterSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		String className = activity.getIntent().getAction();
		// The match ignores case; a null or empty action skips the login step, and the activity
		// still finishes.
		if (!TextUtils.isEmpty(className) && className.equalsIgnoreCase(MainActivity.class.getName())) {
			Intent intent = new Intent(activity, LoginActivity.class);
			// Marks the login intent with RegisterSuccessActivity's class name as its action.
			intent.setAction(RegisterSuccessActivity.class.getName());
			activity.startActivity(intent);
		}
		activity.finish();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
