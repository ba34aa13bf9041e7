/*
 * Lists PointRecord entries in adapter_point_detail rows. Each row shows the date text before its
 * first space, a signed point change, the source and the remaining balance. The change and the
 * balance go through AppUtil.trimTrailingZeros. A change is treated as positive only if its detail
 * text contains no "-".
 */
package com.dorrivo.futures.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivo.futures.R;
import com.dorrivo.futures.model.PointRecord;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.ViewFinder;

import java.util.ArrayList;

/**
 * 积分明细
 */
public final class PointDetailAdapter extends BaseAdapter {

	private ArrayList items;
	private LayoutInflater inflater;

	public PointDetailAdapter(Context context, ArrayList items) {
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
			convertView = inflater.inflate(R.layout.adapter_point_detail, null);
		}

		TextView tvDate = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_date);
		TextView tvPoint = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_point);
		TextView tvSource = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_source);
		TextView tvSurplus = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_surplus);

		PointRecord record = (PointRecord) items.get(position);
		// Only the part before the first space is kept, so "A B C" shows "A". Text without a space
		// is shown whole.
		if(record.date.indexOf(" ") != -1) {
			tvDate.setText(record.date.substring(0, record.date.indexOf(" ")));
		}else {
			tvDate.setText(record.date);
		}
		// When the detail contains "积分", the part before the first occurrence goes through
		// trimTrailingZeros and the marker is appended again. For example, "10.00积分" shows "+" +
		// trimTrailingZeros("10.00") + "积分".
		if(record.detail.indexOf("积分") != -1) {
			// A "-" anywhere in the detail counts as negative, and the text keeps its own minus
			// sign, so only positives get "+".
			if(record.detail.indexOf("-") == -1) {
				tvPoint.setText("+" + AppUtil.trimTrailingZeros(record.detail.substring(0, record.detail.indexOf("积分"))) + "积分");
			}else {
				tvPoint.setText(AppUtil.trimTrailingZeros(record.detail.substring(0, record.detail.indexOf("积分"))) + "积分");
			}
		}else {
			// Without the marker the detail is shown raw, still prefixed with "+" when it has no
			// "-".
			if(record.detail.indexOf("-") == -1) {
				tvPoint.setText("+" + record.detail);
			}else {
				tvPoint.setText(record.detail);
			}
		}
		
		tvSource.setText(record.source);
		tvSurplus.setText(AppUtil.trimTrailingZeros(record.balance));

		return convertView;
	}
}
