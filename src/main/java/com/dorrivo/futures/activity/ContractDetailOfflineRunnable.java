/*
 * Runs two seconds after a pull-to-refresh found no network: it stops the refresh indicator, hides
 * the progress bar if it is showing, loads "#" into the web view and shows a disconnection toast.
 */
package com.dorrivo.futures.activity;

import android.view.View;

import com.dorrivo.util.ToastUtil;

/**
 * 刷新页面时，网络断开
 */
final class ContractDetailOfflineRunnable implements Runnable {
    final ContractDetailPullListener listener;

    ContractDetailOfflineRunnable(ContractDetailPullListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.refreshLayout.onRefreshComplete();
        if (listener.activity.progressBar.getVisibility() == View.VISIBLE) {
            listener.activity.progressBar.setVisibility(View.GONE);
        }
        listener.activity.webView.loadUrl("#");
        ToastUtil.showToast(listener.activity, "当前网络已断开，请检查网络设置");
    }
}
