/*
 * Builds a coupon tab: a pull-to-refresh expandable list limited to one coupon status. createView
 * inflates the layout, labels both pull directions, binds CashCouponAdapter to the shared
 * couponGroups list and sends the first page request. Replies go to CouponHandler and pulls go to
 * CouponRefreshListener. The three share package-private fields: pageIndex and pageSize drive
 * paging, loading tells the handler to replace rather than append, and noMoreData stops further
 * pull-ups.
 */
package com.dorrivo.futures.home;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.dorrivo.futures.R;
import com.dorrivo.futures.activity.MyCouponActivity;
import com.dorrivo.futures.adapter.CashCouponAdapter;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.ViewFinder;

import java.util.ArrayList;

/**
 * 功能描述:优惠券列表
 */
public final class CouponListView {

    /**
     * 当前fragment对应的UI视图
     */
    private View rootView;

    PullToRefreshExpandableListView refreshList;

    private RelativeLayout emptyView;

    private LayoutInflater inflater;

    MyCouponActivity activity;

    CashCouponAdapter adapter;

    /**
     * Shared by reference with the adapter; CouponHandler fills it and then calls
     * notifyDataSetChanged.
     */
    ArrayList couponGroups = new ArrayList();

    /**
     * One-based index of the last page requested; a pull-down reloads pageIndex × pageSize rows
     * from page 1, e.g. 3 × 10 = 30.
     */
    int pageIndex = 1;
    int pageSize = 10;

    /**
     * Set by CouponHandler when a reply is the last page; while true, pull-ups send no request.
     */
    boolean noMoreData = false;

    /**
     * Raised by a pull-down so the next reply replaces the list instead of appending to it.
     */
    boolean loading = false;

    /**
     * Passed unchanged to every coupon query this view and its listener send.
     */
    int couponStatus;

    public final View createView() {
        rootView = inflater.inflate(R.layout.cash_coupon_list, null);
        refreshList = (PullToRefreshExpandableListView) ViewFinder.findViewCached(rootView, R.id.yd_);
        emptyView = (RelativeLayout) ViewFinder.findViewCached(rootView, R.id.cmm_);

        // BOTH enables pull-down reload and pull-up load-more, which is why header and footer get
        // separate labels below.
        refreshList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        ILoadingLayout headerLayout = refreshList.getLoadingLayoutProxy(true, false);
        headerLayout.setPullLabel("下拉进行刷新");
        headerLayout.setRefreshingLabel("正在请求数据");
        headerLayout.setReleaseLabel("释放立即刷新");

        ILoadingLayout footerLayout = refreshList.getLoadingLayoutProxy(false, true);
        footerLayout.setPullLabel("上拉加载更多");
        footerLayout.setRefreshingLabel("正在载入数据");
        footerLayout.setReleaseLabel("放开加载更多");

        ExpandableListView actualListView = refreshList.getRefreshableView();
        actualListView.setCacheColorHint(Color.TRANSPARENT);
        actualListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        actualListView.setGroupIndicator(null);
        actualListView.setChildDivider(null);
        actualListView.setChildIndicator(null);

        adapter = new CashCouponAdapter(activity, couponGroups);
        actualListView.setAdapter(adapter);
        // The empty layout shows whenever the adapter has no groups, including before the first
        // reply.
        refreshList.setEmptyView(emptyView);

        try {
            // First request is page 1 of size 10; if building it throws, the list stays empty
            // until the user pulls.
            UserApi.queryCashCouponList(activity, couponStatus, pageIndex,
                    pageSize, Dialogs.createStatusDialog(activity, 1), handler);
        } catch (Exception e) {
            AppUtil.logException(e);
        }

        refreshList.setOnRefreshListener(refreshListener);
        return rootView;
    }

    /**
     * Field initializers run before the constructor body, so handler and refreshListener already
     * exist when createView hands them out.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new CouponHandler(this);

    private com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2 refreshListener = new CouponRefreshListener(this);

    public CouponListView(MyCouponActivity activity, LayoutInflater inflater,
                          int couponStatus) {
        this.activity = activity;
        this.inflater = inflater;
        this.couponStatus = couponStatus;
    }
}
