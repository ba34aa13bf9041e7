/*
 * First step of changing the phone number. It shows the stored number with part of it replaced,
 * requests an SMS code for that number, checks the entered code, and on message 105 opens
 * SubmitNewPhoneNumberActivity with the old phone and the checked code. Code requests are limited
 * by the static counter CryptoUtil.verifyCodeRequestsLeft, which message 104 decrements.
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

public class UpdatePhoneNumberActivity extends StubActivity
{
	private ImageView backButton;
	private TextView titleView;
	private TextView oldPhoneText;
	private EditText verifyCodeInput;
	private TextView getCodeButton;
	private TextView submitButton;
	private UserInfoStore userManager;
	private String oldPhone;
	/**
	 * Set when the next-step button is clicked, and forwarded unchanged when message 105 arrives.
	 */
	private String oldVerifyCode;

	@Override
	public final void initViews()
	{
		setContentView(R.layout.activity_update_phone_number);
		userManager = UserInfoStore.getInstance(this);
		backButton = (ImageView)findViewById(R.id.top_title_back_icon);
		titleView = (TextView)findViewById(R.id.top_title_bar_title);
		oldPhoneText = (TextView)findViewById(R.id.old_phone_number);
		getCodeButton = (TextView)findViewById(R.id.get_verify_code_btn);
		verifyCodeInput = (EditText)findViewById(R.id.old_verify_code);
		submitButton = (TextView)findViewById(R.id.next_step_btn);
	}

	@Override
	public final void initData()
	{
		titleView.setText(getString(R.string.update_phone_number_title_text));
		try
		{
			// When no phone is stored, oldPhone stays null and the label keeps its layout text.
			if(!TextUtil.isEmptyOrNull(userManager.getUserMobilePhone()))
			{
				oldPhone = CryptoUtil.desDecrypt(userManager.getUserMobilePhone());
				// Decrypts the stored value, then shows it with positions 3 to 7 passed to
				// CryptoUtil.replaceRange with "*".
				oldPhoneText.setText((new StringBuilder("\u539F\u624B\u673A\u53F7\u7801\uFF1A")).append(CryptoUtil.replaceRange(oldPhone, 3, 7, "*")).toString());
			}
		}
		catch(Exception exception)
		{
			AppUtil.logException(exception);
		}
	}

	@Override
	public final void initListeners()
	{
		backButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public final void onHandleMessage(Message message) {
		switch (message.what) {
			case 104:
				// CryptoUtil.verifyCodeRequestsLeft is static, so the count is shared process-wide. Each 104
				// message uses up one code request.
				--CryptoUtil.verifyCodeRequestsLeft;
				break;

			case 105:
				Intent intent = new Intent(this, SubmitNewPhoneNumberActivity.class);
				intent.putExtra("old_mobile_phone", oldPhone);
				intent.putExtra("old_verify_code", oldVerifyCode);
				startActivity(intent);
				break;

			default:
				break;
		}
	}

	@Override
	public void doClick(View view) {
		switch (view.getId()) {
			case R.id.top_title_back_icon:
				finish();
				break;
			case R.id.get_verify_code_btn:
				// The counter is only checked here; it drops when message 104 arrives, not at the
				// tap.
				if (CryptoUtil.verifyCodeRequestsLeft > 0)
					try {
						UserApi.sendPhoneVerifyCode(this, oldPhone, "2", true, getCodeButton, handler);
					} catch (Exception exception) {
						AppUtil.logException(exception);
					}
				else
					ToastUtil.showToast(this, "\u60A8\u7684\u63D0\u4EA4\u6B21\u6570\u592A\u9891\u7E41\uFF0C\u8BF7\u9000\u51FA\u8F6F\u4EF6\u540E\u518D\u8BD5\uFF0C\u8C22\u8C22");
				break;
			case R.id.next_step_btn:
				// Trimmed and stored in the field; an empty code shows a toast and sends no
				// request.
				oldVerifyCode = verifyCodeInput.getText().toString().trim();
				if (!TextUtils.isEmpty(oldVerifyCode))
					try {
						UserApi.checkSmsVerifyCode(this, oldPhone, oldVerifyCode, "2", submitButton, Dialogs.createStatusDialog(this, 1), handler);
					} catch (Exception exception) {
						AppUtil.logException(exception);
					}
				else
					ToastUtil.showToast(this, "\u9A8C\u8BC1\u7801\u4E0D\u80FD\u4E3A\u7A7A");
				break;
			default:
				break;
		}
	}

}
