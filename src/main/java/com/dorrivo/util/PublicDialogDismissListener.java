package com.dorrivo.util;

import android.app.Dialog;
import android.view.View;

public final class PublicDialogDismissListener implements View.OnClickListener {

    private final Dialog dialog;

    /**
     * Public counterpart of StopLossCancelListener, for callers outside this package.
     */
    public PublicDialogDismissListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
    }
}
