/*
 * Feeds an expandable list of cash coupons, where groups holds one list of CashCouponInfo per
 * group. Each group header is drawn from the first coupon in its list and shows title, status,
 * amount and condition. Child rows show expiry time, description and an ownership hint. Both row
 * builders reuse the recycled view when one is given, and look up their text views through
 * ViewFinder.findViewCached.
 */
package com.dorrivo.futures.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dorrivo.util.AppUtil;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
import com.dorrivo.futures.model.CashCouponInfo;

import java.util.ArrayList;

/**
 * 现金券列表适配器
 *
 */
public final class CashCouponAdapter extends BaseExpandableListAdapter {

    /**
     * Raw list whose elements are themselves ArrayLists of CashCouponInfo; each inner list must
     * hold at least one coupon, since getGroupView reads index 0 and an empty list throws
     * IndexOutOfBoundsException.
     */
    private ArrayList groups;
    private Context context;
    private LayoutInflater inflater;

    public CashCouponAdapter(final Context context, final ArrayList groups) {
        this.context = context;
        this.groups = groups;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final Object getChild(final int groupPosition, final int childPosition) {
        return ((ArrayList) groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public final long getChildId(final int groupPosition, final int childPosition) {
        return ((CashCouponInfo) ((ArrayList) groups.get(groupPosition))
                .get(childPosition)).hashCode();
    }

    @Override
    public final View getChildView(final int groupPosition, final int childPosition,
                                   final boolean isLastChild, View convertView, final ViewGroup parent) {
        // A recycled child row is reused as it is; every text field is set below, so no stale text
        // from an earlier coupon survives.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cash_coupon_item_child, null);
        }
        final TextView expireTime = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_expire_time);
        final TextView description = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_description);
        final TextView hint = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_hint);
        final CashCouponInfo item = (CashCouponInfo) ((ArrayList) groups.get(groupPosition))
                .get(0);
        expireTime.setText("现金券过期时间：" + item.expireTime);
        // Occurrences of the fixed platform name in the description are swapped for the
        // app_short_name string resource before the hotline sentence is appended on a new line.
        description.setText(item.description.replace("示例平台", convertView.getResources()
                .getString(R.string.app_short_name)) + "\n如有疑问请拨打客服热线400-000-0000");
        // The hint names the app through app_short_name, the same resource used in the
        // description.
        hint.setText("本规则解释权归" + context.getString(R.string.app_short_name) + "所有");
        return convertView;
    }

    @Override
    public final int getChildrenCount(final int groupPosition) {
        return ((ArrayList) groups.get(groupPosition)).size();
    }

    @Override
    public final Object getGroup(final int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return groups.size();
    }

    @Override
    public final long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(final int groupPosition, final boolean isExpanded,
                                   View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cash_coupon_item_parent, null);
        }
        final TextView cashCouponName = (TextView) ViewFinder.findViewCached(convertView,
                R.id.tv_cash_coupon_name);
        final TextView cashCouponValue = (TextView) ViewFinder.findViewCached(convertView,
                R.id.tv_cash_coupon_value);
        final TextView cashCouponStatus = (TextView) ViewFinder.findViewCached(convertView,
                R.id.tv_cash_coupon_status);
        final TextView cashCouponBuyCondition = (TextView) ViewFinder.findViewCached(convertView,
                R.id.tv_cash_coupon_buy_condition);
        // The header reflects only the first coupon of the group, so further coupons in the same
        // inner list do not change it.
        final CashCouponInfo item = (CashCouponInfo) ((ArrayList) groups
                .get(groupPosition))
                .get(0);
        // As with the description, the title has the fixed platform name replaced by the app's
        // short name.
        cashCouponName.setText(item.title.replace("示例平台", convertView.getResources().getString(
                R.string.app_short_name)));
        cashCouponStatus.setText(item.status);
        // The amount passes through AppUtil.formatAmount and then gets the yuan suffix 元.
        cashCouponValue.setText(AppUtil.formatAmount(item.amount) + "元");
        cashCouponBuyCondition.setText(item.condition);
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

}
