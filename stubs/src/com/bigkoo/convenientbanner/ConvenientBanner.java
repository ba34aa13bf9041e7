// Stands in for the ConvenientBanner library's banner view: pages made by holders, a row of indicator dots,
// and turning to the next page every given period.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class ConvenientBanner extends FrameLayout {

	public enum Transformer {
		DefaultTransformer
	}

	private final ViewPager pager;
	private final LinearLayout dots;
	/** [0] 普通, [1] 选中 */
	private int[] indicator;
	private long period;
	private boolean turning;

	private final Runnable turn = new Runnable() {

		@Override
		public void run() {
			PagerAdapter adapter = pager.getAdapter();
			if (turning && adapter != null && adapter.getCount() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount(), true);
			}
			if (turning) {
				postDelayed(this, period);
			}
		}
	};

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showDots();
			}
		});
	}

	public void setPages(CBViewHolderCreator holderCreator, List datas) {
		pager.setAdapter(new CBPageAdapter(holderCreator, datas));
		showDots();
	}

	public void setPageIndicator(int[] pageIndicatorId) {
		indicator = pageIndicatorId;
		showDots();
	}

	/** The r7 ViewPager has no page transformers; the default one only slides pages, which it does anyway. */
	public void setPageTransformer(Transformer transformer) {
	}

	/**
	 * Turning goes on while the banner is touched. ConvenientBanner stops turning on touch down
	 * and starts it again on release.
	 */
	public void startTurning(long autoTurningTime) {
		stopTurning();
		period = autoTurningTime;
		turning = true;
		postDelayed(turn, period);
	}

	public void stopTurning() {
		turning = false;
		removeCallbacks(turn);
	}

	private void showDots() {
		dots.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		if (indicator == null || adapter == null) {
			return;
		}
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		for (int n = 0; n < adapter.getCount(); n++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(pad, pad, pad, pad);
			dot.setImageResource(indicator[n == pager.getCurrentItem() ? 1 : 0]);
			dots.addView(dot);
		}
	}
}
