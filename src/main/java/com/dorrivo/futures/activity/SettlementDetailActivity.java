/*
 * Shows one settled order from extras set by SettlementActivity.onItemClicked, computing some
 * figures itself. initData reads each extra, formats amounts through AppUtil.formatAmount, and
 * colors a value red when zero or above and green when below zero. The per-lot fee times the lot
 * count gives the fee, which with the reported profit and any coupon gives the total. The copy
 * button puts the order code on the clipboard.
 */
package com.dorrivo.futures.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivo.util.AppUtil;
import com.dorrivo.util.TextUtil;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.base.StubActivity;

@SuppressLint("DefaultLocale")
public class SettlementDetailActivity extends StubActivity {
	private ImageView backButton;
	private TextView titleView;
	private TextView tradeModeView;
	private TextView tradeIdView;
	private TextView copyButton;
	private TextView contractNameView;
	private TextView buyTypeView;
	private TextView handCountView;
	private TextView purchasePriceView;
	private TextView closePriceView;
	private TextView tradeTimeView;
	private TextView profitLossView;
	private TextView profitView;
	private TextView feeView;
	private TextView totalProfitView;

	private LinearLayout couponLayout;
	private TextView couponView;

	private LinearLayout reasonLayout;
	private TextView reasonView;

	/**
	 * Kept after initData so the copy button can reach it.
	 */
	private String tradeId;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_settlement_detail);

		backButton = (ImageView) findViewById(R.id.back_button);
		titleView = (TextView) findViewById(R.id.title);
		tradeModeView = (TextView) findViewById(R.id.trade_mode);
		tradeIdView = (TextView) findViewById(R.id.trade_id);
		copyButton = (TextView) findViewById(R.id.copy_button);
		contractNameView = (TextView) findViewById(R.id.contract_name);
		buyTypeView = (TextView) findViewById(R.id.buy_type);
		handCountView = (TextView) findViewById(R.id.hand_count);
		purchasePriceView = (TextView) findViewById(R.id.purchase_price);
		closePriceView = (TextView) findViewById(R.id.close_position_price);
		tradeTimeView = (TextView) findViewById(R.id.trade_time);
		profitLossView = (TextView) findViewById(R.id.profit_loss);
		profitView = (TextView) findViewById(R.id.profit);
		feeView = (TextView) findViewById(R.id.fee);
		totalProfitView = (TextView) findViewById(R.id.total_profit);
		reasonView = (TextView) findViewById(R.id.close_position_reason);
		couponView = (TextView) findViewById(R.id.coupon_denomination);
		reasonLayout = (LinearLayout) findViewById(R.id.close_position_reason_layout);
		couponLayout = (LinearLayout) findViewById(R.id.coupon_layout);
	}

	@Override
	public final void initData() {
		titleView.setText(getString(R.string.title_settlement_detail));

		Intent intent = getIntent();

		// Defaults to 1 here, while the list screen defaults to 0.
		int tradeType = intent.getIntExtra("trade_type", 1);
		if (tradeType == 1) {
			tradeModeView.setText("(实盘)");
		} else {
			tradeModeView.setText("(模拟)");
		}
		tradeModeView.setVisibility(View.VISIBLE);

		tradeId = intent.getStringExtra("trade_id");
		tradeIdView.setText(tradeId);

		contractNameView.setText(intent.getStringExtra("commodity") + "("
				+ intent.getStringExtra("contract_name").toUpperCase() + ")");

		int buyType = intent.getIntExtra("buy_type", 0);
		// 1 shows 买涨 in red; any other value, including the default 0, shows 买跌 in green.
		if (buyType == 1) {
			buyTypeView.setText("买涨");
			buyTypeView.setTextColor(getResources().getColor(R.color.red));
		} else {
			buyTypeView.setText("买跌");
			buyTypeView.setTextColor(getResources().getColor(R.color.green));
		}

		int handCount = intent.getIntExtra("hand_count", 0);
		handCountView.setText(handCount + "手");

		double purchasePrice = intent.getDoubleExtra("purchase_price", 0);
		purchasePriceView.setText(AppUtil.formatAmount(purchasePrice));

		double closePrice = intent.getDoubleExtra("close_position_price", 0);
		closePriceView.setText(AppUtil.formatAmount(closePrice));

		tradeTimeView.setText(intent.getStringExtra("trad_time"));

		double profitLoss;
		// Price gain per unit, signed by direction: buying at 3480 and closing at 3500 gives 20,
		// and the other direction opening at 3500 and closing at 3480 also gives 20.
		if (buyType == 1) {
			profitLoss = closePrice - purchasePrice;
		} else {
			profitLoss = purchasePrice - closePrice;
		}

		if (profitLoss >= 0) {
			profitLossView.setTextColor(getResources().getColor(R.color.red));
		} else {
			profitLossView.setTextColor(getResources().getColor(R.color.green));
		}
		profitLossView.setText(AppUtil.formatAmount(profitLoss));

		double couponDenomination = intent.getDoubleExtra("coupon_denomination", 0);
		// The coupon row stays hidden unless tradeType is 1 and the coupon is above 0.
		if (tradeType == 1 && couponDenomination > 0) {
			couponLayout.setVisibility(View.VISIBLE);
			couponView.setText("已使用" + AppUtil.formatAmount(couponDenomination) + "元现金券");
		}

		// This amount comes from the order's income field, not from the price difference computed
		// above.
		double profit = intent.getDoubleExtra("profit_loss", 0);
		profitView.setText(AppUtil.formatAmount(profit) + "元");
		if (profit >= 0) {
			profitView.setTextColor(getResources().getColor(R.color.red));
		} else {
			profitView.setTextColor(getResources().getColor(R.color.green));
		}

		double fee = intent.getDoubleExtra("tradeFee", -1);
		// For example, 3 lots at a per-lot fee of 2.5 give 7.5.
		fee = handCount * fee;
		feeView.setText(AppUtil.formatAmount(fee) + "元");

		int status = intent.getIntExtra("tradeStatus", 0);
		double totalProfit = 0;
		// Status 6 forces the total to 0, which the color check below shows in red.
		if (status == 6) {
			totalProfit = 0;
			totalProfitView.setText("0元");
		} else {
			if (tradeType == 1) {
				if (couponDenomination > 0) {
					// The coupon offsets at most the fee
					if (couponDenomination > fee) {
						couponDenomination = fee;
					}
					totalProfit = profit - fee + couponDenomination;
				} else {
					totalProfit = profit - fee;
				}
			} else {
				// Without the live mode, a coupon does not enter the total.
				totalProfit = profit - fee;
			}
			totalProfitView.setText(AppUtil.formatAmount(totalProfit) + "元");
		}

		if (totalProfit >= 0) {
			totalProfitView.setTextColor(getResources().getColor(R.color.red));
		} else {
			totalProfitView.setTextColor(getResources().getColor(R.color.green));
		}

		String reason = intent.getStringExtra("close_position_reason");
		// The reason row stays hidden when the extra is null or empty.
		if (!TextUtil.isEmptyOrNull(reason)) {
			reasonLayout.setVisibility(View.VISIBLE);
			reasonView.setText(reason);
		}
	}

	@Override
	public final void initListeners() {
		backButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.copy_button:
			// Copies the tradeId field read in initData.
			AppUtil.copyText(this, tradeId);
			ToastUtil.showToast(this, "当前单号已复制到剪切板");
			break;
		}
	}
}
