/*
 * Shows the user's real-name verification state and payment-password state, and sends taps on each
 * row to the matching screen. initData first uses the cached values in UserInfoStore and asks
 * UserApi only for a status that is not already final, passing handler so that replies come back
 * through onHandleMessage. onHandleMessage writes each reply back to the cache and updates the
 * labels. The authStatus field and the text of payPwdStatus are the state doClick later reads to
 * choose a destination. A broadcast re-queries the payment-password state while the screen is
 * open.
 */
package com.dorrivo.futures.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.BankCardChoiceClickListener;
import com.dorrivo.util.CloseDialogListener;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.RadioUncheckListener;
import com.dorrivo.util.SingleRadioCheckListener;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.settings.UserInfoStore;

/**
 * <p>
 * <b>项目：</b>个人详情Activity页面
 * </p>
 */
public class PersonalDetailActivity extends StubActivity {

    private TextView titleText;

    private RelativeLayout realNameLayout;// 实名认证布局
    private TextView realNameStatus;// 实名认证状态

    private RelativeLayout phoneLayout;//手机号码布局

    private RelativeLayout loginPwdLayout;// 设置/修改登录密码布局

    private RelativeLayout payPwdLayout;// 设置/修改支付密码布局
    private TextView payPwdStatus;// 支付密码状态

    /**
     * Shared cache: initData reads the last known statuses from it, and onHandleMessage stores
     * each new reply back so a later visit can skip the query.
     */
    private UserInfoStore userInfoManager;// 存储本地缓存管理器
    /**
     * Last known verification code. The labels set in onHandleMessage give 1 unverified, 2 under
     * review, 3 verified and 4 failed. doClick opens the detail screen only for 3.
     */
    private int authStatus;// 实名认证状态码

    private ImageView backButton;// 返回按钮

    @Override
    public final void initViews() {
        setContentView(R.layout.activity_personal_detail);
        // initData and onHandleMessage both use this store, so it has to be set before either of
        // them runs.
        userInfoManager = UserInfoStore.getInstance(this);
        backButton = (ImageView) findViewById(R.id.common_titlebar_back);
        titleText = (TextView) findViewById(R.id.common_titlebar_title);
        realNameLayout = (RelativeLayout) findViewById(R.id.personal_detail_real_name_rl);
        realNameStatus = (TextView) findViewById(R.id.personal_detail_real_name_tv);
        phoneLayout = (RelativeLayout) findViewById(R.id.personal_detail_phone_number_rl);
        loginPwdLayout = (RelativeLayout) findViewById(R.id.personal_detail_login_pwd_rl);
        payPwdLayout = (RelativeLayout) findViewById(R.id.personal_detail_pay_pwd_rl);
        payPwdStatus = (TextView) findViewById(R.id.personal_detail_pay_pwd_tv);
    }

    @Override
    public final void onBroadcastReceived(Intent intent) {
        // Queries the server rather than the cache, so the label can change from 未设置 to 修改 while
        // this screen stays open.
        if (intent.getAction().equalsIgnoreCase("com.hrcf.futures.ACTION_REFRESH_PAY_PASSWORD_STATUS")) {// 刷新支付密码状态
            // 查询用户支付密码状态
            try {
                UserApi.isPayPasswordSet(this, handler);
            } catch (Exception e) {
                AppUtil.logException(e);
            }
        }
    }

    @Override
    public final void onHandleMessage(Message message) {
        switch (message.what) {
            case 114: // 查询用户支付密码状态
                try {
                    String result = message.obj.toString();
                    // ResultData is read as a string, and Boolean.parseBoolean is true only for
                    // "true" in any letter case. A missing value gives null, which becomes false
                    // and shows 未设置.
                    String data = JSONObject.parseObject(result).getString("ResultData");
                    boolean hasSetPaypassword = Boolean.parseBoolean(data);
                    userInfoManager.setHasSetPayPassword(hasSetPaypassword);
                    if (hasSetPaypassword) { // 用户已设置支付密码
                        // doClick compares against this exact text, so a change to either label
                        // here needs the same change there.
                        payPwdStatus.setText("修改");
                        payPwdLayout.setEnabled(true);
                    } else { // 用户未设置支付密码
                        payPwdStatus.setText("未设置");
                        // Both outcomes enable the row, because initData disables it while it
                        // waits for this reply.
                        payPwdLayout.setEnabled(true);
                    }
                } catch (Exception e) {
                    AppUtil.logException(e);
                }
                break;
            case 112: // 查询用户认证状态
                try {
                    String result = message.obj.toString();
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    // A missing ResultData object makes this line throw; the catch logs it, and
                    // the label and row stay unchanged.
                    authStatus = jsonObject.getJSONObject("ResultData").getIntValue("CheckStatus");
                    userInfoManager.setAuthenticationVerifyStatus(authStatus); // 缓存用户的实名认证状态
                    // A code other than 1 to 4 still updates the field and the cache, but the
                    // label keeps its old text and the row stays disabled from initData.
                    if (authStatus == 3) { // 用户已认证
                        realNameStatus.setText("已认证");
                        realNameLayout.setEnabled(true);
                    } else if (authStatus == 2) {// 用户认证中
                        realNameStatus.setText("审核中");
                        realNameLayout.setEnabled(true);
                    } else if (authStatus == 4) {// 用户认证失败
                        realNameStatus.setText("已失败");
                        realNameLayout.setEnabled(true);
                    } else if (authStatus == 1) {// 用户未认证
                        realNameStatus.setText("未认证");
                        realNameLayout.setEnabled(true);
                    }
                } catch (Exception e) {
                    AppUtil.logException(e);
                }
                break;
        }
    }

    @Override
    public final void initData() {
        titleText.setText(getString(R.string.title_personal_detail));
        try {
            authStatus = userInfoManager.getAuthenticationVerifyStatus();
            // The row stays untappable until a known status is shown, either here from the cache
            // or later by the 112 case of onHandleMessage.
            realNameLayout.setEnabled(false);
            // Only 3 counts as final. Every other cached code, including whatever the store
            // returns when nothing is cached yet, triggers a query.
            if (authStatus != 3) { // 如果没有认证，查询认证状态
                UserApi.queryRealNameStatus(this, handler);
            } else { // 如果已认证，直接设置为【已认证】
                realNameStatus.setText("已认证");
                realNameLayout.setEnabled(true);
            }
            boolean hasSetPayPassword = userInfoManager.hasSetPayPassword();
            // Same pattern as above: a cached true is shown at once; otherwise the row waits,
            // disabled, for the server's answer.
            payPwdLayout.setEnabled(false);
            if (hasSetPayPassword) { // 用户已设置支付密码
                payPwdStatus.setText("修改");
                payPwdLayout.setEnabled(true);
            } else { // 查询用户是否设置支付密码
                UserApi.isPayPasswordSet(this, handler);
            }
        } catch (Exception e) {
            AppUtil.logException(e);
        }
    }

    @Override
    public final void initListeners() {
        backButton.setOnClickListener(this);// 返回
        realNameLayout.setOnClickListener(this);// 实名认证
        phoneLayout.setOnClickListener(this);//修改手机号码布局
        loginPwdLayout.setOnClickListener(this);// 登录密码
        payPwdLayout.setOnClickListener(this);// 支付密码
    }

    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.common_titlebar_back: // 返回
                finish();
                break;
            case R.id.personal_detail_real_name_rl: // 实名认证
                // Reads the field, so a verified reply received on this screen opens the detail
                // screen without reading the cache again.
                if (authStatus == 3) { // 用户已认证，查看认证信息
                    startActivity(new Intent(this, RealNameDetailActivity.class));
                } else { // 用户未认证，弹出认证方式选择框
                    final Dialog dialog = new Dialog(this, R.style.DarkDialog);
                    View view = LayoutInflater.from(this).inflate(R.layout.dialog_methods_for_bank_card_choice, null);
                    RadioButton rechargeRadio = (RadioButton) ViewFinder.findViewCached(view, R.id.kj_rb);
                    TextView okButton = (TextView) ViewFinder.findViewCached(view, R.id.ok);
                    TextView cancelButton = (TextView) ViewFinder.findViewCached(view, R.id.cancel);
                    final RadioButton bankCardRadio = (RadioButton) ViewFinder.findViewCached(view, R.id.manual_rb);
                    // One radio starts checked, and each radio gets a listener that holds the
                    // other one. The OK listener receives the dialog, both radios and this
                    // activity.
                    rechargeRadio.setChecked(true);
                    rechargeRadio.setOnCheckedChangeListener(new SingleRadioCheckListener(bankCardRadio));
                    bankCardRadio.setOnCheckedChangeListener(new RadioUncheckListener(rechargeRadio));
                    okButton.setOnClickListener(new BankCardChoiceClickListener(dialog, bankCardRadio, this, rechargeRadio));
                    cancelButton.setOnClickListener(new CloseDialogListener(dialog));
                    Dialogs.showDialog(dialog, view, this);
                }
                break;
            case R.id.personal_detail_phone_number_rl://修改手机号码
                startActivity(new Intent(this, UpdatePhoneNumberActivity.class));
                break;
            case R.id.personal_detail_login_pwd_rl: // 登录密码
                startActivity(new Intent(this, UpdateLoginPwdActivity.class));
                break;
            case R.id.personal_detail_pay_pwd_rl: // 支付密码
                // The label text is the only record of the password state here. A label that is
                // neither 修改 nor 未设置, such as one not yet filled, makes the tap do nothing.
                String paypwdStatus = payPwdStatus.getText().toString();
                if (!TextUtils.isEmpty(paypwdStatus) && paypwdStatus.equalsIgnoreCase("修改")) {
                    startActivity(new Intent(this, UpdatePayPwdActivity.class));
                } else if (!TextUtils.isEmpty(paypwdStatus) && paypwdStatus.equalsIgnoreCase("未设置")) {
                    startActivity(new Intent(this, SetInitPayPasswordActivity.class));
                }
                break;
        }
    }
}
