/*
 * Closes its dialog and shares to QQ through ShareSDK. It sends the app name as title, the stored
 * text, the stored URL as title link, and the saved logo as image, and reports the outcome to the
 * supplied listener.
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
import cn.sharesdk.tencent.qq.QQ;

/**
 * QQ分享点击事件
 */
public final class QqShareClickListener implements View.OnClickListener {

	/** 变量，对话框 */
	private final Dialog dialog;
	/** 变量，Activity */
	private final Activity activity;
	/** 变量，分享内容 */
	private final String shareText;
	/** 变量，分享地址 */
	private final String shareUrl;
	/** 变量，回调监听器 */
	private final PlatformActionListener listener;

	/**
	 * QQ分享点击事件的构造方法
	 * @param dialog 对话框
	 * @param activity Activity
	 * @param shareText 分享内容
	 * @param shareUrl 分享地址
	 * @param listener 回调监听器
	 */
	public QqShareClickListener(final Dialog dialog, final Activity activity, final String shareText,
			final String shareUrl, final PlatformActionListener listener) {
		super();
		this.dialog = dialog;
		this.activity = activity;
		// The constructor takes the text before the URL, the reverse of the QQ Zone listener.
		this.shareText = shareText;
		this.shareUrl = shareUrl;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		ShareParams sp = new ShareParams();
		sp.setTitle(activity.getString(R.string.app_name));
		sp.setText(shareText);
		sp.setTitleUrl(shareUrl);
		// saveLogo runs on every click, and the path it returns is the image sent.
		sp.setImagePath(ShareImageUtil.saveLogo(activity));

		Platform platform = ShareSDK.getPlatform(QQ.NAME);
		// The callback is set before share so that this share's result is delivered to it.
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}
}
