package com.dorrivo.futures.home;

import com.dorrivo.util.ToastUtil;

/**
 * Posted from onPullUpToRefresh() after 2 seconds when no network is available. It shows the same toast as the
 * refresh case.
 */
final class NetworkOfflineLoadMoreTask implements Runnable {
    final MessageRefreshListener refreshListener;

    NetworkOfflineLoadMoreTask(MessageRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public final void run() {
        refreshListener.owner.refreshListView.onRefreshComplete();
        ToastUtil.showToast(refreshListener.owner.activity, "当前网络已断开，请检查网络设置");
    }
}
