/*
 * Handles pull-to-refresh on the home screen. With a network it reloads through loadHomeData;
 * otherwise it posts HomeNetworkErrorRunnable on the refresh layout to run after 2000 ms.
 */
package com.dorrivo.futures.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.dorrivo.util.NetworkUtils;

final class HomePullRefreshListener implements OnRefreshListener {

    final HomeView home;

    HomePullRefreshListener(HomeView home) {
        this.home = home;
    }

    @Override
    public final void onRefresh(PullToRefreshBase refreshView) {
        if (NetworkUtils.isNetworkAvailable(home.activity)) {
            home.loadHomeData();
        } else {
            home.refreshLayout.postDelayed(new HomeNetworkErrorRunnable(this), 2000);
        }
    }

}
