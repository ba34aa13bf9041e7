/*
 * Posted two seconds after a pull-down refresh found no network; it ends the list's refresh state
 * and shows a disconnection toast.
 */
package com.dorrivo.futures.activity;

import com.dorrivo.util.ToastUtil;

/**
 * 网络断开事件
 */
final class CrashReportOfflineRunnable implements Runnable {
    final CrashReportPullListener listener;

    CrashReportOfflineRunnable(CrashReportPullListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.pullListView.onRefreshComplete();
        ToastUtil.showToast(listener.activity, "当前网络已断开，请检查网络设置");
    }
}
