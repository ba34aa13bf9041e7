/*
 * Lists the coupon types the user can buy with points, together with the current point total and
 * the frozen points. loadData and the ACTION_REFRESH_POINT broadcast both call
 * UserApi.queryCashCouponTypeList, the first with a status dialog and the second without one.
 * onHandleMessage rebuilds areaItems from the 158 reply and updates both totals.
 */
package com.dorrivo.futures.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.futures.R;
import com.dorrivo.futures.adapter.PointExchangeAdapter;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.model.PointCoupon;

import java.util.ArrayList;

/**
 * <p>
 * <b>项目：</b>积分兑换现金券展示Activity页面
 * </p>
 */
public class PointExchangeAreaActivity extends StubActivity {

    private TextView titleText;// 标题栏
    private TextView myPointEntry;// 个人积分明细
    private TextView goldTotalText;// 积分总数
    private TextView goldFrozenText;// 积分冻结数
    private ImageView backButton;// 返回按钮

    private ListView areaListView;// 积分兑换列表
    /**
     * Created in initData over areaItems, so onHandleMessage needs initData to have run before any
     * reply arrives.
     */
    private PointExchangeAdapter areaAdapter;
    private RelativeLayout emptyView;// 无满足条件的积分兑换券空视图

    /**
     * The same list object the adapter reads, so it is changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private ArrayList areaItems = new ArrayList();// 积分兑换列表

    @Override
    public final void initViews() {
        setContentView(R.layout.activity_point_exchange_area);
        backButton = (ImageView) findViewById(R.id.common_titlebar_back);
        titleText = (TextView) findViewById(R.id.common_titlebar_title);
        myPointEntry = (TextView) findViewById(R.id.common_title_bar_textview);
        goldTotalText = (TextView) findViewById(R.id.point_exchange_area_point_total);
        goldFrozenText = (TextView) findViewById(R.id.point_exchange_area_point_lock);
        areaListView = (ListView) findViewById(R.id.point_exchange_area_list);
        emptyView = (RelativeLayout) findViewById(R.id.coupon_empty_rl);
    }

    @Override
    public final void onBroadcastReceived(Intent intent) {
        // PointExchangeActivity sends this action after a successful exchange, so the totals and
        // the list are current when the user comes back.
        if (intent.getAction().equalsIgnoreCase("com.hrcf.futures.ACTION_REFRESH_POINT")) {
            // 刷新积分兑换列表
            try {
                // Passes null for the dialog, so this refresh shows no status dialog.
                UserApi.queryCashCouponTypeList(this, null, handler);
            } catch (Exception e) {
                AppUtil.logException(e);
            }
        }
    }

    @Override
    public final void onHandleMessage(Message message) {
        switch (message.what) {
            case 158: // 积分兑换List
                try {
                    // Clearing and notifying before parsing means a reply that fails to parse
                    // leaves an empty list, which brings up emptyView.
                    areaItems.clear();
                    areaAdapter.notifyDataSetChanged();
                    String result = message.obj.toString();
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    JSONObject jsonData = jsonObject.getJSONObject("ResultData");
                    double goldTotal = jsonData.getDouble("Gold");// 积分总数
                    goldTotalText.setText(AppUtil.formatAmount(goldTotal));
                    double goldFrozen = jsonData.getDouble("GoldFrozen");// 积分冻结总数
                    goldFrozenText.setText(AppUtil.formatAmount(goldFrozen));

                    JSONArray jsonArray = jsonData.getJSONArray("List");// 积分兑换列表
                    int count = jsonArray.size();
                    // The adapter is notified again when the response contains items.
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            // Every item carries the same goldTotal taken from this reply.
                            PointCoupon item = new PointCoupon(jsonObject2.getIntValue("Id"), jsonObject2.getString("CashName"), jsonObject2.getString("ExpiredTime"), jsonObject2.getString("CashProfile"), goldTotal);
                            areaItems.add(item);
                        }
                        areaAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    AppUtil.logException(e);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void initData() {
        titleText.setText(getString(R.string.title_coupon_exchange));
        myPointEntry.setText(getString(R.string.coupon_point_detail));
        myPointEntry.setVisibility(View.VISIBLE);
        areaAdapter = new PointExchangeAdapter(this, areaItems);
        areaListView.setAdapter(areaAdapter);
        // The ListView shows emptyView while the adapter has no items, including before the first
        // reply.
        areaListView.setEmptyView(emptyView);
    }

    @Override
    public final void initListeners() {
        backButton.setOnClickListener(this);// 返回
        myPointEntry.setOnClickListener(this);// 我的积分
    }

    @Override
    public final void loadData() {
        // 积分兑换页面信息
        try {
            final Dialog dialog = Dialogs.createStatusDialog(this, 1);
            UserApi.queryCashCouponTypeList(this, dialog, handler);
        } catch (Exception e) {
            AppUtil.logException(e);
        }
    }

    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.common_titlebar_back: // 返回
                finish();
                break;
            case R.id.common_title_bar_textview: // 我的积分页面
                startActivity(new Intent(this, MyPointActivity.class));
                break;
        }
    }
}
