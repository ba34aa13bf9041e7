// Stand-in for the ShareSDK QZone platform: only its name, for ShareSDK.getPlatform; no network work.
package cn.sharesdk.tencent.qzone;

public final class QZone {

	public static final String NAME = "QZone";

	private QZone() {
	}
}
