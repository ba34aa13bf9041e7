/*
 * Closes its dialog and shares a web page to WeChat Moments through ShareSDK. It uses the caller's
 * title, the saved app logo as image and the stored URL, and reports the outcome to the supplied
 * listener.
 */
package com.dorrivo.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 微信朋友圈分享点击事件
 */
public final class WechatMomentsShareClickListener implements View.OnClickListener {

	/** 变量，对话框 */
	private final Dialog dialog;
	/** 变量，标题 */
	private final String title;
	/** 变量，Activity */
	private final Activity activity;
	/** 变量，分享地址 */
	private final String shareUrl;
	/** 变量，回调监听器 */
	private final PlatformActionListener listener;

	/**
	 * 微信朋友圈分享点击事件的构造方法
	 * @param dialog 对话框
	 * @param title 标题
	 * @param activity Activity
	 * @param shareUrl 分享地址
	 * @param listener 回调监听器
	 */
	public WechatMomentsShareClickListener(final Dialog dialog, final String title, final Activity activity,
			final String shareUrl, final PlatformActionListener listener) {
		super();
		this.dialog = dialog;
		// The title is taken from the caller rather than from the app name; this listener is the
		// only share listener here that does this.
		this.title = title;
		this.activity = activity;
		this.shareUrl = shareUrl;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		ShareParams sp = new ShareParams();
		// 网页类型分享
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		// saveLogo runs on each click; the returned path is the page image, and no body text is
		// set.
		sp.setImagePath(ShareImageUtil.saveLogo(activity));
		sp.setUrl(shareUrl);

		Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
		// Attaching the callback before share makes sure this share's result is reported to it.
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}
}
