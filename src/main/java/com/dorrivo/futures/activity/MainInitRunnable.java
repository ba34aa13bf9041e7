/*
 * Runs MainActivity.loadData when posted, so loading happens on whichever thread or handler
 * executes this task.
 */
package com.dorrivo.futures.activity;

final class MainInitRunnable implements Runnable {
	MainInitRunnable(MainActivity activity) {
		this.mainActivity = activity;
	}

	public final void run() {
		this.mainActivity.loadData();
	}

	final MainActivity mainActivity;
}
