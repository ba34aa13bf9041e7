/*
 * Binds recharge records one to one to list rows, using the position as the row id. Each row shows
 * the amount with a plus sign, a fixed label before the reference number, the recharge time and a
 * note.
 */
package com.dorrivo.futures.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
import com.dorrivo.futures.model.RechargeRecord;

import java.util.ArrayList;

public final class RechargeRecordAdapter extends BaseAdapter {

	/**
	 * 参数
	 */
	private LayoutInflater inflater;
	private ArrayList items;

	public RechargeRecordAdapter(Context context, ArrayList items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it belongs to a different record once the list is reordered
		// or shortened.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Every one of the five texts is set on each bind, so a recycled row keeps nothing
			// from its last record.
			convertView = inflater.inflate(R.layout.list_item_recharge, null);
		}
		TextView rmb = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_rmb);
		TextView rechargeOrderTitle = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_recharge_order_title);
		TextView rechargeOrderNumber = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_recharge_order_number);
		TextView rechargeOrderTime = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_recharge_order_time);
		TextView rechargeOrderNote = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_recharge_order_note);

		RechargeRecord item = (RechargeRecord) items.get(position);

		// The amount goes through string concatenation as it is, not through formatAmount.
		rmb.setText("+" + item.amount + "元");
		rechargeOrderTitle.setText("充值单号：");
		rechargeOrderNumber.setText(item.reference);
		rechargeOrderTime.setText("充值时间：" + item.rechargeTime);
		rechargeOrderNote.setText(item.note);

		return convertView;
	}

}
