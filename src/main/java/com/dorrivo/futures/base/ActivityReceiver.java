/*
 * BroadcastReceiver that passes each intent to its BaseActivity's onBroadcastReceived; the
 * IntentFilter used when BaseActivity registers it decides which actions arrive.
 */
package com.dorrivo.futures.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ActivityReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    ActivityReceiver(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.onBroadcastReceived(intent);
    }
}
