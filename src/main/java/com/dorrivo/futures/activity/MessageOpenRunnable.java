/*
 * Opens a pushed or clicked message from the main screen. Network URLs open in
 * WebViewHelpActivity, and some of them carry the user's auth token. A URL of that kind from a
 * logged-out user goes to LoginActivity instead, with the URL and title passed along. Any other
 * text is shown in MessageDetailActivity only when the message came from MyPushMessageReceiver.
 */
package com.dorrivo.futures.activity;

import android.content.Intent;
import android.webkit.URLUtil;

import com.dorrivo.util.AppUtil;
import com.dorrivo.util.CryptoUtil;
import com.dorrivo.futures.receiver.MyPushMessageReceiver;
import com.dorrivo.futures.settings.ApiConfig;

final class MessageOpenRunnable implements Runnable {
	MessageOpenRunnable(MainActivity activity, String url, String title, String receiverName,
			String sendTime) {
		this.mainActivity = activity;
		this.url = url;
		this.title = title;
		this.receiverName = receiverName;
		this.sendTime = sendTime;
	}

	public final void run() {
		if (URLUtil.isNetworkUrl(this.url)) {
			// A token is attached only when the URL ends with '?' or '&' and ApiConfig.isOwnHost
			// accepts it; for example, a URL ending in "page?" becomes "page?token=T&ver=android".
			if ((this.url.endsWith("?") || this.url.endsWith("&")) && ApiConfig.isOwnHost(this.url))
				if (this.mainActivity.userSession.isLogin()) {
					try {
						Intent intent = new Intent(this.mainActivity,
								WebViewHelpActivity.class);
						// The stored auth token is passed through CryptoUtil.desDecrypt before
						// being appended, and any failure is only logged, so no screen opens.
						String token = CryptoUtil.desDecrypt(this.mainActivity.userSession
								.getAuthToken());
						intent.putExtra("url", new StringBuilder(String.valueOf(this.url)).append("token=").append(token).append("&ver=android").toString());
						intent.putExtra("title", this.title);
						this.mainActivity.startActivity(intent);
					} catch (Exception e) {
						AppUtil.logException(e);
					}
				} else {
					Intent intent = new Intent(this.mainActivity,
							LoginActivity.class);
					// receiverName is set as the intent action, and the raw URL and title are
					// passed, so the login screen can carry them forward.
					intent.setAction(this.receiverName);
					intent.putExtra("url", this.url);
					intent.putExtra("title", this.title);
					this.mainActivity.startActivity(intent);
				}
			else {
				Intent intent = new Intent(this.mainActivity,
						WebViewHelpActivity.class);
				intent.putExtra("url", this.url);
				intent.putExtra("title", this.title);
				this.mainActivity.startActivity(intent);
			}
		} else if (this.receiverName
				.equalsIgnoreCase(MyPushMessageReceiver.class.getName())) {
			Intent intent = new Intent(this.mainActivity,
					MessageDetailActivity.class);
			intent.putExtra("msgTitle", this.title);
			intent.putExtra("msgContent", this.url);
			intent.putExtra("sendTime", this.sendTime);
			this.mainActivity.startActivity(intent);
		}
	}

	private final String url;
	private final String title;
	private final String receiverName;
	private final String sendTime;
	final MainActivity mainActivity;
}
