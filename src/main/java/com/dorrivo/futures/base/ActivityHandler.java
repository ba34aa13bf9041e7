/*
 * Handler that forwards every message to its BaseActivity's onHandleMessage, on the Looper of the
 * thread that constructs it.
 */
package com.dorrivo.futures.base;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler {
    final BaseActivity activity;

    ActivityHandler(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.onHandleMessage(msg);
    }
}
