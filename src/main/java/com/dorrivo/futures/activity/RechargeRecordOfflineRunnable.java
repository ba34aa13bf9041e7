package com.dorrivo.futures.activity;

import com.dorrivo.util.ToastUtil;

/**
 * 下拉刷新使用的离线提示任务
 */
final class RechargeRecordOfflineRunnable implements Runnable {

	final RechargeRecordRefreshListener parent;

	RechargeRecordOfflineRunnable(RechargeRecordRefreshListener parent) {
		this.parent = parent;
	}

	/**
	 * Posted 2000 ms after onPullDownToRefresh() finds no network, then shows the offline notice.
	 */
	@Override
	public final void run() {
		parent.activity.pullToRefreshListView.onRefreshComplete();
		ToastUtil.showToast(parent.activity, "当前网络已断开，请检查网络设置");
	}
}
