/*
 * Confirm handler for a three-way environment choice. It closes the dialog and maps the checked
 * radio to 0, 1 or 2. It then saves that value with AppSettings.setDevelopEnvironment, clears the
 * stored user info, and finishes all activities.
 */
package com.dorrivo.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.dorrivo.futures.application.MyApplication;
import com.dorrivo.futures.settings.AppSettings;
import com.dorrivo.futures.settings.UserInfoStore;

/**
 * 保存单选按钮选择事件
 */
public final class SaveRadioChoiceClickListener implements View.OnClickListener {

	/** 变量，对话框 */
	private final Dialog dialog;
	/** 变量，第一个单选按钮 */
	private final RadioButton firstRadio;
	/** 变量，第二个单选按钮 */
	private final RadioButton secondRadio;
	/** 变量，第三个单选按钮 */
	private final RadioButton thirdRadio;
	/** 变量，上下文环境 */
	private final Context context;

	/**
	 * 保存单选按钮选择事件的构造方法
	 * @param dialog 对话框
	 * @param firstRadio 第一个单选按钮
	 * @param secondRadio 第二个单选按钮
	 * @param thirdRadio 第三个单选按钮
	 * @param context 上下文环境
	 */
	public SaveRadioChoiceClickListener(Dialog dialog, RadioButton firstRadio, RadioButton secondRadio,
			RadioButton thirdRadio, Context context) {
		super();
		this.dialog = dialog;
		this.firstRadio = firstRadio;
		this.secondRadio = secondRadio;
		this.thirdRadio = thirdRadio;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// Examples: first unchecked and second checked gives 1; only the third checked gives 2.
		// When the first is checked, it wins and the value stays 0.
		int value = 0;
		dialog.dismiss();
		// 第一个选中或都未选中时为0
		if (firstRadio.isChecked() == false) {
			if (secondRadio.isChecked() == true) {
				value = 1;
			} else if (thirdRadio.isChecked() == true) {
				value = 2;
			}
		}

		// The order matters: the new value is stored before the user data is cleared and the
		// activities are finished. An exception at any step is logged, and the later steps are
		// skipped.
		try {
			AppSettings.getInstance(context).setDevelopEnvironment(value);
			UserInfoStore.getInstance(context).clearAll();
			MyApplication.getInstance().finishAllActivities();
		} catch (Exception ex) {
			AppUtil.logException(ex);
		}
	}
}
