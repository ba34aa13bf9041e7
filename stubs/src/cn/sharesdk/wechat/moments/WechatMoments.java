// Stand-in for the ShareSDK WechatMoments platform: only its name, for ShareSDK.getPlatform; no network work.
package cn.sharesdk.wechat.moments;

public final class WechatMoments {

	public static final String NAME = "WechatMoments";

	private WechatMoments() {
	}
}
