package com.dorrivo.futures.home;

import com.dorrivo.util.ToastUtil;

/**
 * Posted from onPullUpToRefresh() after 2 seconds once the handler has marked the last page.
 */
final class NoMoreDataTask implements Runnable {
    final MessageRefreshListener refreshListener;

    NoMoreDataTask(MessageRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public final void run() {
        refreshListener.owner.refreshListView.onRefreshComplete();
        ToastUtil.showToast(refreshListener.owner.activity, "数据已加载完全");
    }
}
