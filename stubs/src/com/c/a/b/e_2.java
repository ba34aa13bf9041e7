// Stand-in for Universal Image Loader's DisplayImageOptions.Builder under its shrunk name; the fields the app sets are handed to the real builder at build time.
package com.c.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class e_2 extends DisplayImageOptions.Builder {

	/** image while loading */
	public int a;
	/** image for an empty uri */
	public int b;
	/** image on failure */
	public int c;
	/** reset the view before loading */
	public boolean g;
	/** cache in memory */
	public boolean h;
	/** cache on disk */
	public boolean i;
	/** scale type */
	public ImageScaleType j;

	/** bitmapConfig */
	public e_2 a(Bitmap.Config config) {
		bitmapConfig(config);
		return this;
	}

	/** build */
	public d_2 a() {
		showImageOnLoading(a).showImageForEmptyUri(b).showImageOnFail(c)
				.resetViewBeforeLoading(g).cacheInMemory(h).cacheOnDisk(i);
		if (j != null) imageScaleType(j);
		return new d_2(build());
	}
}
