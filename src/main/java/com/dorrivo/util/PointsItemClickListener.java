/*
 * Fills a points-exchange form from the cash coupon picked in a list dialog. The list of
 * CashCouponItem objects and the items labels share positions.
 */
package com.dorrivo.util;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivo.futures.model.CashCouponItem;

import java.util.ArrayList;

public final class PointsItemClickListener implements AdapterView.OnItemClickListener {
	private final Dialog dialog;
	private final ArrayList list;
	private final TextView selectedView;
	private final String[] items;
	private final EditText quantityEdit;
	private final TextView priceView;
	private final TextView hintView;
	private final double balance;
	private final TextView confirmButton;
	
	public PointsItemClickListener(Dialog dialog, 
			ArrayList list, TextView selectedView,
			String[] items, EditText quantityEdit,
			TextView price, TextView hint,
			double balance, TextView submitButton) {
		this.dialog = dialog;
		this.list = list;
		this.selectedView = selectedView;
		this.items = items;
		this.quantityEdit = quantityEdit;
		this.priceView = price;
		this.hintView = hint;
		this.balance = balance;
		this.confirmButton = submitButton;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		dialog.dismiss();
		// A position past the end of list or items throws here.
		CashCouponItem pointSrv = ((CashCouponItem) list.get(position));
		selectedView.setText(items[position]);
		// The coupon's cashId is stored as the tag, so the selected view carries the chosen id.
		selectedView.setTag(pointSrv.cashId);
		// Each new pick resets the quantity to 1.
		quantityEdit.setText("1");
		priceView.setText("需要"
				+ AppUtil.formatAmount(pointSrv.needGold)
				+ "积分");
		// When userCondition contains "元以上", the text before it goes through
		// AppUtil.trimTrailingZeros and the marker is appended again. Otherwise userCondition is
		// shown as is.
		if (pointSrv.userCondition.indexOf("元以上") != -1) {
			hintView
					.setText(AppUtil.trimTrailingZeros(pointSrv.userCondition.substring(0,
							pointSrv.userCondition.indexOf("元以上")))
							+ "元以上");
		} else {
			hintView.setText(pointSrv.userCondition);
		}
		// The confirm button is enabled only when balance covers needGold and maxCount is
		// positive. For example, balance 500 with needGold 300 but maxCount 0 leaves it disabled.
		if (balance >= pointSrv.needGold && pointSrv.maxCount > 0) {
			confirmButton.setEnabled(true);
		} else {
			confirmButton.setEnabled(false);
		}
	}
}
