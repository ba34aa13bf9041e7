/*
 * Dismisses the dialog, then starts RechargeActivity from the stored activity. The dialog is gone
 * before the new screen opens.
 */
package com.dorrivo.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dorrivo.futures.activity.RechargeActivity;

public final class RechargeDialogClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final Activity activity;
	
	public RechargeDialogClickListener(Dialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(activity, RechargeActivity.class);
		activity.startActivity(intent);
	}
}
