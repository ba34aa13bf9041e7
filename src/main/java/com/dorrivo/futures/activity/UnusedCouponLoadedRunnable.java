/*
 * Posted two seconds after a pull-up while loadedAll is set; it ends the coupon list's refresh
 * state and tells the user everything is loaded.
 */
package com.dorrivo.futures.activity;

import com.dorrivo.util.ToastUtil;

/**
 * 加载更多数据时，以全部加载完成
 */
final class UnusedCouponLoadedRunnable implements Runnable {
    final UnusedCouponPullListener listener;

    UnusedCouponLoadedRunnable(UnusedCouponPullListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.couponListView.onRefreshComplete();
        ToastUtil.showToast(listener.activity, "数据已加载完全");
    }
}
