/*
 * Confirm button of the withdraw dialog. After closing the dialog it calls
 * Dialogs.createInputDialog when a pay password is known to be set, and UserApi.isPayPasswordSet
 * otherwise. Both paths pass the WithdrawActivity's public handler along.
 */
package com.dorrivo.util;

import android.app.Dialog;
import android.view.View;

import com.dorrivo.futures.activity.WithdrawActivity;
import com.dorrivo.futures.api.UserApi;

/**
 * 提现确认对话框点击事件监听器
 */
public final class WithdrawConfirmListener implements View.OnClickListener {

	private final WithdrawActivity withdrawActivity;

	private final Dialog dialog;

	/**
	 * Fixed at construction, so a later change in the activity is not seen by this listener.
	 */
	private final boolean hasSetPayPassword;

	public WithdrawConfirmListener(Dialog dialog,
			boolean hasSetPayPassword,
			WithdrawActivity activity) {
		this.dialog = dialog;
		this.hasSetPayPassword = hasSetPayPassword;
		this.withdrawActivity = activity;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		
		if (this.hasSetPayPassword) {
			Dialogs.createInputDialog(this.withdrawActivity,
					this.withdrawActivity.handler);
		} else {
			// Exceptions from this call are only logged, so outside debug mode the click just
			// closes the dialog with no further feedback.
			try {
				// 判断支付密码是否已经设置
				UserApi.isPayPasswordSet(this.withdrawActivity,
						this.withdrawActivity.handler);
			} catch (Exception e) {
				AppUtil.logException(e);
			}
		}
	}

}
