// Stand-in for the ShareSDK entry point; it does no network work and talks to no share platform.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK() {
	}

	public static Platform getPlatform(String name) {
		return new Platform();
	}
}
