/*
 * Builds, signs and dispatches JSON API requests, and supplies the UI helpers that the request
 * task calls back into. sendRequest reads the stored token, disables the triggering view and shows
 * the wait dialog. It then hands an ApiRequestTask to a shared cached thread pool. That task calls
 * buildRequestBody, which stamps a time and signs it through signRequest, then calls restoreView,
 * and calls countdown for one request code. The body and the signature must be built from the same
 * timestamp, token, method name and data strings, so those two methods have to change together.
 */
package com.dorrivo.futures.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrivo.futures.settings.UserInfoStore;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.CryptoUtil;
import com.dorrivo.util.SystemInfo;
import com.dorrivo.util.TextUtil;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * apiClient
 */
public class ApiClient {
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built instance
	 * to other threads.
	 */
	private static volatile ApiClient instance;
	/**
	 * Cached pool: each sendRequest runs on a reused or new worker, so several requests can be in
	 * flight at once.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();
	private final String secretKey = "YOUR_SIGN_KEY";
	
	public ApiClient(){
		
	}
	
	/**
	 * Returns the shared client and creates it on the first call; the second null check inside the
	 * lock stops two racing threads from each building one.
	 */
	public static ApiClient getInstance(){
		if(instance == null){
			synchronized(ApiClient.class){
				if(instance == null){
					instance = new ApiClient();
				}
			}
		}		
		return instance;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String buildRequestBody(Context context, String methodName,
			String token, Object data) throws NoSuchAlgorithmException {
		// The payload is a one-element JSON array that holds the request object.
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("MethodName", methodName); // 添加API名称
		// Taken once and used both in the body and in the signature, so both always carry the same
		// value to the second.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(System.currentTimeMillis());
		jsonObject.put("TimeStamp", timeStamp);
		// A null data or token is sent as "" and also signed as "", so body and signature agree;
		// with no token and no data the digest input holds TOKEN=; and DATA= with nothing after
		// them.
		if (data == null) {
			jsonObject.put("Data", ""); // 添加数据内容
			if (token == null) {
				jsonObject.put("Token", ""); // 添加令牌信息
				jsonObject
						.put("Sign", signRequest(context, timeStamp, "", methodName, "")); // 请求数字签名
			} else {
				jsonObject.put("Token", token); // 添加令牌信息
				jsonObject.put("Sign",
						signRequest(context, timeStamp, token, methodName, "")); // 请求数字签名
			}
		} else {
			jsonObject.put("Data", data); // 添加数据内容
			if (token == null) {
				jsonObject.put("Token", ""); // 添加令牌信息
				jsonObject
						.put("Sign", signRequest(context, timeStamp, "", methodName, data)); // 请求数字签名
			} else {
				jsonObject.put("Token", token); // 添加令牌信息
				jsonObject.put("Sign",
						signRequest(context, timeStamp, token, methodName, data)); // 请求数字签名
			}
		}
		// Built from the same expression as the VERSION entry in signRequest; change both together
		// or the signature no longer covers the sent value.
		jsonObject.put(
				"Version",
				"Android:"
						+ TextUtil.replaceIllegalChars(Build.VERSION.RELEASE,
								"") + "；"
						+ SystemInfo.getAppInfo(context)); // 应用版本信息
		jsonArray.add(jsonObject);
		return jsonArray.toString();
	}

	/**
	 * 打印请求json字符串
	 * 
	 * @param context
	 * @param mode
	 * @param methodName
	 * @param token
	 * @param data
	 */
	public static void logRequest(Context context, String mode,
			String methodName, String token, Object data)
			throws NoSuchAlgorithmException {
		// 令牌不写入日志
		AppUtil.logDebug(">>" + methodName + ";" + mode + ";发送数据："
				+ ApiClient.buildRequestBody(context, methodName, token == null ? null : "***", data));
	}

	/**
	 * 打印拉取数据json字符串
	 * 
	 * @param mode
	 * @param methodName
	 * @param response
	 */
	public static void logResponse(String mode, String methodName,
			String response) {
		// Logs the raw response text as received, before any parsing.
		AppUtil.logDebug(">>" + methodName + ";" + mode + ";返回结果：" + response);
	}

	/**
	 * 回复view可以编辑
	 * 
	 * @param view
	 * @param waitDialog
	 */
	public final void restoreView(final Activity activity, final View view,
			final Dialog waitDialog) {
		// Posts to the UI thread so it can be called from a pool worker; a null view is skipped,
		// and so is a dialog that is null or no longer showing.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (view != null) {
					view.setEnabled(true);
				}
				if (null != waitDialog && waitDialog.isShowing()) {
					waitDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 验证码倒计时
	 * 
	 * @param activity
	 * @param codeButton
	 * @param seconds
	 * @throws InterruptedException
	 */
	public final void countdown(final Activity activity,
			final TextView codeButton, int seconds)
			throws InterruptedException {
		// Blocks the calling thread for about one second per count, so it must not run on the UI
		// thread; only the view updates are posted there. ApiRequestTask calls it from its pool
		// worker.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				codeButton.setEnabled(false);
			}
		});
		// Shows seconds-1 down to 0: with 60 the label reads 59s first and 0s last, each held for
		// one second, before the text resets and the button is enabled again.
		while (seconds > 0) {
			seconds--;
			final int secondsLeft = seconds;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					codeButton.setText(String.valueOf(secondsLeft) + "s");
				}
			});
			Thread.sleep(1000L);
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				codeButton.setText("获取验证码");
				codeButton.setEnabled(true);
			}
		});
	}

	/**
	 * 向服务器端发送请求
	 * 
	 * @param activity
	 * @param path
	 * @param data
	 * @param withToken
	 * @param code
	 * @param view
	 * @param waitDialog
	 * @param handler
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	@SuppressLint("NewApi")
	public final void sendRequest(final Activity activity, final String path, final Object data, boolean withToken, final int code, final View view, final Dialog waitDialog, final Handler handler) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// 发起申请
		if (!TextUtils.isEmpty(path)) {
			final UserInfoStore userSession = UserInfoStore
					.getInstance(activity);
			String token = null;
			// If a token is required but none is stored, the method returns before touching the
			// view or dialog, so nothing is sent and no feedback is given. The stored token is
			// passed through CryptoUtil.desDecrypt before use.
			if (withToken) {
				if (!TextUtil.isEmptyOrNull(userSession.getAuthToken())) {
					token = CryptoUtil
							.desDecrypt(userSession.getAuthToken());
				} else {
					return;
				}
			}
			// Disabled here and re-enabled by restoreView from the task, which blocks a second tap
			// while the request is being written.
			if (view != null) {
				view.setEnabled(false); // 当前操作结束前，设置成不可用
			}
			if (null != waitDialog && !waitDialog.isShowing()) {
				waitDialog.show();
			}
			// 异步加载
			final String methodName = path.replace("/", "|");
			executor.execute(new ApiRequestTask(this, path, activity, methodName, token, data, view, waitDialog, handler, code, userSession));
		}
	}
	
	/**
	 * 签名信息
	 * @param context
	 * @param timeStamp
	 * @param token
	 * @param methodName
	 * @param data
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	private static String signRequest(Context context, String timeStamp, String token, String methodName, Object data) throws NoSuchAlgorithmException {
		// Entries are key=value pairs joined by ";" in a fixed order, and the whole string is
		// hashed with CryptoUtil.hexDigest; any change to order or format changes every signature.
		StringBuilder s = new StringBuilder();
		s.append("SIGNKEY=YOUR_SIGN_KEY;");
		s.append("TIMESTAMP=" + timeStamp + ";");
		s.append("VERSION="
				+ "Android:"
				+ TextUtil.replaceIllegalChars(Build.VERSION.RELEASE,
						"") + "；"
				+ SystemInfo.getAppInfo(context) + ";");
		s.append("TOKEN=" + token + ";");
		s.append("METHODNAME=" + methodName + ";");
		// Data is appended through its string form, so a JSONObject contributes its JSON text.
		s.append("DATA=" + data);
		return CryptoUtil.hexDigest(s.toString());
	}
}
