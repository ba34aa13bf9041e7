package com.dorrivo.futures.home;

import com.dorrivo.util.ToastUtil;

/**
 * Posted from onPullDownToRefresh() with a 2 second delay when offline; shows the offline toast.
 */
final class NetworkOfflineTask implements Runnable {
    final MessageRefreshListener refreshListener;

    NetworkOfflineTask(MessageRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public final void run() {
        refreshListener.owner.refreshListView.onRefreshComplete();
        ToastUtil.showToast(refreshListener.owner.activity, "当前网络已断开，请检查网络设置");
    }
}
