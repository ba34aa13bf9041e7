/*
 * Shows MessageItem titles and contents in adatper_trade_record rows. The type given at
 * construction colors every row the same way: 3 uses red_deep for both texts, and any other value
 * uses default_text.
 */
package com.dorrivo.futures.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivo.futures.R;
import com.dorrivo.futures.model.MessageItem;
import com.dorrivo.util.ViewFinder;

import java.util.ArrayList;

public final class TradeRecordAdapter extends BaseAdapter {

	private Context context;
	private ArrayList items;
	private LayoutInflater inflater;
	/**
	 * Set once in the constructor and never changed, so every row of one adapter has the same
	 * color.
	 */
	private int type;

	public TradeRecordAdapter(Context context, ArrayList items, int type) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.type = type;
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
			convertView = inflater.inflate(R.layout.adatper_trade_record, null);
		}

		TextView tvTitle = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_title);
		TextView tvContent = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_content);

		MessageItem item = (MessageItem) items.get(position);
		tvTitle.setText(item.title);
		tvContent.setText(item.content);
		// Both branches set both colors, so a recycled row is always recolored explicitly.
		if(type == 3) {
			tvTitle.setTextColor(context.getResources().getColor(R.color.red_deep));
			tvContent.setTextColor(context.getResources().getColor(R.color.red_deep));
		} 
		else {
			tvTitle.setTextColor(context.getResources().getColor(R.color.default_text));
			tvContent.setTextColor(context.getResources().getColor(R.color.default_text));
		}
		
		return convertView;
	}
}
