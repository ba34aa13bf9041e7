/*
 * Drives paging for the message list. A pull either sends a UserApi.queryUserMessage request whose
 * reply goes to owner.handler, or, when offline or at the end, posts a task that stops the spinner
 * after 2 s and shows a toast.
 */
package com.dorrivo.futures.home;

import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.futures.api.UserApi;

/**
 * Pull callbacks for MessageListController. onPullDownToRefresh() reloads from page 1, and onPullUpToRefresh() requests the next
 * page.
 */
final class MessageRefreshListener
        implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2 {
    final MessageListController owner;

    MessageRefreshListener(MessageListController ctrl) {
        owner = ctrl;
    }

    @Override
    public final void onPullDownToRefresh() {
        if(NetworkUtils.isNetworkAvailable(owner.activity)) {
            try {
                // Tells the handler to replace rather than append; page 1 with pageIndex ×
                // pageSize rows, e.g. 3 × 10 = 30, refills all pages loaded so far while pageIndex
                // stays 3.
                owner.refreshing = true;
                UserApi.queryUserMessage(
                        owner.activity,
                        owner.messageType,
                        1,
                        owner.pageIndex * owner.pageSize,
                        Dialogs.createStatusDialog(owner.activity, 1),
                        owner.handler);
            } catch (Exception e) {
                AppUtil.logException(e);
            }

        } else {
            // The delayed task, not this method, ends the refresh, so the header stays visible for
            // 2 s.
            owner.refreshListView.postDelayed(new NetworkOfflineTask(this), 2000L);
        }
    }

    @Override
    public final void onPullUpToRefresh() {
        if(NetworkUtils.isNetworkAvailable(owner.activity)) {
            // owner.loading is the end-of-data flag MessageHandler sets, not an in-flight marker;
            // once set, pull-ups only post NoMoreDataTask.
            if (!owner.loading) {
                // Incremented before the request, and taken back if the request throws.
                owner.pageIndex++;
                try {
                    UserApi.queryUserMessage(
                            owner.activity,
                            owner.messageType,
                            owner.pageIndex,
                            owner.pageSize,
                            Dialogs.createStatusDialog(owner.activity, 1),
                            owner.handler);
                } catch (Exception e) {
                    AppUtil.logException(e);
                    owner.pageIndex--;
                    owner.refreshListView.onRefreshComplete();
                }

            } else {
                owner.refreshListView.postDelayed(new NoMoreDataTask(this), 2000L);
            }

        } else {
            owner.refreshListView.postDelayed(new NetworkOfflineLoadMoreTask(this), 2000L);
        }
    }
}
