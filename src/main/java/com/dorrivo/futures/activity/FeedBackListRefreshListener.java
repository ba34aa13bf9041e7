/*
 * Drives the feed-back list's two pull gestures by reading and writing paging state that lives on
 * FeedBackListActivity (page, pageSize, noMoreData, shouldReset). Both gestures first check
 * connectivity. When online they call UserApi.queryFeedbackData with a status dialog and the
 * activity's handler, which receives the result. When offline, or when no more data exists, they
 * post a runnable to the list view with a 2000 ms delay, and that runnable closes the indicator
 * and shows a toast.
 */
package com.dorrivo.futures.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.futures.api.UserApi;

final class FeedBackListRefreshListener implements OnRefreshListener2 {

	FeedBackListRefreshListener(
			FeedBackListActivity feedBackListActivity) {
		this.feedBackListActivity = feedBackListActivity;
	}

	@Override
	public void onPullDownToRefresh() {
		if (NetworkUtils.isNetworkAvailable(this.feedBackListActivity)) {
			try {
				// shouldReset is set before the request so the handler replaces the list, and
				// noMoreData is cleared so later pull-ups can load again.
				this.feedBackListActivity.shouldReset = true;
				this.feedBackListActivity.noMoreData = false;
				// The request asks for page 1 with page * pageSize rows, so every row already
				// shown is reloaded in one call; for example, page 3 with pageSize 10 requests 30
				// rows, and page itself keeps its value.
				UserApi.queryFeedbackData(
						this.feedBackListActivity,
						1,
						this.feedBackListActivity.page
								* this.feedBackListActivity.pageSize,
						Dialogs.createStatusDialog(
								this.feedBackListActivity, 1),
						this.feedBackListActivity.handler);
			} catch (Exception e) {
				AppUtil.logException(e);
			}
		} else {
			this.feedBackListActivity.pullToRefreshListView
					.postDelayed(new FeedBackListOfflineRunnable(this), 2000L);
			return;
		}
	}

	@Override
	public void onPullUpToRefresh() {
		if (NetworkUtils.isNetworkAvailable(this.feedBackListActivity)) {
			if (!this.feedBackListActivity.noMoreData) {
				// page is advanced before the request below, which is reached only on this branch
				// because every other branch returns.
				this.feedBackListActivity.page++;
			} else {
				this.feedBackListActivity.pullToRefreshListView
						.postDelayed(new FeedBackListNoMoreDataRunnable(this), 2000L);
				return;
			}
		} else {
			// Offline load-more gets its own delayed runnable, posted after the same 2000 ms.
			this.feedBackListActivity.pullToRefreshListView
					.postDelayed(new FeedBackListLoadMoreOfflineRunnable(this), 2000L);
			return;
		}
		try {
			UserApi.queryFeedbackData(this.feedBackListActivity,
					this.feedBackListActivity.page,
					this.feedBackListActivity.pageSize,
					Dialogs.createStatusDialog(this.feedBackListActivity, 1),
					this.feedBackListActivity.handler);
		} catch (Exception e) {
			AppUtil.logException(e);
		}
	}

	final FeedBackListActivity feedBackListActivity;
}
