/*
 * Answers pull gestures on the recharge-record list by requesting recharge-log pages through
 * UserApi, with results going to the activity's handler. Pull-down calls resetLoadState() and
 * reloads from page 1 in one request. Pull-up advances pageIndex unless noMoreData is set. Offline
 * and exhausted cases close the refresh through runnables posted 2000 ms later.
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
final class RechargeRecordRefreshListener implements OnRefreshListener2 {

	final RechargeRecordActivity activity;

	RechargeRecordRefreshListener(RechargeRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh() {
		boolean connectResult = NetworkUtils.isNetworkAvailable(activity);
		if (connectResult) {
			try {
				activity.resetLoadState();
				// The row count is pageSize times pageIndex after resetLoadState(); e.g. 10 and 4
				// request 40 rows from page 1.
				UserApi.queryRechargeLog(activity, 1, activity.pageSize * activity.pageIndex, Dialogs.createStatusDialog(activity, 1), activity.handler);
			} catch (Exception e) {
				AppUtil.logException(e);
			}
		} else {
			activity.pullToRefreshListView.postDelayed(new RechargeRecordOfflineRunnable(this), 2000L);
		}
	}

	@Override
	public final void onPullUpToRefresh() {
		boolean connectResult = NetworkUtils.isNetworkAvailable(activity);
		if (connectResult) {
			if (!activity.noMoreData) {
				// Advanced before the request so it fetches the following page; e.g. 3 becomes 4
				// with pageSize rows.
				activity.pageIndex++;
				try {
					UserApi.queryRechargeLog(activity, activity.pageIndex, activity.pageSize, Dialogs.createStatusDialog(activity, 1), activity.handler);
				} catch (Exception e) {
					AppUtil.logException(e);
				}
			} else {
				activity.pullToRefreshListView.postDelayed(new RechargeRecordLoadedRunnable(this), 2000L);
			}
		} else {
			activity.pullToRefreshListView.postDelayed(new RechargeRecordLoadMoreOfflineRunnable(this), 2000L);
		}
	}
}
