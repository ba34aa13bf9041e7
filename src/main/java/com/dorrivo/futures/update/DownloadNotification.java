/*
 * Shows one notification per ApkDownloadTask and turns its callbacks into progress text, a
 * progress bar and, on success, an install prompt. The constructor builds the notification with a
 * custom RemoteViews layout, and tapping it opens MainActivity. onStart posts the notification and
 * onProgress updates it at most once per second. onFinish cancels it, renames the temp file and
 * launches the installer.
 */
package com.dorrivo.futures.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.dorrivo.futures.R;
import com.dorrivo.futures.activity.MainActivity;
import com.dorrivo.util.AppUtil;

import java.io.File;

/**
 * 处理下载进度与状态变化
 */
public final class DownloadNotification implements DownloadListener{
    
	private Context context;
	private Notification notification;
	private NotificationManager notificationManager;
	private int notificationId;
	/**
	 * Time of the last redraw; it starts at 0 so the first progress call always updates.
	 */
	private long lastNotifyTime = 0;
	private final int NOTIFY_INTERVAL = 1000;
	/**
	 * Volatile because onFinish runs on the download thread while onProgress runs on the main
	 * thread; progress that arrives after finishing is dropped, so it cannot repost a canceled
	 * notification.
	 */
	private volatile boolean finished = false;

	public DownloadNotification(Context context) {
		this.context = context;
		// Each instance uses its own hash code as the id, so separate downloads get separate
		// notifications.
		notificationId = this.hashCode();
		notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification downloadNotification=new Notification(android.R.drawable.stat_sys_download, context.getString(R.string.app_name)+"有新版本发布了", System.currentTimeMillis());
		downloadNotification.contentView=new RemoteViews(context.getPackageName(), R.layout.download_notification_layout);
		downloadNotification.contentView.setTextViewText(R.id.content_view_text_speed, "准备下载");
		downloadNotification.contentView.setProgressBar(R.id.content_view_progresss, 100, 0, false);
		Intent launchIntent=new Intent(context, MainActivity.class);
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		downloadNotification.contentIntent = PendingIntent.getActivity(context, 0, launchIntent,PendingIntent.FLAG_UPDATE_CURRENT);				
		this.notification = downloadNotification;
	}

	@Override
	public void onStart() {		
		notificationManager.notify(notificationId, notification);
	}

	@Override
	public void onProgress(long downloaded, long total, long speed) {
		//下载完成后才送到的进度不再显示
		if(finished){
			return;
		}
		//计算下载进度,显示文字
		int percent=(total<=0?0:(int)(downloaded*100/total));
		//防止下载速度太快,下载进度闪动,设置下载进度变化新提示间隔时间
		if((System.currentTimeMillis()-lastNotifyTime)>NOTIFY_INTERVAL){
		    lastNotifyTime=System.currentTimeMillis();
		    String speedText;
		    // Speed arrives in bytes per millisecond and is labeled per second; values under 1024
		    // show as KB, and 2048 becomes 2.0 with unit MB.
		    if(speed<1024){
		    	speedText=speed+"KB";
		    }else{
		    	double value=0.0;
		    	String unit=null;
		    	if(speed<1048576){
		    		value=speed/1024.0;
		    		unit="MB";
		    	}else if(speed<1073741824){
		    		value=speed/1048576.0;
		    		unit="GB";
		    	}
		    	speedText=AppUtil.formatPrice(value)+unit;
		    }
			notification.contentView.setTextViewText(R.id.content_view_text_speed, "已下载:"+percent+"%  下载速度:"+speedText+"/S");
			notification.contentView.setProgressBar(R.id.content_view_progresss, 100, percent, false);
			notificationManager.notify(notificationId, notification);
		}
		// Checked even when the redraw is throttled, so reaching 100 always removes the
		// notification.
		if(percent>=100){
			//下载进度完成后,取消通知
			notificationManager.cancel(notificationId);
		}
	}

	@Override
	public void onFinish(String path) {
		finished=true;
		notificationManager.cancel(notificationId);
		//重命名文件,打开安装以下载文件
		if(path.endsWith(".temp")){
			File tempFile=new File(path);
			String apkPath=path.substring(0, path.lastIndexOf("."));
			File apkFile=new File(apkPath);
			tempFile.renameTo(apkFile);
			if(apkFile.exists()){	
				Intent installIntent=new Intent(Intent.ACTION_VIEW);
				// Installation uses a plain file URI with the package-archive MIME type.
				installIntent.setDataAndType(Uri.parse("file://"+apkPath), "application/vnd.android.package-archive");
				installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(installIntent);
			}
		}
	}

	@Override
	public void onFail() {
		//下载失败
		notification.contentView.setTextViewText(R.id.content_view_text_speed, "下载失败！！！");
		notificationManager.notify(notificationId, notification);
	}
}
