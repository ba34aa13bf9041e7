/*
 * Shows the recharge-success screen. The amount from the recharge_money extra is displayed, and
 * the success icon plays a two-second flip around its centre.
 */
package com.dorrivo.futures.activity;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivo.util.FlipAnimation;
import com.dorrivo.futures.R;
import com.dorrivo.futures.base.StubActivity;

/**
 * 充值成功
 */
public class RechargeSuccessActivity extends StubActivity {
	private ImageView backButton;
	private TextView titleView;
	private ImageView successIcon;
	private FlipAnimation iconAnimation;
	private TextView rechargeMessageView;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_recharge_success);

		backButton = (ImageView) findViewById(R.id.biz_view_back_btn);
		titleView = (TextView) findViewById(R.id.biz_view_title_text);
		successIcon = (ImageView) findViewById(R.id.recharge_success_img);
		rechargeMessageView = (TextView) findViewById(R.id.recharge_success_msg);
	}

	@Override
	public final void initData() {
		titleView.setText(getString(R.string.title_recharge_success));
		// The recharge screen fills this extra from whichever form it built.
		String money = getIntent().getStringExtra("recharge_money");
		rechargeMessageView.setText("成功充值：" + money + "元");

		iconAnimation = new FlipAnimation();
		iconAnimation.setDuration(2000);
		// Fill-after keeps the icon in its final flipped pose when the animation ends, instead of
		// letting it snap back.
		iconAnimation.setFillAfter(true);
		iconAnimation.setAnimationListener(new RechargeSuccessAnimationListener(this));
		iconAnimation.setInterpolator(new AccelerateInterpolator());
		// The icon may not be laid out yet in initData, so measure(0, 0) is called with
		// unspecified specs to get its natural size. Half of that size is the centre pivot; a
		// 120×120 image pivots at (60, 60).
		successIcon.measure(0, 0);
		iconAnimation.setPivot(successIcon.getMeasuredWidth() / 2,
				successIcon.getMeasuredHeight() / 2);
		successIcon.startAnimation(iconAnimation);
	}

	@Override
	public final void initListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.biz_view_back_btn:
			finish();
			break;
		}
	}
}
