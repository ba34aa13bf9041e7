/*
 * Handles pull-to-refresh on the contract detail page. With a network it reloads pageUrl. Without
 * one it hands off to ContractDetailOfflineRunnable, which ends the refresh and warns the user.
 */
package com.dorrivo.futures.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.dorrivo.util.NetworkUtils;

/**
 * 刷新页面
 */
final class ContractDetailPullListener implements OnRefreshListener {
    final ContractDetailActivity activity;

    ContractDetailPullListener(ContractDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase mode) {
        // 下啦刷新新数据
        if (NetworkUtils.isNetworkAvailable(activity)) {
            activity.webView.loadUrl(activity.pageUrl);
        } else {
            // The 2000 ms delay lets the pull animation show briefly before the offline runnable
            // ends it on the UI thread.
            activity.refreshLayout.postDelayed(new ContractDetailOfflineRunnable(this), 2000L);
        }
    }
}
