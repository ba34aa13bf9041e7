/*
 * Shows three swipeable guide images above a row of dot indicators, plus an enter button that
 * opens MainActivity and closes this screen. The dots are built from pageCount with only the first
 * enabled. dots, currentPage, pageCount and enterButton are not private, so
 * GuidePageChangeListener, built with this activity, can reach them. The back key is swallowed
 * here.
 */
package com.dorrivo.futures.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrivo.futures.R;
import com.dorrivo.futures.adapter.ViewPagerAdapter;
import com.dorrivo.futures.base.StubActivity;

import java.util.ArrayList;

public class GuideActivity extends StubActivity {
	private ViewPager viewPager;
	private ViewPagerAdapter pagerAdapter;
	private ArrayList<View> pageViews = new ArrayList();
	ImageView[] dots;
	private LayoutInflater inflater;
	/**
	 * Sizes the dots array and loop; it has to match the three pages added in initViews.
	 */
	int pageCount = 3;
	int currentPage = 0;
	private LinearLayout dotContainer;
	ImageView enterButton;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_guide);

		this.inflater = LayoutInflater.from(this);
		this.viewPager = ((ViewPager) findViewById(R.id.guidepaper));

		ImageView firstPage = new ImageView(this);
		firstPage.setBackgroundResource(R.drawable.guide1);

		this.pageViews.add(firstPage);

		ImageView secondPage = new ImageView(this);
		secondPage.setBackgroundResource(R.drawable.guide2);

		this.pageViews.add(secondPage);

		ImageView thirdPage = new ImageView(this);
		thirdPage.setBackgroundResource(R.drawable.guide3);

		this.pageViews.add(thirdPage);

		this.pagerAdapter = new ViewPagerAdapter(this.pageViews);
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setCurrentItem(0);

		this.dotContainer = ((LinearLayout) findViewById(R.id.circledotslayout));

		// One dot per page; the array is later indexed by page.
		this.dots = new ImageView[this.pageCount];

		for (int i = 0; i < this.pageCount; ++i) {
			// Inflated with a null parent, so the dot layout's own layout_ parameters are not
			// applied when it is added to the container.
			ImageView dotImageView = (ImageView) this.inflater.inflate(
					R.layout.guide_circledot, null);
			this.dots[i] = dotImageView;
			if (i == 0)
				this.dots[i].setImageResource(R.drawable.dot_enable);
			else {
				this.dots[i].setImageResource(R.drawable.dot_disable);
			}

			this.dotContainer.addView(this.dots[i]);
		}

		// 进入按钮
		this.enterButton = ((ImageView) findViewById(R.id.enterimageview));
		// 进入按钮的OnClickListener
		this.enterButton.setOnClickListener(this);
		// 页面切换监听
		this.viewPager.setOnPageChangeListener(new GuidePageChangeListener(this, (byte) 0));
	}

	@Override
	public void doClick(View view) {
		switch (view.getId()) {
		default:
			break;
		case R.id.enterimageview:

			Intent intent = new Intent(this, MainActivity.class);

			startActivity(intent);
			// Finishing removes the guide from the back stack, so Back in MainActivity does not
			// return here.
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Skipping super swallows the back key, so the guide cannot be
		// closed that way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		// Every other key gets the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
