package com.dorrivo.futures.activity;

/**
 * 数据加载回调接口
 */
public interface DataLoadCallback {

	/** 加载更多 */
	void loadMore();

	/** 刷新 */
	void refresh();
}
