/*
 * Posted two seconds after a pull-down refresh found no network; it ends the list's refresh state
 * and shows a disconnection toast.
 */
package com.dorrivo.futures.activity;

import com.dorrivo.util.ToastUtil;

/**
 * 刷新数据时，网络断开
 */
final class TradeRecordOfflineRunnable implements Runnable {
    final TradeRecordPullListener listener;

    TradeRecordOfflineRunnable(TradeRecordPullListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.refreshListView.onRefreshComplete();
        ToastUtil.showToast(listener.activity, "当前网络已断开，请检查网络设置");
    }
}
