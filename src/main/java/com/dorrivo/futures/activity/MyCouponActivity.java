/*
 * Shows coupons in three tabs, "unused", "used" and "overdue", each a CouponListView built with 1,
 * 3 and 4 respectively and supplied through its own tab factory. A RadioGroup switches tabs by
 * tag, and a cursor image one third of the screen wide slides under the chosen button. currentTab
 * remembers the last index, so each animation starts where the previous one ended.
 */
package com.dorrivo.futures.activity;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorrivo.futures.R;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.home.CouponListView;

public class MyCouponActivity extends StubActivity {

	private ImageView backButton;
	private TextView titleText;
	private RadioGroup tabGroup;
	private ImageView cursorView;
	private int currentTab;
	private int tabWidth;

	private TabHost tabHost;
	private TabHost.TabSpec tabSpec;

	@Override
	public final void onRadioChecked(int id) {
		switch (id) {
		case R.id.my_coupon_tab_button1:
			tabHost.setCurrentTabByTag("unused");
			break;
		case R.id.my_coupon_tab_button2:
			tabHost.setCurrentTabByTag("used");
			break;
		case R.id.my_coupon_tab_button3:
			tabHost.setCurrentTabByTag("overdue");
			break;

		}

		// The index is read after the switch, so a radio id not matched above animates from and to
		// the same place.
		int currTab = tabHost.getCurrentTab();
		// On a 1080 px wide screen tabWidth is 360, so going from tab 0 to tab 2 slides the cursor
		// from 0 to 720 px.
		TranslateAnimation transAnim = new TranslateAnimation(this.currentTab * tabWidth, currTab * tabWidth, 0,
				0);
		transAnim.setDuration(100);
		// Without fillAfter the cursor would jump back to its layout position when the animation
		// ends.
		transAnim.setFillAfter(true);
		cursorView.startAnimation(transAnim);

		this.currentTab = currTab;
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.my_coupon);

		backButton = (ImageView) findViewById(R.id.back);

		titleText = (TextView) findViewById(R.id.topbar_title);
		this.tabGroup = (RadioGroup) findViewById(R.id.my_coupon_tab_group);

		this.cursorView = (ImageView) findViewById(R.id.my_coupon_cursor);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();

		LayoutInflater inflater = LayoutInflater.from(this);
		tabSpec = tabHost.newTabSpec("unused");
		CouponListView clv = new CouponListView(MyCouponActivity.this, inflater,
				1);
		tabSpec.setContent(new MyCouponUnusedTabFactory(this, clv));
		tabSpec.setIndicator("unused");
		tabHost.addTab(tabSpec);

		tabSpec = tabHost.newTabSpec("used");
		clv = new CouponListView(MyCouponActivity.this, inflater,
				3);
		tabSpec.setContent(new MyCouponUsedTabFactory(this, clv));
		tabSpec.setIndicator("used");
		tabHost.addTab(tabSpec);
		
		tabSpec = tabHost.newTabSpec("overdue");
		clv = new CouponListView(MyCouponActivity.this, inflater,
				4);
		tabSpec.setContent(new MyCouponOverdueTabFactory(this, clv));
		tabSpec.setIndicator("overdue");
		tabHost.addTab(tabSpec);

		tabHost.setCurrentTabByTag("unused");
	}

	@Override
	public final void initData() {
		this.titleText.setText(this.getString(R.string.my_coupon_title));

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.cursorView
				.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer division gives each of the three tabs a third of the screen width, rounded down,
		// and the cursor is sized to match.
		tabWidth = dm.widthPixels / 3;
		params.width = tabWidth;
		this.cursorView.setLayoutParams(params);
	}

	@Override
	public final void initListeners() {
		backButton.setOnClickListener(this);
		tabGroup.setOnCheckedChangeListener(this);
	}

}
