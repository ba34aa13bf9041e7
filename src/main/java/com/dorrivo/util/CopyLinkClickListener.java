/*
 * Closes its dialog, copies the stored link to the clipboard through AppUtil.copyText, and then
 * shows a confirmation toast.
 */
package com.dorrivo.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * 复制链接点击事件
 */
public final class CopyLinkClickListener implements View.OnClickListener {

	/** 变量，对话框 */
	private final Dialog dialog;
	/** 变量，Activity */
	private final Activity activity;
	/** 变量，链接 */
	private final String link;

	/**
	 * 复制链接点击事件的构造方法
	 * @param dialog 对话框
	 * @param activity Activity
	 * @param link 链接
	 */
	public CopyLinkClickListener(final Dialog dialog, final Activity activity, final String link) {
		super();
		this.dialog = dialog;
		this.activity = activity;
		this.link = link;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The link is copied as given, with no label prefix.
		AppUtil.copyText(activity, link);
		// The toast text is fixed and does not show the link.
		ToastUtil.showToast(activity, "当前链接已复制到剪切板");
	}
}
