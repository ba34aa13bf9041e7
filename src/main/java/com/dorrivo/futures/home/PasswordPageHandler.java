/*
 * Handles replies for the reset-pay-password page. Message 104 uses up a verification-code
 * attempt. Message 115 records in userManager that a pay password now exists and closes the
 * activity. Every other what value is ignored.
 */
package com.dorrivo.futures.home;

import android.os.Handler;
import android.os.Message;

import com.dorrivo.util.CryptoUtil;

final class PasswordPageHandler extends Handler {
    final ResetPayPwdView passwordPage;

    PasswordPageHandler(ResetPayPwdView passwordPage) {
        this.passwordPage = passwordPage;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 104:
                // Each 104 reply uses up one of the CryptoUtil.verifyCodeRequestsLeft attempts checked before a
                // code is sent.
                CryptoUtil.verifyCodeRequestsLeft--;
                return;
            case 115:
                this.passwordPage.userManager.setHasSetPayPassword(true);
                this.passwordPage.activity.finish();
                return;
            default:
                return;
        }
    }
}
