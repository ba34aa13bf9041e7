/*
 * Closes its dialog and shares text with an image to Sina Weibo through ShareSDK. The image comes
 * from ShareImageUtil.saveQrCode, and the outcome goes to the supplied listener.
 */
package com.dorrivo.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * 微博分享点击事件
 */
public final class WeiboShareClickListener implements View.OnClickListener {

	/** 变量，对话框 */
	private final Dialog dialog;
	/** 变量，分享内容 */
	private final String text;
	/** 变量，Activity */
	private final Activity activity;
	/** 变量，生成分享图片所用的参数 */
	private final String imagePath;
	/** 变量，回调监听器 */
	private final PlatformActionListener listener;

	/**
	 * 微博分享点击事件的构造方法
	 * @param dialog 对话框
	 * @param text 分享内容
	 * @param activity Activity
	 * @param imagePath 生成分享图片所用的参数
	 * @param listener 回调监听器
	 */
	public WeiboShareClickListener(Dialog dialog, String text, Activity activity, String imagePath,
			PlatformActionListener listener) {
		super();
		this.dialog = dialog;
		this.text = text;
		this.activity = activity;
		this.imagePath = imagePath;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		ShareParams sp = new ShareParams();
		// No title, URL or share type is set, so the post carries only the text and the image.
		sp.setText(text);
		// imagePath is not the image itself. It is handed to saveQrCode together with the
		// activity, and the path that call returns becomes the share image.
		sp.setImagePath(ShareImageUtil.saveQrCode(activity, imagePath));

		Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
		// The callback is attached before share so that the result of this post reaches it.
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}
}
