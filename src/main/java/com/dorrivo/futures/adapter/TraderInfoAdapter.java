/*
 * Lists InvitedUser entries in adapter_trader_user_info, the same row layout IncomeAdapter uses.
 * Each row shows the nickname, a labelled registration time and a labelled trade count in lots.
 */
package com.dorrivo.futures.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivo.futures.R;
import com.dorrivo.futures.model.InvitedUser;
import com.dorrivo.util.ViewFinder;

import java.util.ArrayList;

/**
 * 交易人信息
 */
public final class TraderInfoAdapter extends BaseAdapter {

	private ArrayList items;
	private LayoutInflater inflater;

	/**
	 * The context is used only to build the inflater and is not stored.
	 */
	public TraderInfoAdapter(Context context, ArrayList items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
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

		TextView tvName = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_name);
		// The view with id tv_amount holds the registration time in this adapter.
		TextView tvRegisterTime = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_amount);
		TextView tvTradeCount = (TextView) ViewFinder.findViewCached(
				convertView, R.id.tv_trade_count);

		InvitedUser user = (InvitedUser) items.get(position);
		tvName.setText(user.nickname);
		tvRegisterTime.setText("注册时间：" + user.registerTime);
		// tradeCount is concatenated as is, so 5 shows "交易手数：5手".
		tvTradeCount.setText("交易手数：" + user.tradeCount + "手");
		return convertView;
	}
}
