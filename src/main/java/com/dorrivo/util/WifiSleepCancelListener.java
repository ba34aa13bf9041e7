/*
 * A click handler that dismisses its dialog and then flips its check box, so the box's change
 * listeners run after the dismiss call. Both targets are fixed at construction.
 */
package com.dorrivo.util;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

/**
 * 关闭对话框并切换复选框勾选状态的监听器
 */
public final class WifiSleepCancelListener implements View.OnClickListener {

	private final Dialog dialog;

	private final CheckBox checkBox;

	public WifiSleepCancelListener(Dialog dialog, CheckBox checkBox) {
		this.dialog = dialog;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		// 关闭对话框，并切换复选框选中状态
		this.dialog.dismiss();
		this.checkBox.setChecked(!checkBox.isChecked());
	}

}
