/*
 * Posted two seconds after a pull-up while noMoreData is set; it ends the list's refresh state and
 * tells the user everything is loaded.
 */
package com.dorrivo.futures.activity;

import com.dorrivo.util.ToastUtil;

/**
 * 加载更多数据时，已经全部加载完成
 */
final class CrashReportLoadedRunnable implements Runnable {
    final CrashReportPullListener listener;

    CrashReportLoadedRunnable(CrashReportPullListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.pullListView.onRefreshComplete();
        ToastUtil.showToast(listener.activity, "数据已加载完全");
    }
}
