package com.dorrivo.futures.adapter;

import android.content.Intent;
import android.view.View;

import com.dorrivo.futures.R;
import com.dorrivo.futures.activity.PointExchangeActivity;
import com.dorrivo.futures.model.PointCoupon;

/**
 * Opens PointExchangeActivity for one coupon. It copies the hosting activity's intent action and
 * the coupon's id, expiry, point cost, name and description into extras. Before they are sent, the
 * name and description get the same literal-to-app_name replacement the adapter uses.
 */
final class PointExchangeClickListener implements View.OnClickListener {

	final PointExchangeAdapter adapter;

	private final PointCoupon coupon;

	PointExchangeClickListener(PointExchangeAdapter adapter,
			PointCoupon coupon) {
		this.adapter = adapter;
		this.coupon = coupon;
	}

	@Override
	public final void onClick(View v) {

		Intent intent = new Intent(adapter.activity, PointExchangeActivity.class);
		// Carries over the action the hosting activity was started with, so the exchange screen
		// sees the same action. A null action stays null.
		intent.setAction(adapter.activity.getIntent().getAction());
		intent.putExtra("id", coupon.id);
		intent.putExtra("coupon_name", coupon.name.replace("微期宝", adapter.activity.getString(R.string.app_name)));
		intent.putExtra("overdue_time", coupon.overdueTime);
		intent.putExtra("available_point", coupon.availablePoints);
		// A null useDescription throws NullPointerException here, before the activity starts.
		intent.putExtra("use_description", coupon.useDescription.replace("微期宝", adapter.activity.getString(R.string.app_name)));
		adapter.activity.startActivity(intent);
	}
}
