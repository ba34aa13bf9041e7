/*
 * Keeps the feed-back form's character counter in step with its content field. On every edit it
 * writes the current length over a fixed 500 maximum into countView.
 */
package com.dorrivo.futures.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class FeedBackTextWatcher implements TextWatcher {

	FeedBackTextWatcher(FeedBackActivity feedBackActivity) {
		this.feedBackActivity = feedBackActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The length is read from contentInput rather than from s; for example, 12 typed
		// characters show "12/500". Nothing here stops input beyond 500.
		this.feedBackActivity.countView
				.setText(new StringBuilder(String
								.valueOf(this.feedBackActivity.contentInput
										.getText().length())).append("/500")
						.toString());
	}

	final FeedBackActivity feedBackActivity;
}
