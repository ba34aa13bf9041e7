/*
 * Writes the available update's versionName into the settings screen's version label, in
 * parentheses after a V.
 */
package com.dorrivo.futures.activity;

final class SystemSettingUpdateTextRunnable implements Runnable {

	final SystemSettingUpdateCheckRunnable parent;

	SystemSettingUpdateTextRunnable(SystemSettingUpdateCheckRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		// Reached through runOnUiThread, so the TextView is touched on the UI thread.
		parent.activity.versionView.setText("(可以更新到V" + parent.activity.updateChecker.updateInfo.versionName + ")");
	}
}
