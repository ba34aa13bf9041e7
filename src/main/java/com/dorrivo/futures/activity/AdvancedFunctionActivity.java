/*
 * Provides the advanced settings screen: a debug mode check box, an environment picker, and links
 * to the feedback list and crash report screens. Changes to debug mode and to the environment both
 * go through confirmation dialogs built from inflated layouts. The actual saving is left to the
 * listener objects attached to each confirm button, which receive the dialog and the views they
 * need. The current values come from AppSettings and from the static ServerConfig.environment,
 * where 0, 1 and 2 are shown as the production, pre-release and test environments.
 */
package com.dorrivo.futures.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorrivo.futures.R;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.settings.AppSettings;
import com.dorrivo.futures.settings.ServerConfig;
import com.dorrivo.util.DebugModeCancelListener;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.HideDialogListener;
import com.dorrivo.util.SaveCheckBoxListener;
import com.dorrivo.util.SaveRadioChoiceClickListener;
import com.dorrivo.util.TwoRadioCheckListener;
import com.dorrivo.util.TwoRadioExclusiveListener;
import com.dorrivo.util.TwoRadioUncheckListener;
import com.dorrivo.util.ViewFinder;

/**
 * 高级功能
 */
public class AdvancedFunctionActivity extends StubActivity {

    private ImageView backButton;    // 返回
    private TextView titleView;      // 标题

    private CheckBox debugModeCheckBox;          // 调试模式
    private LinearLayout environmentLayout;        // 环境切换
    private TextView environmentText;            // 环境内容
    private TextView feedbackButton;                // 意见反馈
    private TextView crashReportButton;             // 崩溃报告

    /**
     * Obtained in initViews and read by initData and onCheckChanged, so both of those need
     * initViews to have run first.
     */
    private AppSettings settings;

    @Override
    public final void initViews() {
        setContentView(R.layout.activity_advanced_function);

        settings = AppSettings.getInstance(this);
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        debugModeCheckBox = (CheckBox) findViewById(R.id.cb_debug_mode);
        environmentLayout = (LinearLayout) findViewById(R.id.ll_environment);
        environmentText = (TextView) findViewById(R.id.tv_environment);
        feedbackButton = (TextView) findViewById(R.id.tv_feedback);
        crashReportButton = (TextView) findViewById(R.id.tv_crash_report);
    }

    @Override
    public final void initData() {
        titleView.setText(getString(R.string.title_advance));
        debugModeCheckBox.setChecked(settings.isDebugMode());
        // Any value other than 0, 1 or 2 leaves the label with its layout text.
        if (ServerConfig.environment == 0) {
            environmentText.setText("正式环境");
        } else if (ServerConfig.environment == 1) {
            environmentText.setText("预发布环境");
        } else if (ServerConfig.environment == 2) {
            environmentText.setText("测试环境");
        }
    }

    @Override
    public final void initListeners() {
        backButton.setOnClickListener(this);
        debugModeCheckBox.setOnCheckedChangeListener(this);
        environmentLayout.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        crashReportButton.setOnClickListener(this);
    }

    @Override
    public final void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == debugModeCheckBox) {
            // The dialog opens only when the new check state differs from the saved setting, so a
            // change that brings the box back in line with the setting opens nothing.
            if (settings.isDebugMode() != isChecked) {
                // 确认是否切换调试模式
                Dialog dialog = new Dialog(this, R.style.dialog_custom);
                // The back key and outside touches cannot close this dialog, so it closes only
                // through its confirm or cancel buttons.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                View dialogView = LayoutInflater.from(this).inflate(
                        R.layout.dialog_remind, null);
                TextView tvTitle = (TextView) ViewFinder.findViewCached(dialogView, R.id.tv_remind_title);
                TextView tvContent = (TextView) ViewFinder.findViewCached(dialogView, R.id.tv_remind_content);
                TextView tvConfirm = (TextView) ViewFinder.findViewCached(dialogView, R.id.tv_remind_confirm);
                TextView tvCancel = (TextView) ViewFinder.findViewCached(dialogView, R.id.tv_remind_cancel);
                tvTitle.setText("温馨提示");
                // The check box already shows the new state here, so checked means the user is
                // asking to turn debug mode on.
                if (debugModeCheckBox.isChecked()) {
                    tvContent.setText("是否打开调试模式？\n如果需要，请选择确定。");
                } else {
                    tvContent.setText("是否关闭调试模式？\n如果需要，请选择确定。");
                }
                // Cancel is given the dialog and the check box, and confirm is also given this
                // activity; how each one acts on them lives in those listener classes.
                tvCancel.setOnClickListener(new DebugModeCancelListener(dialog, debugModeCheckBox));
                tvConfirm.setOnClickListener(new SaveCheckBoxListener(dialog, this, debugModeCheckBox));
                Dialogs.showDialog(dialog, dialogView, this);
            }
        }
    }

    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: // 点击返回
                finish();
                break;
            case R.id.ll_environment: // 环境切换
                // Unlike the debug dialog, this one keeps the default cancel behaviour, so back or
                // an outside touch can also dismiss it.
                Dialog dialog = new Dialog(this, R.style.dialog_custom);
                View dialogView = LayoutInflater.from(this).inflate(
                        R.layout.dialog_environment, null);
                RadioButton online = (RadioButton) ViewFinder.findViewCached(dialogView, R.id.rb_online);
                RadioButton preProduction = (RadioButton) ViewFinder.findViewCached(dialogView, R.id.rb_pre_production);
                RadioButton test = (RadioButton) ViewFinder.findViewCached(dialogView, R.id.rb_test);
                TextView tvConfirm = (TextView) ViewFinder.findViewCached(dialogView, R.id.tv_confirm);
                TextView tvCancel = (TextView) ViewFinder.findViewCached(dialogView, R.id.tv_cancel);
                // The radio matching ServerConfig.environment starts checked; with any other
                // value, none of the three is checked.
                if (ServerConfig.environment == 0) {
                    online.setChecked(true);
                } else if (ServerConfig.environment == 1) {
                    preProduction.setChecked(true);
                } else if (ServerConfig.environment == 2) {
                    test.setChecked(true);
                }
                // Each radio's listener is given the other two radios, and confirm receives all
                // three plus this activity so it can read the choice.
                online.setOnCheckedChangeListener(new TwoRadioCheckListener(preProduction, test));
                preProduction.setOnCheckedChangeListener(new TwoRadioUncheckListener(online, test));
                test.setOnCheckedChangeListener(new TwoRadioExclusiveListener(online, preProduction));
                tvConfirm.setOnClickListener(new SaveRadioChoiceClickListener(dialog, online, preProduction, test, this));
                // Cancel is given only the dialog, not the radios.
                tvCancel.setOnClickListener(new HideDialogListener(dialog));
                Dialogs.showDialog(dialog, dialogView, this);
                break;
        case R.id.tv_feedback: // 意见反馈
            // Both links open their screens on top of this one without finishing it.
            startActivity(new Intent(this, FeedBackListActivity.class));
            break;
        case R.id.tv_crash_report: // 崩溃报告
            startActivity(new Intent(this, CrashReportActivity.class));
            break;
        default:
            break;
        }
        }
    }
