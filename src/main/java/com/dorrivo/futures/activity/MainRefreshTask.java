package com.dorrivo.futures.activity;

import java.util.TimerTask;

/**
 * 主页定时任务
 */
final class MainRefreshTask extends TimerTask {
	
	final MainActivity activity;
	
	MainRefreshTask(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs on the Timer's thread, not the UI thread, on every scheduled tick.
	 */
	@Override
	public final void run() {
		activity.refreshMarket();
	}
}
