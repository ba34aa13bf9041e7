/*
 * Downloads one file over HTTP GET into savePath on an AsyncTask and reports through a
 * DownloadListener. downloadFile runs inside doInBackground, so onStart, onFinish and onFail are
 * called on the background thread. Progress goes through publishProgress to onProgressUpdate, so
 * it reaches the listener on the main thread.
 */
package com.dorrivo.futures.update;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.dorrivo.util.AppUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;

/**
 * apk下载处理
 */
public final class ApkDownloadTask extends AsyncTask<String, Long, Void> {
	private DownloadListener listener;
	private String savePath;
	
	/**
	 * @param savePath 保存路径
	 * @param listener 进度通知事件
	 */
	public ApkDownloadTask(String savePath, DownloadListener listener) {
		this.savePath = savePath;
		this.listener = listener;
	}
	
	private Void downloadFile(String ... params) {
		listener.onStart();
		try {
			String fileUrl = params[0];
			URL url = new URL(fileUrl);
			HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
			httpURLConnection.setDoInput(true); 
			httpURLConnection.setReadTimeout(5000);
			httpURLConnection.setConnectTimeout(10000);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 5.1; rv:7.0.1) Gecko/20100101 Firefox/7.0.1)");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive"); 
			httpURLConnection.connect();            
			if(httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
				// getContentLength returns -1 when the size is unknown; the Math.max below and the
				// listener's total<=0 check handle that case.
				long fileLength = httpURLConnection.getContentLength(); //根据响应获取文件大小
					
				File file = new File(savePath);
				// Any earlier file at the path is replaced.
				if(file.exists()){
					file.delete();
				}
				file.createNewFile();
				// Mode "rwd" writes each chunk's content straight to the storage device, and the
				// file is first sized to the reported length.
				RandomAccessFile saveFile = new RandomAccessFile(file, "rwd");
				saveFile.setLength(Math.max(fileLength, 0));
				saveFile.seek(0);

				InputStream inputStream = httpURLConnection.getInputStream();
				byte[] buffer = new byte[2048];
				//开始下载时的时间
				long startTime = System.currentTimeMillis();
				//用于保存当前下载的进度
				long downloadSize = 0;
				
				while(true) {
					int size = inputStream.read(buffer);
					if(size==-1){
						break;
					}
					downloadSize += size;
					saveFile.write(buffer, 0, size);
					// Bytes per millisecond since the start; the +1 avoids dividing by zero in the
					// first millisecond. For example, 204800 bytes after 199 ms gives 204800/200 =
					// 1024.
					int speed = (int) ((downloadSize - 0) / (System.currentTimeMillis() + 1 - startTime));
					// Published after every read of up to 2 KB; DownloadNotification throttles the
					// display.
					publishProgress(downloadSize, fileLength, Long.valueOf(speed));	
				}
				listener.onFinish(savePath);
				if(null != inputStream){
					inputStream.close();
				}
				saveFile.close();
			} else {
				// A non-200 status is reported as a failure with no exception logged.
				listener.onFail();
			}
		} catch (Exception exception) {
			AppUtil.logException(exception);
			listener.onFail();
		}
		return null;
	}

	@SuppressLint("NewApi")
	public void startDownload(String url) {
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// Uses its own cached pool instead of the default serial executor, so this download
			// does not wait behind other AsyncTasks.
			this.executeOnExecutor(Executors.newCachedThreadPool(), url);
		} else {
			this.execute(url);	
		}
	}
	
	@Override
	protected Void doInBackground(String... params) {
		return downloadFile(params);
	}
	
	@Override
	protected void onProgressUpdate(Long... params) {
		super.onProgressUpdate(params);
		// Values arrive in the order publishProgress gave them: downloaded bytes, total length,
		// speed.
		long downloadSize = params[0];
		long fileLength = params[1];
		long speed = params[2];
		listener.onProgress(downloadSize, fileLength, speed);
	}
}
