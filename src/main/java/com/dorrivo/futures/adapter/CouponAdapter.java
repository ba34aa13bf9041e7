/*
 * Binds a list of cash coupons to rows, each with an icon, a name, an optional expiry line and a
 * radio button. The adapter keeps one selected position. setSelectedPosition stores it and redraws
 * the list. Each getView then checks the button only on that row and writes the same flag into the
 * item's selected field, so any drawn item's flag matches its row. An item whose id is 0 stands
 * for choosing no coupon, and its row has no expiry line.
 */
package com.dorrivo.futures.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorrivo.util.AppUtil;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
import com.dorrivo.futures.model.CashCouponInfo;

import java.util.ArrayList;

public final class CouponAdapter extends BaseAdapter {

	/**
	 * 参数
	 */
	//布局填充工具
	private LayoutInflater inflater;
	//列表数据
	private ArrayList items;
	//选中位置
	private int selectedPosition;
	
	/**
	 * 设置选中位置并刷新列表
	 */
	public final void setSelectedPosition(int selectedPosition) {
		// Until this is first called the field holds Java's default of 0, so the first row starts
		// out checked.
		this.selectedPosition = selectedPosition;
		// Forces the visible rows to bind again, which moves the check mark and rewrites each
		// item's selected flag.
		notifyDataSetChanged();
	}
	
	/**
	 * 构造方法
	 */
	public CouponAdapter(Context context, ArrayList items) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled, so each branch below sets every view it uses rather than trusting
			// what a reused row still shows.
			convertView = inflater.inflate(R.layout.list_item_coupon, null);
		}
		ImageView couponIcon = (ImageView) ViewFinder.findViewCached(convertView,
				R.id.im_coupon_icon);
		TextView couponName = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_coupon_name);
		TextView expireTime = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_coupon_expire_time);
		RadioButton couponChecked = (RadioButton) ViewFinder.findViewCached(convertView,
				R.id.rb_coupon);

		CashCouponInfo item = (CashCouponInfo) items.get(position);

		// Id 0 means using no coupon: it gets the forbid icon and a fixed label, and the expiry
		// line is hidden instead of left blank.
		if(item.id == 0){
			couponIcon.setImageResource(R.drawable.forbid_coupon);
			couponName.setText("任性不使用优惠券");
			
			if(expireTime.getVisibility() == View.VISIBLE){
				expireTime.setVisibility(View.GONE);
			}
		}else{
			couponIcon.setImageResource(R.drawable.available_coupon);
			couponName.setText(AppUtil.formatAmount(item.amount) + "元现金券");
			
			if(expireTime.getVisibility() == View.GONE){
				expireTime.setVisibility(View.VISIBLE);
			}
			
			expireTime.setText("过期时间：" + item.expireTime);
		}
		// Both branches set the button and the flag because a recycled row may still be checked
		// from another position. Items that are not drawn keep whatever flag they had.
		if(selectedPosition == position){
			couponChecked.setChecked(true);
			item.selected = true;
		}else{
			couponChecked.setChecked(false);
			item.selected = false;
		}
		

		return convertView;
	}

}
