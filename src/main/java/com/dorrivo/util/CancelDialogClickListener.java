/*
 * Dismisses the dialog it was constructed with when the attached view is clicked.
 */
package com.dorrivo.util;

import android.app.Dialog;
import android.view.View;

public final class CancelDialogClickListener implements View.OnClickListener {
	private final Dialog dialog;

	public CancelDialogClickListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
