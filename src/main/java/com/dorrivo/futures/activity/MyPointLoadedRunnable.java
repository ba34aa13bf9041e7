/*
 * Closes a pending pull-up on the point-log list and shows a toast that everything has been
 * loaded.
 */
package com.dorrivo.futures.activity;

import com.dorrivo.util.ToastUtil;

/**
 * 上拉加载使用的全部加载任务（无更多数据可以加载）
 */
final class MyPointLoadedRunnable implements Runnable {

	final MyPointRefreshListener parent;

	MyPointLoadedRunnable(MyPointRefreshListener parent) {
		this.parent = parent;
	}

	/**
	 * Posted 2000 ms after onPullUpToRefresh() finds noMore already set.
	 */
	@Override
	public final void run() {
		// Ends the list's refresh state first so the loading indicator stops.
		parent.activity.pullListView.onRefreshComplete();
		ToastUtil.showToast(parent.activity, "数据已加载完全");
	}
}
