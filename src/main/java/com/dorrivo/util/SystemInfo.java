/*
 * Static helpers that build readable device and app description strings and a device identifier.
 * getAppInfo combines the package name with getVersionCode and getVersionName. Both read the app's
 * package info through the private getPackageInfo lookup and fall back to 0 or an empty string
 * when the lookup fails. getTerminalNumber joins five telephony, settings, Wi-Fi and Bluetooth
 * identifiers and passes them through CryptoUtil.hexDigest.
 */
package com.dorrivo.util;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 系统信息工具类
 */
public final class SystemInfo {

	/**
	 * 获取设备信息
	 */
	public static String getDeviceInfo() {
		String manuFacturerInfo = "手机厂商:" + Build.MANUFACTURER + "；";
		String modelInfo = "手机型号:" + Build.MODEL + "；";
		String androidVersionInfo = "系统版本号:" + Build.VERSION.SDK_INT + "；";
		String released = "系统版本名:" + Build.VERSION.RELEASE;
		// The result has the form 手机厂商:<maker>；手机型号:<model>；系统版本号:<SDK_INT>；系统版本名:<release>.
		// Full-width semicolons separate the fields, and trim only strips the two ends.
		return (manuFacturerInfo + modelInfo + androidVersionInfo + released).trim();
	}

	/**
	 * 获取应用版本名称
	 * @param context 上下文环境
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			PackageInfo packageInfo = getPackageInfo(context);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			AppUtil.logException(e);
			versionName = "";
		}
		return versionName;
	}

	/**
	 * 获取应用版本号
	 * @param context 上下文环境
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = getPackageInfo(context);
			// versionCode is the int field of PackageInfo; when the lookup fails, the result stays
			// 0.
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			AppUtil.logException(e);
			versionCode = 0;
		}
		return versionCode;
	}

	/**
	 * 获取APP信息
	 * @param context 上下文环境
	 */
	public static String getAppInfo(Context context) {
		String packageNameInfo = "包名:" + context.getPackageName() + "；";
		String versionCodeInfo = "版本号:" + getVersionCode(context) + "；";
		String versionNameInfo = "版本名:" + getVersionName(context);
		// Any failure inside the two version helpers shows up here as 版本号:0 or an empty 版本名.
		return (packageNameInfo + versionCodeInfo + versionNameInfo).trim();
	}

	/**
	 * 获取设备标识(设备号、ANDROID_ID、MAC地址、蓝牙地址与SIM卡序列号拼接后经CryptoUtil处理)
	 * @param context 上下文环境
	 */
	public static String getTerminalNumber(Context context) {
		String deviceId = "";
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceIdStr = manager.getDeviceId();
			ContentResolver contentResolver = context.getContentResolver();
			String androidIdStr = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			String macAddress = info.getMacAddress();
			BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
			String btMacAddress = btAdapter.getAddress();
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String simSerialNumber = tm.getSimSerialNumber();
			// A null from any lookup is joined as the text "null", so a missing value still
			// changes the combined string rather than being skipped.
			deviceId = deviceIdStr + androidIdStr + macAddress + btMacAddress + simSerialNumber;
			deviceId = CryptoUtil.hexDigest(deviceId);
		} catch (Exception e) {
			AppUtil.logException(e);
		}
		return deviceId;
	}

	/**
	 * 获取包信息
	 * @param context 上下文环境
	 * @return 包信息
	 * @throws PackageManager.NameNotFoundException 包名异常
	 */
	private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
		// Looks up this app's own package. NameNotFoundException propagates to the two version
		// helpers, which handle it.
		return context.getPackageManager()
				.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
	}
}
