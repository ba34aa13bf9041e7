/*
 * Ends the pull-up animation and shows the all-loaded toast, reaching the list and activity
 * through the listener's owner.
 */
package com.dorrivo.futures.home;

import com.dorrivo.util.ToastUtil;

/**
 * Posted from onPullUpToRefresh() after 2 seconds once CouponHandler has set noMoreData.
 */
final class CouponNoMoreDataTask implements Runnable {
    final CouponRefreshListener refreshListener;

    CouponNoMoreDataTask(CouponRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public final void run() {
        refreshListener.owner.refreshList.onRefreshComplete();
        ToastUtil.showToast(refreshListener.owner.activity, "数据已加载完全");
    }
}
