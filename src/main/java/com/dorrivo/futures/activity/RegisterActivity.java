/*
 * Registration screen. initViews binds the widgets. initData pre-fills the device phone number and
 * hides the invite field when ApiConfig already holds an invite code. doClick validates input,
 * then either requests an SMS code or posts the registration, passing this.handler each time, and
 * onHandleMessage reacts to what codes 104 and 106. On a 106 reply the phone and returned token
 * are stored DES-encrypted in UserInfoStore before RegisterSuccessActivity opens. Both limits are
 * static counters on CryptoUtil, so every screen that reads them shares them, and this class only
 * ever decrements them.
 */
package com.dorrivo.futures.activity;

import com.alibaba.fastjson.JSONObject;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fraudmetrix.android.FMAgent;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.CryptoUtil;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.SystemInfo;
import com.dorrivo.util.TextUtil;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.api.ApiClient;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.settings.ApiConfig;
import com.dorrivo.futures.settings.ChannelUtil;
import com.dorrivo.futures.settings.UserInfoStore;

/**
 * 注册页面
 */
public class RegisterActivity extends StubActivity {

	private ImageView backButton;
	private EditText phoneInput;
	private EditText verifyCodeInput;
	private TextView getCodeButton;
	private EditText passwordInput;
	private EditText inviteCodeInput;
	private LinearLayout inviteCodeLayout;
	private CheckBox agreeCheckBox;
	private TextView agreementLink;
	private TextView registerButton;

	/**
	 * Rewritten by initData and by both click paths, so the 106 handler stores whatever number was
	 * last read from the input when Register was tapped.
	 */
	private String phone;
	private String verifyCode;

	private UserInfoStore userStore;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_register);

		// 初始化用户信息
		this.userStore = UserInfoStore.getInstance(this);

		// 查找组件
		this.backButton = (ImageView) this.findViewById(R.id.ivReg_Back);
		// These lookups must follow setContentView above, otherwise findViewById finds none of
		// these ids and every field stays null.
		this.phoneInput = (EditText) this.findViewById(R.id.etReg_Phone);
		this.verifyCodeInput = (EditText) this.findViewById(R.id.etReg_VerifyCode);
		this.getCodeButton = (TextView) this.findViewById(R.id.tvReg_GetCode);
		this.passwordInput = (EditText) this.findViewById(R.id.etReg_Password);
		this.inviteCodeInput = (EditText) this.findViewById(R.id.etReg_InviteCode);
		this.inviteCodeLayout = (LinearLayout) this.findViewById(R.id.llReg_InviteCode);
		this.agreeCheckBox = (CheckBox) this.findViewById(R.id.cbReg_Agree);
		this.agreementLink = (TextView) this.findViewById(R.id.tvReg_Agreement);
		this.registerButton = (TextView) this.findViewById(R.id.tvReg_Submit);
	}

	@Override
	public final void onHandleMessage(Message msg) {
		// Only codes 104 and 106 are handled; any other code falls through untouched.
		switch (msg.what) {
		case 104:
			// The quota is spent when the reply reaches the handler, not on the tap, and disabling
			// the button blocks a second request in the meantime.
			CryptoUtil.verifyCodeRequestsLeft--;
			this.getCodeButton.setEnabled(false);
			break;
		case 106:
			// The submit quota drops as soon as 106 arrives, before the body is parsed, so a reply
			// that fails to parse still counts.
			CryptoUtil.registerSubmitsLeft--;
			try {
				// 注册成功
				JSONObject resultData = JSONObject.parseObject(msg.obj.toString()).getJSONObject("ResultData");
				// 保存本地数据
				userStore.setUserMobilePhone(CryptoUtil.desEncrypt(phone));
				// The token comes from the ResultData object of the reply and is stored encrypted,
				// the same way as the phone above it.
				userStore.setAuthToken(CryptoUtil.desEncrypt(resultData.getString("Token")));
				userStore.markLogin();

				Intent intent = new Intent(this, RegisterSuccessActivity.class);
				// Forwarding the launching action lets RegisterSuccessActivity decide whether to
				// route to LoginActivity, which it does only when the action equals MainActivity's
				// class name.
				intent.setAction(this.getIntent().getAction());
				this.startActivity(intent);
				this.finish();
			} catch (Exception e) {
				// Any failure while parsing or storing is only logged, and the screen stays open
				// without navigating.
				AppUtil.logException(e);
			}
			break;
		}
	}

	@Override
	public final void initData() {
		// 填充文字框内容
		this.phone = AppUtil.getPhoneNumber(this);
		if (!TextUtils.isEmpty(this.phone)) {
			// Whenever "+86" occurs, the first three characters are dropped. For example,
			// "+8612345678901" becomes "12345678901".
			int index = phone.indexOf("+86");
			if (index != -1) {
				this.phone = this.phone.substring(3);
			}
			this.phoneInput.setText(this.phone);
			Editable text = this.phoneInput.getText();
			// Moves the cursor to the end of the pre-filled number.
			Selection.setSelection(text, text.length());
		}

		// 已有邀请码时隐藏邀请码输入项
		if (!TextUtils.isEmpty(ApiConfig.getInviteCode(this))) {
			// The same ApiConfig code is used at submit time when the invite field is left empty.
			this.inviteCodeLayout.setVisibility(View.GONE);
		}

		this.agreementLink.setText("同意《" + this.getString(R.string.app_name) + "服务协议》");
	}

	@Override
	public final void initListeners() {
		// 绑定组件事件处理监听器
		this.backButton.setOnClickListener(this);
		this.getCodeButton.setOnClickListener(this);
		this.agreementLink.setOnClickListener(this);
		this.registerButton.setOnClickListener(this);

		// 禁用选择文本
		AppUtil.disableTextSelection(this.passwordInput);
	}

	@Override
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.ivReg_Back:
			// 返回上一级页面
			this.finish();
			break;
		case R.id.tvReg_GetCode:
			// 发送短信验证码
			if (CryptoUtil.verifyCodeRequestsLeft > 0) {
				// Only emptiness and an exact length of 11 are checked, so non-digit input such as
				// "1234567890a" passes.
				phone = this.phoneInput.getText().toString().trim();
				// 数据合法性校验
				if (TextUtils.isEmpty(phone) || phone.length() != 11) {
					if (TextUtils.isEmpty(phone)) {
						ToastUtil.showToast(this, "手机号码不能为空");
					} else if (phone.length() != 11) {
						ToastUtil.showToast(this, "手机号码填写不规范");
					}
				} else {
					try {
						// The "1" type is passed straight through. SecurityCheckActivity passes
						// "5" and SetInitPayPasswordActivity passes "4" for their own flows.
						UserApi.sendPhoneVerifyCode(this, phone, "1", false, this.getCodeButton, this.handler);
					} catch (Exception e) {
						AppUtil.logException(e);
					}
				}
			} else
				ToastUtil.showToast(this, "您的提交次数太频繁，请退出软件后再试，谢谢");
			break;

		case R.id.tvReg_Agreement:
			// 展示服务协议
			Intent serviceIntent = new Intent(this, WebViewHelpActivity.class);
			serviceIntent.putExtra("url", "file:///android_asset/service_agreement.html");
			serviceIntent.putExtra("title", this.getString(R.string.app_name) + "服务协议");
			startActivity(serviceIntent);
			break;
		case R.id.tvReg_Submit:
			// 提交注册信息
			if (CryptoUtil.registerSubmitsLeft > 0) {
				this.phone = this.phoneInput.getText().toString().trim();
				this.verifyCode = this.verifyCodeInput.getText().toString().trim();
				String password = this.passwordInput.getText().toString().trim();
				// 数据合法性校验
				if (TextUtils.isEmpty(this.phone) || this.phone.length() != 11 || TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(password)
						|| AppUtil.containsChinese(password) || TextUtil.checkIllegalChars(this, password, "登录密码")) {
					// The toasts follow the condition's order, so only the first failing rule is
					// reported. Because the condition short-circuits, checkIllegalChars runs only
					// after every earlier check passes.
					if (TextUtils.isEmpty(this.phone)) {
						ToastUtil.showToast(this, "手机号码不能为空");
					} else if (this.phone.length() != 11) {
						ToastUtil.showToast(this, "手机号码填写不规范");
					} else if (TextUtils.isEmpty(this.verifyCode)) {
						ToastUtil.showToast(this, "验证码填写有误");
					} else if (TextUtils.isEmpty(password)) {
						ToastUtil.showToast(this, "登录密码不能为空");
					} else if (AppUtil.containsChinese(password)) {
						ToastUtil.showToast(this, "登录密码不能含有中文字符");
					}
				} else if (this.agreeCheckBox.isChecked()) {
					// An empty field falls back to ApiConfig's invite code, the same value whose
					// presence hid the field in initData.
					String inviteCode = this.inviteCodeInput.getText().toString().trim();
					// 未填写邀请码时使用已有邀请码
					if (TextUtils.isEmpty(inviteCode)) {
						inviteCode = ApiConfig.getInviteCode(this);
					}
					String entryChannel = ChannelUtil.getChannel(this, "examplechannel");

					try {
						// 注册账号
						String terminalNumber = SystemInfo.getTerminalNumber(this);
						// When offline only a toast shows, and no quota is spent because the
						// decrement happens only on the 106 reply.
						if (NetworkUtils.isNetworkAvailable(this)) {
							JSONObject params = new JSONObject();
							params.put("LoginPassword", password);
							params.put("MobilePhone", this.phone);
							params.put("InviteCode", inviteCode);
							params.put("EnterChannel", entryChannel);
							params.put("TerminalType", Integer.valueOf(3));
							params.put("MobileVCode", this.verifyCode);
							params.put("TerminalNumber", terminalNumber);
							// TokenId carries the value FMAgent.onEvent returns for this context.
							params.put("TokenId", FMAgent.onEvent(this));
							// The 106 what code is how onHandleMessage recognises this reply. The
							// submit button and handler are handed to the client together.
							ApiClient.getInstance().sendRequest(this, "Login/WqbUserReg", params, false, 106, this.registerButton, null, this.handler);
						} else {
							ToastUtil.showToast(this, "当前网络已断开，请检查网络设置");
						}
					} catch (Exception e) {
						AppUtil.logException(e);
					}
				} else {
					ToastUtil.showToast(this, "服务协议未勾选");
				}
			} else
				ToastUtil.showToast(this, "您的提交次数太频繁，请退出软件后再试，谢谢");
			break;
		default:
			break;
		}
	}

}
