/*
 * Checks for a newer app version off the UI thread and, only when one exists, asks the activity to
 * show the update dialog. A failed check is just logged, so no dialog appears.
 */
package com.dorrivo.futures.activity;

import android.os.Looper;
import com.dorrivo.util.AppUtil;

/**
 * 主页检查更新的任务
 */
final class MainUpdateCheckRunnable implements Runnable {

	final MainActivity activity;

	MainUpdateCheckRunnable(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Must run on its own thread, because prepare() throws if the thread already has a Looper. The
	 * dialog is created once and reused.
	 */
	@Override
	public final void run() {
		Looper.prepare();
		try {
			// 判断是否需要更新版本
			if (activity.updateChecker.hasNewVersion()) {
				// The dialog cannot be shown from this worker thread, so the dialog work is posted
				// to the activity's UI thread.
				activity.runOnUiThread(new MainUpdateDialogRunnable(activity));
			}
		} catch (Exception e) {
			AppUtil.logException(e);
		}
		// The looper is quit first, so loop() returns at once and the thread ends; it is reached
		// even after a logged exception.
		Looper.myLooper().quit();
		Looper.loop();
	}
}
