package com.dorrivo.futures.home;

import com.dorrivo.futures.activity.PageLifecycleListener;

final class HomeBannerListener implements PageLifecycleListener {
	final HomePresenter presenter;

	HomeBannerListener(HomePresenter a) {
		presenter = a;
	}

	@Override
	public final void onPageResumed() {
		String currentTag = presenter.activity.tabHost.getCurrentTabTag();
		if (currentTag.equals("home")) {
			int delaysec = 3000;
			presenter.banner.startTurning(delaysec);
		}
	}

	@Override
	public final void onPagePaused() {
		presenter.banner.stopTurning();
	}
}
