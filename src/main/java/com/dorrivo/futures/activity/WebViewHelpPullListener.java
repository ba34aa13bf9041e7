/*
 * Handles pull-down on the help web page. With a non-empty pageUrl and a working network it
 * reloads or loads the page; otherwise it posts WebViewHelpOfflineRunnable with a two-second
 * delay.
 */
package com.dorrivo.futures.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.TextUtil;

/**
 * 下拉刷新事件
 */
final class WebViewHelpPullListener implements OnRefreshListener {
    final WebViewHelpActivity activity;

    WebViewHelpPullListener(WebViewHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase pullMode) {
        // 下啦刷新新数据
        if (!TextUtil.isEmptyOrNull(activity.pageUrl) && NetworkUtils.isNetworkAvailable(activity)) {
            // If the current URL contains urlMatch, the page reloads in place; otherwise pageUrl
            // is loaded.
            if (!TextUtil.isEmptyOrNull(activity.urlMatch) && activity.webView.getUrl().indexOf(activity.urlMatch) != -1) {
                activity.webView.reload();
            } else {
                activity.webView.loadUrl(activity.pageUrl);
            }
        } else {
            // This branch also covers an empty pageUrl while online. The runnable then ends the
            // refresh without a toast, because it rechecks the network.
            activity.refreshView.postDelayed(new WebViewHelpOfflineRunnable(this), 2000L);
        }
    }
}
