/*
 * Shows the update dialog on the running thread by giving that thread its own message loop.
 */
package com.dorrivo.futures.activity;

import android.os.Looper;
import com.dorrivo.util.Dialogs;

/**
 * 更新对话框线程
 */
final class SystemSettingUpdateDialogRunnable implements Runnable {

	final SystemSettingActivity activity;

	SystemSettingUpdateDialogRunnable(SystemSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// prepare() must precede building the dialog here. loop() then blocks this thread while it
		// serves the dialog.
		Looper.prepare();
		Dialogs.createUpdateDialog(activity, activity.updateChecker).show();
		Looper.loop();
	}
}
