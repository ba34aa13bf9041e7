/*
 * Pages the unused cash coupon list for UnusedCouponListActivity, passing its tradeFee with each
 * query and delivering results to its handler. Pull-down resets paging and reloads from page 1,
 * while pull-up fetches the next page unless loadedAll is set. Offline pulls, and pull-ups after
 * loadedAll, post a runnable that ends the refresh state two seconds later.
 */
package com.dorrivo.futures.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.futures.api.UserApi;

/**
 * 下拉刷新列表，上拉加载更多
 */
final class UnusedCouponPullListener implements OnRefreshListener2 {
    final UnusedCouponListActivity activity;

    UnusedCouponPullListener(UnusedCouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPullDownToRefresh() {
        // 下啦刷新新数据
        if (NetworkUtils.isNetworkAvailable(activity)) {
            try {
                UnusedCouponListActivity.resetPaging(activity);
                // Page 1 is requested with pageIndex times pageSize rows, using the values
                // resetPaging leaves, so pageIndex 2 and pageSize 15 ask for 30 rows.
                UserApi.queryNoUseCashCouponList(activity, activity.tradeFee,
                        1, activity.pageIndex * activity.pageSize, Dialogs.createStatusDialog(activity, 2), activity.handler);
            } catch (Exception e) {
                AppUtil.logException(e);
            }
        } else {
            activity.couponListView.postDelayed(
                    new UnusedCouponOfflineRunnable(this), 2000L);
        }
    }

    @Override
    public final void onPullUpToRefresh() {
        // 上啦加载更多数据
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (!activity.loadedAll) {
                // pageIndex is advanced before the request, and the catch block only logs.
                activity.pageIndex++;
                try {
                    UserApi.queryNoUseCashCouponList(activity, activity.tradeFee,
                            activity.pageIndex, activity.pageSize, Dialogs.createStatusDialog(activity, 2),
                            activity.handler);
                } catch (Exception e) {
                    AppUtil.logException(e);
                }
            } else {
                activity.couponListView.postDelayed(
                        new UnusedCouponLoadedRunnable(this), 2000L);
            }
        } else {
            activity.couponListView.postDelayed(
                    new UnusedCouponLoadMoreOfflineRunnable(this), 2000L);
        }
    }
}
