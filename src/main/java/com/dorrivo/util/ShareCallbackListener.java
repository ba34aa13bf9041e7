/*
 * Share callback that turns each outcome into a toast through ToastUtil.runOnUiThreadWithToast on
 * the given activity. The three outcomes are cancel, success and error.
 */
package com.dorrivo.util;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * 分享回调监听器
 */
public final class ShareCallbackListener implements PlatformActionListener {

	/** 变量，Activity */
	private final Activity activity;

	public ShareCallbackListener(final Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCancel(final Platform platform, final int action) {
		// The platform, action code, result map and throwable are all ignored; only which callback
		// fires decides the message.
		ToastUtil.runOnUiThreadWithToast(1, activity, "已取消分享", null);
	}

	@Override
	public void onComplete(final Platform platform, final int action, final HashMap<String, Object> result) {
		ToastUtil.runOnUiThreadWithToast(1, activity, "恭喜您分享成功", null);
	}

	@Override
	public void onError(final Platform platform, final int action, final Throwable throwable) {
		ToastUtil.runOnUiThreadWithToast(1, activity, "分享出错", null);
	}
}
