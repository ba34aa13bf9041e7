/*
 * Holds a MainActivity and calls that activity's resetBackPressed each time the Timer fires the
 * task. The task keeps no other state of its own.
 */
package com.dorrivo.futures.activity;

import java.util.TimerTask;

/**
 * 主页定时任务
 */
final class MainBackPressResetTask extends TimerTask {
	
	final MainActivity activity;
	
	MainBackPressResetTask(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs on the Timer's thread, not the UI thread, on every scheduled tick.
	 */
	@Override
	public final void run() {
		activity.resetBackPressed();
	}
}
