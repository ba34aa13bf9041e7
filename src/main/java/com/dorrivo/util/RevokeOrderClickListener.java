/*
 * Sends a revoke request for one order after the user confirms. A click hides the dialog and
 * builds a grey status dialog. When online, it posts the trade type and order id to "wqb/revoke".
 * When offline, it shows a disconnected-network toast.
 */
package com.dorrivo.util;

import com.alibaba.fastjson.JSONObject;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.dorrivo.futures.api.ApiClient;

public final class RevokeOrderClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final Activity activity;
	private final int tradeType;
	private final int orderId;
	private final TextView statusView;
	private final Handler handler;
	
	public RevokeOrderClickListener(Dialog dialog,
			Activity activity, int tradeType, int orderId,
			TextView statusView, Handler handler) {
		this.dialog = dialog;
		this.activity = activity;
		this.tradeType = tradeType;
		this.orderId = orderId;
		this.statusView = statusView;
		this.handler = handler;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		try {
			// Type 2 gives the grey style. The status dialog is created but not shown, even when
			// offline.
			Dialog statusDialog = Dialogs.createStatusDialog(this.activity, 2);
			
			if (NetworkUtils.isNetworkConnected(activity)) {
				JSONObject params = new JSONObject();
				params.put("TradeType", tradeType);
				params.put("OrderId", orderId);
				// 131 is passed with the status view, dialog and handler. The close listener uses
				// 130.
				ApiClient.getInstance().sendRequest(activity, "wqb/revoke", params,
						true, 131, statusView, statusDialog, handler);
			} else {
				ToastUtil.showToast(activity, "当前网络已断开，请检查网络设置");
			}
		} catch (Exception e) {
			// Failures are only logged.
			AppUtil.logException(e);
		}
	}
}
