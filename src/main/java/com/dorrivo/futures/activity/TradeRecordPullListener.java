/*
 * Pages the trade record list for TradeRecordActivity through TradeApi.queryScheme, sharing its
 * pageIndex, pageSize and noMoreData and delivering results to its handler. Pull-down resets
 * paging and reloads from page 1, while pull-up fetches the next page. When offline, or when
 * noMoreData is set, a runnable posted with a two-second delay ends the refresh state instead.
 */
package com.dorrivo.futures.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.futures.api.TradeApi;

/**
 * 交易记录上下拉刷新事件
 */
final class TradeRecordPullListener implements OnRefreshListener2 {
    final TradeRecordActivity activity;

    TradeRecordPullListener(TradeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPullDownToRefresh() {
        // 下啦刷新新数据
        if (NetworkUtils.isNetworkAvailable(activity)) {
            try {
                TradeRecordActivity.resetPaging(activity);
                // The leading arguments "", 1 and 2 match in both calls; only page number and size
                // differ. Here page 1 is requested with pageIndex times pageSize rows, so 3 and 10
                // give 30.
                TradeApi.queryScheme(activity, "", 1, 2, 1,
                        activity.pageIndex * activity.pageSize, Dialogs.createStatusDialog(activity, 1), activity.handler);
            } catch (Exception e) {
                AppUtil.logException(e);
            }
        } else {
            activity.refreshListView.postDelayed(new TradeRecordOfflineRunnable(this), 2000L);
        }
    }

    @Override
    public final void onPullUpToRefresh() {
        // 上啦加载更多数据
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (activity.noMoreData == false) {
                // pageIndex is advanced before the request, and the catch block only logs.
                activity.pageIndex++;
                try {
                    TradeApi.queryScheme(activity, "", 1, 2,
                            activity.pageIndex, activity.pageSize, Dialogs.createStatusDialog(activity, 1), activity.handler);
                } catch (Exception e) {
                    AppUtil.logException(e);
                }
            } else {
                activity.refreshListView.postDelayed(new TradeRecordLoadedRunnable(this), 2000L);
            }
        } else {
            activity.refreshListView.postDelayed(new TradeRecordLoadMoreOfflineRunnable(this), 2000L);
        }
    }
}
