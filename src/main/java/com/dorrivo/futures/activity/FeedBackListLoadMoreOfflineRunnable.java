/*
 * Ends the feedback list's pull-to-refresh and shows a toast that the network is disconnected and
 * settings should be checked. It reaches the activity through the FeedBackListRefreshListener it
 * was built with.
 */
package com.dorrivo.futures.activity;

import com.dorrivo.util.ToastUtil;

final class FeedBackListLoadMoreOfflineRunnable implements Runnable {

	FeedBackListLoadMoreOfflineRunnable(
			FeedBackListRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public final void run() {
		this.refreshListener.feedBackListActivity.pullToRefreshListView
				.onRefreshComplete();
		ToastUtil.showToast(this.refreshListener.feedBackListActivity,
				"当前网络已断开，请检查网络设置");
	}

	final FeedBackListRefreshListener refreshListener;
}
