package com.dorrivo.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.settings.ApiConfig;

/**
 * Recomputes order costs after a quantity pick and writes them into the form views.
 */
public final class QuantityItemClickListener implements AdapterView.OnItemClickListener {
	private final Dialog dialog;
	private final TextView countView;
	private final String[] counts;
	private final String[] stopLosses;
	private final TextView stopLossView;
	private final String[] stopProfits;
	private final TextView stopProfitView;
	private final double tradeFee;
	private final TextView feeView;
	private final TextView lossAmountView;
	private final double riskRate;
	private final int tradeType;
	private final Activity activity;
	private final double couponMoney;
	private final TextView totalView;
	private final Handler handler;
	
	public QuantityItemClickListener(Dialog dialog,
			TextView count, String[] productVolumes,
			String[] stopLosses, TextView stopLossView,
			String[] stopProfits, TextView stopProfitView,
			double tradeFee, TextView feeView, TextView lossAmountView,
			double riskRate, int tradeType, Activity activity,
			double couponMoney, TextView totalView, Handler handler) {
		this.dialog = dialog;
		this.countView = count;
		this.counts = productVolumes;
		this.stopLosses = stopLosses;
		this.stopLossView = stopLossView;
		this.stopProfits = stopProfits;
		this.stopProfitView = stopProfitView;
		this.tradeFee = tradeFee;
		this.feeView = feeView;
		this.lossAmountView = lossAmountView;
		this.riskRate = riskRate;
		this.tradeType = tradeType;
		this.activity = activity;
		this.couponMoney = couponMoney;
		this.totalView = totalView;
		this.handler = handler;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		dialog.dismiss();
		countView.setText(counts[position]);
		// The picked entry must parse as an integer. Otherwise a NumberFormatException leaves the
		// form half updated.
		int count = Integer.parseInt(counts[position]);
		// The amount and stopProfit use the first entry of stopLosses and stopProfits whatever the position. For
		// example, count 2 and stopLosses[0] "50" give 100.
		double amount = count * Double.parseDouble(stopLosses[0]);
		stopLossView.setText(AppUtil.formatAmount(amount));
		double stopProfit = count * Double.parseDouble(stopProfits[0]);
		stopProfitView.setText(AppUtil.formatAmount(stopProfit));
		double fee = count * tradeFee; 
		feeView.setText(AppUtil.formatAmount(fee));
		// For example, an amount of 100 and a riskRate of 0.01 give 1.
		lossAmountView.setText(AppUtil.formatAmount(Math.abs(amount) * riskRate));
		// tradeType values other than 1 and 2 leave the total view unchanged.
		if (tradeType == 1) {
			if (!TextUtils.isEmpty(ApiConfig.getInviteCode(activity))) {
				totalView.setText(AppUtil.formatAmount(fee + Math.abs(amount) * riskRate));
			} else {
				// couponAmount never exceeds fee, so the fee part of the payment stays at or above
				// zero. For example, fee 16, couponMoney 10 and lossAmount 1 give 1 + 16 - 10 = 7.
				double couponAmount = couponMoney < fee ? couponMoney : fee;
				totalView.setText(AppUtil.formatAmount(Math.abs(amount) * riskRate + fee - couponAmount));
				try {
					// The coupon query runs only in this branch, when no invite code is stored.
					UserApi.queryOptimalCashCoupon(activity, fee, handler);
				} catch (Exception e) {
					AppUtil.logException(e);
				}
			}
		} else if (tradeType == 2) {
			totalView.setText(AppUtil.formatAmount(fee + Math.abs(amount) * riskRate));
		}
	}
}
