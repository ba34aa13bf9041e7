/*
 * Answers pull gestures on the point-log list through UserApi.queryGoldLogList, with results going
 * to the activity's handler. Pull-down calls resetLoadState() and reloads from page 1. Pull-up
 * advances pageIndex and fetches the next page unless noMore is set. Offline and exhausted cases
 * post a notice runnable 2000 ms later.
 */
package com.dorrivo.futures.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.futures.api.UserApi;

/**
 * 下拉刷新事件监听器
 */
final class MyPointRefreshListener implements OnRefreshListener2 {

	final MyPointActivity activity;

	MyPointRefreshListener(MyPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh() {
		boolean connectResult = NetworkUtils.isNetworkAvailable(activity);
		if (connectResult) {
			try {
				activity.resetLoadState();
				// Asks for pageSize times pageIndex rows from page 1 in one request; e.g. pageSize
				// 10 and pageIndex 2 give 20 rows.
				UserApi.queryGoldLogList(activity, 1, activity.pageSize * activity.pageIndex, Dialogs.createStatusDialog(activity, 1), activity.handler);
			} catch (Exception e) {
				AppUtil.logException(e);
			}
		} else {
			activity.pullListView.postDelayed(new MyPointOfflineRunnable(this), 2000L);
		}
	}

	@Override
	public final void onPullUpToRefresh() {
		boolean connectResult = NetworkUtils.isNetworkAvailable(activity);
		if (connectResult) {
			if (!activity.noMore) {
				// Incremented before the request, so it names the next page; e.g. 1 becomes 2.
				activity.pageIndex++;
				try {
					UserApi.queryGoldLogList(activity, activity.pageIndex, activity.pageSize, Dialogs.createStatusDialog(activity, 1), activity.handler);
				} catch (Exception e) {
					AppUtil.logException(e);
				}
			} else {
				activity.pullListView.postDelayed(new MyPointLoadedRunnable(this), 2000L);
			}
		} else {
			activity.pullListView.postDelayed(new MyPointLoadMoreOfflineRunnable(this), 2000L);
		}
	}
}
