/*
 * Closes its dialog and shares to QQ Zone through ShareSDK. The app name is both title and site
 * name, the stored URL is both title link and site link, and the saved app logo is the image. The
 * outcome goes to the supplied listener.
 */
package com.dorrivo.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dorrivo.futures.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

/**
 * QQ空间分享点击事件
 */
public final class QZoneShareClickListener implements View.OnClickListener {

	/** 变量，对话框 */
	private final Dialog dialog;
	/** 变量，Activity */
	private final Activity activity;
	/** 变量，分享地址 */
	private final String shareUrl;
	/** 变量，分享内容 */
	private final String shareText;
	/** 变量，回调监听器 */
	private final PlatformActionListener listener;

	/**
	 * QQ空间分享点击事件的构造方法
	 * @param dialog 对话框
	 * @param activity Activity
	 * @param shareUrl 分享地址
	 * @param shareText 分享内容
	 * @param listener 回调监听器
	 */
	public QZoneShareClickListener(final Dialog dialog, final Activity activity, final String shareUrl,
			final String shareText, final PlatformActionListener listener) {
		super();
		this.dialog = dialog;
		this.activity = activity;
		// The constructor takes the URL before the text, which is the reverse of the QQ and WeChat
		// friends listeners. Callers must not swap the two.
		this.shareUrl = shareUrl;
		this.shareText = shareText;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		ShareParams sp = new ShareParams();
		sp.setTitle(activity.getString(R.string.app_name));
		sp.setTitleUrl(shareUrl);
		sp.setText(shareText);
		// saveLogo runs on each click, and the path it returns becomes the share image.
		sp.setImagePath(ShareImageUtil.saveLogo(activity));
		sp.setSite(activity.getString(R.string.app_name));
		sp.setSiteUrl(shareUrl);

		Platform platform = ShareSDK.getPlatform(QZone.NAME);
		// The listener is attached before share is called, so the result of this share reaches it.
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}
}
