package com.dorrivo.util;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Recomputes stop-loss figures after an amount pick. stopLosses and stopProfits are indexed by the same
 * position.
 */
final class AmountItemClickListener implements AdapterView.OnItemClickListener {
	private final Dialog dialog;
	private final String[] stopLosses;
	private final int volume;
	private final TextView stopLossView;
	private final String[] stopProfits;
	private final TextView stopProfitView;
	private final TextView lossAmountView;
	private final double riskRate;
	private final int tradeType;
	private final double couponMoney;
	private final double fee;
	private final TextView totalView;
	
	AmountItemClickListener(Dialog dialog, String[] stopLosses,
			int volume, TextView stopLossView, String[] stopProfits,
			TextView stopProfitView, TextView lossAmountView, double riskRate,
			int tradeType, double couponMoney, double fee,
			TextView totalView) {
		this.dialog = dialog;
		this.stopLosses = stopLosses;
		this.volume = volume;
		this.stopLossView = stopLossView;
		this.stopProfits = stopProfits;
		this.stopProfitView = stopProfitView;
		this.lossAmountView = lossAmountView;
		this.riskRate = riskRate;
		this.tradeType = tradeType;
		this.couponMoney = couponMoney;
		this.fee = fee;
		this.totalView = totalView;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		dialog.dismiss();
		double stopLoss = Double.parseDouble(stopLosses[position]);
		// For example, volume 2 and stopLosses[position] "300" give 600.
		double amount = volume * stopLoss;
		stopLossView.setText(AppUtil.formatAmount(amount));
		double stopProfit = volume * Double.parseDouble(stopProfits[position]);
		stopProfitView.setText(AppUtil.formatAmount(stopProfit));
		// For example, an amount of 600 and a riskRate of 0.005 give 3.
		lossAmountView.setText(AppUtil.formatAmount(Math.abs(amount) * riskRate)); // loss amount.
		
		if (tradeType == 1) {
			// couponAmount is capped at fee, so fee - couponAmount is never negative. For example, fee 20,
			// couponMoney 5 and a loss-amount term of 3 give 3 + 20 - 5 = 18.
			double couponAmount = couponMoney < fee ? couponMoney : fee;
			totalView.setText(AppUtil.formatAmount(Math.abs(amount) * riskRate + fee - couponAmount));
		} else if (tradeType == 2) {
			totalView.setText(AppUtil.formatAmount(fee +  Math.abs(amount) * riskRate));
		}
	}
}
