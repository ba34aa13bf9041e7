/*
 * Reports one crash from a fresh thread: it shows a toast, gathers app, device and screen details
 * plus the stack trace, and saves them through the owning CrashHandler. If a network is available,
 * it also posts them to the Core/AddAppLog endpoint as a signed request without a token, built by
 * ApiClient. All of this must finish within the three-second wait in
 * CrashHandler.uncaughtException, after which the process is killed.
 */
package com.dorrivo.futures.api;

import android.content.Context;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dorrivo.futures.settings.ApiConfig;
import com.dorrivo.futures.settings.ServerConfig;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.SystemInfo;
import com.dorrivo.util.ToastUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 弹出Toast提示后，把日志发到服务器上
 */
final class CrashReportThread extends Thread {
    private final Throwable throwable;
    /**
     * @param throwable 异常实例
     */
    CrashReportThread(CrashHandler crashHandler, Throwable throwable) {    	
    	this.crashHandler = crashHandler;
        this.throwable = throwable;
    }
    /**
     * Supplies the context set by CrashHandler.init; a crash before init leaves it null, and the
     * resulting exception only reaches the catch.
     */
    final CrashHandler crashHandler;
	@Override
	public void run() {			
		try {
			// A Looper is needed to show a toast on this non-UI thread; Looper.loop at the end
			// then blocks this thread so the toast can be shown.
			Looper.prepare();
			//提示用户处理信息，如果是一些线程或者其他小异常，用户可能没有必要关闭程序，只是因为一些小错误造成，
			//但是如果出现空指针等错误，那么只能选择退出程序
			ToastUtil.showToast(this.crashHandler.context, "很抱歉，程序崩溃，即将退出");
			//获取应用信息
			String appInfo = SystemInfo.getAppInfo(this.crashHandler.context);
			//获取设备信息
			StringBuilder deviceInfoBuilder = new StringBuilder(String.valueOf(SystemInfo.getDeviceInfo()));
			deviceInfoBuilder.append("；");
			// Screen size and density are appended after the device info, separated by the same
			// full-width semicolon used elsewhere in the text.
			WindowManager windowManager=(WindowManager) this.crashHandler.context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			StringBuilder builder = new StringBuilder("");
			builder.append("屏幕高度:").append(displayMetrics.heightPixels).append("px；");
			builder.append("屏幕宽度:").append(displayMetrics.widthPixels).append("px；");
			builder.append("屏幕密度:").append(displayMetrics.density).append("；");
			builder.append("屏幕密度:").append(displayMetrics.densityDpi).append("dpi");
			deviceInfoBuilder.append(builder.toString());
			String deviceInfo = deviceInfoBuilder.toString();
			String crashInfo = CrashHandler.getStackTrace(this.throwable);
			// Saved before any network work, so a local copy exists even when the upload fails or
			// is cut off by the kill; the returned file name is not used.
			this.crashHandler.saveCrashReport(appInfo, deviceInfo, crashInfo);
			if(NetworkUtils.isNetworkAvailable(this.crashHandler.context)){
				String mode="";
				if(ServerConfig.environment == 0){
					mode="正式环境";
				}else if(ServerConfig.environment == 1){
					mode="预发布环境";
				}else if(ServerConfig.environment == 2){
					mode="测试环境";
				}
	    		// The ten-second timeouts are longer than the three-second window, so with a slow
	    		// server the upload is cut off by the kill.
	    		HttpURLConnection httpURLConnection = (HttpURLConnection)new URL(ApiConfig.baseUrl+"Core/AddAppLog").openConnection();	    		
	    		httpURLConnection.setDoInput(true);
	    		httpURLConnection.setDoOutput(true);
	    		httpURLConnection.setReadTimeout(10000);
	    		httpURLConnection.setConnectTimeout(10000);
	    		httpURLConnection.setUseCaches(false);
	    		httpURLConnection.setRequestMethod("POST");
	    		httpURLConnection.setRequestProperty("Content-Type",	"application/json; charset=UTF-8");						
	    		httpURLConnection.connect();		
	    		PrintWriter printWriter = new PrintWriter(httpURLConnection.getOutputStream());
				// The log params are built twice, once for the log line and once for the sent
				// body; both use a null token, which ApiClient signs as "".
				ApiClient.getInstance().logRequest(this.crashHandler.context, mode, "Core|AddAppLog", null, CrashHandler.buildLogParams(appInfo, deviceInfo, crashInfo));
				printWriter.write(ApiClient.buildRequestBody(this.crashHandler.context, "Core|AddAppLog", null, CrashHandler.buildLogParams(appInfo, deviceInfo, crashInfo)));
	    		printWriter.flush();
	    		printWriter.close();
				if(httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
					BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
					StringBuffer response=new StringBuffer();
					while(true){
						String line=bufferedReader.readLine();
						if(line==null){
							break;
						}
						response.append(line);
					}
					bufferedReader.close();
					// The reply is only logged; its ResultCode is not checked.
					ApiClient.logResponse(mode, "Core|AddAppLog", response.toString());
				}
				httpURLConnection.disconnect();
			}
			Looper.loop();
		} catch (Exception exception) {
			AppUtil.logException(exception);
		}
    }
}
