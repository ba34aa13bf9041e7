package com.dorrivo.futures.adapter;

import android.app.Activity;
import android.view.View;

import com.dorrivo.util.Dialogs;
import com.dorrivo.util.TextUtil;
import com.dorrivo.futures.model.OrderRecord;

/**
 * Shows the feedback record's device text (held in deviceInfo) in a confirm dialog.
 */
final class FeedbackDeviceClickListener implements View.OnClickListener {

    final FeedbackAdapter adapter;
    private final OrderRecord info;

    FeedbackDeviceClickListener(final FeedbackAdapter adapter, final OrderRecord info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public final void onClick(final View v) {
        // A null or empty deviceInfo makes the click do nothing.
        if (!TextUtil.isEmptyOrNull(info.deviceInfo)) {
            // The adapter's context must be an Activity, or the cast fails on click.
            Dialogs.createConfirmDialog(
                    (Activity) adapter.context,
                    "设备信息",
                    info.deviceInfo);
        }
    }
}
