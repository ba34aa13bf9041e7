package com.dorrivo.futures.home;

import com.dorrivo.util.ToastUtil;

/**
 * Runs 2 seconds after an offline refresh. It calls scrollView.onRefreshComplete() and then tells the user the
 * network is disconnected.
 */
final class NetworkDisconnectedTask implements Runnable {

    final RefreshListener refreshListener;

    NetworkDisconnectedTask(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public final void run() {
        this.refreshListener.homePresenter.scrollView.onRefreshComplete();
        ToastUtil.showToast(this.refreshListener.homePresenter.activity, "当前网络已断开，请检查网络设置");
    }
}
