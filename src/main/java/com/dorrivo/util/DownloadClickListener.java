package com.dorrivo.util;

import android.content.Context;
import android.view.View;

import com.dorrivo.futures.api.UpdateChecker;

/**
 * 下载按钮点击事件
 */
final class DownloadClickListener implements View.OnClickListener {

	/** 变量，上下文环境 */
	private final Context context;
	/** 变量，更新检查器 */
	private final UpdateChecker checker;

	/**
	 * 下载更新点击事件的构造方法
	 * @param context 上下文环境
	 * @param checker 更新检查器
	 */
	DownloadClickListener(Context context, UpdateChecker checker) {
		super();
		this.context = context;
		this.checker = checker;
	}

	@Override
	public void onClick(View v) {
		// checker.updateInfo must already be set when clicked. The download starts only when a
		// network is available; otherwise a warning toast is shown.
		if (NetworkUtils.isNetworkAvailable(context)) {
			UpdateChecker.downloadUpdate(context, checker.updateInfo.downloadUrl);
			ToastUtil.showToast(context, "正在下载中...");
		} else {
			ToastUtil.showToast(context, "当前网络已断开，请检查网络设置");
		}
	}
}
