// Stand-in for Universal Image Loader's ImageScaleType under its shrunk name: the constant the app uses.
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class e {

	public static final ImageScaleType EXACTLY_STRETCHED = ImageScaleType.EXACTLY_STRETCHED;

	private e() {
	}
}
