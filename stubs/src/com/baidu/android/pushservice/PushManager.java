// Stand-in for Baidu Push's PushManager; it does no network work: binding is answered at once, inside the app, by a broadcast to its PushMessageReceiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.security.SecureRandom;

public class PushManager {

	private static final SecureRandom random = new SecureRandom();
	private static String appId;
	private static String userId;
	private static String channelId;

	public static synchronized void startWork(Context context, int loginType, String apiKey) {
		// The app id is made locally from the API key's hash code here, whereas Baidu Push has its
		// service assign the ids it reports in onBind.
		appId = String.valueOf(apiKey.hashCode() & 0x7fffffff);
		bind(context);
	}

	public static synchronized void resumeWork(Context context) {
		if (appId != null) bind(context);
	}

	public static synchronized void stopWork(Context context) {
		Intent intent = result(context, PushMessageReceiver.METHOD_UNBIND);
		channelId = null;
		context.sendBroadcast(intent);
	}

	/**
	 * The builder is dropped here, while in Baidu Push it shapes the notifications the service
	 * later shows.
	 */
	public static synchronized void setDefaultNotificationBuilder(Context context, CustomPushNotificationBuilder builder) {
	}

	private static void bind(Context context) {
		if (userId == null) userId = digits(18);
		if (channelId == null) channelId = digits(19);
		Intent intent = result(context, PushMessageReceiver.METHOD_BIND);
		intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, appId);
		intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, userId);
		intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId);
		context.sendBroadcast(intent);
	}

	/** A successful answer to the given request, addressed to the app's own receiver. */
	private static Intent result(Context context, String method) {
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_METHOD, method);
		intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
		intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, digits(10));
		return intent;
	}

	private static String digits(int count) {
		StringBuilder sb = new StringBuilder().append(1 + random.nextInt(9));
		while (sb.length() < count) sb.append(random.nextInt(10));
		return sb.toString();
	}
}
