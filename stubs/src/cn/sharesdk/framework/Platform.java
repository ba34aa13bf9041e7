// Stand-in for the ShareSDK platform; it does no network work: share() reports completion to the listener at once.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;

	private static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Completes the share with the given parameters as its result. */
	public void share(ShareParams params) {
		if (listener == null) return;
		HashMap<String, Object> result = new HashMap<String, Object>(params.values);
		result.put("platform", name);
		listener.onComplete(this, ACTION_SHARE, result);
	}

	public static class ShareParams {

		final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setImagePath(String imagePath) {
			values.put("imagePath", imagePath);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setSite(String site) {
			values.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			values.put("siteUrl", siteUrl);
		}
	}
}
