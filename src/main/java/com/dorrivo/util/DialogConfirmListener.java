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
	private final UpdateChecker task;

	/**
	 * 对话框确认事件的构造方法
	 * @param dialog 对话框
	 * @param task 更新检查器
	 */
	DialogConfirmListener(Dialog dialog, UpdateChecker task) {
		super();
		this.dialog = dialog;
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Only value 1 closes all activities after dismissing. Any other value leaves the app as
		// it was.
		if (task.updateInfo.forceUpdate == 1) {
			MyApplication.getInstance().finishAllActivities();
		}
	}
}
