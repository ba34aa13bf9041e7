// Stand-in for the ShareSDK QQ platform: only its name, for ShareSDK.getPlatform; no network work.
package cn.sharesdk.tencent.qq;

public final class QQ {

	public static final String NAME = "QQ";

	private QQ() {
	}
}
