/*
 * Handles pull-to-refresh on the hold-position screen. When the network is available it reloads
 * the activity's data and sends a TradeApi.queryScheme request, whose result goes to the
 * activity's handler. Otherwise it posts HoldPositionOfflineRunnable to end the refresh after 2000
 * ms.
 */
package com.dorrivo.futures.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.futures.api.TradeApi;

final class HoldPositionPullRefreshListener implements OnRefreshListener {

	HoldPositionPullRefreshListener(
			HoldPositionActivity holdPositionActivity) {
		this.holdPositionActivity = holdPositionActivity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {
		if (NetworkUtils.isNetworkAvailable(this.holdPositionActivity)) {
			// loadData runs before the query, and any exception from queryScheme is only logged,
			// so the refresh indicator depends on the handler or loadData to close it.
			this.holdPositionActivity.loadData();
			try {
				TradeApi.queryScheme(this.holdPositionActivity,
						this.holdPositionActivity.code,
						this.holdPositionActivity.tradeType, 1, 1, 10, null,
						this.holdPositionActivity.handler);
			} catch (Exception e) {
				AppUtil.logException(e);
			}
		} else {
			// Nothing ends the refresh on this branch until the posted runnable runs.
			this.holdPositionActivity.pullRefreshView
					.postDelayed(new HoldPositionOfflineRunnable(this), 2000L);
		}
	}

	final HoldPositionActivity holdPositionActivity;
}
