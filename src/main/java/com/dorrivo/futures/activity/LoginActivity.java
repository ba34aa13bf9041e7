/*
 * Signs the user in with phone number and password. initData fills in the last saved login name,
 * and the login tap checks the shared attempt counter on CryptoUtil, validates the input, saves
 * the name and sends "Login/UserLogin" with reply code 107. The 107 reply decrements the counter
 * and stores the encrypted phone, token and optional real name in UserInfoStore. It then marks the
 * session logged in and sends the login broadcast. After that it either opens WebViewHelpActivity
 * for callers from the push receiver or StartActivity, or simply finishes.
 */
package com.dorrivo.futures.activity;

import com.alibaba.fastjson.JSONObject;
import android.content.Intent;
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
        // Places the cursor after the saved name so the user can edit it straight away.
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
                // Tags the intent with this class name as its action before starting registration.
                intent.setAction(LoginActivity.class.getName());
                startActivity(intent);
                break;
            case R.id.text_forget_password:
                startActivity(new Intent(this, SecurityCheckActivity.class));
                break;
            case R.id.text_login:
                // The counter is a static field on CryptoUtil, shared across screens; at zero or
                // below nothing is sent and only a warning toast is shown.
                if (CryptoUtil.loginAttemptsLeft > 0) {
                    String username = phoneInput.getText().toString();
                    // The password is trimmed but the phone number is not.
                    String password = passwordInput.getText().toString().trim();

                    if (TextUtils.isEmpty(username) ||
                            TextUtils.isEmpty(password) ||
                            TextUtil.checkIllegalChars(this, username, "手机号码") ||
                            TextUtil.checkIllegalChars(this, password, "登录密码")) {

                        // Only the two empty-field cases show a toast from this method;
                        // illegal-character failures return without one here.
                        if (TextUtils.isEmpty(username)) {
                            ToastUtil.showToast(this, "请将手机号码填写完整");
                        } else if (TextUtils.isEmpty(password)) {
                            ToastUtil.showToast(this, "请将登录密码填写完整");
                        }
                        return;
                    }

                    try {
                        // The name is saved before the network check, so it is filled in next time
                        // even if the request is never sent or fails.
                        phoneStore.setLoginName(username);
                        if (NetworkUtils.isNetworkAvailable(this)) {
                            JSONObject args = new JSONObject();
                            args.put("UserName", username);
                            args.put("LoginPassword", password);
                            args.put("TerminalType", Integer.valueOf(3));
                            ApiClient.getInstance().sendRequest(this,
                                    "Login/UserLogin", args, false,
                                    107, loginButton, null, handler);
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
                JSONObject obj;
                try {
                    // Decremented for every 107 reply that reaches here, before the body is
                    // parsed.
                    CryptoUtil.loginAttemptsLeft -= 1;
                    obj = JSONObject.parseObject(msg.obj.toString());
                    JSONObject data = obj.getJSONObject("ResultData");
                    userSession.setUserMobilePhone(CryptoUtil.desEncrypt(data.getString("MobilePhone")));
                    // Phone and token pass through CryptoUtil.desEncrypt before they are stored;
                    // the token is decrypted again below when it is appended to a URL.
                    userSession.setAuthToken(CryptoUtil.desEncrypt(data.getString("Token")));
                    String realName = data.getString("RealName");
                    if (!TextUtil.isEmptyOrNull(realName)) {
                        userSession.setUserRealName(CryptoUtil.desEncrypt(realName));
                    }
                    userSession.markLogin();
                    ToastUtil.showToast(this, "恭喜您，登录成功");
                } catch (Exception e) {
                    AppUtil.logException(e);
                    // A parse failure returns early: no broadcast is sent and the screen stays
                    // open.
                    return;
                }
                sendBroadcast(new Intent("com.hrcf.futures.ACTION_LOGIN_SUCCESS"));
                Intent intent = getIntent();
                String action = intent.getAction();
                // Only callers whose action equals the push receiver or StartActivity class name,
                // ignoring case, are sent on to the web page.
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
                        // The token is appended directly, so the url extra must already end in a
                        // query separator. For example, "page?" becomes
                        // "page?token=T&ver=android".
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
                // Any other caller simply returns to the previous screen.
                finish();
                break;
            default:
                break;
        }
    }
}
