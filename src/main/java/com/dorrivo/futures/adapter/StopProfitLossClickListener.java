package com.dorrivo.futures.adapter;

import android.content.Intent;
import android.view.View;

import com.dorrivo.futures.activity.UpdateStopProfitLossActivity;
import com.dorrivo.futures.model.Order;

/**
 * 编辑止盈止损
 */
final class StopProfitLossClickListener implements View.OnClickListener {

	/**
	 * Gives access to the activity and tradeType without holding them separately.
	 */
	final HoldPositionAdapter adapter;
	
	private final Order order;

	StopProfitLossClickListener(HoldPositionAdapter adapter, Order order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public final void onClick(View paramView) {
		
		// These extra keys are the contract with UpdateStopProfitLossActivity, and renaming one
		// needs the same change there. Order values are read at click time; amount and moneyRate
		// come from the activity, not the order.
		Intent it = new Intent(adapter.activity,
				UpdateStopProfitLossActivity.class);
		it.putExtra("order_id", order.orderId);
		it.putExtra("order_code", order.orderCode);
		it.putExtra("commodity", order.commodity);
		it.putExtra("contract_code", order.contractCode);
		it.putExtra("isBuy", order.isBuy);
		it.putExtra("op_volume", order.openVolume);
		it.putExtra("current_price", order.currentPrice);
		it.putExtra("income", order.income);
		it.putExtra("stopProfit", order.stopProfit);
		it.putExtra("stopLoss", order.stopLoss);
		it.putExtra("stop_loss_type", order.stopLossType);
		it.putExtra("stop_loss_price", order.stopLossPrice);
		it.putExtra("default_stop_loss_price", order.defaultStopLossPrice);
		it.putExtra("float_unit", order.floatUnit);
		it.putExtra("op_price", order.openPrice);
		it.putExtra("amount", adapter.activity.amount);
		it.putExtra("moneyRate", adapter.activity.moneyRate);
		it.putExtra("trade_type", adapter.tradeType);
		adapter.activity.startActivity(it);
	}

}
