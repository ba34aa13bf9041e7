/*
 * Click handler that dismisses the dialog passed to its constructor. The clicked view is ignored.
 */
package com.dorrivo.util;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框
 */
public final class CloseDialogListener implements View.OnClickListener {

	private final Dialog dialog;

	public CloseDialogListener(Dialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
