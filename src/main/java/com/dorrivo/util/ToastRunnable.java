/*
 * Runnable that ToastUtil.runOnUiThreadWithToast posts to the UI thread; it re-enables the given
 * view and then shows the message as a toast.
 */
package com.dorrivo.util;

import android.app.Activity;
import android.view.View;

/**
 * 将显示Toast嵌入到UI线程中执行的代码逻辑封装
 */
final class ToastRunnable implements Runnable {

	private final View view;

	private final String message;

	private final int requestCode;

	private final Activity activity;

	ToastRunnable(View view, String message, int requestCode, Activity activity) {
		this.view = view;
		this.message = message;
		this.requestCode = requestCode;
		this.activity = activity;
	}

	public void run() {
		// The view is re-enabled even when there is no message to show.
		if (view != null) {
			view.setEnabled(true);
		}

		// Empty, null or literal "null" messages show no toast; requestCode does not change the
		// outcome, since the switch has only a default case.
		if (!TextUtil.isEmptyOrNull(message)) {
			switch (requestCode) {
			default:
				ToastUtil.showToast(activity, message);
				break;
			}
		}
	}
}
