/*
 * Runnable that re-enables the given TextView and sets its label back to the get-verification-code
 * prompt.
 */
package com.dorrivo.futures.api;

import android.widget.TextView;

final class ResetCodeTask implements Runnable {
	
	final ApiClient owner;
	
	private final TextView textView;
	
	ResetCodeTask(ApiClient owner, TextView textView) {
		this.owner = owner;
		this.textView = textView;
	}
	
	@Override
	public final void run() {
		textView.setEnabled(true);
		textView.setText("获取验证码");
	}
}
