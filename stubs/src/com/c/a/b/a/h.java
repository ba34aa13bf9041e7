// Stand-in for Universal Image Loader's QueueProcessingType under its shrunk name: the constant the app uses.
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public final class h {

	public static final QueueProcessingType LIFO = QueueProcessingType.LIFO;

	private h() {
	}
}
