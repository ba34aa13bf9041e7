// Stand-in for Universal Image Loader's BaseImageDownloader under its shrunk name.
package com.c.a.b.d;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class a extends BaseImageDownloader {

	/** The byte is a leftover of the shrinker and carries nothing; default timeouts. */
	public a(Context context, byte unused) {
		super(context);
	}
}
