/*
 * Finishes an offline pull-to-refresh on the hold-position screen. It closes the refresh indicator
 * and toasts that the network is disconnected and settings should be checked.
 */
package com.dorrivo.futures.activity;

import com.dorrivo.util.ToastUtil;

final class HoldPositionOfflineRunnable implements Runnable {

	HoldPositionOfflineRunnable(
			HoldPositionPullRefreshListener pullRefreshListener) {
		this.pullRefreshListener = pullRefreshListener;
	}

	@Override
	public final void run() {
		// This runs after the listener's 2000 ms delay, so the indicator is visible briefly first.
		this.pullRefreshListener.holdPositionActivity.pullRefreshView
				.onRefreshComplete();
		ToastUtil.showToast(this.pullRefreshListener.holdPositionActivity,
				"当前网络已断开，请检查网络设置");
	}

	final HoldPositionPullRefreshListener pullRefreshListener;
}
