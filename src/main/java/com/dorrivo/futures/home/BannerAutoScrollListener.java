package com.dorrivo.futures.home;

import com.dorrivo.futures.activity.DataLoadCallback;

final class BannerAutoScrollListener implements DataLoadCallback {

    final HomeView home;

    BannerAutoScrollListener(HomeView home) {
        this.home = home;
    }

    @Override
    public final void loadMore() {
        // Stops the banner from turning automatically.
        home.bannerView.stopTurning();
    }

    @Override
    public final void refresh() {
        // 自动轮播
        if (home.activity.tabHost.getCurrentTabTag().equals("discovery")) {
            home.bannerView.startTurning(3000);
        }
    }

}
