// Stand-in for the ShareSDK Wechat platform: only its name, for ShareSDK.getPlatform; no network work.
package cn.sharesdk.wechat.friends;

public final class Wechat {

	public static final String NAME = "Wechat";

	private Wechat() {
	}
}
