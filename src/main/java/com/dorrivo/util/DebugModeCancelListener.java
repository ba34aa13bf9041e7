/*
 * A click handler that closes the dialog it was given and then inverts the check box it was given.
 * Both are fixed at construction, so one instance serves exactly one dialog and one box, and the
 * clicked view is ignored.
 */
package com.dorrivo.util;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

/**
 * 复选框点击事件
 */
public final class DebugModeCancelListener implements View.OnClickListener {

	/** 变量，对话框 */
	private final Dialog dialog;
	/** 变量，复选框 */
	private final CheckBox checkBox;

	/**
	 * 复选框点击事件的构造方法
	 * @param dialog 对话框
	 * @param checkBox 复选框
	 */
	public DebugModeCancelListener(Dialog dialog, CheckBox checkBox) {
		super();
		this.dialog = dialog;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Inverts whatever state the box has at click time, so a second click undoes the first.
		// The box's own change listeners fire.
		checkBox.setChecked(!checkBox.isChecked());
	}
}
