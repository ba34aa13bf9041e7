/*
 * Checks a remote XML document for a newer app build and starts an APK download. One shared
 * instance keeps the Context it was first created with. hasNewVersion fetches and parses the XML,
 * stores the result in the public updateInfo field and compares its version code with the
 * installed one. downloadUpdate is static and does not use the instance; it downloads whatever URL
 * the caller supplies.
 */
package com.dorrivo.futures.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.dorrivo.futures.model.UpdateInfo;
import com.dorrivo.futures.settings.ApiConfig;
import com.dorrivo.futures.settings.CacheDirectories;
import com.dorrivo.futures.update.ApkDownloadTask;
import com.dorrivo.futures.update.DownloadNotification;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.SystemInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class UpdateChecker {
	
	private Context context;
	/**
	 * hasNewVersion assigns this after a 200 reply. It is null until then, and a later call that
	 * does not get 200 leaves the earlier value in place for the comparison.
	 */
	public UpdateInfo updateInfo;
	
	private static final Object lock = new Object();
	private static UpdateChecker instance = null;

	private UpdateChecker(Context context) {
		this.context = context;
	}
	
	/**
	 * The instance is created once under lock, so the Context from the first call is kept, and
	 * later calls get that same instance whatever Context they pass.
	 */
	public static UpdateChecker getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null)
					instance = new UpdateChecker(context);
			}
		}
		return instance;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static void downloadUpdate(Context context, String downloadUrl) {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		// The name carries a 14-digit yyyyMMddHHmmss time stamp, so downloads started in different
		// seconds never share a file; the .apk.temp suffix is part of the name handed to
		// ApkDownloadTask.
		String fileName = CacheDirectories.getInstance(context).updateDir + "/WqbFutures" + df.format(System.currentTimeMillis()) + ".apk.temp";
		DownloadNotification downloadNotification = new DownloadNotification(context);
		// 开始下载
		ApkDownloadTask apkDownloadTask = new ApkDownloadTask(fileName, downloadNotification);
		AppUtil.logDebug(">>更新包下载地址：" + downloadUrl);
		apkDownloadTask.startDownload(downloadUrl);
	}

	/**
	 * Performs blocking network I/O on the calling thread, which Android forbids on the main
	 * thread.
	 */
	public final boolean hasNewVersion() throws IOException, XmlPullParserException {
		// Starting from the installed version means an XML file without a versionCode tag gives an
		// equal code and a false result. For example, installed 7 with no tag compares 7 > 7,
		// which is false.
		int versionCode = SystemInfo.getVersionCode(context);
		String versionName = "";
		String description = "";
		String updateUrl = "";
		String appSize = "";
		int isForcedUpdate = 0;

		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		String urlStr = "http://updates.example/app/wqbapp/updateInfo.xml";
		String inviteCode = ApiConfig.getInviteCode(context);
		if (!TextUtils.isEmpty(inviteCode)) {
			urlStr = "http://updates.example/app/wqbapp/updateInfo-" + inviteCode + ".xml";
		}
		AppUtil.logDebug(">>更新文档地址：" + urlStr);
		InputStream is = null;
		HttpURLConnection conn = null;
		URL url = new URL(urlStr);
		conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestMethod("GET");
		conn.setDoInput(true);
		conn.connect();
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			is = conn.getInputStream();
			parser.setInput(is, "UTF-8");
			int type = parser.getEventType();
			// Each start tag is matched case-insensitively and nextText consumes its text. If a
			// tag repeats, the last value wins. A non-numeric versionCode or isForcedUpdate makes
			// Integer.parseInt throw NumberFormatException out of this method.
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_TAG:
					if ("versionCode".equalsIgnoreCase(parser.getName())) {
						versionCode = Integer.parseInt(parser.nextText().trim());
					} else if ("versionName".equalsIgnoreCase(parser.getName())) {
						versionName = parser.nextText().trim();
					} else if ("description".equalsIgnoreCase(parser.getName())) {
						description = parser.nextText().trim();
					} else if ("updateUrl".equalsIgnoreCase(parser.getName())) {
						updateUrl = parser.nextText().trim();
					} else if ("appSize".equalsIgnoreCase(parser.getName())) {
						appSize = parser.nextText().trim();
					} else if ("isForcedUpdate".equalsIgnoreCase(parser.getName())) {
						isForcedUpdate = Integer.parseInt(parser.nextText().trim());
					}
					break;
				}
				type = parser.next();
			}
			updateInfo = new UpdateInfo(versionCode, versionName, description, updateUrl, appSize, isForcedUpdate);
			if (is != null) {
				is.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (updateInfo == null) {
			return false;
		}
		if (updateInfo.versionCode > SystemInfo.getVersionCode(context)) {
			return true;
		}
		return false;
	}
}
