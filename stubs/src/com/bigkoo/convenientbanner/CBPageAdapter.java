// Stands in for ConvenientBanner's CBPageAdapter: one page per item, each made and filled by its own holder.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CBPageAdapter extends PagerAdapter {

	public interface Holder<T> {

		View createView(Context context);

		void UpdateUI(Context context, int position, T data);
	}

	private final CBViewHolderCreator creator;
	private final List datas;

	CBPageAdapter(CBViewHolderCreator creator, List datas) {
		this.creator = creator;
		// A copy, so a caller clearing its list before the next setPages leaves the shown pages alone.
		this.datas = new ArrayList(datas);
	}

	@Override
	public int getCount() {
		// Every item gets exactly one page, with no extra pages for endless looping.
		// ConvenientBanner's adapter can report many times as many pages as items, so its banner
		// loops.
		return datas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Holder holder = (Holder) creator.createHolder();
		View view = holder.createView(container.getContext());
		holder.UpdateUI(container.getContext(), position, datas.get(position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
