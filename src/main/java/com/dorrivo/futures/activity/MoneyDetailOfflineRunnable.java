/*
 * Closes a pending pull-down on the money-detail list and shows a toast saying the network is
 * disconnected.
 */
package com.dorrivo.futures.activity;

import com.dorrivo.util.ToastUtil;

/**
 * 下拉刷新使用的离线提示任务
 */
final class MoneyDetailOfflineRunnable implements Runnable {

	final MoneyDetailRefreshListener parent;

	MoneyDetailOfflineRunnable(MoneyDetailRefreshListener parent) {
		this.parent = parent;
	}

	/**
	 * Posted 2000 ms after onPullDownToRefresh() finds no network.
	 */
	@Override
	public final void run() {
		// View.postDelayed runs this on the UI thread, so touching the list here is allowed.
		parent.activity.pullListView.onRefreshComplete();
		ToastUtil.showToast(parent.activity, "当前网络已断开，请检查网络设置");
	}
}
