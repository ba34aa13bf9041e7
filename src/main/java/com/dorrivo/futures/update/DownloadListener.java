/*
 * Callbacks for one download's start, progress, finished file path and failure.
 */
package com.dorrivo.futures.update;

/**
 * 下载事件接口
 */
public interface DownloadListener {
	void onStart();

	void onProgress(long downloaded, long total, long speed);

	void onFinish(String path);

	void onFail();
}
