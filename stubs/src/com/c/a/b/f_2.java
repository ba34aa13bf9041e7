// Stand-in for Universal Image Loader's ImageLoader under its shrunk name; hands on to com.nostra13.universalimageloader.
package com.c.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class f_2 extends ImageLoader {

	private static volatile f_2 instance;

	protected f_2() {
	}

	/** getInstance */
	public static f_2 a() {
		if (instance == null) {
			synchronized (f_2.class) {
				if (instance == null) instance = new f_2();
			}
		}
		return instance;
	}

	/** init */
	public void a(g_2 configuration) {
		init(configuration.configuration);
	}

	/** displayImage */
	public void a(String uri, ImageView imageView, d_2 options) {
		displayImage(uri, imageView, options.options);
	}
}
