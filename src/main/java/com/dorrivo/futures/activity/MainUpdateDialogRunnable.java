/*
 * Runs on the UI thread to show the update dialog. It builds the dialog on first use and stores it
 * in activity.dialog for later checks.
 */
package com.dorrivo.futures.activity;

import com.dorrivo.util.Dialogs;

/**
 * 在主线程显示更新对话框
 */
final class MainUpdateDialogRunnable implements Runnable {

	final MainActivity activity;

	MainUpdateDialogRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.dialog == null) {
			activity.dialog = Dialogs.createUpdateDialog(activity, activity.updateChecker);
		}
		// The isShowing check keeps a repeated update check from calling show again on a dialog
		// that is already visible.
		if (!activity.dialog.isShowing()) {
			activity.dialog.show();
		}
	}
}
