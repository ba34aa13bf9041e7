/*
 * Dialog button listener that stores the checkbox state as the debug-mode setting and applies it
 * at once.
 */
package com.dorrivo.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.dorrivo.futures.settings.AppSettings;
import com.dorrivo.futures.settings.ServerConfig;

/**
 * 保存调试模式复选框勾选状态的对话框监听器
 */
public final class SaveCheckBoxListener implements View.OnClickListener {

	private final Dialog dialog;

	private final Context context;

	private final CheckBox checkBox;

	public SaveCheckBoxListener(Dialog dialog, Context context, CheckBox checkBox) {
		this.dialog = dialog;
		this.context = context;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		
		// Stored through AppSettings so the choice persists beyond this process.
		AppSettings.getInstance(this.context)
			.setDebugMode(this.checkBox.isChecked());
		
		// Also set in memory because AppUtil.logException and logDebug read ServerConfig.debugMode
		// directly, so logging follows the new state immediately.
		ServerConfig.debugMode = this.checkBox.isChecked();
	}

}
