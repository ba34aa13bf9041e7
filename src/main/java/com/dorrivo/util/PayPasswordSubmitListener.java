/*
 * Handles the submit button of the pay-password dialog. It trims the entered text and validates
 * it, then closes the dialog and sends the text to User/ValidatePayPwd through ApiClient with the
 * given handler. A failed check shows a toast and leaves the dialog open.
 */
package com.dorrivo.util;

import com.alibaba.fastjson.JSONObject;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivo.futures.api.ApiClient;

/**
 * 支付密码提交的点击事件监听器
 */
final class PayPasswordSubmitListener implements View.OnClickListener {

	private final Dialog dialog;

	private final Activity activity;

	private final Handler handler;

	private final EditText input;

	private final TextView submitButton;

	PayPasswordSubmitListener(EditText input,
			Activity activity,
			Dialog dialog,
			TextView submitButton,
			Handler handler) {
		this.input = input;
		this.activity = activity;
		this.dialog = dialog;
		this.submitButton = submitButton;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		// Leading and trailing spaces are dropped silently, so only inner spaces are rejected by
		// checkIllegalChars.
		String text = this.input.getText().toString().trim();

		// 输入的密码不为空且不含中文字符和特殊字符时，发送支付密码校验请求
		if (!TextUtils.isEmpty(text)
				&& !AppUtil.containsChinese(text)
				&& !TextUtil.checkIllegalChars(this.activity, text, "")) {
			try {
				// 发送支付密码复核的网络请求
				this.dialog.dismiss();
				// The dialog is already dismissed here, so without a connection the user sees the
				// toast and has to reopen the dialog.
				if (NetworkUtils.isNetworkAvailable(this.activity)) {
					JSONObject params = new JSONObject();
					params.put("PayPwd", text);
					// The handler passed in goes to ApiClient together with the other arguments,
					// which are passed as they stand.
					ApiClient.getInstance().sendRequest(this.activity,
							"User/ValidatePayPwd", params, true, 118, null,
							null, this.handler);
				} else {
					ToastUtil.showToast(this.activity, "当前网络已断开，请检查网络设置");
				}
			} catch (Exception e) {
				AppUtil.logException(e);
			}
		} else if (TextUtils.isEmpty(text)) {
			// Text that fails only checkIllegalChars matches none of these branches, because that
			// check already showed its own toast; the empty display text makes that toast state
			// just the rule.
			ToastUtil.showToast(this.activity, "支付密码不能为空");
		} else if (AppUtil.containsChinese(text)) {
			ToastUtil.showToast(this.activity, "支付密码不能含有中文字符");
		}

	}
}
