package com.dorrivo.futures.home;

import com.dorrivo.futures.activity.DataLoadCallback;

final class HomeBannerListener implements DataLoadCallback {
	final HomePresenter presenter;

	HomeBannerListener(HomePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void refresh() {
		String currentTag = presenter.activity.tabHost.getCurrentTabTag();
		if (currentTag.equals("home")) {
			presenter.banner.startTurning(3000);
		}
	}

	@Override
	public final void loadMore() {
		presenter.banner.stopTurning();
	}
}
