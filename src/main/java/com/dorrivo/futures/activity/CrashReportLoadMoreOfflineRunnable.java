/*
 * Posted two seconds after a pull-up load-more found no network; it ends the list's refresh state
 * and shows a disconnection toast.
 */
package com.dorrivo.futures.activity;

import com.dorrivo.util.ToastUtil;

/**
 * 加载更多数据时，网络断开事件
 */
final class CrashReportLoadMoreOfflineRunnable implements Runnable {
    final CrashReportPullListener listener;

    CrashReportLoadMoreOfflineRunnable(CrashReportPullListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.pullListView.onRefreshComplete();
        ToastUtil.showToast(listener.activity, "当前网络已断开，请检查网络设置");
    }
}
