/*
 * Opens UpdateStopProfitLossActivity for one held order. The order's trade, price and stop fields
 * are copied into extras, along with the hosting activity's amount and moneyRate and the adapter's
 * tradeType. It is attached to the edit icon in HoldPositionAdapter, which enables that icon only
 * for statuses 8 and 11.
 */
package com.dorrivo.futures.adapter;

import android.content.Intent;
import android.view.View;

import com.dorrivo.futures.activity.UpdateStopProfitLossActivity;
import com.dorrivo.futures.model.Order;

/**
 * 编辑止盈止损
 */
final class StopProfitLossClickListener implements View.OnClickListener {

	final HoldPositionAdapter adapter;
	
	private final Order order;

	StopProfitLossClickListener(HoldPositionAdapter adapter, Order order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public final void onClick(View v) {
		
		Intent intent = new Intent(adapter.activity,
				UpdateStopProfitLossActivity.class);
		// The extra keys mix naming styles, such as "order_id" and "isBuy". The receiving activity
		// must read exactly these keys.
		intent.putExtra("order_id", order.orderId);
		intent.putExtra("order_code", order.orderCode);
		intent.putExtra("commodity", order.commodity);
		intent.putExtra("contract_code", order.contractCode);
		intent.putExtra("isBuy", order.isBuy);
		intent.putExtra("op_volume", order.openVolume);
		intent.putExtra("current_price", order.currentPrice);
		intent.putExtra("income", order.income);
		intent.putExtra("stopProfit", order.stopProfit);
		intent.putExtra("stopLoss", order.stopLoss);
		intent.putExtra("stop_loss_type", order.stopLossType);
		intent.putExtra("stop_loss_price", order.stopLossPrice);
		intent.putExtra("default_stop_loss_price", order.defaultStopLossPrice);
		intent.putExtra("float_unit", order.floatUnit);
		intent.putExtra("op_price", order.openPrice);
		// amount and moneyRate are read from the activity when the click happens, not when the row
		// was bound.
		intent.putExtra("amount", adapter.activity.amount);
		intent.putExtra("moneyRate", adapter.activity.moneyRate);
		intent.putExtra("trade_type", adapter.tradeType);
		adapter.activity.startActivity(intent);
	}

}
