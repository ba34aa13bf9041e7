package com.dorrivo.futures.activity;

/**
 * 页面暂停与恢复回调接口
 */
public interface PageLifecycleListener {

	/** 页面暂停 */
	void onPagePaused();

	/** 页面恢复 */
	void onPageResumed();
}
