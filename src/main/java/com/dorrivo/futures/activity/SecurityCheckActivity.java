/*
 * Verifies a phone number by SMS code before password reset. The user requests a type "5" code,
 * then submits the phone and code to UserApi.checkSmsVerifyCode. When the handler receives what
 * 105, both values are passed as phone_number and verify_code extras to FindLoginPwdActivity and
 * this screen finishes. Code requests draw on the same static CryptoUtil counter that
 * RegisterActivity uses, so requests from either screen share one quota.
 */
package com.dorrivo.futures.activity;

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
import com.dorrivo.util.ToastUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.base.StubActivity;

/**
 * 安全验证页
 */
public class SecurityCheckActivity extends StubActivity {

	private ImageView backButton;
	private TextView titleView;
	private EditText phoneInput;
	private EditText verifyCodeInput;
	private TextView getCodeButton;
	private TextView nextButton;

	/**
	 * Filled on each click and read by the 105 handler, so the extras hold the values from the
	 * latest Next tap.
	 */
	private String phone;
	private String verifyCode;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_security_check);

		// 绑定组件
		this.backButton = (ImageView) this.findViewById(R.id.ivTitle_Back);
		this.titleView = (TextView) this.findViewById(R.id.tvTitle_Text);
		this.phoneInput = (EditText) this.findViewById(R.id.etCheck_Phone);
		this.verifyCodeInput = (EditText) this.findViewById(R.id.etCheck_VerifyCode);
		this.getCodeButton = (TextView) this.findViewById(R.id.tvCheck_GetCode);
		this.nextButton = (TextView) this.findViewById(R.id.tvCheck_Next);
	}

	@Override
	public final void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 104: 
			// Only the shared counter drops here; unlike RegisterActivity, the get-code button is
			// not disabled.
			CryptoUtil.verifyCodeRequestsLeft--;
			break;
		case 105:
			// 下一步
			Intent nextIntent = new Intent(this, FindLoginPwdActivity.class);
			// These extra keys are the contract FindLoginPwdActivity reads from.
			nextIntent.putExtra("phone_number", this.phone);
			nextIntent.putExtra("verify_code", this.verifyCode);
			this.startActivity(nextIntent);
			this.finish();
			break;
		}
	}

	@Override
	public final void initData() {
		this.titleView.setText(this.getString(R.string.activity_security_check_title));
	}

	@Override
	public final void initListeners() {
		// 绑定组件事件处理监听器
		this.backButton.setOnClickListener(this);
		this.getCodeButton.setOnClickListener(this);
		this.nextButton.setOnClickListener(this);

	}

	@Override
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.ivTitle_Back:
			// 返回
			this.finish();
			break;
		case R.id.tvCheck_GetCode:
			// 获取短信验证码
			if (CryptoUtil.verifyCodeRequestsLeft > 0) {
				this.phone = this.phoneInput.getText().toString().trim();
				// 数据合法性校验
				if (TextUtils.isEmpty(this.phone) || this.phone.length() != 11) {
					// Here an empty number and a wrong length get separate messages; the Next path
					// merges them into one.
					if (TextUtils.isEmpty(this.phone)) {
						ToastUtil.showToast(this, "手机号码不能为空");
					} else if (this.phone.length() != 11) {
						ToastUtil.showToast(this, "手机号码填写不规范");
					}
				} else {
					try {
						UserApi.sendPhoneVerifyCode(this, this.phone, "5", false, this.getCodeButton, this.handler);
					} catch (Exception e) {
						AppUtil.logException(e);
					}
				}
			} else
				ToastUtil.showToast(this, "您的提交次数太频繁，请退出软件后再试，谢谢");
			break;
		case R.id.tvCheck_Next:
			// 下一步
			this.phone = this.phoneInput.getText().toString().trim();
			this.verifyCode = this.verifyCodeInput.getText().toString().trim();
			// 数据合法性校验
			if (TextUtils.isEmpty(this.phone) || this.phone.length() != 11 || TextUtils.isEmpty(this.verifyCode)) {
				// An empty number and a wrong length share one message here.
				if (TextUtils.isEmpty(this.phone) || this.phone.length() != 11) {
					ToastUtil.showToast(this, "手机号码填写不规范");
				} else if (TextUtils.isEmpty(this.verifyCode)) {
					ToastUtil.showToast(this, "验证码填写有误");
				}
			} else {
				try {
					// The Next path checks no counter, so checks can repeat without limit. The
					// button, a status dialog and the handler go along with the "5" type used for
					// the code request.
					UserApi.checkSmsVerifyCode(this,
							this.phone, 
							this.verifyCode, 
							"5", 
							this.nextButton, 
							Dialogs.createStatusDialog(this, 1), 
							this.handler);
				} catch (Exception e) {
					AppUtil.logException(e);
				}
			}
			break;
		default:
			break;
		}

	}

}
