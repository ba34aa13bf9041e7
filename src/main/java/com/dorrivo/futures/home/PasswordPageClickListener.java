/*
 * Handles taps on the reset-pay-password page. One button requests a phone verification code,
 * guarded by a shared attempt counter. The other trims and validates the code and the two
 * new-password fields, then submits them through UserApi.setPayPassword. That call is given the
 * page's handler, whose message 115 marks the pay password as set and closes the activity.
 */
package com.dorrivo.futures.home;

import android.text.TextUtils;
import android.view.View;

import com.dorrivo.util.AppUtil;
import com.dorrivo.util.CryptoUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.TextUtil;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.api.UserApi;

final class PasswordPageClickListener implements View.OnClickListener {
    final ResetPayPwdView passwordPage;

    PasswordPageClickListener(ResetPayPwdView passwordPage) {
        this.passwordPage = passwordPage;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.errorMsgText:
                // CryptoUtil.verifyCodeRequestsLeft is a static counter shared across the process.
                // PasswordPageHandler lowers it on message 104 and nothing here raises it, so once
                // it reaches 0 every later tap only shows the "too frequent" toast.
                if (CryptoUtil.verifyCodeRequestsLeft > 0) {
                    try {
                        // Any exception from the request is logged, and the tap ends with no
                        // message to the user.
                        UserApi.sendPhoneVerifyCode(passwordPage.activity, passwordPage.phoneNumber, "4", true, passwordPage.sendCodeView, null);
                        return;
                    } catch (Exception e) {
                        AppUtil.logException(e);
                        return;
                    }
                } else {
                    ToastUtil.showToast(passwordPage.activity, "您的提交次数太频繁，请退出软件后再试，谢谢");
                    return;
                }
            case R.id.nextText:
                // The text of verifyCodeInput is kept in verifyCode. Its empty-check toast refers to
                // the verification code, and it is sent as the last string argument of
                // setPayPassword.
                passwordPage.verifyCode = passwordPage.verifyCodeInput.getText().toString().trim();
                String password = passwordPage.newPwdInput.getText().toString().trim();
                String confirm = passwordPage.confirmPwdInput.getText().toString().trim();
                // All checks are combined first so the valid path needs one test. The nested
                // branch then reports only the first failing check, in the same order. Example: an
                // empty code together with an empty password shows only the code message.
                if (TextUtils.isEmpty(passwordPage.verifyCode) || TextUtils.isEmpty(password) || AppUtil.containsChinese(password) || TextUtils.isEmpty(confirm) || AppUtil.containsChinese(confirm) || TextUtil.checkIllegalChars(passwordPage.activity, password, "新的密码") || TextUtil.checkIllegalChars(passwordPage.activity, confirm, "确认密码")) {
                    if (TextUtils.isEmpty(passwordPage.verifyCode)) {
                        ToastUtil.showToast(passwordPage.activity, "验证码填写有误");
                        return;
                    } else if (TextUtils.isEmpty(password)) {
                        ToastUtil.showToast(passwordPage.activity, "新的密码不能为空");
                        return;
                    } else if (AppUtil.containsChinese(password)) {
                        ToastUtil.showToast(passwordPage.activity, "新的密码不能含有中文字符");
                        return;
                    } else if (TextUtils.isEmpty(confirm)) {
                        ToastUtil.showToast(passwordPage.activity, "确认密码填写不规范");
                        return;
                    } else if (AppUtil.containsChinese(confirm)) {
                        ToastUtil.showToast(passwordPage.activity, "确认密码不能含有中文字符");
                        return;
                    } else {
                        return;
                    }
                } else if (!password.equals(confirm)) {
                    ToastUtil.showToast(passwordPage.activity, "新的密码两次输入不一致");
                    return;
                } else {
                    try {
                        // The old-password argument is null here while the verification code is
                        // passed; UpdatePayPwdClickListener does the reverse. A new status dialog
                        // is created on each submit.
                        UserApi.setPayPassword(passwordPage.activity, null, password, passwordPage.verifyCode, passwordPage.submitView, Dialogs.createStatusDialog(passwordPage.activity, 1), passwordPage.handler);
                        return;
                    } catch (Exception e) {
                        AppUtil.logException(e);
                        return;
                    }
                }
            default:
                return;
        }
    }
}
