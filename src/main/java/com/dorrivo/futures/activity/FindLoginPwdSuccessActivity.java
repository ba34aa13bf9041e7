/*
 * Confirmation screen after a password reset. It flips the success icon for two seconds around its
 * centre, keeps the final frame, and offers only a back button.
 */
package com.dorrivo.futures.activity;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivo.util.FlipAnimation;
import com.dorrivo.futures.R;
import com.dorrivo.futures.base.StubActivity;

public class FindLoginPwdSuccessActivity extends StubActivity {
	private FlipAnimation animation;
	private ImageView backButton;
	private TextView titleView;
	private ImageView successIcon;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_find_login_pwd_success);

		this.backButton = (ImageView) findViewById(R.id.backbutton);
		this.titleView = (TextView) findViewById(R.id.titletextview);
		this.successIcon = (ImageView) findViewById(R.id.successimageview);
	}

	@Override
	public final void initData() {
		this.titleView.setText(getString(R.string.update_pwd_success));

		this.animation = new FlipAnimation();
		this.animation.setDuration(2000L);
		this.animation.setFillAfter(true);
		// The listener receives this activity and a byte flag of 0.
		this.animation
				.setAnimationListener(new FindLoginPwdSuccessAnimationListener(
						this, (byte) 0));
		this.animation.setInterpolator(new AccelerateInterpolator());
		// measure(0, 0) measures the icon with no size limit before layout, so it has a measured
		// size; the pivot is its centre, e.g. 120x120 gives 60,60.
		this.successIcon.measure(0, 0);
		this.animation.setPivot(this.successIcon.getMeasuredWidth() / 2,
				this.successIcon.getMeasuredHeight() / 2);
		// 成功的图片动画
		this.successIcon.startAnimation(this.animation);
	}

	@Override
	public final void initListeners() {
		this.backButton.setOnClickListener(this);
	}

	@Override
	public void doClick(View view) {
		switch (view.getId()) {
		default:
			break;
		case R.id.backbutton:
			finish();
		}
	}
}
