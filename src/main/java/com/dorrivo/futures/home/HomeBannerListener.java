/*
 * Ties the home banner's automatic page turning to the page lifecycle: on resume it starts turning
 * every 3000 ms, but only while the "home" tab is current, and on pause it always stops.
 */
package com.dorrivo.futures.home;

import com.dorrivo.futures.activity.PageLifecycleListener;

final class HomeBannerListener implements PageLifecycleListener {
	final HomePresenter presenter;

	HomeBannerListener(HomePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onPageResumed() {
		String currentTag = presenter.activity.tabHost.getCurrentTabTag();
		if (currentTag.equals("home")) {
			presenter.banner.startTurning(3000);
		}
	}

	@Override
	public final void onPagePaused() {
		presenter.banner.stopTurning();
	}
}
