// Stand-in for Universal Image Loader's DisplayImageOptions under its shrunk name; holds the real one.
package com.c.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class d_2 {

	final DisplayImageOptions options;

	d_2(DisplayImageOptions options) {
		this.options = options;
	}
}
