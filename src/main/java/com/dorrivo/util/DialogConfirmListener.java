/*
 * Confirm handler for an update dialog. It always dismisses the dialog first. When the checker
 * marks the update as forced, it also calls finishAllActivities on the application.
 */
package com.dorrivo.util;

import android.app.Dialog;
import android.view.View;

import com.dorrivo.futures.api.UpdateChecker;
import com.dorrivo.futures.application.MyApplication;

/**
 * 对话框确认事件
 */
final class DialogConfirmListener implements View.OnClickListener {

	/** 变量，对话框 */
	private final Dialog dialog;
	/** 变量，更新检查器 */
	private final UpdateChecker checker;

	/**
	 * 对话框确认事件的构造方法
	 * @param dialog 对话框
	 * @param checker 更新检查器
	 */
	DialogConfirmListener(Dialog dialog, UpdateChecker checker) {
		super();
		this.dialog = dialog;
		this.checker = checker;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Only a forceUpdate value of exactly 1 counts as forced. checker.updateInfo must already
		// be set when the button is clicked.
		if (checker.updateInfo.forceUpdate == 1) {
			MyApplication.getInstance().finishAllActivities();
		}
	}
}
