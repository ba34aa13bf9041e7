/*
 * Pull-to-refresh callback for the home scroll view. When online it reloads home data through the
 * presenter; offline it waits two seconds, then NetworkDisconnectedTask ends the refresh animation
 * and shows a toast.
 */
package com.dorrivo.futures.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.dorrivo.util.NetworkUtils;

public final class RefreshListener implements OnRefreshListener {

    final HomePresenter homePresenter;

    public RefreshListener(HomePresenter homePresenter) {
        this.homePresenter = homePresenter;
    }

    @Override
    public final void onRefresh(PullToRefreshBase refreshView) {
        if (NetworkUtils.isNetworkConnected(this.homePresenter.activity)) {
            this.homePresenter.loadHomeData();
        } else {
            this.homePresenter.scrollView.postDelayed(new NetworkDisconnectedTask(this), 2000L);
        }
    }
}
