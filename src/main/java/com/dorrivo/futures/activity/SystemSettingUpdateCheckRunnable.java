/*
 * Checks for a newer app version and, if there is one, posts a task to the UI thread that shows it
 * on the settings screen. Failures are only logged.
 */
package com.dorrivo.futures.activity;

import com.dorrivo.util.AppUtil;

/**
 * 检查是否有新版本
 */
final class SystemSettingUpdateCheckRunnable implements Runnable {

	final SystemSettingActivity activity;

	SystemSettingUpdateCheckRunnable(SystemSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// 判断是否有新版本
			if (activity.updateChecker.hasNewVersion()) {
				// The label is changed through runOnUiThread because this runnable may run on a
				// thread other than the UI thread.
				activity.runOnUiThread(new SystemSettingUpdateTextRunnable(this));
			}
		} catch (Exception e) {
			AppUtil.logException(e);
		}
	}
}
