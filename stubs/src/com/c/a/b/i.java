// Stand-in for Universal Image Loader's ImageLoaderConfiguration.Builder under its shrunk name.
package com.c.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class i extends ImageLoaderConfiguration.Builder {

	public i(Context context) {
		super(context);
	}

	/** threadPriority, with the usual below-normal priority */
	public i a() {
		threadPriority(Thread.NORM_PRIORITY - 2);
		return this;
	}

	/** denyCacheImageMultipleSizesInMemory */
	public i b() {
		denyCacheImageMultipleSizesInMemory();
		return this;
	}

	/** writeDebugLogs */
	public i c() {
		writeDebugLogs();
		return this;
	}

	/** imageDownloader */
	public i a(ImageDownloader downloader) {
		imageDownloader(downloader);
		return this;
	}

	/** memoryCache */
	public i a(MemoryCache cache) {
		memoryCache(cache);
		return this;
	}

	/** tasksProcessingOrder */
	public i a(QueueProcessingType type) {
		tasksProcessingOrder(type);
		return this;
	}

	/** build */
	public g_2 d() {
		return new g_2(build());
	}
}
