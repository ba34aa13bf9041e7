/*
 * Shows a result screen whose icon plays a single 2-second flip animation from initData, and
 * FlipAnimation's setFillAfter keeps the icon at the end state. A listener built with this
 * activity receives the animation events, and the back arrow finishes the screen.
 */
package com.dorrivo.futures.activity;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivo.util.FlipAnimation;
import com.dorrivo.futures.R;
import com.dorrivo.futures.base.StubActivity;

public class UpdatePhoneNumberSuccessActivity extends StubActivity
{
	private ImageView backButton;
	private TextView titleView;
    private ImageView successIcon;
	private FlipAnimation successAnimation;

	@Override
	public final void initViews()
	{
		setContentView(R.layout.activity_update_phone_number_success);
		backButton = (ImageView)findViewById(R.id.top_title_back_icon);
		titleView = (TextView)findViewById(R.id.top_title_bar_title);
        successIcon = (ImageView)findViewById(R.id.update_phone_number_success_img);
	}

	@Override
	public final void initData()
	{
		titleView.setText(getString(R.string.update_phone_number_title_text));
		successAnimation = new FlipAnimation();
		successAnimation.setDuration(2000L);
		successAnimation.setFillAfter(true);
		successAnimation.setAnimationListener(new UpdatePhoneNumberSuccessAnimationListener(this));
		// The accelerate interpolator makes the flip start slowly and speed up towards the end.
		successAnimation.setInterpolator(new AccelerateInterpolator());
		// Passing 0 for both specs means UNSPECIFIED, so the icon gets measured sizes before
		// layout; otherwise the measured sizes would still be 0 here and the pivot would sit at
		// the corner.
		successIcon.measure(0, 0);
		// pivot at the centre of the icon
		successAnimation.setPivot(successIcon.getMeasuredWidth() / 2, successIcon.getMeasuredHeight() / 2);
        successIcon.startAnimation(successAnimation);
	}

	@Override
	public final void initListeners()
	{
		backButton.setOnClickListener(this);
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
			case R.id.top_title_back_icon:
				finish();
				break;
			default:
				break;
		}
	}

}
