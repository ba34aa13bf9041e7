/*
 * Opens a confirmation dialog for one order from the holding-position list. Orders with status
 * below 4 get a revoke prompt, orders with status 8 or 11 get a close-and-sell prompt, and any
 * other status shows nothing. Both prompts inflate the same dialog_common layout and style it
 * through the adapter's activity. The confirm button gets a listener that receives the dialog, the
 * activity, the adapter's trade type, the order id, the button itself and the activity's handler.
 * The cancel button gets a listener that receives only the dialog.
 */
package com.dorrivo.futures.adapter;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorrivo.futures.R;
import com.dorrivo.futures.model.Order;
import com.dorrivo.util.CloseOrderClickListener;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.DismissListener;
import com.dorrivo.util.HideDialogClickListener;
import com.dorrivo.util.RevokeOrderClickListener;
import com.dorrivo.util.ViewFinder;

/**
 * 撤单或快速平仓
 */
final class CancelOrderClickListener implements View.OnClickListener {

	/**
	 * Read for its package-private activity and tradeType fields, so it must come from a fully
	 * constructed HoldPositionAdapter.
	 */
	final HoldPositionAdapter adapter;

	/**
	 * Fixed when the row is bound, so a click always acts on the order that row showed at that
	 * moment.
	 */
	private final Order order;

	CancelOrderClickListener(HoldPositionAdapter adapter, Order order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public final void onClick(View v) {

		// Uses the same status thresholds that HoldPositionAdapter.getView uses to label this
		// button. The prompt therefore matches the text the user saw, either "立即撤单" or "快速卖出".
		if(order.status < 4) {
			// 撤销订单
			Dialog dialog = new Dialog(adapter.activity, R.style.MyDialogTheme);
			View contentView = LayoutInflater.from(adapter.activity).inflate(
					R.layout.dialog_common, null);
			TextView title = (TextView) ViewFinder.findViewCached(contentView,
					R.id.title);
			TextView content = (TextView) ViewFinder.findViewCached(contentView,
					R.id.content);
			TextView tvOperate = (TextView) ViewFinder.findViewCached(
					contentView, R.id.tv_opetate);
			TextView tvCancel = (TextView) ViewFinder.findViewCached(contentView,
					R.id.tv_cancel);
			title.setText("撤单申请");
			title.setBackgroundColor(adapter.activity.getResources().getColor(
					R.color.blue_deep));
			content.setText("是否撤销订单?");
			tvOperate.setText("确定");
			tvCancel.setText("取消");
	
			// The confirm button is passed to its own listener along with the activity's handler,
			// so the revoke step can touch the button and post results back to the activity.
			tvOperate.setOnClickListener(new RevokeOrderClickListener(dialog,
					adapter.activity, adapter.tradeType, order.orderId,tvOperate,adapter.activity.handler));
			tvCancel.setOnClickListener(new HideDialogClickListener(
					dialog));
			Dialogs.showDialog(dialog, contentView, adapter.activity);
		}else{
			// Statuses 4 to 7, 9, 10 and 12 and above reach here and open no dialog. getView
			// disables this button for those statuses.
			if(order.status == 8 || order.status == 11){
				// 平仓
				Dialog dialog = new Dialog(adapter.activity, R.style.MyDialogTheme);
				View contentView = LayoutInflater.from(adapter.activity).inflate(
						R.layout.dialog_common, null);
				TextView title = (TextView) ViewFinder.findViewCached(contentView,
						R.id.title);
				TextView content = (TextView) ViewFinder.findViewCached(contentView,
						R.id.content);
				TextView tvOperate = (TextView) ViewFinder.findViewCached(
						contentView, R.id.tv_opetate);
				TextView tvCancel = (TextView) ViewFinder.findViewCached(contentView,
						R.id.tv_cancel);
				title.setText("平仓申请");
				title.setBackgroundColor(adapter.activity.getResources().getColor(R.color.blue_deep));
				content.setText("是否卖出该订单?");
				tvOperate.setText("确定");
				tvCancel.setText("取消");
				
				// Same arguments as the revoke case, but the listener closes the order instead of
				// revoking it.
				tvOperate.setOnClickListener(new CloseOrderClickListener(
						dialog, adapter.activity, adapter.tradeType, order.orderId, tvOperate, adapter.activity.handler));
				tvCancel.setOnClickListener(new DismissListener(dialog));
				Dialogs.showDialog(dialog, contentView, adapter.activity);
			}
		}
	}

}
