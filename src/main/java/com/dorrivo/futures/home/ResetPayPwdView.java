/*
 * Holds the widgets and state of the fund-password change page for an UpdatePayPwdActivity.
 * PasswordPageHandler and PasswordPageClickListener each receive this object and work through its
 * fields, so it is the state the two share. The constructor sets the activity and inflater and
 * looks up the UserInfoStore for that activity. All other fields start empty and are filled in by
 * other code.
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

/**
 * 功能描述:修改资金密码
 */
public final class ResetPayPwdView {

    public View contentView;

    UpdatePayPwdActivity activity;

    public UserInfoStore userManager;

    public LayoutInflater inflater;

    public TextView titleView;

    public TextView submitView;

    public EditText verifyCodeInput;

    public EditText newPwdInput;

    public EditText confirmPwdInput;

    public TextView sendCodeView;

    public String phoneNumber;

    String verifyCode;

    /**
     * handler and clickListener are built before the constructor body, so activity and userManager
     * are still null when they receive this.
     */
    @SuppressLint("HandlerLeak")
    final Handler handler = new PasswordPageHandler(this);

    public View.OnClickListener clickListener = new PasswordPageClickListener(this);

    public ResetPayPwdView(UpdatePayPwdActivity activity, LayoutInflater inflater) {
        this.activity = activity;
        this.inflater = inflater;
        userManager = UserInfoStore.getInstance(activity);
    }
}
