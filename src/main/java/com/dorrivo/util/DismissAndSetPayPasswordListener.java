/*
 * Click handler that first dismisses the given dialog and then starts SetInitPayPasswordActivity
 * from the given activity, so a single tap both closes the prompt and opens the screen for setting
 * the initial pay password.
 */
package com.dorrivo.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dorrivo.futures.activity.SetInitPayPasswordActivity;

public final class DismissAndSetPayPasswordListener implements View.OnClickListener {

    private final Dialog dialog;
    private final Activity activity;

    public DismissAndSetPayPasswordListener(final Dialog dialog, final Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
        final Intent intent = new Intent(activity, SetInitPayPasswordActivity.class);
        activity.startActivity(intent);
    }
}
