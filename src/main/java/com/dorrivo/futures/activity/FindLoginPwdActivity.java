/*
 * Final step of resetting the login password: the user types the new password twice and it is sent
 * to "Login/ResetPassword". The phone number and verification code come from the launching
 * Intent's "phone_number" and "verify_code" extras. The request carries code 110. On that reply,
 * onHandleMessage clears the stored user data, broadcasts the exit-account action, opens
 * FindLoginPwdSuccessActivity and finishes.
 */
package com.dorrivo.futures.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.TextUtil;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.api.ApiClient;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.settings.UserInfoStore;

public class FindLoginPwdActivity extends StubActivity {
	private ImageView backButton;
	private TextView titleView;
	private EditText passwordInput;
	private EditText confirmInput;
	private TextView submitButton;
	/**
	 * Holds the launching intent from initViews for doClick's extras; onHandleMessage later reuses
	 * the field for outgoing intents, after which those extras are gone.
	 */
	private Intent intent;
	private UserInfoStore userManager;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_find_login_pwd);
		this.userManager = UserInfoStore.getInstance(this);
		this.intent = getIntent();
		this.backButton = (ImageView) findViewById(R.id.backbutton);
		this.titleView = (TextView) findViewById(R.id.titletextview);
		this.passwordInput = (EditText) findViewById(R.id.pwdinputedittext);
		this.confirmInput = (EditText) findViewById(R.id.confirminputedittext);
		this.submitButton = (TextView) findViewById(R.id.findpwdsubmittextview);
	}

	@Override
	public final void onHandleMessage(Message message) {
		switch (message.what) {
		default:
			return;

		// Code 110 falls through to the code after the switch, while every other code returns
		// without leaving the screen.
		case 110:

			// Stored user data is cleared before the broadcast goes out.
			this.userManager.clearAll();
			this.intent = new Intent("com.hrcf.futures.ACTION_EXIT_ACCOUNT");
			sendBroadcast(this.intent);
		}

		this.intent = new Intent(this, FindLoginPwdSuccessActivity.class);

		startActivity(this.intent);
		finish();
	}

	@Override
	public final void initData() {
		this.titleView.setText(getString(R.string.find_login_pwd));
	}

	@Override
	public final void initListeners() {
		this.backButton.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);

		// Text selection is turned off on both password boxes.
		AppUtil.disableTextSelection(this.passwordInput);
		AppUtil.disableTextSelection(this.confirmInput);
	}

	@Override
	public void doClick(View view) {
		switch (view.getId()) {
		default:
			break;
		case R.id.backbutton:
			finish();
			break;
		case R.id.findpwdsubmittextview:
			String passwordInputStr = this.passwordInput.getText().toString()
					.trim();
			String confirmInputStr = this.confirmInput.getText().toString()
					.trim();

			if ((TextUtils.isEmpty(passwordInputStr))
					|| (AppUtil.containsChinese(passwordInputStr))
					|| (TextUtils.isEmpty(confirmInputStr))
					|| (AppUtil.containsChinese(confirmInputStr))
					|| (TextUtil.checkIllegalChars(this, passwordInputStr,
							"登录密码"))
					|| (TextUtil.checkIllegalChars(this, confirmInputStr,
							"确认密码"))) {

				// Each failing check is tested in this order, and only the first one gets its
				// toast.
				if (TextUtils.isEmpty(passwordInputStr)) {
					ToastUtil.showToast(this, "登录密码不能为空");
					return;
				}

				if (AppUtil.containsChinese(passwordInputStr)) {
					ToastUtil.showToast(this, "登录密码不能含有中文字符");
					return;
				}

				if (TextUtils.isEmpty(confirmInputStr)) {
					ToastUtil.showToast(this, "确认密码不能为空");
					return;
				}

				if (AppUtil.containsChinese(confirmInputStr))
					ToastUtil.showToast(this, "确认密码不能含有中文字符");
				// This return sits outside the if, so the Chinese-character case for the confirm
				// box and the illegal-character cases all stop here.
				return;
			}

			// Both values are trimmed, so " abc" and "abc" match.
			if (!(passwordInputStr.equals(confirmInputStr))) {
				ToastUtil.showToast(this, "两次输入的密码不一致");
				return;
			}

			String phoneNumber = this.intent.getStringExtra("phone_number");

			String verifyCode = this.intent.getStringExtra("verify_code");
			try {
				Dialog statusDialog = Dialogs.createStatusDialog(this, 1);
				if (NetworkUtils.isNetworkAvailable(this)) {
					JSONObject params = new JSONObject();
					params.put("MobilePhone", phoneNumber);
					params.put("MobileVCode", verifyCode);
					// The confirm value is sent; at this point it equals the password.
					params.put("NewPassword", confirmInputStr);
					params.put("TerminalType", Integer.valueOf(3));
					// Code 110 routes the reply to onHandleMessage, and the submit button and
					// status dialog go along with the request.
					ApiClient.getInstance().sendRequest(this,
							"Login/ResetPassword", params,
							false, 110, this.submitButton,
							statusDialog, this.handler);
				} else
					ToastUtil.showToast(this, "当前网络已断开，请检查网络设置");
			} catch (Exception ex) {
				AppUtil.logException(ex);
			}
		}
	}
}
