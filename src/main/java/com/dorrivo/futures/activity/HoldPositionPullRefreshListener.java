package com.dorrivo.futures.activity;

import com.handmark.pulltorefresh.library.e;
import com.handmark.pulltorefresh.library.l;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.futures.api.TradeApi;

final class HoldPositionPullRefreshListener implements l {

	HoldPositionPullRefreshListener(
			HoldPositionActivity holdPositionActivity) {
		this.holdPositionActivity = holdPositionActivity;
	}

	@Override
	public final void a(e refreshView) {
		if (NetworkUtils.isNetworkAvailable(this.holdPositionActivity)) {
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
			this.holdPositionActivity.pullRefreshView
					.postDelayed(new HoldPositionOfflineRunnable(this), 2000L);
		}
	}

	final HoldPositionActivity holdPositionActivity;
}
