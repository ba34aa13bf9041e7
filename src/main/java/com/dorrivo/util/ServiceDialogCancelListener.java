/*
 * A package-private click handler that closes the dialog given at construction; any view may carry
 * it, since the clicked view is ignored.
 */
package com.dorrivo.util;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭按钮点击事件
 */
final class ServiceDialogCancelListener implements View.OnClickListener {

	/** 变量，对话框 */
	private final Dialog dialog;

	/**
	 * 关闭按钮点击事件的构造方法
	 * @param dialog 对话框
	 */
	ServiceDialogCancelListener(Dialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Only dismisses the dialog. No result is passed back to the caller.
		dialog.dismiss();
	}
}
