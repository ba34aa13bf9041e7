/*
 * Runnable that re-enables a view and dismisses a dialog, and either of the two may be null.
 */
package com.dorrivo.futures.api;

import android.app.Dialog;
import android.view.View;

final class DismissDialogTask implements Runnable {
	
	final ApiClient owner;
	
	private final View view;
	private final Dialog dialog;
	
	DismissDialogTask(ApiClient owner, View view, Dialog dialog) {
		this.owner = owner;
		this.view = view;
		this.dialog = dialog;
	}
	
	@Override
	public final void run() {
        if (view != null) view.setEnabled(true);
        // The isShowing check skips a dialog that is already closed or was never shown.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
	}
}
