/*
 * Handles pull-to-refresh on the user-center page. The greeting is refreshed first in every case.
 * With a network, it requests the account balance and a scheme query, both handed
 * page.requestHandler; without one, it posts NetworkErrorRunnable to run after 2000 ms.
 */
package com.dorrivo.futures.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.dorrivo.futures.api.TradeApi;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.NetworkUtils;

/**
 * 刷新监听器
 */
public final class PullRefreshListener implements OnRefreshListener {

    final UserCenterPage page;

    public PullRefreshListener(UserCenterPage page) {
        this.page = page;
    }

    @Override
    public final void onRefresh(PullToRefreshBase refreshView) {
        page.updateGreeting();

        if (NetworkUtils.isNetworkAvailable(page.activity)) {
            page.requestUserInfo();
            // A failing scheme query is only logged, and by then the balance request has already
            // been sent.
            try {
                TradeApi.queryScheme(page.activity, null,
                        1, 2,
                        1, Integer.MAX_VALUE,
                        null, page.requestHandler);
            } catch (Exception ex) {
                AppUtil.logException(ex);
            }
        } else {
            page.scrollView.postDelayed(new NetworkErrorRunnable(this), 2000);
        }
    }

}
