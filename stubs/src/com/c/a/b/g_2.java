// Stand-in for Universal Image Loader's ImageLoaderConfiguration under its shrunk name; holds the real one.
package com.c.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class g_2 {

	final ImageLoaderConfiguration configuration;

	g_2(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}
}
