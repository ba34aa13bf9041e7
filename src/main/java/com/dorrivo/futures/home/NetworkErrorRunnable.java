/*
 * User-center counterpart of HomeNetworkErrorRunnable: when it runs after the delay, it completes
 * the scroll view's refresh and shows the network-disconnected toast.
 */
package com.dorrivo.futures.home;

import com.dorrivo.util.ToastUtil;

final class NetworkErrorRunnable implements Runnable {

    final PullRefreshListener listener;
    
    NetworkErrorRunnable(PullRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.page.scrollView.onRefreshComplete();
        ToastUtil.showToast(listener.page.activity, "当前网络已断开，请检查网络设置");
    }

}
