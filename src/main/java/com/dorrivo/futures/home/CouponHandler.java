/*
 * Turns coupon list replies into rows for CouponListView. For message code 163 it parses the JSON
 * body and, when a pull-down set owner.loading, clears owner.couponGroups first. It then appends
 * one single-item group per coupon, sets owner.noMoreData once the page is the last, and tells the
 * adapter to redraw. Every path through the case ends the refresh animation, parse failures
 * included.
 */
package com.dorrivo.futures.home;

import com.alibaba.fastjson.JSONObject;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.dorrivo.futures.model.CashCouponInfo;
import com.dorrivo.util.AppUtil;

import java.util.ArrayList;

final class CouponHandler extends Handler {

    /**
     * The view whose list, flags, adapter and refresh widget this handler changes; Handler() binds
     * to the looper of the thread that builds it, so those views are touched there.
     */
    final CouponListView owner;

    CouponHandler(CouponListView ctrl) {
        owner = ctrl;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            case 163:
                try {
                    // Clearing on the reply, not at pull time, keeps the old rows on screen until
                    // the reload answers.
                    if (owner.loading) {
                        owner.couponGroups.clear();
                        owner.loading = false;
                    }
                    JSONObject result = JSONObject.parseObject(msg.obj.toString()).getJSONObject("ResultData");
                    int total = result.getIntValue("Total");
                    if (total <= 0) {
                        owner.refreshList.onRefreshComplete();
                        owner.noMoreData = true;
                        owner.adapter.notifyDataSetChanged();
                        break;
                    }
                    JSONArray list = result.getJSONArray("List");
                    if (list.isEmpty()) {
                        owner.refreshList.onRefreshComplete();
                        owner.noMoreData = true;
                        owner.adapter.notifyDataSetChanged();
                        break;
                    }
                    int size = list.size();
                    // Last-page test: with pageSize 10, a 7-item list sets noMoreData, and a Total
                    // of exactly 10 does too, even when the page is full.
                    if (size < owner.pageSize || total == owner.pageSize) {
                        owner.noMoreData = true;
                    }
                    for (int i = 0; i < size; i++) {
                        JSONObject item = list.getJSONObject(i);
                        // Each coupon gets its own one-element group, so the expandable list shows
                        // one group per coupon.
                        ArrayList group = new ArrayList();
                        group.add(new CashCouponInfo(item.getIntValue("Id"), item.getString("CashName"), item.getString("CouponProfile"),
                                item.getDouble("Money").doubleValue(), item.getString("CreateDate"), item.getString("ExpiredTime"),
                                item.getString("UseCondition"), item.getString("Remark"), item.getIntValue("CouponStatus"), false));
                        owner.couponGroups.add(group);
                    }
                    owner.adapter.notifyDataSetChanged();
                    owner.refreshList.onRefreshComplete();
                } catch (Exception e) {
                    AppUtil.logException(e);
                    owner.refreshList.onRefreshComplete();
                }
                break;
        }
    }
}
