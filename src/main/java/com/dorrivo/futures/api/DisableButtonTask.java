/*
 * Runnable that disables the given TextView when run; owner is stored but never read here.
 */
package com.dorrivo.futures.api;

import android.widget.TextView;

final class DisableButtonTask implements Runnable {
	
	final ApiClient owner;
	
	private final TextView textView;
	
	DisableButtonTask(ApiClient owner, TextView textView) {
		this.owner = owner;
		this.textView = textView;
	}
	
	@Override
	public final void run() {
		textView.setEnabled(false);
	}
}
