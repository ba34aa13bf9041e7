/*
 * Serves a fixed list of prebuilt Views as ViewPager pages. A page's view is added to the pager
 * when the page is created and removed when it is destroyed, and the view itself is the page key.
 */
package com.dorrivo.futures.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager适配器，用于适配绑定在ViewPager上的View列表
 * 
 */
public final class ViewPagerAdapter extends PagerAdapter {

	/**
	 * 参数
	 */
	private ArrayList items;

	public ViewPagerAdapter(ArrayList items) {
		this.items = items;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView((View) items.get(position));
		// Returns the view itself as the key, which is why isViewFromObject can compare by
		// identity.
		return items.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Reference equality is enough because each key is the page's own view.
		return view == object;
	}

}
