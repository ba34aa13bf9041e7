/*
 * Answers pull gestures on the settlement list. While tradeFee still holds -1, either pull only
 * requests the commodity fee for tradeCode. After that, pull-down resets and reloads every page so
 * far from page 1, and pull-up advances pageNumber and loads one more page of schemes. Results go
 * to the activity's handler. Offline and exhausted cases close the refresh through runnables
 * posted 2000 ms later.
 */
package com.dorrivo.futures.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.futures.api.TradeApi;

/**
 * 下拉刷新事件监听器
 */
final class SettlementRefreshListener implements OnRefreshListener2 {

	final SettlementActivity activity;

	SettlementRefreshListener(SettlementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh() {
		boolean connectResult = NetworkUtils.isNetworkAvailable(activity);
		if (connectResult) {
			try {
				// The test is an exact match on -1, so any other value, including 0, counts as a
				// known fee.
				if (activity.tradeFee == -1d) {
					// 尚未获取交易手续费
					TradeApi.queryCommodityFee(activity, activity.handler, activity.tradeCode);
				} else {
					activity.resetLoadState();
					// Asks for pageNumber times pageSize rows from page 1; e.g. 3 and 10 give 30
					// rows.
					TradeApi.queryScheme(activity, activity.tradeCode, activity.tradeType, 2, 1, activity.pageNumber * activity.pageSize, Dialogs.createStatusDialog(activity, 2), activity.handler);
				}
			} catch (Exception e) {
				AppUtil.logException(e);
			}
		} else {
			activity.listView.postDelayed(new SettlementOfflineRunnable(this), 2000L);
		}
	}

	@Override
	public final void onPullUpToRefresh() {
		boolean connectResult = NetworkUtils.isNetworkAvailable(activity);
		if (connectResult) {
			// Checked before the fee, so once noMoreData is set a pull-up shows the all-loaded
			// toast even while tradeFee is still -1.
			if (!activity.noMoreData) {
				try {
					if (activity.tradeFee == -1d) {
						// 尚未获取交易手续费
						TradeApi.queryCommodityFee(activity, activity.handler, activity.tradeCode);
					} else {
						// 加载更多数据
						activity.pageNumber++;
						// pageNumber is advanced only on this branch, so a fee-only request does
						// not skip a page.
						TradeApi.queryScheme(activity, activity.tradeCode, activity.tradeType, 2, activity.pageNumber, activity.pageSize, Dialogs.createStatusDialog(activity, 2), activity.handler);
					}
				} catch (Exception e) {
					AppUtil.logException(e);
				}
			} else {
				activity.listView.postDelayed(new SettlementLoadedRunnable(this), 2000L);
			}
		} else {
			activity.listView.postDelayed(new SettlementLoadMoreOfflineRunnable(this), 2000L);
		}
	}
}
