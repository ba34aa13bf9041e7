/*
 * Dismisses the dialog given to its constructor when the button is clicked. The view argument
 * passed to onClick is ignored.
 */
package com.dorrivo.util;

import android.app.Dialog;
import android.view.View;

/**
 * 隐藏对话框按钮点击事件
 */
public final class HideDialogListener implements View.OnClickListener {

	/** 变量，对话框 */
	private final Dialog dialog;

	/**
	 * 隐藏对话框按钮点击事件的构造方法
	 * @param dialog 对话框
	 */
	public HideDialogListener(Dialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
