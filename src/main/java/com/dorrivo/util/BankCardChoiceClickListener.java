/*
 * Handles the confirm button of a dialog with two radio choices. It closes the dialog, then opens
 * either the add-bank-card screen or the recharge screen, depending on which radio is checked.
 */
package com.dorrivo.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.dorrivo.futures.activity.AddBankCardActivity;
import com.dorrivo.futures.activity.RechargeActivity;

/*
 * 银行卡选择点击事件
 */
public final class BankCardChoiceClickListener implements View.OnClickListener {

	/** 变量，对话框 */
	private final Dialog dialog;
	/** 变量，单选按钮 */
	private final RadioButton bankRadio;
	/** 变量，Activity */
	private final Activity activity;
	/** 变量，单选按钮 */
	private final RadioButton rechargeRadio;

	/**
	 * 银行卡选择点击事件的构造方法
	 * @param dialog 对话框
	 * @param bankRadio 银行卡
	 * @param activity Activity
	 * @param rechargeRadio 充值按钮
	 */
	public BankCardChoiceClickListener(Dialog dialog, RadioButton bankRadio, Activity activity,
			RadioButton rechargeRadio) {
		super();
		this.dialog = dialog;
		this.bankRadio = bankRadio;
		this.activity = activity;
		this.rechargeRadio = rechargeRadio;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before any check, so it closes even when neither radio is
		// checked; in that case the activity stays open.
		dialog.dismiss();

		if (bankRadio.isChecked() == true) {
			Intent intent = new Intent(activity, AddBankCardActivity.class);
			// The current activity is finished after the new one starts, so pressing back does not
			// return to it.
			activity.startActivity(intent);
			activity.finish();
		}

		// This is a separate if rather than an else-if, so both blocks would run if both radios
		// were checked.
		if (rechargeRadio.isChecked() == true) {
			Intent intent = new Intent(activity, RechargeActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
