// Stand-in for the Tongdun anti-fraud SDK's FMAgent; it does no network work: the token is made on the device from ANDROID_ID.
package cn.fraudmetrix.android;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * The production flag is ignored here; in the Tongdun SDK it chooses between the production and
 * the test service.
 */
public class FMAgent {

	private static String deviceId;

	public static synchronized void init(Context context, boolean production) {
		if (deviceId == null) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (deviceId == null || deviceId.length() == 0) deviceId = UUID.randomUUID().toString();
		}
	}

	/** The device token sent with a registration or verification-code request. */
	public static synchronized String onEvent(Context context) {
		init(context, false);
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest((context.getPackageName() + ":" + deviceId).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return deviceId;
		}
	}
}
