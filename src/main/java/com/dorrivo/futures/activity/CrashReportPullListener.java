/*
 * Pages the app log list for CrashReportActivity, reading and writing its pageIndex, pageSize and
 * noMoreData and sending results to its handler. Pull-down resets paging and re-requests from page
 * 1, while pull-up requests the next page. Without a network, or with noMoreData set, it instead
 * posts a runnable that ends the refresh state after two seconds.
 */
package com.dorrivo.futures.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.futures.api.UserApi;

/**
 * 异常日志列表刷新事件
 */
final class CrashReportPullListener implements OnRefreshListener2 {
    final CrashReportActivity activity;

    CrashReportPullListener(CrashReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPullDownToRefresh() {
        // 下啦刷新新数据
        if (NetworkUtils.isNetworkAvailable(activity)) {
            try {
                CrashReportActivity.resetPaging(activity);
                // Page 1 is asked for with pageIndex times pageSize rows, using the values
                // resetPaging leaves; for example pageIndex 2 and pageSize 10 gives 20 rows.
                UserApi.queryAppLog(activity, 1, activity.pageIndex
                        * activity.pageSize, Dialogs.createStatusDialog(activity, 1), activity.handler);
            } catch (Exception e) {
                AppUtil.logException(e);
            }
        } else {
            activity.pullListView.postDelayed(new CrashReportOfflineRunnable(
                    this), 2000L);
        }
    }

    @Override
    public final void onPullUpToRefresh() {
        // 上啦加载更多数据
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (!activity.noMoreData) {
                // pageIndex is advanced before the request, and the catch block only logs.
                activity.pageIndex++;
                try {
                    UserApi.queryAppLog(activity, activity.pageIndex,
                            activity.pageSize, Dialogs.createStatusDialog(activity, 1), activity.handler);
                } catch (Exception e) {
                    AppUtil.logException(e);
                }
            } else {
                activity.pullListView.postDelayed(new CrashReportLoadedRunnable(this),
                        2000L);
            }
        } else {
            activity.pullListView.postDelayed(
                    new CrashReportLoadMoreOfflineRunnable(this), 2000L);
        }
    }
}
