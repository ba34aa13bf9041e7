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
	private final String[] prices;
	private final TextView amountView;
	private final String[] rates;
	private final TextView feeView;
	private final double unitPrice;
	private final TextView totalView;
	private final TextView feeTotalView;
	private final double feeRate;
	private final int accountType;
	private final Activity activity;
	private final double minimum;
	private final TextView payView;
	private final Handler handler;
	
	public QuantityItemClickListener(Dialog dialog,
			TextView count, String[] productVolumes,
			String[] productTransFees, TextView amount,
			String[] productServiceFees, TextView fee,
			double unitPrice, TextView total, TextView feeTotal,
			double feeRate, int accountType, Activity activity,
			double minimum, TextView payTotal, Handler handler) {
		this.dialog = dialog;
		this.countView = count;
		this.counts = productVolumes;
		this.prices = productTransFees;
		this.amountView = amount;
		this.rates = productServiceFees;
		this.feeView = fee;
		this.unitPrice = unitPrice;
		this.totalView = total;
		this.feeTotalView = feeTotal;
		this.feeRate = feeRate;
		this.accountType = accountType;
		this.activity = activity;
		this.minimum = minimum;
		this.payView = payTotal;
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
		// The amount and fee use the first entry of prices and rates whatever the position. For
		// example, count 2 and prices[0] "50" give 100.
		double amount = count * Double.parseDouble(prices[0]);
		amountView.setText(AppUtil.formatAmount(amount));
		double fee = count * Double.parseDouble(rates[0]);
		feeView.setText(AppUtil.formatAmount(fee));
		double total = count * unitPrice; 
		totalView.setText(AppUtil.formatAmount(total));
		// For example, an amount of 100 and a feeRate of 0.01 give 1.
		feeTotalView.setText(AppUtil.formatAmount(Math.abs(amount) * feeRate));
		// accountType values other than 1 and 2 leave the pay view unchanged.
		if (accountType == 1) {
			if (!TextUtils.isEmpty(ApiConfig.getInviteCode(activity))) {
				payView.setText(AppUtil.formatAmount(total + Math.abs(amount) * feeRate));
			} else {
				// saved never exceeds total, so the total part of the payment stays at or above
				// zero. For example, total 16, minimum 10 and fee 1 give 1 + 16 - 10 = 7.
				double saved = minimum < total ? minimum : total;
				payView.setText(AppUtil.formatAmount(Math.abs(amount) * feeRate + total - saved));
				try {
					// The coupon query runs only in this branch, when no invite code is stored.
					UserApi.queryOptimalCashCoupon(activity, total, handler);
				} catch (Exception e) {
					AppUtil.logException(e);
				}
			}
		} else if (accountType == 2) {
			payView.setText(AppUtil.formatAmount(total + Math.abs(amount) * feeRate));
		}
	}
}
