/*
 * Closes a pending pull-up on the recharge-record list and shows a toast that all data has been
 * loaded.
 */
package com.dorrivo.futures.activity;

import com.dorrivo.util.ToastUtil;

/**
 * 上拉加载使用的全部加载任务（无更多数据可以加载）
 */
final class RechargeRecordLoadedRunnable implements Runnable {

	final RechargeRecordRefreshListener parent;

	RechargeRecordLoadedRunnable(RechargeRecordRefreshListener parent) {
		this.parent = parent;
	}

	/**
	 * Posted 2000 ms after onPullUpToRefresh() finds noMoreData already set.
	 */
	@Override
	public final void run() {
		// This view is pullToRefreshListView, unlike the other lists' pullListView.
		parent.activity.pullToRefreshListView.onRefreshComplete();
		ToastUtil.showToast(parent.activity, "数据已加载完全");
	}
}
