/*
 * Lists PointCoupon entries in adapter_point_exchange rows. Each row shows the coupon name and an
 * exchange button. In the name, every occurrence of a fixed literal is replaced by the app_name
 * string resource. The button opens the exchange screen through PointExchangeClickListener, which
 * reads this adapter's package-private activity field.
 */
package com.dorrivo.futures.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivo.futures.R;
import com.dorrivo.futures.activity.PointExchangeAreaActivity;
import com.dorrivo.futures.model.PointCoupon;
import com.dorrivo.util.ViewFinder;

import java.util.ArrayList;

/**
 * 点数兑换
 */
public final class PointExchangeAdapter extends BaseAdapter {

	/**
	 * Package-private so PointExchangeClickListener can start activities and read strings through
	 * it.
	 */
	PointExchangeAreaActivity activity;
	private ArrayList items;
	private LayoutInflater inflater;

	public PointExchangeAdapter(PointExchangeAreaActivity activity,
			ArrayList items) {
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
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
			convertView = inflater.inflate(R.layout.adapter_point_exchange,
					null);
		}

		TextView tvName = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_coupon_name);
		TextView tvExchange = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_exchange);

		PointCoupon coupon = (PointCoupon) items.get(position);
		// String.replace substitutes every occurrence. PointExchangeClickListener applies the same
		// substitution, so the next screen shows the same name.
		tvName.setText(coupon.name.replace("微期宝", activity.getString(R.string.app_name)));

		// Rebound on every call so a recycled row's button points at the coupon now shown in it.
		tvExchange.setOnClickListener(new PointExchangeClickListener(this,
				coupon));

		return convertView;
	}
}
