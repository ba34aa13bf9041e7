/*
 * Runnable that builds and shows a prompt dialog whose body is the ResultMessage field of the
 * given JSON params. The confirm button is wired to RechargeDialogClickListener and the cancel
 * button to CancelDialogClickListener, and both listeners get the same dialog. Any exception, such
 * as a missing view id or null params, is logged and no dialog is shown.
 */
package com.dorrivo.futures.api;

import com.alibaba.fastjson.JSONObject;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorrivo.futures.R;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.CancelDialogClickListener;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.RechargeDialogClickListener;
import com.dorrivo.util.ViewFinder;

final class RechargeDialogTask implements Runnable {
	
	final ApiRequestTask owner;
	
	private final Activity activity;
	private final JSONObject params;
	
	RechargeDialogTask(ApiRequestTask owner, Activity activity, JSONObject params) {
		this.owner = owner;
		this.activity = activity;
		this.params = params;
	}
	
	@Override
	public final void run() {
		try {
			// getString returns null when the key is absent, and setText then shows empty content.
			String message = params.getString("ResultMessage");
			
			Dialog dialog = new Dialog(activity, R.style.dialog);
			
			View view = LayoutInflater.from(activity).inflate(R.layout.dialog, null);
			
	    	// All four views are looked up in the freshly inflated layout; a missing id gives null
	    	// and a NullPointerException, which the catch below logs.
	    	TextView title = (TextView) ViewFinder.findViewCached(view, R.id.dialog_title);
			TextView content = (TextView) ViewFinder.findViewCached(view, R.id.dialog_content);
			TextView btnConfirm = (TextView) ViewFinder.findViewCached(view, R.id.btn_confirm);
			TextView btnCancel = (TextView) ViewFinder.findViewCached(view, R.id.btn_cancel);
			
			title.setText("温馨提示");
			title.setBackgroundColor(activity.getResources().getColor(R.color.orange_color));
			content.setText(message);
			
			btnConfirm.setText("去充值");
			btnCancel.setText("取消");
			btnConfirm.setOnClickListener(new RechargeDialogClickListener(dialog, activity));
			btnCancel.setOnClickListener(new CancelDialogClickListener(dialog));
			
			// Both listeners are attached before the dialog is handed to Dialogs.showDialog
			// together with its content view.
			Dialogs.showDialog(dialog, view, activity);
		} catch (Exception e) {
			AppUtil.logException(e);
		}
	}
}
