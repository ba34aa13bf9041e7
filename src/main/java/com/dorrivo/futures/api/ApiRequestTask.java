/*
 * Runs one API call on a worker thread and routes the reply by its ResultCode. It POSTs the body
 * from ApiClient.buildRequestBody to ApiConfig.baseUrl plus the path, then reads the reply. A
 * success forwards the reply JSON to the caller's Handler. Session expiry clears the store and
 * broadcasts an exit action, one code opens a RechargeDialogTask, and other codes show the server
 * message as a toast. The view and wait dialog are restored through the owner once the body is
 * written, or in the catch on any failure.
 */
package com.dorrivo.futures.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrivo.futures.settings.ApiConfig;
import com.dorrivo.futures.settings.ServerConfig;
import com.dorrivo.futures.settings.UserInfoStore;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.TextUtil;
import com.dorrivo.util.ToastUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 请求API
 */
final class ApiRequestTask implements Runnable
{
	final ApiClient owner;
	private final Activity activity;
	private final String methodName;
	private final String token;
	private final Object data;
	private final View view;
	private final Dialog dialog;
	private final Handler handler;
	private final int requestCode;
	private final UserInfoStore userSession;
	private final String path;
	
	ApiRequestTask(ApiClient owner, String path, Activity activity, String requestMethodName, String token, Object requestData, View requestView, Dialog waitDialog, Handler handler, int code, UserInfoStore session)
	{
		this.owner = owner;
		this.path = path;
		this.activity = activity;
		methodName = requestMethodName;
		this.token = token;
		data = requestData;
		view = requestView;
		dialog = waitDialog;
		this.handler = handler;
		requestCode = code;
		userSession = session;
	}
	
	public final void run()
	{
		try
		{
			String mode = "";
			// Only labels the debug log; values other than 0, 1 and 2 leave it empty.
			if (ServerConfig.environment == 0) mode = "正式环境";
			else if (ServerConfig.environment == 1) mode = "预发布环境";
			else if (ServerConfig.environment == 2) mode = "测试环境";
			HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(ApiConfig.baseUrl + path).openConnection();
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			// Ten-second connect and read limits; a timeout surfaces as an exception and goes to
			// the catch.
			httpURLConnection.setReadTimeout(10000);
			httpURLConnection.setConnectTimeout(10000);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.connect();

			PrintWriter printWriter = new PrintWriter(httpURLConnection.getOutputStream());
			// The log line is built separately with the token masked, so its timestamp and Sign
			// can differ from those in the sent body.
			owner.logRequest(activity, mode, methodName, token, data);
			printWriter.write(owner.buildRequestBody(activity, methodName, token, data));
			printWriter.flush();
			printWriter.close();
			// The UI is released as soon as the body is written, before the response arrives.
			owner.restoreView(activity, view, dialog);

			// 请求成功
			if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
				StringBuffer buffer = new StringBuffer();
				while (true)
				{
					String line = bufferedReader.readLine();
					if (line == null) break;
					// readLine drops line breaks, so a multi-line reply is joined into one string
					// before parsing.
					buffer.append(line);
				}

				bufferedReader.close();
				String result = buffer.toString();
				if (!TextUtil.isEmptyOrNull(result))
				{
					owner.logResponse(mode, methodName, result);

					JSONObject resultJson = JSONObject.parseObject(result);
					// 提交处理成功
					int resultCode = resultJson.getIntValue("ResultCode");
					if (resultCode == 100000)
					{
						if (handler != null)
						{
							// The message's what is the caller's request code and its obj is the
							// reply JSON as a string, so one Handler can serve several kinds of
							// request.
							handler.sendMessage(handler.obtainMessage(requestCode, resultJson.toString()));
						}
						// For request code 104 the view must be a TextView, or the cast throws and
						// lands in the catch; the countdown then blocks this worker for 60
						// seconds.
						if (requestCode == 104) owner.countdown(activity, (TextView) view, 60);
					} else
					{
						// 用户登录令牌过期
						if ((resultCode == 100006 || resultCode == 100007) && userSession.isLogin())
						{
							if (resultCode == 100006) ToastUtil.runOnUiThreadWithToast(2, activity, "您的账号已在其他地方退出，请重新登录", null);
							else if (resultCode == 100007) ToastUtil.runOnUiThreadWithToast(2, activity, "账号信息过期，请重新登录", null);
							userSession.clearAll();
							Intent intent = new Intent("com.hrcf.futures.ACTION_EXIT_ACCOUNT");
							activity.sendBroadcast(intent);
						}

						else if (resultCode == 800021) activity.runOnUiThread(new RechargeDialogTask(this, activity, resultJson));

						// 其他提示异常及错误
						else
						{
							// Request code 132 suppresses the error toast here and for an empty
							// reply.
							if (requestCode != 132) ToastUtil.runOnUiThreadWithToast(2, activity, resultJson.getString("ResultMessage"), null);
						}
					}
				}

				// 服务端返回内容为空
				else
				{
					if (requestCode != 132) ToastUtil.runOnUiThreadWithToast(1, activity, "服务器端返回内容为空", view);
				}
			}
		}
		catch (Exception exception)
		{
			// Restores the UI again; repeating it is harmless, since restoreView only enables the
			// view and dismisses a dialog that is still showing.
			owner.restoreView(activity, view, dialog);
			AppUtil.logException(exception);
		}
	}
}
