/*
 * Posted two seconds after a pull-down refresh found no network; it ends the record list's refresh
 * state and shows a disconnection toast.
 */
package com.dorrivo.futures.activity;

import com.dorrivo.util.ToastUtil;

/**
 * 刷新数据时，网络断开
 */
final class WithdrawRecordOfflineRunnable implements Runnable {
    final WithdrawRecordPullListener listener;

    WithdrawRecordOfflineRunnable(WithdrawRecordPullListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.listView.onRefreshComplete();
        ToastUtil.showToast(listener.activity, "当前网络已断开，请检查网络设置");
    }
}
