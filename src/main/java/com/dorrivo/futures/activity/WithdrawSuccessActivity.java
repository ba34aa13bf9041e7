/*
 * Shows the result screen after a withdrawal request succeeds, playing a two-second flip animation
 * on the success image; back only finishes the screen.
 */
package com.dorrivo.futures.activity;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivo.util.FlipAnimation;
import com.dorrivo.futures.R;
import com.dorrivo.futures.base.StubActivity;

public class WithdrawSuccessActivity extends StubActivity {

	private ImageView backButton;

	private TextView titleView;

	private ImageView successImage;

	private FlipAnimation successAnimation;

	@Override
	public final void initViews() {
		this.setContentView(R.layout.withdraw_success_activity);
		backButton = (ImageView) this.findViewById(R.id.back_btn);
		titleView = (TextView) this.findViewById(R.id.topbar_title_tv);
		successImage = (ImageView) this.findViewById(R.id.success_iv);
	}

	@Override
	public final void initData() {
		titleView.setText(getString(R.string.title_withdraw));
		successAnimation = new FlipAnimation();
		successAnimation.setDuration(2000);
		// fillAfter keeps the last frame after the 2000 ms run instead of snapping back.
		successAnimation.setFillAfter(true);
		successAnimation.setAnimationListener(new WithdrawSuccessAnimationListener(this));
		successAnimation.setInterpolator(new AccelerateInterpolator());
		// The view is not laid out yet in initData, so it is measured without constraints to get
		// its size; a 120×80 image would pivot at 60, 40.
		successImage.measure(0, 0);
		successAnimation.setPivot(successImage.getMeasuredWidth() / 2, successImage.getMeasuredHeight() / 2);
		successImage.startAnimation(successAnimation);
	}

	@Override
	public final void initListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		default:
			break;
		}
	}

}
