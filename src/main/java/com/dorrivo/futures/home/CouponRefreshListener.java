/*
 * Drives paging for the coupon list. Each pull either sends a request whose reply CouponHandler
 * applies, or, when offline or already at the end, posts a delayed task that only stops the
 * spinner and shows a toast.
 */
package com.dorrivo.futures.home;

import com.dorrivo.futures.api.UserApi;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.NetworkUtils;

/**
 * Pull callbacks for CouponListView. onPullDownToRefresh() reloads from page 1, and onPullUpToRefresh() requests the next page.
 */
final class CouponRefreshListener
        implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2 {
    final CouponListView owner;

    CouponRefreshListener(CouponListView ctrl) {
        owner = ctrl;
    }

    @Override
    public final void onPullDownToRefresh() {
        if(NetworkUtils.isNetworkAvailable(owner.activity)) {
            try {
                // Set before the request so CouponHandler clears the old rows on reply; page 1
                // sized pageSize × pageIndex, e.g. 10 × 2 = 20, refills everything loaded so far
                // without changing pageIndex.
                owner.loading = true;
                UserApi.queryCashCouponList(
                        owner.activity,
                        owner.couponStatus,
                        1,
                        owner.pageSize * owner.pageIndex,
                        Dialogs.createStatusDialog(owner.activity, 1),
                        owner.handler);
            } catch (Exception e) {
                AppUtil.logException(e);
            }

        } else {
            // The delayed task, not this method, ends the refresh, so the header stays visible for
            // 2 s before the toast.
            owner.refreshList.postDelayed(new CouponOfflineTask(this), 2000L);
        }
    }

    @Override
    public final void onPullUpToRefresh() {
        if(NetworkUtils.isNetworkAvailable(owner.activity)) {
            // Once the handler has flagged the last page, no request goes out and
            // CouponNoMoreDataTask ends the pull after 2 s.
            if (!owner.noMoreData) {
                // Advanced before the request, and taken back if the request throws.
                owner.pageIndex++;
                try {
                    UserApi.queryCashCouponList(
                            owner.activity,
                            owner.couponStatus,
                            owner.pageIndex,
                            owner.pageSize,
                            Dialogs.createStatusDialog(owner.activity, 1),
                            owner.handler);
                } catch (Exception e) {
                    AppUtil.logException(e);
                    owner.pageIndex--;
                    owner.refreshList.onRefreshComplete();
                }

            } else {
                owner.refreshList.postDelayed(new CouponNoMoreDataTask(this), 2000L);
            }

        } else {
            owner.refreshList.postDelayed(new CouponOfflineLoadMoreTask(this), 2000L);
        }
    }
}
