// Stand-in for the ShareSDK SinaWeibo platform: only its name, for ShareSDK.getPlatform; no network work.
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {

	public static final String NAME = "SinaWeibo";

	private SinaWeibo() {
	}
}
