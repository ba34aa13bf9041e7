/*
 * Dismisses the selection dialog it was built with when its cancel view is clicked.
 */
package com.dorrivo.util;

import android.app.Dialog;
import android.view.View;

final class CloseSelectionClickListener implements View.OnClickListener {
	private final Dialog dialog;

	CloseSelectionClickListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
