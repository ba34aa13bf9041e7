/*
 * Builds the reset-pay-password tab for TabHost. It inflates the layout into the activity's
 * ResetPayPwdView, binds its fields, shows the user's phone number in the title and wires up
 * clicks. The number comes from userManager, is decrypted with CryptoUtil.desDecrypt and is passed
 * through CryptoUtil.replaceRange before display.
 */
package com.dorrivo.futures.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorrivo.util.AppUtil;
import com.dorrivo.util.CryptoUtil;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
import com.dorrivo.futures.home.ResetPayPwdView;

/**
 * tab内容创建工厂
 */
final class UpdatePayPwdPhoneTabFactory implements TabHost.TabContentFactory {
    final UpdatePayPwdActivity activity;

    UpdatePayPwdPhoneTabFactory(UpdatePayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final View createTabContent(String tag) {
        // 新增重置支付密码view，并创建事件监听管理
        ResetPayPwdView resetTab = activity.resetTab;
        resetTab.contentView = resetTab.inflater.inflate(R.layout.fragment_resetpaypwd, null);
        resetTab.titleView = (TextView) ViewFinder.findViewCached(resetTab.contentView, R.id.titleText);
        // sendCodeView is bound to the view with id errorMsgText, and it later gets the shared
        // click listener.
        resetTab.sendCodeView = (TextView) ViewFinder.findViewCached(resetTab.contentView, R.id.errorMsgText);
        // verifyCodeInput is bound to the vcodeInput view and newPwdInput to paypwdInput. Text
        // selection is disabled only on paypwdInput and paypwdConfirmInput.
        resetTab.verifyCodeInput = (EditText) ViewFinder.findViewCached(resetTab.contentView, R.id.vcodeInput);
        resetTab.newPwdInput = (EditText) ViewFinder.findViewCached(resetTab.contentView, R.id.paypwdInput);
        resetTab.confirmPwdInput = (EditText) ViewFinder.findViewCached(
                resetTab.contentView, R.id.paypwdConfirmInput);
        resetTab.submitView = (TextView) ViewFinder.findViewCached(resetTab.contentView, R.id.nextText);

        // If decryption throws, phoneNumber keeps its prior value and the title keeps its layout
        // text; the exception is only logged.
        try {
            resetTab.phoneNumber = CryptoUtil.desDecrypt(resetTab.userManager.getUserMobilePhone());
            // The title shows replaceRange's result over positions 3 to 7 with "*", while
            // phoneNumber keeps the full decrypted value.
            resetTab.titleView.setText("手机号码：" + CryptoUtil.replaceRange(resetTab.phoneNumber, 3, 7, "*"));
        } catch (Exception e) {
            AppUtil.logException(e);
        }

        // Both clickable views use the same resetTab.clickListener, so that listener receives
        // clicks from either one.
        resetTab.submitView.setOnClickListener(resetTab.clickListener);
        resetTab.sendCodeView.setOnClickListener(resetTab.clickListener);

        // 禁用文本选择工具栏
        AppUtil.disableTextSelection(resetTab.newPwdInput);
        AppUtil.disableTextSelection(resetTab.confirmPwdInput);
        return resetTab.contentView;
    }
}
