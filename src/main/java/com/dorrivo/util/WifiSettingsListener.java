/*
 * Click listener that closes the dialog and opens the system Wi-Fi settings screen.
 */
package com.dorrivo.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 打开WIFI设置页面的点击事件监听器
 */
public final class WifiSettingsListener implements View.OnClickListener {

	private final Context context;

	private final Dialog dialog;

	public WifiSettingsListener(Dialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		// The action string is the value of Settings.ACTION_WIFI_SETTINGS; no
		// FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
		Intent goWifiSettings = new Intent("android.settings.WIFI_SETTINGS");
		this.context.startActivity(goWifiSettings);
	}

}
