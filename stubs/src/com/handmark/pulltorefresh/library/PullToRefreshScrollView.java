// Stands in for PullToRefresh's PullToRefreshScrollView: a ScrollView that can be pulled to refresh; children
// given to it (as in a layout) go into the ScrollView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context, attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		ScrollView scrollView = getRefreshableView();
		if (scrollView == null) {
			super.addView(child, index, params);
		} else {
			scrollView.addView(child, index, params);
		}
	}
}
