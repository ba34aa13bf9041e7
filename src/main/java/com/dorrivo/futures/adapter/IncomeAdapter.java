/*
 * Lists IncomeRecord entries in adapter_trader_user_info, the same row layout TraderInfoAdapter
 * uses. Its three text views are reused as title, time and signed amount. Amounts of zero or more
 * are red with a "+" prefix, and negative amounts are green.
 */
package com.dorrivo.futures.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivo.futures.R;
import com.dorrivo.futures.model.IncomeRecord;
import com.dorrivo.util.ViewFinder;

import java.util.ArrayList;

/**
 * 收益记录
 */
public final class IncomeAdapter extends BaseAdapter {

	/**
	 * Kept only to look up the two text colors in getView.
	 */
	private Context context;
	private ArrayList items;
	private LayoutInflater inflater;

	public IncomeAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_trader_user_info,
					null);
		}

		TextView tvTitle = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_name);
		// The layout's ids do not match their use here: tv_amount holds the time and
		// tv_trade_count holds the amount.
		TextView tvTime = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_amount);
		TextView tvAmount = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_trade_count);

		IncomeRecord record = (IncomeRecord) items.get(position);
		tvTitle.setText(record.title);
		tvTime.setText(record.time);

		// amount is a string that is parsed only for its sign and then shown exactly as given. For
		// example, "12.50" becomes "+12.50元", "-3" becomes "-3元" and "0" becomes "+0元". A null or
		// non-numeric value throws.
		if (Double.parseDouble(record.amount) >= 0) {
			tvAmount.setText("+" + record.amount + "元");
			tvAmount.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			tvAmount.setText(record.amount + "元");
			tvAmount.setTextColor(context.getResources().getColor(
					R.color.green));
		}

		return convertView;
	}
}
