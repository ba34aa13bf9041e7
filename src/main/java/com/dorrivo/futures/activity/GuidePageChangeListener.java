/*
 * Updates the guide screen's page-indicator dots and its enter button whenever the ViewPager
 * settles on a page. It reads and writes GuideActivity's dots array, currentPage and pageCount.
 */
package com.dorrivo.futures.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import com.dorrivo.futures.R;

final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	private GuidePageChangeListener(GuideActivity guideActivity) {
		this.guideActivity = guideActivity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The new page's dot is enabled before the old one is disabled, and the old index is read
		// from currentPage before that field is overwritten below.
		this.guideActivity.dots[position]
				.setImageResource(R.drawable.dot_enable);
		this.guideActivity.dots[this.guideActivity.currentPage]
				.setImageResource(R.drawable.dot_disable);
		this.guideActivity.currentPage = position;
		// The enter button shows only on the last page; with pageCount 4, only position 3 makes it
		// VISIBLE, and all other positions make it GONE.
		if (position == this.guideActivity.pageCount - 1) {
			this.guideActivity.enterButton.setVisibility(View.VISIBLE);
			return;
		} else {
			this.guideActivity.enterButton.setVisibility(View.GONE);
			return;
		}
	}

	GuidePageChangeListener(GuideActivity guideActivity, byte b) {
		this(guideActivity);
	}

	final GuideActivity guideActivity;
}
