/*
 * Closes its dialog and shares a web page to a WeChat friend through ShareSDK. It sends the app
 * name as title, the stored text, the saved logo as image and the stored URL, with the outcome
 * sent to the supplied listener.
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
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 微信好友分享点击事件
 */
public final class WechatShareClickListener implements View.OnClickListener {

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
	 * 微信好友分享点击事件的构造方法
	 * @param dialog 对话框
	 * @param activity Activity
	 * @param shareText 分享内容
	 * @param shareUrl 分享地址
	 * @param listener 回调监听器
	 */
	public WechatShareClickListener(Dialog dialog, Activity activity, String shareText, String shareUrl,
			PlatformActionListener listener) {
		super();
		this.dialog = dialog;
		this.activity = activity;
		this.shareText = shareText;
		this.shareUrl = shareUrl;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		ShareParams sp = new ShareParams();
		// 网页类型分享
		sp.setShareType(Platform.SHARE_WEBPAGE);
		// The title is always the app name from resources; the caller's text goes in the body.
		sp.setTitle(activity.getString(R.string.app_name));

		sp.setText(shareText);
		sp.setImagePath(ShareImageUtil.saveLogo(activity));
		// With the web page share type, this URL is the page that the shared item links to.
		sp.setUrl(shareUrl);

		Platform platform = ShareSDK.getPlatform(Wechat.NAME);
		// The listener is set before share so that this share's success, cancel or error reaches
		// it.
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}
}
