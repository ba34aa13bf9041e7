/*
 * Click handler for a feedback row's device field: when the record's device text is non-empty, it
 * shows that text in a confirm dialog titled 设备信息, using the adapter's context, which must be an
 * Activity for the cast to succeed.
 */
package com.dorrivo.futures.adapter;

import android.app.Activity;
import android.view.View;

import com.dorrivo.util.Dialogs;
import com.dorrivo.util.TextUtil;
import com.dorrivo.futures.model.ContactFeedbackInfo;

final class ContactDeviceClickListener implements View.OnClickListener {

    final ContactFeedbackAdapter adapter;
    private final ContactFeedbackInfo info;

    ContactDeviceClickListener(final ContactFeedbackAdapter adapter, final ContactFeedbackInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public final void onClick(final View v) {
        if (!TextUtil.isEmptyOrNull(info.device)) {
            Dialogs.createConfirmDialog(
                    (Activity) adapter.context,
                    "设备信息",
                    info.device);
        }
    }
}
