/*
 * Gives one TabHost tab of MyCouponActivity its content by returning the view built by the
 * CouponListView passed in. Which coupons show depends on that list view, not on this factory.
 */
package com.dorrivo.futures.activity;

import android.view.View;
import android.widget.TabHost;
import com.dorrivo.futures.home.CouponListView;

/**
 * 标签页工厂类
 */
final class MyCouponOverdueTabFactory implements TabHost.TabContentFactory {

	final MyCouponActivity activity;
	
	private final CouponListView tabPage;
	
	MyCouponOverdueTabFactory(MyCouponActivity activity, CouponListView tabPage) {
		this.activity = activity;
		this.tabPage = tabPage;
	}

	/**
	 * The tag is ignored, so each tab needs its own factory and CouponListView.
	 */
	@Override
	public final View createTabContent(String tag) {
		return tabPage.createView();
	}
}
