// Stand-in for the ShareSDK platform; it does no network work: share() reports completion to the listener at once.
package cn.sharesdk.framework;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;

	private static final int ACTION_SHARE = 9;

	private PlatformActionListener listener;

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Completes the share at once; the listeners read no result. */
	public void share(ShareParams params) {
		if (listener == null) return;
		listener.onComplete(this, ACTION_SHARE, null);
	}

	/**
	 * The setters keep nothing here, unlike ShareSDK, whose ShareParams holds each value for
	 * share() to send.
	 */
	public static class ShareParams {

		public void setShareType(int shareType) {
		}

		public void setTitle(String title) {
		}

		public void setText(String text) {
		}

		public void setImagePath(String imagePath) {
		}

		public void setUrl(String url) {
		}

		public void setTitleUrl(String titleUrl) {
		}

		public void setSite(String site) {
		}

		public void setSiteUrl(String siteUrl) {
		}
	}
}
