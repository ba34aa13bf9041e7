// Stand-in for Baidu Push's notification builder; it takes the settings and keeps none (no push arrives over the network).
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {

	public CustomPushNotificationBuilder(int layoutId, int iconId, int titleId, int textId) {
	}

	public void setStatusbarIcon(int icon) {
	}

	public void setNotificationFlags(int flags) {
	}

	public void setNotificationDefaults(int defaults) {
	}
}
