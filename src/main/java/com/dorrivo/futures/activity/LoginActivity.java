package com.dorrivo.futures.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivo.util.AppUtil;
import com.dorrivo.util.CryptoUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.TextUtil;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.api.ApiClient;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.receiver.MyPushMessageReceiver;
import com.dorrivo.futures.settings.AppSettings;
import com.dorrivo.futures.settings.UserInfoStore;

public class LoginActivity extends StubActivity {

    private ImageView backButton;
    private EditText phoneInput;
    private EditText passwordInput;
    private TextView loginButton;
    private TextView registerButton;
    private TextView forgetPasswordButton;
    private TextView hotlineView;

    private UserInfoStore userSession;
    private AppSettings phoneStore;


    @Override
    public final void initViews() {
        setContentView(R.layout.activity_login);
        userSession = UserInfoStore.getInstance(this);
        phoneStore = AppSettings.getInstance(this);
        backButton = (ImageView) findViewById(R.id.button_login_back);
        registerButton = (TextView) findViewById(R.id.text_register);
        phoneInput = (EditText) findViewById(R.id.edittext_user_name);
        passwordInput = (EditText) findViewById(R.id.edittext_pay_password);
        forgetPasswordButton = (TextView) findViewById(R.id.text_forget_password);
        loginButton = (TextView) findViewById(R.id.text_login);
        hotlineView = (TextView) findViewById(R.id.text_custom_hotline);

    }

    @Override
    public final void initData() {
        String account = phoneStore.getLoginName();
        if (!TextUtil.isEmptyOrNull(account)) {
            phoneInput.setText(account);
            Editable etext = phoneInput.getText();
            Selection.setSelection(etext, etext.length());
        }
        hotlineView.setText("客服热线：400-000-0000");
    }

    @Override
    public final void initListeners() {
        backButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        hotlineView.setOnClickListener(this);
        AppUtil.disableTextSelection(passwordInput);
    }

    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.button_login_back:
                finish();
                break;
            case R.id.text_register:
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.setAction(LoginActivity.class.getName());
                startActivity(intent);
                break;
            case R.id.text_forget_password:
                startActivity(new Intent(this, SecurityCheckActivity.class));
                break;
            case R.id.text_login:
                if (CryptoUtil.loginAttemptsLeft > 0) {
                    String username = phoneInput.getText().toString();
                    String password = passwordInput.getText().toString().trim();

                    if (TextUtils.isEmpty(username) ||
                            TextUtils.isEmpty(password) ||
                            TextUtil.checkIllegalChars(this, username, "手机号码") ||
                            TextUtil.checkIllegalChars(this, password, "登录密码")) {

                        if (TextUtils.isEmpty(username)) {
                            ToastUtil.showToast(this, "请将手机号码填写完整");
                        } else if (TextUtils.isEmpty(password)) {
                            ToastUtil.showToast(this, "请将登录密码填写完整");
                        }
                        return;
                    }

                    try {
                        phoneStore.setLoginName(username);
                        TextView loading = loginButton;
                        Handler handler = this.handler;
                        if (NetworkUtils.isNetworkAvailable(this)) {
                            com.a.a.e args = new com.a.a.e();
                            args.a("UserName", username);
                            args.a("LoginPassword", password);
                            args.a("TerminalType", Integer.valueOf(3));
                            ApiClient.getInstance().sendRequest(this,
                                    "Login/UserLogin", args, false,
                                    107, loading, null, handler);
                        } else {
                            ToastUtil.showToast(this, "当前网络已断开，请检查网络设置");
                        }
                    } catch (Exception e) {
                        AppUtil.logException(e);
                    }
                } else {
                    ToastUtil.showToast(this, "您的提交次数太频繁，请退出软件后再试，谢谢");
                }
                break;
            case R.id.text_custom_hotline:
                Dialogs.createServiceDialog(this);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 107:
                com.a.a.e obj;
                try {
                    CryptoUtil.loginAttemptsLeft -= 1;
                    obj = com.a.a.e.b(msg.obj.toString());
                    com.a.a.e data = obj.c("ResultData");
                    userSession.setUserMobilePhone(CryptoUtil.desEncrypt(data.h("MobilePhone")));
                    userSession.setAuthToken(CryptoUtil.desEncrypt(data.h("Token")));
                    String realName = data.h("RealName");
                    if (!TextUtil.isEmptyOrNull(realName)) {
                        userSession.setUserRealName(CryptoUtil.desEncrypt(realName));
                    }
                    userSession.markLogin();
                    ToastUtil.showToast(this, "恭喜您，登录成功");
                } catch (Exception e) {
                    AppUtil.logException(e);
                    return;
                }
                sendBroadcast(new Intent("com.hrcf.futures.ACTION_LOGIN_SUCCESS"));
                Intent intent = getIntent();
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action) &&
                        (action.equalsIgnoreCase(MyPushMessageReceiver.class
                                .getName()) || action
                                .equalsIgnoreCase(StartActivity.class
                                        .getName()))) {
                    try {

                        String title = intent.getStringExtra("title");
                        String url = intent.getStringExtra("url");
                        intent = new Intent(this, WebViewHelpActivity.class);
                        String token = CryptoUtil.desDecrypt(userSession.getAuthToken());
                        intent.putExtra("url", url + "token=" + token
                                + "&ver=android");
                        intent.putExtra("title", title);
                        startActivity(intent);
                        finish();
                        return;
                    } catch (Exception e) {
                        AppUtil.logException(e);
                        return;
                    }
                }
                finish();
                break;
            default:
                break;
        }
    }
}
