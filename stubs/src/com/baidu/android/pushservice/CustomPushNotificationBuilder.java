// Stand-in for Baidu Push's notification builder; it only keeps the settings (no push arrives over the network).
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {

	final int layoutId;
	final int iconId;
	final int titleId;
	final int textId;
	int statusbarIcon;
	int notificationFlags;
	int notificationDefaults;

	public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}

	public void setStatusbarIcon(int icon) {
		statusbarIcon = icon;
	}

	public void setNotificationFlags(int flags) {
		notificationFlags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		notificationDefaults = defaults;
	}
}
