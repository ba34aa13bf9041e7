/*
 * Sets the first operation password using an SMS code sent to the stored phone. initData decrypts
 * the mobile number in UserInfoStore, which RegisterActivity saved with CryptoUtil.desEncrypt, and
 * displays it. The get-code click sends a type "4" code to that number. Submit validates both
 * password fields, then calls UserApi.setPayPassword. On what 115 the screen shows a toast,
 * broadcasts a refresh action, marks the password as set in UserInfoStore and finishes.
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
import com.dorrivo.util.TextUtil;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.settings.UserInfoStore;

/**
 * 设置初始操作密码页面
 */
public class SetInitPayPasswordActivity extends StubActivity {

	private ImageView backButton;
	private TextView titleView;
	private TextView phoneLabel;
	private EditText verifyCodeInput;
	private TextView getCodeButton;
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private TextView submitButton;
	private UserInfoStore userStore;

	/**
	 * Set only in initData. If decryption throws, it stays null, and the get-code click sends that
	 * null.
	 */
	private String phone;
	private String verifyCode;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_set_init_pay_password);

		// 初始化用户信息
		this.userStore = UserInfoStore.getInstance(this);

		// 绑定 组件
		this.backButton = (ImageView) this.findViewById(R.id.ivTitle_Back);
		this.titleView = (TextView) this.findViewById(R.id.tvTitle_Text);
		this.phoneLabel = (TextView) this.findViewById(R.id.tvModifyPayPwd_Mobile);
		this.verifyCodeInput = (EditText) this.findViewById(R.id.etModifyPayPwd_VerifyCode);
		this.getCodeButton = (TextView) this.findViewById(R.id.tvModifyPayPwd_GetCode);
		this.passwordInput = (EditText) this.findViewById(R.id.etModifyPayPwd_NewPassword);
		this.confirmPasswordInput = (EditText) this.findViewById(R.id.etModifyPayPwd_ConfirmNewPassword);
		this.submitButton = (TextView) this.findViewById(R.id.tvModify_Submit);
	}

	@Override
	public final void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 104: {
			// Shares the same static request counter as the register and security-check screens.
			CryptoUtil.verifyCodeRequestsLeft--;
			break;
		}
		case 115: {
			// 设置操作密码成功
			ToastUtil.showToast(this, "恭喜您，设置成功");
			// 广播通知刷新操作密码状态
			Intent refresh = new Intent("com.hrcf.futures.ACTION_REFRESH_PAY_PASSWORD_STATUS");
			// The broadcast goes out before the local flag is set and the screen closes. Any
			// receiver registered for this action string gets it.
			this.sendBroadcast(refresh);
			// Recording the flag locally lets other screens see the status without asking the
			// server again.
			this.userStore.setHasSetPayPassword(true);
			this.finish();
			break;
		}
		}
	}

	@Override
	public final void initData() {
		this.titleView.setText(this.getString(R.string.activity_set_init_pay_password_title));

		// 填充文字框数据
		try {
			// Reads back the value RegisterActivity stored encrypted. A failure is only logged and
			// leaves the label at its layout text.
			this.phone = CryptoUtil.desDecrypt(this.userStore.getUserMobilePhone());
			this.phoneLabel.setText("手机号码：" + this.phone);
		} catch (Exception e) {
			AppUtil.logException(e);
		}
	}

	@Override
	public final void initListeners() {
		// 绑定组件事件处理监听器
		this.backButton.setOnClickListener(this);
		this.getCodeButton.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);

		// 禁用选择文本
		AppUtil.disableTextSelection(this.passwordInput);
		// Both password fields get the same treatment as the register screen's password.
		AppUtil.disableTextSelection(this.confirmPasswordInput);
	}

	@Override
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.tvModifyPayPwd_GetCode:
			// 获取短信验证码
			if (CryptoUtil.verifyCodeRequestsLeft > 0) {
				try {
					// Unlike the other screens' calls, this passes true and a null handler instead
					// of this.handler.
					UserApi.sendPhoneVerifyCode(this, this.phone, "4", true, this.getCodeButton, null);
				} catch (Exception e) {
					AppUtil.logException(e);
				}
			} else
				ToastUtil.showToast(this, "您的提交次数太频繁，请退出软件后再试，谢谢");
			break;
		case R.id.tvModify_Submit:
			// 完成
			this.verifyCode = this.verifyCodeInput.getText().toString().trim();
			String password = this.passwordInput.getText().toString().trim();
			String confirmPassword = this.confirmPasswordInput.getText().toString().trim();
			// 提交前对合法性校验
			if (TextUtils.isEmpty(this.verifyCode) || TextUtils.isEmpty(password) || AppUtil.containsChinese(password) || TextUtils.isEmpty(confirmPassword)
					|| AppUtil.containsChinese(confirmPassword) || TextUtil.checkIllegalChars(this, password, "初始密码") || TextUtil.checkIllegalChars(this, confirmPassword, "确认密码")) {
				// Only the first failing rule gets a toast. checkIllegalChars runs only after
				// every emptiness and Chinese check passes, on the password first and then the
				// confirmation.
				if (TextUtils.isEmpty(this.verifyCode)) {
					ToastUtil.showToast(this, "验证码不能为空");
				} else if (TextUtils.isEmpty(password)) {
					ToastUtil.showToast(this, "初始密码不能为空");
				} else if (AppUtil.containsChinese(password)) {
					ToastUtil.showToast(this, "初始密码不能含有中文字符");
				} else if (TextUtils.isEmpty(confirmPassword)) {
					ToastUtil.showToast(this, "确认密码不能为空");
				} else if (AppUtil.containsChinese(confirmPassword)) {
					ToastUtil.showToast(this, "确认密码不能含有中文字符");
				}
			} else if (password.equals(confirmPassword)) {
				// 校验通过, 调用接口
				try {
					// The confirmation matched before this point, so only the new password and
					// code are sent, with null as the second argument.
					UserApi.setPayPassword(this, null, password, this.verifyCode, this.submitButton, Dialogs.createStatusDialog(this, 1), this.handler);
				} catch (Exception e) {
					AppUtil.logException(e);
				}
			} else {
				// Any difference after trimming stops here. For example, "abc123" against "abc124"
				// never reaches the API.
				ToastUtil.showToast(this, "初始密码两次输入不一致");
			}
			break;
		case R.id.ivTitle_Back:
			// 返回
			finish();
			break;
		default:
			break;
		}
	}
}
