/*
 * Downloads the image at fileInfo.imageUrl with a GET request and writes it to the start-page
 * directory of the StartActivity's file storage under fileName. It then records that name in the
 * activity's preferences. The network and file I/O block whatever thread runs this. Every failure
 * is only logged.
 */
package com.dorrivo.futures.activity;

import com.dorrivo.util.AppUtil;
import com.dorrivo.futures.model.ContractRecord;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载执行类
 */
final class ImageDownloadRunnable implements Runnable {

	private final ContractRecord fileInfo;

	private final String fileName;

	final StartActivity activity;

	ImageDownloadRunnable(StartActivity activity, ContractRecord fileInfo, String fileName) {
		this.activity = activity;
		this.fileInfo = fileInfo;
		this.fileName = fileName;
	}

	@Override
	public final void run() {
		try {
			// 获取文件的URL地址
			URL url = new URL(fileInfo.imageUrl);
			// 与指定的网络URL建立连接
			HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
			// 设定从该连接读取数据
			httpUrlConnection.setDoInput(true);
			// 设定读取超时时间为10秒
			httpUrlConnection.setReadTimeout(10000);
			// 设定请求连接超时时间为10秒
			httpUrlConnection.setConnectTimeout(10000);
			// 设置缓存为无效
			httpUrlConnection.setUseCaches(false);
			// 设置请求方式为"GET"
			httpUrlConnection.setRequestMethod("GET");
			// 连接网络
			httpUrlConnection.connect();
			// 判断HTTP响应是否为OK
			if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 获得响应流
				InputStream in = httpUrlConnection.getInputStream();
				// 本地保存的目标文件
				File tempFile = new File(activity.fileStorage.startPageDir + File.separator + fileName);
				// 定义一个文件输出流
				FileOutputStream out = new FileOutputStream(tempFile);
				// Copies in 2048-byte chunks: read() returns -1 at end of stream, and each pass
				// writes only the len bytes actually read, which can be fewer than 2048.
				byte[] buffer = new byte[2048];
				int len = 0;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				if (in != null) {
					in.close();
				}
				// The name is stored only after the whole body is written, so a non-200 response
				// or an exception leaves the stored start-page name unchanged.
				activity.preferences.setStartPageName(fileName);
			}
			// 断开HTTP连接
			httpUrlConnection.disconnect();
		} catch (Exception e) {
			// Any exception ends the task after logging, including a bad URL or a 10 s connect or
			// read timeout. Nothing is retried.
			AppUtil.logException(e);
		}
	}
}
