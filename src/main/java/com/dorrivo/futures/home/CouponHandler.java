package com.dorrivo.futures.home;

import android.os.Handler;
import android.os.Message;

import com.a.a.b_2;
import com.dorrivo.futures.model.CashCouponInfo;
import com.dorrivo.util.AppUtil;

import java.util.ArrayList;

/**
 * Parses coupon list responses; only what value 163 is handled.
 */
final class CouponHandler extends Handler {

    final CouponListView owner;

    CouponHandler(CouponListView ctrl) {
        owner = ctrl;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            case 163:
                try {
                    // Clears only after a refresh, so load-more responses append.
                    if (owner.loading) {
                        owner.couponGroups.clear();
                        owner.loading = false;
                    }
                    com.a.a.e result = com.a.a.e.b(msg.obj.toString()).c("ResultData");
                    int total = result.e("Total");
                    // A Total of zero or less, or an empty List, ends the list and sets
                    // noMoreData.
                    if (total <= 0) {
                        owner.refreshList.i();
                        owner.noMoreData = true;
                        owner.adapter.notifyDataSetChanged();
                        break;
                    }
                    b_2 list = result.d("List");
                    if (list.isEmpty()) {
                        owner.refreshList.i();
                        owner.noMoreData = true;
                        owner.adapter.notifyDataSetChanged();
                        break;
                    }
                    int size = list.size();
                    // Last page. With pageSize 10, a response of 4 items or a Total of exactly 10
                    // sets noMoreData.
                    if (size < owner.pageSize || total == owner.pageSize) {
                        owner.noMoreData = true;
                    }
                    for (int i = 0; i < size; i++) {
                        com.a.a.e item = list.a(i);
                        // Each coupon becomes its own group of one, so the group count equals the
                        // coupon count.
                        ArrayList group = new ArrayList();
                        group.add(new CashCouponInfo(item.e("Id"), item.h("CashName"), item.h("CouponProfile"),
                                item.f("Money").doubleValue(), item.h("CreateDate"), item.h("ExpiredTime"),
                                item.h("UseCondition"), item.h("Remark"), item.e("CouponStatus"), false));
                        owner.couponGroups.add(group);
                    }
                    owner.adapter.notifyDataSetChanged();
                    owner.refreshList.i();
                } catch (Exception e) {
                    AppUtil.logException(e);
                    owner.refreshList.i();
                }
                break;
        }
    }
}
