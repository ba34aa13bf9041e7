/*
 * Counts down the start screen's skip button once per second, showing the whole seconds left, and
 * calls navigate(1) when time runs out.
 */
package com.dorrivo.futures.activity;

import android.os.CountDownTimer;

/**
 * 倒计时
 */
final class SkipCountDownTimer extends CountDownTimer {

	final StartActivity activity;
	
	private long tickMs;
	
	public SkipCountDownTimer(StartActivity activity, long millisInFuture) {
		super(millisInFuture, 1000);
		this.tickMs = 1000;
		this.activity = activity;
	}

	@Override
	public final void onFinish() { 
		// The label is set to zero here because the last tick can still show a nonzero value.
		this.activity.skipButton.setText("0s跳过");
		this.activity.navigate(1);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Integer division truncates; e.g. 2999 ms left shows "2s跳过".
		activity.skipButton.setText(new StringBuilder(String.valueOf(millisUntilFinished / tickMs)).append("s跳过").toString());
	}
}
