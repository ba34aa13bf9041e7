/*
 * Click listener that closes the dialog and opens UpdatePayPwdActivity from the stored activity.
 */
package com.dorrivo.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dorrivo.futures.activity.UpdatePayPwdActivity;

/**
 * 跳转至修改支付密码页面的监听器
 */
final class UpdatePayPwdListener implements View.OnClickListener {

	private final Dialog dialog;

	private final Activity activity;

	UpdatePayPwdListener(Dialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the new page starts, so it is no longer showing when the
		// user comes back.
		this.dialog.dismiss();

		Intent intent = new Intent(this.activity, UpdatePayPwdActivity.class);
		this.activity.startActivity(intent);
	}

}
