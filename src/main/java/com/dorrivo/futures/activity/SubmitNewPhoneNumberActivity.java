/*
 * Second step of changing the account's mobile number: the user types a new 11-character number,
 * requests a verification code for it, then submits that code together with the old number and old
 * code carried in the Intent that opened this screen. Clicks go through doClick, and network
 * replies come back on the shared handler as messages that onHandleMessage reads. Message 104
 * spends one of the static CryptoUtil.verifyCodeRequestsLeft attempts, and message 119 completes
 * the change. newPhoneNumber is set only when a code is requested, and submit reuses it.
 */
package com.dorrivo.futures.activity;

import com.alibaba.fastjson.JSONObject;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivo.util.AppUtil;
import com.dorrivo.util.CryptoUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.api.ApiClient;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.application.MyApplication;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.settings.UserInfoStore;

public class SubmitNewPhoneNumberActivity extends StubActivity {
	private ImageView backButton;
	private TextView titleView;
	private EditText phoneEditText;
	private EditText verifyCodeEditText;
	private TextView sendCodeButton;
	private TextView submitButton;

	private UserInfoStore userInfoManager;
	/** 手机号 */
	private String newPhoneNumber;
	/** 验证码 */
	private String newVerifyCode;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_submit_new_phone_number);

		userInfoManager = UserInfoStore.getInstance(this);
		backButton = (ImageView) findViewById(R.id.title_bar_back);
		titleView = (TextView) findViewById(R.id.title_bar_title_text);
		phoneEditText = (EditText) findViewById(R.id.update_phone_number_phone_edittext);
		verifyCodeEditText = (EditText) findViewById(R.id.update_phone_number_verify_code_edittext);
		sendCodeButton = (TextView) findViewById(R.id.update_phone_number_send_code_button);
		submitButton = (TextView) findViewById(R.id.update_phone_number_submit_button);
	}

	@Override
	public final void initData() {
		titleView.setText(getString(R.string.titlebar_submit_new_phone_number_title));
	}

	@Override
	public final void initListeners() {
		backButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void doClick(View view) {
		switch (view.getId()) {
			case R.id.title_bar_back:
				finish();
				break;
			case R.id.update_phone_number_send_code_button:
				// The counter is static and only goes down in this file, so once it reaches zero
				// every tap shows the too-frequent toast and no code is requested.
				if (CryptoUtil.verifyCodeRequestsLeft > 0) {
					newPhoneNumber = phoneEditText.getText().toString().trim();
					// Length is checked after trimming, so only the inner characters count:
					// "12345" gets the format toast, and an empty field gets its own toast
					// instead.
					if (!TextUtils.isEmpty(newPhoneNumber) && newPhoneNumber.length() == 11) {
						try {
							// The button and handler are passed along so the reply reaches
							// onHandleMessage; the attempt counter is decremented there on message
							// 104, not here.
							UserApi.sendPhoneVerifyCode(this, newPhoneNumber, "3", true, sendCodeButton, handler);
						} catch (Exception e) {
							AppUtil.logException(e);
						}
					} else if (TextUtils.isEmpty(newPhoneNumber)) {
						ToastUtil.showToast(this, "手机号码不能为空");
					} else if (newPhoneNumber.length() != 11) {
						ToastUtil.showToast(this, "手机号码填写不规范");
					}
				} else {
					ToastUtil.showToast(this, "您的提交次数太频繁，请退出软件后再试，谢谢");
				}
				break;
			case R.id.update_phone_number_submit_button:
				newVerifyCode = verifyCodeEditText.getText().toString().trim();
				if (!TextUtils.isEmpty(newVerifyCode)) {
					try {
						Intent intent = getIntent();
						// The old number and old code are read from the launching Intent and sent
						// unchanged.
						String oldPhoneNumber = intent.getStringExtra("old_mobile_phone");
						String oldVerifyCode = intent.getStringExtra("old_verify_code");
						Dialog dialog = Dialogs.createStatusDialog(this, 1);
						if (NetworkUtils.isNetworkAvailable(this)) {
							JSONObject params = new JSONObject();
							params.put("OrgMobilePhone", oldPhoneNumber);
							params.put("OrgVCode", oldVerifyCode);
							params.put("NewMobilePhone", newPhoneNumber);
							params.put("NewVCode", newVerifyCode);
							params.put("TerminalType", Integer.valueOf(3));
							// 119 is the same value that onHandleMessage matches to finish the
							// change.
							ApiClient.getInstance()
									.sendRequest(this, "User/UpdateMobilePhone", params, true, 119, submitButton, dialog, handler);
						} else {
							ToastUtil.showToast(this, "当前网络已断开，请检查网络设置");
						}
					} catch (Exception e) {
						AppUtil.logException(e);
					}
				} else {
					ToastUtil.showToast(this, "验证码不能为空");
				}
				break;
		}
	}

	@Override
	public final void onHandleMessage(Message msg) {
		switch (msg.what) {
			case 104:
				CryptoUtil.verifyCodeRequestsLeft--;
				break;
			case 119:
				try {
					// Stored DES-encrypted, which matches SystemSettingActivity decrypting the
					// stored phone before it compares it.
					userInfoManager.setUserMobilePhone(CryptoUtil.desEncrypt(newPhoneNumber));
					sendBroadcast(new Intent("com.hrcf.futures.ACTION_REFRESH_PHONE_NUMBER"));
					startActivity(new Intent(this, UpdatePhoneNumberSuccessActivity.class));
					// Asks the application to finish UpdatePhoneNumberActivity, then finishes this
					// screen, so the success screen is what remains of the flow.
					MyApplication.getInstance().finishActivity(UpdatePhoneNumberActivity.class);
					finish();
				} catch (Exception e) {
					AppUtil.logException(e);
				}
				break;
		}
	}
}
