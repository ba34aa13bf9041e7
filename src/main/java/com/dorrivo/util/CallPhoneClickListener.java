/*
 * Closes its dialog and at once places a phone call to a fixed number through the system call
 * action.
 */
package com.dorrivo.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 拨打电话点击事件
 */
final class CallPhoneClickListener implements View.OnClickListener {

	/** 变量，对话框 */
	private final Dialog dialog;
	/** 变量，上下文环境 */
	private final Context context;

	/**
	 * 拨打电话点击事件的构造方法
	 * @param dialog 对话框
	 * @param context 上下文环境
	 */
	CallPhoneClickListener(Dialog dialog, Context context) {
		super();
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Hyphens are removed so that the tel: URI carries digits only.
		String mobileNo = "400-000-0000".replace("-", "");
		Uri uri = Uri.parse("tel:" + mobileNo);
		// The CALL action dials directly instead of opening the dialer with the number filled in.
		Intent intent = new Intent("android.intent.action.CALL", uri);
		context.startActivity(intent);
	}
}
