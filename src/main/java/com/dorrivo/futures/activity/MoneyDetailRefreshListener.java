/*
 * Answers pull gestures on the money-detail list by asking UserApi for account trade-log pages,
 * with results going to the activity's handler. Pull-down calls resetLoadState() and then reloads
 * from page 1 in one request. Pull-up advances pageIndex and fetches one more page. Both read the
 * log type from the type view's tag. With no network, or nothing more to load, a runnable posted
 * 2000 ms later closes the refresh.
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
final class MoneyDetailRefreshListener implements OnRefreshListener2 {

	final MoneyDetailActivity activity;

	MoneyDetailRefreshListener(MoneyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh() {
		boolean connectResult = NetworkUtils.isNetworkAvailable(activity);
		if (connectResult) {
			try {
				activity.resetLoadState();
				// The tag must hold an integer string; otherwise NumberFormatException is logged
				// and no request is sent.
				int currentType = Integer.parseInt(activity.typeText.getTag().toString());
				// Rows requested are pageSize times pageIndex as they stand after
				// resetLoadState(); e.g. 10 and 3 ask for 30 rows starting at page 1.
				UserApi.queryAccountTradeLog(activity, currentType, 1, activity.pageSize * activity.pageIndex, Dialogs.createStatusDialog(activity, 1), activity.handler);
			} catch (Exception e) {
				AppUtil.logException(e);
			}
		} else {
			activity.pullListView.postDelayed(new MoneyDetailOfflineRunnable(this), 2000L);
		}
	}

	@Override
	public final void onPullUpToRefresh() {
		boolean connectResult = NetworkUtils.isNetworkAvailable(activity);
		if (connectResult) {
			if (!activity.noMore) {
				// Advanced before the call, so the request names the next page; e.g. index 2
				// becomes 3 and asks for pageSize rows.
				activity.pageIndex++;
				try {
					int currentType = Integer.parseInt(activity.typeText.getTag().toString());
					UserApi.queryAccountTradeLog(activity, currentType, activity.pageIndex, activity.pageSize, Dialogs.createStatusDialog(activity, 1), activity.handler);
				} catch (Exception e) {
					AppUtil.logException(e);
				}
			} else {
				activity.pullListView.postDelayed(new MoneyDetailLoadedRunnable(this), 2000L);
			}
		} else {
			activity.pullListView.postDelayed(new MoneyDetailLoadMoreOfflineRunnable(this), 2000L);
		}
	}
}
