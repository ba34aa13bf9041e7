/*
 * Holds the widgets and collaborators of a form with old, new and confirm EditText inputs and a
 * submit view. It also keeps the activity, the stored user info, and a click listener and a
 * handler that both receive this object.
 */
package com.dorrivo.futures.home;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivo.futures.activity.UpdatePayPwdActivity;
import com.dorrivo.futures.settings.UserInfoStore;

public final class UpdatePayPwdView {
    public EditText confirmPwdInput;
    /**
     * clickListener and handler are field initializers given this, so both exist before the
     * constructor body assigns activity and userInfo.
     */
    public View.OnClickListener clickListener = new UpdatePayPwdClickListener(this);
    UpdatePayPwdActivity activity;
    @SuppressLint({"HandlerLeak"})
    final Handler handler = new UpdatePayPwdHandler(this);
    public LayoutInflater inflater;
    public EditText newPwdInput;
    public EditText oldPwdInput;
    UserInfoStore userInfo;

    public TextView submitView;

    public View rootView;

    public UpdatePayPwdView(UpdatePayPwdActivity activity, LayoutInflater inflater) {
        this.activity = activity;
        this.inflater = inflater;
        this.userInfo = UserInfoStore.getInstance(activity);
    }
}
