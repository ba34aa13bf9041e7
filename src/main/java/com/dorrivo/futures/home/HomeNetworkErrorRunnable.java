/*
 * Posted 2000 ms after an offline pull-to-refresh on the home screen, it ends the refresh
 * indicator and shows a toast saying the network is disconnected.
 */
package com.dorrivo.futures.home;

import com.dorrivo.util.ToastUtil;

final class HomeNetworkErrorRunnable implements Runnable {

    final HomePullRefreshListener pullListener;

    HomeNetworkErrorRunnable(HomePullRefreshListener listener) {
        this.pullListener = listener;
    }

    @Override
    public final void run() {
        pullListener.home.refreshLayout.onRefreshComplete();
        ToastUtil.showToast(pullListener.home.activity, "当前网络已断开，请检查网络设置");
    }

}
