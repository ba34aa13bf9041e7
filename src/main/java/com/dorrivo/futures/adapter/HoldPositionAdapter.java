/*
 * Binds each Order in a list to a recycled holdposition_item row. A row shows direction and size,
 * entry price, profit or loss, stop settings, the fill time, a short code and two action controls.
 * The order's status decides whether requested or filled figures are shown and which actions are
 * enabled. tradeType decides whether the float stop-loss panel and the coupon line are filled in.
 * Every bind attaches new StopProfitLossClickListener and CancelOrderClickListener instances built
 * from this adapter and the row's order. Those listeners read the package-private activity and
 * tradeType fields. The constructor keeps the caller's list itself rather than a copy.
 */
package com.dorrivo.futures.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivo.futures.R;
import com.dorrivo.futures.activity.HoldPositionActivity;
import com.dorrivo.futures.model.Order;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.ViewFinder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 持仓
 */
@SuppressLint({ "DefaultLocale", "SimpleDateFormat" })
public final class HoldPositionAdapter extends BaseAdapter {

	// Provides resources for colors and acts as the context for the click listeners. The listeners
	// also read its handler, amount and moneyRate.
	HoldPositionActivity activity;
	// Every element must be an Order, or the cast in getView throws ClassCastException.
	private ArrayList items;
	private LayoutInflater inflater;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	// A value of 1 turns on the stop-loss type, float panel and coupon display. The value is also
	// forwarded to both click listeners.
	int tradeType;

	public HoldPositionAdapter(HoldPositionActivity activity, ArrayList items,
			int tradeType) {
		this.items = items;
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.tradeType = tradeType;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row keeps the previous order's text, so the branches below write values in
		// both arms, including empty strings, to overwrite them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.holdposition_item, null);
		}

		TextView tvOrderId = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_orderno);

		TextView tvCommodity = (TextView) ViewFinder.findViewCached(
				convertView, R.id.tv_commodity);

		ImageView ivEdit = (ImageView) ViewFinder.findViewCached(convertView,
				R.id.iv_editor);

		TextView tvDirection = (TextView) ViewFinder.findViewCached(
				convertView, R.id.tv_derection);

		TextView tvStopProfit = (TextView) ViewFinder.findViewCached(
				convertView, R.id.tv_stop_profit);

		TextView tvStopLoss = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_stop_loss);

		TextView tvIncome = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_income);

		TextView tvBuyAmount = (TextView) ViewFinder.findViewCached(
				convertView, R.id.tv_buy_amount);

		TextView tvCurrentPrice = (TextView) ViewFinder.findViewCached(
				convertView, R.id.tv_current_price);

		LinearLayout layoutFloatStopLoss = (LinearLayout) ViewFinder
				.findViewCached(convertView, R.id.layout_float_stop_loss);

		TextView tvFloatUnit = (TextView) ViewFinder.findViewCached(
				convertView, R.id.tv_float_unit);

		TextView tvFloatStopPrice = (TextView) ViewFinder.findViewCached(
				convertView, R.id.tv_float_stop_price);

		TextView tvCancelOrder = (TextView) ViewFinder.findViewCached(
				convertView, R.id.tv_cancel_order);

		TextView tvCreateTime = (TextView) ViewFinder.findViewCached(
				convertView, R.id.tv_create_time);

		TextView tvCoupon = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_coupon);

		TextView tvCode = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_code);

		// Any position from 0 to getCount()-1 is valid. The Order is read only after all views are
		// found.
		Order order = (Order) items.get(position);

		tvOrderId.setText("单号：" + order.orderCode);
		// toUpperCase on a null contractCode throws NullPointerException.
		tvCommodity.setText(order.commodity + "("
				+ order.contractCode.toUpperCase() + ")");

		// isBuy == 1 means buying up and is shown in red. Any other value means buying down and is
		// shown in green.
		if (order.isBuy == 1) {

			// Below status 4 the row shows requested lots and buyAmount. Otherwise it shows filled
			// openVolume and openPrice. For example, lots 2 and status 1 give "买涨2手".
			if (order.status < 4) {
				// 未成交
				tvDirection.setText("买涨" + order.lots + "手");
				tvDirection.setTextColor(activity.getResources().getColor(
						R.color.red));
				tvBuyAmount.setText("买入"
						+ AppUtil.formatAmount(order.buyAmount));
			} else {
				// 已成交
				tvDirection.setText("买涨" + order.openVolume + "手");
				tvDirection.setTextColor(activity.getResources().getColor(
						R.color.red));
				tvBuyAmount.setText("买入" + AppUtil.formatAmount(order.openPrice));
			}

		} else {

			if (order.status < 4) {
				tvDirection.setText("买跌" + order.lots + "手");
				tvDirection.setTextColor(activity.getResources().getColor(
						R.color.green));
				tvBuyAmount.setText("买入"
						+ AppUtil.formatAmount(order.buyAmount));
			} else {
				tvDirection.setText("买跌" + order.openVolume + "手");
				tvDirection.setTextColor(activity.getResources().getColor(
						R.color.green));
				tvBuyAmount.setText("买入" + AppUtil.formatAmount(order.openPrice));
			}
		}

		// A positive income gets a "+" prefix. Exactly zero prints "0元". Both are red, and
		// negative values are green. For example, income 12.5 becomes "+" + formatAmount(12.5) +
		// "元".
		if (order.income >= 0) {

			if (order.income > 0) {
				tvIncome.setText("+" + AppUtil.formatAmount(order.income) + "元");
			} else {
				tvIncome.setText("0" + "元");
			}

			tvIncome.setTextColor(activity.getResources()
					.getColor(R.color.red));
		} else {
			tvIncome.setText(AppUtil.formatAmount(order.income) + "元");
			tvIncome.setTextColor(activity.getResources().getColor(
					R.color.green));
		}

		tvCurrentPrice.setText("当前"
				+ AppUtil.formatAmount(order.currentPrice));

		// With tradeType 1 and stopLossType above 0, the row shows a stop-loss price and the float
		// panel instead of a profit amount. The profit field shows "--".
		if (tradeType == 1) {

			if (order.stopLossType > 0) {
				tvStopProfit.setText("止盈--");
				tvStopLoss.setText("止损"
						+ AppUtil.formatAmount(order.stopLossPrice));
				// Visibility is reset in both branches because a recycled row may still have the
				// panel state of another order.
				if (layoutFloatStopLoss.getVisibility() == View.GONE) {
					layoutFloatStopLoss.setVisibility(View.VISIBLE);
				}

				tvFloatUnit.setText("浮动点数" + order.floatUnit);
				tvFloatStopPrice.setText("浮动止损市价"
						+ AppUtil.formatAmount(order.floatStopPrice));
			} else {
				if (layoutFloatStopLoss.getVisibility() == View.VISIBLE) {
					layoutFloatStopLoss.setVisibility(View.GONE);
				}

				// Only a positive stop profit gets "+". A value of 0 prints "止盈" + formatAmount(0)
				// + "元" with no sign.
				if (order.stopProfit > 0) {
					tvStopProfit.setText("止盈+"
							+ AppUtil.formatAmount(order.stopProfit) + "元");
				} else {
					tvStopProfit.setText("止盈"
							+ AppUtil.formatAmount(order.stopProfit) + "元");
				}

				tvStopLoss.setText("止损"
						+ AppUtil.formatAmount(order.stopLoss) + "元");
			}

			// The coupon line is cleared to an empty string when coupon is 0 or less, so a
			// recycled row does not show an old coupon.
			if (order.coupon > 0) {
				tvCoupon.setText(AppUtil.formatAmount(order.coupon) + "元现金券");
			} else {
				tvCoupon.setText("");
			}

		} else {
			if (order.stopProfit > 0) {
				tvStopProfit.setText("止盈+"
						+ AppUtil.formatAmount(order.stopProfit) + "元");
			} else {
				tvStopProfit.setText("止盈"
						+ AppUtil.formatAmount(order.stopProfit) + "元");
			}

			tvStopLoss
					.setText("止损" + AppUtil.formatAmount(order.stopLoss) + "元");
		}

		// createTime must be a decimal string of epoch milliseconds. Long.parseLong throws
		// NumberFormatException on null or non-numeric text. Formatting uses the device's default
		// time zone.
		tvCreateTime.setText("成交时间："
				+ dateFormat.format(Long.parseLong(order.createTime)));

		// Below status 4, only revoking is allowed. Statuses 8 and 11 allow both editing stops and
		// a quick sell. Every other status disables both controls and shows the server's
		// statusText.
		if (order.status < 4) {
			ivEdit.setEnabled(false);
			tvCancelOrder.setEnabled(true);
			tvCancelOrder.setText("立即撤单");
		} else {
			if (order.status == 8 || order.status == 11) {
				ivEdit.setEnabled(true);
				tvCancelOrder.setEnabled(true);
				tvCancelOrder.setText("快速卖出");
			} else {
				ivEdit.setEnabled(false);
				tvCancelOrder.setEnabled(false);
				tvCancelOrder.setText(order.statusText);
			}
		}

		// Shows the last 8 characters: a 12-character tailId gives characters 4 to 11. A tailId
		// shorter than 8 gives a negative start index and throws StringIndexOutOfBoundsException.
		if (order.tailId != null) {
			tvCode.setText(order.tailId.substring(order.tailId.length() - 8,
					order.tailId.length()));
		} else {
			tvCode.setText("");
		}

		// New listeners are created on every bind so a recycled row acts on its current order, not
		// the one it was first inflated for.
		ivEdit.setOnClickListener(new StopProfitLossClickListener(this, order));
		tvCancelOrder.setOnClickListener(new CancelOrderClickListener(this,
				order));
		return convertView;
	}

}
