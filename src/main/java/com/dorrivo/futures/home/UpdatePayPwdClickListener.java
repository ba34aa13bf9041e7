/*
 * Handles the change-pay-password form. On the submit tap it trims the old, new and confirm fields
 * and rejects values that are empty, contain Chinese characters or are flagged by
 * checkIllegalChars. It then requires new and confirm to match before calling
 * UserApi.setPayPassword. The call is given updateView.handler, whose message 115 marks the
 * password as set and closes the screen.
 */
package com.dorrivo.futures.home;

import android.text.TextUtils;
import android.view.View;

import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.TextUtil;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.api.UserApi;

final class UpdatePayPwdClickListener implements View.OnClickListener {
    final UpdatePayPwdView updateView;

    UpdatePayPwdClickListener(UpdatePayPwdView updateView) {
        this.updateView = updateView;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.resultText:
                String oldPwd = updateView.oldPwdInput.getText().toString().trim();
                String newPwd = updateView.newPwdInput.getText().toString().trim();
                String confirmPwd = updateView.confirmPwdInput.getText().toString().trim();
                // The combined test keeps the valid path to one check. The nested branches then
                // report only the first failing field, checking old, then new, then confirm.
                if (TextUtils.isEmpty(oldPwd) || AppUtil.containsChinese(oldPwd) || TextUtils.isEmpty(newPwd) || AppUtil.containsChinese(newPwd) || TextUtils.isEmpty(confirmPwd) || AppUtil.containsChinese(confirmPwd) || TextUtil.checkIllegalChars(updateView.activity, oldPwd, "原来密码") || TextUtil.checkIllegalChars(updateView.activity, newPwd, "新的密码") || TextUtil.checkIllegalChars(updateView.activity, confirmPwd, "确认密码")) {
                    if (TextUtils.isEmpty(oldPwd)) {
                        ToastUtil.showToast(updateView.activity, "原来密码不能为空");
                        return;
                    } else if (AppUtil.containsChinese(oldPwd)) {
                        ToastUtil.showToast(updateView.activity, "原来密码不能含有中文字符");
                        return;
                    } else if (TextUtils.isEmpty(newPwd)) {
                        ToastUtil.showToast(updateView.activity, "新的密码不能为空");
                        return;
                    } else if (AppUtil.containsChinese(newPwd)) {
                        ToastUtil.showToast(updateView.activity, "新的密码不能含有中文字符");
                        return;
                    } else if (TextUtils.isEmpty(confirmPwd)) {
                        ToastUtil.showToast(updateView.activity, "确认密码不能为空");
                        return;
                    } else if (AppUtil.containsChinese(confirmPwd)) {
                        ToastUtil.showToast(updateView.activity, "确认密码不能含有中文字符串");
                        return;
                    } else {
                        return;
                    }
                } else if (!newPwd.equals(confirmPwd)) {
                    ToastUtil.showToast(updateView.activity, "新的密码两次输入不一致");
                    return;
                } else {
                    try {
                        // Passes the old password and a null verification code, the reverse of the
                        // reset flow in PasswordPageClickListener. A failure to send is only
                        // logged.
                        UserApi.setPayPassword(updateView.activity, oldPwd, newPwd, null, updateView.submitView, Dialogs.createStatusDialog(updateView.activity, 1), updateView.handler);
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
