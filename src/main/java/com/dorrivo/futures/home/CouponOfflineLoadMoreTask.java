package com.dorrivo.futures.home;

import com.dorrivo.util.ToastUtil;

/**
 * Posted from onPullUpToRefresh() after 2 seconds when no network is available. It shows the same toast as the
 * refresh case.
 */
final class CouponOfflineLoadMoreTask implements Runnable {
    final CouponRefreshListener refreshListener;

    CouponOfflineLoadMoreTask(CouponRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public final void run() {
        refreshListener.owner.refreshList.onRefreshComplete();
        ToastUtil.showToast(refreshListener.owner.activity, "当前网络已断开，请检查网络设置");
    }
}
