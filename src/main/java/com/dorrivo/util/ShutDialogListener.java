/*
 * Click handler that dismisses the dialog given at construction. It holds nothing else, and the
 * clicked view plays no part.
 */
package com.dorrivo.util;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框点击事件
 */
public final class ShutDialogListener implements View.OnClickListener {

	/** 变量，对话框 */
	private final Dialog dialog;

	/**
	 * 关闭对话框点击事件的构造方法
	 * @param dialog 对话框
	 */
	public ShutDialogListener(final Dialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
