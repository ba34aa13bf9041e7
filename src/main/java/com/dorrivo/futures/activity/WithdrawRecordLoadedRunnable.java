/*
 * Posted two seconds after a pull-up while noMoreData is set; it ends the record list's refresh
 * state and tells the user everything is loaded.
 */
package com.dorrivo.futures.activity;

import com.dorrivo.util.ToastUtil;

/**
 * 已全部加载
 */
final class WithdrawRecordLoadedRunnable implements Runnable {
    final WithdrawRecordPullListener listener;

    WithdrawRecordLoadedRunnable(WithdrawRecordPullListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.listView.onRefreshComplete();
        ToastUtil.showToast(listener.activity, "数据已加载完全");
    }
}
