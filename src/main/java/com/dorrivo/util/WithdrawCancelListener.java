/*
 * A click handler that holds one dialog from its constructor and dismisses it on every click,
 * ignoring the view.
 */
package com.dorrivo.util;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框的点击事件监听器
 */
public final class WithdrawCancelListener implements View.OnClickListener {

	private final Dialog dialog;

	public WithdrawCancelListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}

}
