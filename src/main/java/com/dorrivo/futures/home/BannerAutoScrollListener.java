/*
 * Ties the home banner's auto-scroll to the page lifecycle. Pausing always stops turning, and
 * resuming restarts it with a 3000 ms interval only while the current tab's tag is "discovery".
 */
package com.dorrivo.futures.home;

import com.dorrivo.futures.activity.PageLifecycleListener;

final class BannerAutoScrollListener implements PageLifecycleListener {

    final HomeView home;

    BannerAutoScrollListener(HomeView home) {
        this.home = home;
    }

    @Override
    public final void onPagePaused() {
        home.bannerView.stopTurning();
    }

    @Override
    public final void onPageResumed() {
        // 自动轮播
        if (home.activity.tabHost.getCurrentTabTag().equals("discovery")) {
            home.bannerView.startTurning(3000);
        }
    }

}
