/*
 * Runnable that writes a retry label with a fixed seconds count into a TextView, so each countdown
 * tick needs its own instance.
 */
package com.dorrivo.futures.api;

import android.widget.TextView;

final class CountdownTask implements Runnable {
	
	final ApiClient owner;
	
	private final int seconds;
	private final TextView textView;
	
	CountdownTask(ApiClient owner, TextView textView, int seconds) {
		this.owner = owner;
		this.textView = textView;
		this.seconds = seconds;
	}
	
	@Override
	public final void run() {
		textView.setText("重新获取(" + seconds + "s)");
	}
}
