/*
 * Builds a pull-to-refresh message list for one message type and fires the first page request.
 * createView inflates the layout, labels the pull-down header and pull-up footer, binds a
 * TradeRecordAdapter to dataList, and asks UserApi for page pageIndex of pageSize rows, with
 * replies going to MessageHandler. The refresh and item-click listeners are created with this
 * controller, so they can reach its package-visible fields such as dataList, pageIndex and the
 * refreshing and loading flags.
 */
package com.dorrivo.futures.home;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
import com.dorrivo.futures.activity.MessageListActivity;
import com.dorrivo.futures.adapter.TradeRecordAdapter;
import com.dorrivo.futures.api.UserApi;

import java.util.ArrayList;

public final class MessageListController {

    MessageListActivity activity;

    private LayoutInflater inflater;

    private View rootView;

    private RelativeLayout emptyView;

    PullToRefreshListView refreshListView;

    ArrayList dataList = new ArrayList();

    TradeRecordAdapter adapter;

    int messageType;

    private com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2 refreshListener = new MessageRefreshListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(this);

    /**
     * Paging starts at page 1 with 10 rows per request.
     */
    int pageIndex = 1;

    int pageSize = 10;

    boolean refreshing = false;

    boolean loading = false;

    @SuppressLint({"HandlerLeak"})
    Handler handler = new MessageHandler(this);

    public MessageListController(MessageListActivity messageListActivity, LayoutInflater layoutInflater, int messageType) {
        this.activity = messageListActivity;
        this.inflater = layoutInflater;
        this.messageType = messageType;
    }

    public final View createView() {
        // Inflated with no parent, so the returned view is not yet attached anywhere.
        this.rootView = this.inflater.inflate(R.layout.pull_to_refresh, null);
        this.refreshListView = (PullToRefreshListView) ViewFinder.findViewCached(this.rootView, R.id.pull_refresh_list);
        this.emptyView = (RelativeLayout) ViewFinder.findViewCached(this.rootView, R.id.empty_view);
        // BOTH enables the pull-down header and the pull-up footer; the proxies below address them
        // separately, (true, false) for the header and (false, true) for the footer.
        this.refreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        ILoadingLayout headerLayout = this.refreshListView.getLoadingLayoutProxy(true, false);
        headerLayout.setPullLabel("下拉进行刷新");
        headerLayout.setRefreshingLabel("正在请求数据");
        headerLayout.setReleaseLabel("释放立即刷新");
        ILoadingLayout footerLayout = this.refreshListView.getLoadingLayoutProxy(false, true);
        footerLayout.setPullLabel("上拉加载更多");
        footerLayout.setRefreshingLabel("正在载入数据");
        footerLayout.setReleaseLabel("放开加载更多");
        ListView listView = this.refreshListView.getRefreshableView();
        // A transparent cache hint and selector keep the list from drawing a color during scroll
        // or tap.
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter wraps this same dataList instance, so content added to that list shows once
        // the adapter is notified.
        this.adapter = new TradeRecordAdapter(this.activity, this.dataList, this.messageType);
        this.refreshListView.setAdapter(this.adapter);
        this.refreshListView.setEmptyView(this.emptyView);
        try {
            // The first request is sent before the listeners are attached; a failure to send is
            // only logged and the view is still returned.
            UserApi.queryUserMessage(this.activity, this.messageType, this.pageIndex, this.pageSize, Dialogs.createStatusDialog(this.activity, 1), this.handler);
        } catch (Exception e) {
            AppUtil.logException(e);
        }
        this.refreshListView.setOnRefreshListener(this.refreshListener);
        this.refreshListView.setOnItemClickListener(this.itemClickListener);
        return this.rootView;
    }
}
