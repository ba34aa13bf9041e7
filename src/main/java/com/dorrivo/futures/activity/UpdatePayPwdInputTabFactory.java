/*
 * Builds the content of the change-pay-password tab when TabHost asks for it. It fills the view
 * fields of the activity's UpdatePayPwdView and returns its inflated root. The tag argument is not
 * read, and each call inflates a new layout and overwrites those fields.
 */
package com.dorrivo.futures.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorrivo.util.AppUtil;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
import com.dorrivo.futures.home.UpdatePayPwdView;

/**
 * tab内容创建工厂
 */
final class UpdatePayPwdInputTabFactory implements TabHost.TabContentFactory {
    final UpdatePayPwdActivity activity;

    UpdatePayPwdInputTabFactory(UpdatePayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final View createTabContent(String tag) {
        // 新增修改支付密码view，并创建事件监听管理
        UpdatePayPwdView inputTab = activity.updateTab;
        // The layout is inflated with a null parent first, since every lookup below searches
        // inside rootView; TabHost attaches the returned view.
        inputTab.rootView = inputTab.inflater.inflate(R.layout.fragment_setuppaypwd2, null);
        inputTab.oldPwdInput = (EditText) ViewFinder.findViewCached(
                inputTab.rootView, R.id.oldPwdInput);
        inputTab.newPwdInput = (EditText) ViewFinder.findViewCached(
                inputTab.rootView, R.id.newPwdInput);
        inputTab.confirmPwdInput = (EditText) ViewFinder.findViewCached(
                inputTab.rootView, R.id.confirmPwdInput);
        inputTab.submitView = (TextView) ViewFinder.findViewCached(inputTab.rootView, R.id.resultText);
        // submitView is the only view here that gets the shared clickListener.
        inputTab.submitView.setOnClickListener(inputTab.clickListener);
        // 禁用文本选择工具栏
        AppUtil.disableTextSelection(inputTab.oldPwdInput);
        // Selection is disabled on all three password inputs, not on submitView.
        AppUtil.disableTextSelection(inputTab.newPwdInput);
        AppUtil.disableTextSelection(inputTab.confirmPwdInput);
        return inputTab.rootView;
    }
}
