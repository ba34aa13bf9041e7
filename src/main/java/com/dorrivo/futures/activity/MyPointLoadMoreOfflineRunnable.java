/*
 * Stops the point list's pull-to-refresh and shows a toast that the network is disconnected. It
 * reaches the activity through the MyPointRefreshListener it was built with.
 */
package com.dorrivo.futures.activity;

import com.dorrivo.util.ToastUtil;

/**
 * 上拉加载中的离线提示任务
 */
final class MyPointLoadMoreOfflineRunnable implements Runnable {

	final MyPointRefreshListener parent;

	MyPointLoadMoreOfflineRunnable(MyPointRefreshListener parent) {
		this.parent = parent;
	}

	/**
	 * Posted 2000 ms after onPullUpToRefresh() finds no network.
	 */
	@Override
	public final void run() {
		parent.activity.pullListView.onRefreshComplete();
		ToastUtil.showToast(parent.activity, "当前网络已断开，请检查网络设置");
	}
}
