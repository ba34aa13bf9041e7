/*
 * Handles replies for the change-pay-password screen. On message 115 it records in userInfo that a
 * pay password is set and closes the activity; all other what values are ignored.
 */
package com.dorrivo.futures.home;

import android.os.Handler;
import android.os.Message;

final class UpdatePayPwdHandler extends Handler {
    final UpdatePayPwdView updateView;

    UpdatePayPwdHandler(UpdatePayPwdView updateView) {
        this.updateView = updateView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 115:
                this.updateView.userInfo.setHasSetPayPassword(true);
                this.updateView.activity.finish();
                return;
            default:
                return;
        }
    }
}
