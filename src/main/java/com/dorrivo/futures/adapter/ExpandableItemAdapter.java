/*
 * Feeds an expandable list whose groups are lists of FuturesItem, with a parallel array of group
 * titles at the same indexes. Child rows show an icon loaded by Universal Image Loader under one
 * shared set of display options, plus a title, a trading or closed label, detail text and a fee.
 * Each method that takes a position moves a group index at or past the end to the last group. It
 * moves a child index past its group's end to that group's last child, so such requests get the
 * final entry. groupNames needs at least as many entries as there are groups.
 */
package com.dorrivo.futures.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
import com.dorrivo.futures.model.FuturesItem;

import java.util.ArrayList;

public final class ExpandableItemAdapter extends BaseExpandableListAdapter {
	
	//数据列表
	private ArrayList groups;
	
	//分组名称列表
	private String[] groupNames;
	
	//图片显示选项
	private DisplayImageOptions displayOptions;
	
	//加载图片工具
	private ImageLoader imageLoader;
	
	//布局加载工具
	private LayoutInflater inflater;
	
	//构造方法
	public ExpandableItemAdapter(Context context, String[] groupNames, ArrayList items){
		// The list and name array are kept as passed, not copied, so later changes to them show
		// once the list redraws.
		inflater = LayoutInflater.from(context);
		groups = items;
		this.groupNames = groupNames;
		
		imageLoader = ImageLoader.getInstance();
		// RGB_565 stores two bytes per pixel and no alpha, so decoded icons take half the memory
		// of ARGB_8888.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		// Clearing the view before loading keeps a recycled row from showing the last icon. The
		// default picture covers the loading, empty-URI and failure cases.
		builder.resetViewBeforeLoading(true);
		builder.showImageForEmptyUri(R.drawable.user_pic_default);
		builder.showImageOnFail(R.drawable.user_pic_default);
		builder.showImageOnLoading(R.drawable.user_pic_default);
		// EXACTLY_STRETCHED scales the bitmap to the target size, stretching it if needed.
		builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
		displayOptions = builder.build();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		// With 3 groups, a request for group 5 becomes group 2.
		if(groupPosition >= groups.size()){
			groupPosition = groups.size()-1;
		}
		// The child clamp uses the group already clamped above, so both steps must stay in this
		// order.
		if(childPosition >= ((ArrayList)groups.get(groupPosition)).size()){
			childPosition = ((ArrayList)groups.get(groupPosition)).size()-1;
		}
		
		return ((ArrayList)groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		if(groupPosition >= groups.size()){
			groupPosition = groups.size()-1;
		}
		
		if(childPosition >= ((ArrayList)groups.get(groupPosition)).size()){
			childPosition = ((ArrayList)groups.get(groupPosition)).size()-1;
		}
		
		// The id comes from the item's hashCode rather than its position, which is what the
		// stable-id promise below relies on.
		return ((FuturesItem)((ArrayList)groups.get(groupPosition)).get(childPosition)).hashCode();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.list_item_search_authorize, null);
		}
		final ImageView iconView = (ImageView)ViewFinder.findViewCached(convertView, R.id.im_user_icon);
		final TextView titleView = (TextView)ViewFinder.findViewCached(convertView, R.id.tv_user_id);
		final TextView tradeStatusView = (TextView)ViewFinder.findViewCached(convertView, R.id.tv_user_name);
		final TextView detailView = (TextView)ViewFinder.findViewCached(convertView, R.id.tv_win_rate);
		final TextView handFeeView = (TextView)ViewFinder.findViewCached(convertView, R.id.tv_income);
		
		// Any error during binding is logged and the row is still returned, holding whatever text
		// was set before the failure.
		try {
			if(groupPosition >= groups.size()){
				groupPosition = groups.size()-1;
			}
			if(childPosition >= ((ArrayList)groups.get(groupPosition)).size()){
				childPosition = ((ArrayList)groups.get(groupPosition)).size()-1;
			}
			FuturesItem item = (FuturesItem)((ArrayList)groups.get(groupPosition)).get(childPosition);
			imageLoader.displayImage(item.iconPath, iconView, displayOptions);
			titleView.setText(item.title);
			// tradeStatus 1 shows the trading label; every other value shows the closed label.
			if(item.tradeStatus ==1){
				tradeStatusView.setText("交易中");
			}else{
				tradeStatusView.setText("已休市");
			}
			detailView.setText(item.detailText);
			handFeeView.setText(item.handFee);
		} catch (Exception e) {
			AppUtil.logException(e);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		if(groupPosition >= groups.size()){
			groupPosition = groups.size()-1;
		}
		
		return ((ArrayList)groups.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		if(groupPosition >= groups.size()){
			groupPosition = groups.size()-1;
		}
		
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		if(groupPosition >= groups.size()){
			groupPosition = groups.size()-1;
		}
		
		// The group id is just the clamped index, so a position past the end gets the last group's
		// id.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.list_item_search_group, null);
		}
		final TextView groupName = (TextView)ViewFinder.findViewCached(convertView, R.id.tv_group_name);
		
		if(groupPosition >= groups.size()){
			groupPosition = groups.size()-1;
		}
		
		// The title is looked up by the clamped index, the same one getGroup would use.
		groupName.setText(groupNames[groupPosition]);
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Tells the list that ids follow items, not positions, so it can keep state such as
		// expansion when the data changes.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
