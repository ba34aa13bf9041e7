/*
 * Posted two seconds after a pull-down that could not load. It ends the refresh, loads "#" and
 * shows a toast only if the network is still down at that moment.
 */
package com.dorrivo.futures.activity;

import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.ToastUtil;

/**
 * 下拉刷新，网络断开连接
 */
final class WebViewHelpOfflineRunnable implements Runnable {
    final WebViewHelpPullListener listener;

    WebViewHelpOfflineRunnable(WebViewHelpPullListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.refreshView.onRefreshComplete();
        listener.activity.webView.loadUrl("#");
        // 通过toast告诉用户网络不可用
        if (!NetworkUtils.isNetworkAvailable(listener.activity)) {
            ToastUtil.showToast(listener.activity, "当前网络已断开，请检查网络设置");
        }
    }
}
