/*
 * Changes the login password. doClick checks the three inputs locally and sends the old and new
 * passwords through ApiClient with request code 111 and this activity's handler. When
 * onHandleMessage receives 111, it shows a toast, clears the stored user data, broadcasts the
 * exit-account action, opens LoginActivity, and closes PersonalDetailActivity and this screen.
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
import com.dorrivo.futures.application.MyApplication;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.settings.UserInfoStore;

public class UpdateLoginPwdActivity extends StubActivity
{
	private ImageView backButton;
	private TextView titleView;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
	private TextView submitButton;
	private UserInfoStore userManager;

	@Override
	public final void initViews()
	{
		setContentView(R.layout.activity_update_login_password_info);
		userManager = UserInfoStore.getInstance(this);
		backButton = (ImageView)findViewById(R.id.top_title_back_icon);
		titleView = (TextView)findViewById(R.id.top_title_bar_title);
		oldPasswordInput = (EditText)findViewById(R.id.old_login_password);
		newPasswordInput = (EditText)findViewById(R.id.new_login_password);
		confirmPasswordInput = (EditText)findViewById(R.id.confirm_new_login_password);
		submitButton = (TextView)findViewById(R.id.submit_btn);
	}

	@Override
	public final void onHandleMessage(Message msg)
	{

		switch (msg.what) {
			case 111:
				ToastUtil.showToast(this, "\u606D\u559C\u60A8\uFF0C\u4FEE\u6539\u6210\u529F");
				// Stored user info is cleared before LoginActivity is started, so the new screen
				// sees no stored user.
				userManager.clearAll();
                sendBroadcast(new Intent("com.hrcf.futures.ACTION_EXIT_ACCOUNT"));
				Intent login = new Intent(this, LoginActivity.class);
				login.setAction(UpdateLoginPwdActivity.class.getName());
				startActivity(login);
				// Closes the PersonalDetailActivity instance tracked by the application, and then
				// this activity too.
				MyApplication.getInstance().finishActivity(PersonalDetailActivity.class);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public final void initData()
	{
		titleView.setText(getString(R.string.login_password));
	}

	@Override
	public final void initListeners()
	{
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
        // Applied to all three password fields.
        AppUtil.disableTextSelection(oldPasswordInput);
        AppUtil.disableTextSelection(newPasswordInput);
        AppUtil.disableTextSelection(confirmPasswordInput);
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
			case R.id.top_title_back_icon:
				finish();
				break;
			case R.id.submit_btn:
				// Each value is trimmed, so input made only of spaces counts as empty.
				String oldPassword = oldPasswordInput.getText().toString().trim();
				String newPassword = newPasswordInput.getText().toString().trim();
				String passwordConfirm = confirmPasswordInput.getText().toString().trim();
				// Every check must pass. If one fails, the else chain below reports the first
				// empty or Chinese-containing field, in the order old, new, confirm; a failure
				// from checkIllegalChars alone matches no branch of that chain.
				if(!TextUtils.isEmpty(oldPassword) && !AppUtil.containsChinese(oldPassword) && !TextUtils.isEmpty(newPassword) && !AppUtil.containsChinese(newPassword) && !TextUtils.isEmpty(passwordConfirm) && !AppUtil.containsChinese(passwordConfirm) && !TextUtil.checkIllegalChars(this, oldPassword, "\u539F\u6765\u5BC6\u7801") && !TextUtil.checkIllegalChars(this, newPassword, "\u65B0\u7684\u5BC6\u7801") && !TextUtil.checkIllegalChars(this, passwordConfirm, "\u786E\u8BA4\u5BC6\u7801"))
				{
					// Exact, case-sensitive comparison of the trimmed values.
					if(newPassword.equals(passwordConfirm))
					{
						try
						{
							// The dialog is built before the network check but is used only by
							// sendRequest; when offline, only the toast is shown.
							Dialog dialog = Dialogs.createStatusDialog(this, 1);
							if(!NetworkUtils.isNetworkAvailable(this))
							{
								ToastUtil.showToast(this, "\u5F53\u524D\u7F51\u7EDC\u5DF2\u65AD\u5F00\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E");
							}
							else
							{
								JSONObject jsonobject = new JSONObject();
								jsonobject.put("OrgLoginPassword", oldPassword);
								jsonobject.put("NewLoginPassword", newPassword);
								jsonobject.put("TerminalType", 3);
								// 111 is the what value matched in onHandleMessage; submitButton
								// and the dialog are handed to the client with the request.
								ApiClient.getInstance().sendRequest(this, "Login/UpdateLoginPassword", jsonobject, true, 111, submitButton, dialog, handler);
							}
						}
						catch(Exception exception)
						{
							AppUtil.logException(exception);
						}
					}
					else
					{
						ToastUtil.showToast(this, "\u65B0\u7684\u5BC6\u7801\u4E24\u6B21\u8F93\u5165\u4E0D\u4E00\u81F4");
					}
				}
				else
				if(TextUtils.isEmpty(oldPassword))
					ToastUtil.showToast(this, "\u539F\u6765\u5BC6\u7801\u4E0D\u80FD\u4E3A\u7A7A");
				else
				if(AppUtil.containsChinese(oldPassword))
					ToastUtil.showToast(this, "\u539F\u6765\u5BC6\u7801\u4E0D\u80FD\u542B\u6709\u4E2D\u6587\u5B57\u7B26");
				else
				if(TextUtils.isEmpty(newPassword))
					ToastUtil.showToast(this, "\u65B0\u7684\u5BC6\u7801\u4E0D\u80FD\u4E3A\u7A7A");
				else
				if(AppUtil.containsChinese(newPassword))
					ToastUtil.showToast(this, "\u65B0\u7684\u5BC6\u7801\u4E0D\u80FD\u542B\u6709\u4E2D\u6587\u5B57\u7B26");
				else
				if(TextUtils.isEmpty(passwordConfirm))
					ToastUtil.showToast(this, "\u786E\u8BA4\u5BC6\u7801\u4E0D\u80FD\u4E3A\u7A7A");
				else
				if(AppUtil.containsChinese(passwordConfirm))
					ToastUtil.showToast(this, "\u786E\u8BA4\u5BC6\u7801\u4E0D\u80FD\u542B\u6709\u4E2D\u6587\u5B57\u7B26");
				break;
			default:
				break;
		}
	}

}
