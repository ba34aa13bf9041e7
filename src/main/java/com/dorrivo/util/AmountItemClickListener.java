package com.dorrivo.util;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Recomputes stop-loss figures after an amount pick. counts and prices are indexed by the same
 * position.
 */
final class AmountItemClickListener implements AdapterView.OnItemClickListener {
	private final Dialog dialog;
	private final String[] counts;
	private final int multiplier;
	private final TextView amountView;
	private final String[] prices;
	private final TextView feeView;
	private final TextView totalView;
	private final double feeRate;
	private final int accountType;
	private final double minimum;
	private final double fee;
	private final TextView payView;
	
	AmountItemClickListener(Dialog dialog, String[] counts,
			int stopPrice, TextView amountView, String[] prices,
			TextView fee, TextView limit, double priceGap,
			int chargeType, double minimumLimit, double deferredFee,
			TextView stopLoss) {
		this.dialog = dialog;
		this.counts = counts;
		this.multiplier = stopPrice;
		this.amountView = amountView;
		this.prices = prices;
		this.feeView = fee;
		this.totalView = limit;
		this.feeRate = priceGap;
		this.accountType = chargeType;
		this.minimum = minimumLimit;
		this.fee = deferredFee;
		this.payView = stopLoss;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		dialog.dismiss();
		double price = Double.parseDouble(counts[position]);
		// For example, multiplier 2 and counts[position] "300" give 600.
		double amount = multiplier * price;
		amountView.setText(AppUtil.formatAmount(amount));
		double tot = multiplier * Double.parseDouble(prices[position]);
		feeView.setText(AppUtil.formatAmount(tot));
		// For example, an amount of 600 and a feeRate of 0.005 give 3.
		totalView.setText(AppUtil.formatAmount(Math.abs(amount) * feeRate)); // fee limit.
		
		if (accountType == 1) {
			// refund is capped at fee, so fee - refund is never negative. For example, fee 20,
			// minimum 5 and a fee-limit term of 3 give 3 + 20 - 5 = 18.
			double refund = minimum < fee ? minimum : fee;
			payView.setText(AppUtil.formatAmount(Math.abs(amount) * feeRate + fee - refund));
		} else if (accountType == 2) {
			payView.setText(AppUtil.formatAmount(fee +  Math.abs(amount) * feeRate));
		}
	}
}
