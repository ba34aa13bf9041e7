/*
 * Click listener that closes the given dialog and then opens MyCouponActivity from the stored
 * context.
 */
package com.dorrivo.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorrivo.futures.activity.MyCouponActivity;

/**
 * 关闭对话框并跳转到我的优惠券页面的点击事件监听器
 */
public final class CouponDialogClickListener implements View.OnClickListener {

	private final Dialog dialog;

	private final Context context;

	public CouponDialogClickListener(Dialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		
		// No FLAG_ACTIVITY_NEW_TASK is added, so the context must be one that can start an
		// activity directly, i.e. an Activity.
		Intent intent = new Intent(context, MyCouponActivity.class);
		this.context.startActivity(intent);
	}

}
