/*
 * Finishes a feed-back list load-more attempt once no further pages exist: it ends the
 * pull-to-refresh indicator, then shows a toast saying all data has loaded.
 */
package com.dorrivo.futures.activity;

import com.dorrivo.util.ToastUtil;

final class FeedBackListNoMoreDataRunnable implements Runnable {

	FeedBackListNoMoreDataRunnable(
			FeedBackListRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public final void run() {
		// The spinner is closed before the toast so the list stops refreshing even if the toast
		// call fails.
		this.refreshListener.feedBackListActivity.pullToRefreshListView
				.onRefreshComplete();
		ToastUtil.showToast(this.refreshListener.feedBackListActivity,
				"数据已加载完全");
	}

	final FeedBackListRefreshListener refreshListener;
}
