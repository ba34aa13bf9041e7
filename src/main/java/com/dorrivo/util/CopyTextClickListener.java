package com.dorrivo.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * 复制点击事件
 */
final class CopyTextClickListener implements View.OnClickListener {

	/** 变量，对话框 */
	private final Dialog dialog;
	/** 变量，Activity */
	private final Activity activity;
	/** 变量，标签 */
	private final String label;
	/** 变量，内容 */
	private final String text;

	/**
	 * 复制点击事件的构造方法
	 * @param dialog 对话框
	 * @param activity Activity
	 * @param label 标签
	 * @param text 内容
	 */
	CopyTextClickListener(Dialog dialog, Activity activity, String label, String text) {
		super();
		this.dialog = dialog;
		this.activity = activity;
		this.label = label;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The label is prefixed with a full-width colon, so label "ID" and text "123" copy as
		// "ID：123". The toast names only the label.
		AppUtil.copyText(activity, label + "：" + text);
		ToastUtil.showToast(activity, "当前" + label + "已复制到剪切板");
	}
}
