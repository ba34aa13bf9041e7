/*
 * Click handler with one effect: it dismisses the dialog it was given. It is visible only inside
 * this package.
 */
package com.dorrivo.util;

import android.app.Dialog;
import android.view.View;

/**
 * 取消按钮点击事件
 */
final class CancelDialogListener implements View.OnClickListener {

	/** 变量，对话框 */
	private final Dialog dialog;

	/**
	 * 取消按钮点击事件的构造方法
	 * @param dialog 对话框
	 */
	CancelDialogListener(Dialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
