/*
 * Routes taps on the user-center page by view id. Two ids share one toggle of the expandable
 * panel: the expanded flag flips, the arrow rotates, and an ExpandAnimation drives the panel's
 * height toward panelHeight or 0. Every other recognised id starts a single screen from
 * page.activity, and unrecognised ids do nothing.
 */
package com.dorrivo.futures.home;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.dorrivo.futures.R;
import com.dorrivo.futures.activity.CouponExchangeActivity;
import com.dorrivo.futures.activity.MessageListActivity;
import com.dorrivo.futures.activity.MoneyDetailActivity;
import com.dorrivo.futures.activity.MyCouponActivity;
import com.dorrivo.futures.activity.MyPointActivity;
import com.dorrivo.futures.activity.PersonalDetailActivity;
import com.dorrivo.futures.activity.PointExchangeAreaActivity;
import com.dorrivo.futures.activity.RechargeActivity;
import com.dorrivo.futures.activity.SystemSettingActivity;
import com.dorrivo.futures.activity.TaskCenterActivity;
import com.dorrivo.futures.activity.TradeRecordActivity;
import com.dorrivo.futures.activity.TuiGuangActivity;
import com.dorrivo.futures.activity.WithdrawActivity;
import com.dorrivo.futures.api.TradeApi;
import com.dorrivo.util.AppUtil;

final class UserCenterClickListener implements View.OnClickListener {

    final UserCenterPage page;

    UserCenterClickListener(UserCenterPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = null;
        // intent is built fresh by each launching case; the two toggle cases never use it.
        switch (v.getId()) {
            case R.id.myHome_toRecharge:
                intent = new Intent(page.activity, RechargeActivity.class);
                page.activity.startActivity(intent);

                break;
            case R.id.myHome_toIdentification:
                // The flag flips before the height is chosen, so expanded describes the state
                // being entered. The other toggle id flips the same flag, so both views open and
                // close the same panel.
                page.expanded = !page.expanded;

                // Cancels any half-finished height animation, so that its frames stop writing the
                // layout height before the new animation starts.
                page.expandPanel.clearAnimation();

                // panelHeight is the height CollapseRunnable measured before zeroing the panel;
                // until that runs it is still 0, and opening then targets 0.
                int to = page.panelHeight;
                if (page.expanded) {
                    // 旋转动画
                    RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    // The arrow turns half a turn about its own centre; fillAfter keeps it at 180
                    // degrees after the 300 ms run instead of snapping back.
                    rotate.setDuration(300);
                    rotate.setFillAfter(true);
                    page.expandArrow.startAnimation(rotate);

                    // Opening while the hand count still reads "0手" reissues the same scheme query
                    // that pull-to-refresh sends, with requestHandler; a thrown error is only
                    // logged.
                    if (page.handCountText.getText().toString().equals("0手")) {
                        try {
                            TradeApi.queryScheme(page.activity, null,
                                    1, 2, 1, Integer.MAX_VALUE,
                                    null, page.requestHandler);
                        } catch (Exception e) {
                            AppUtil.logException(e);
                        }
                    }
                } else {
                    // 从大到小
                    to = 0;

                    // Collapsing targets 0 and turns the arrow back from 180 to 0. Because
                    // ExpandAnimation computes height as target times progress, the panel sits at
                    // 0 from the first frame.
                    RotateAnimation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(300);
                    rotate.setFillAfter(true);
                    page.expandArrow.startAnimation(rotate);
                }

                ExpandAnimation expand = new ExpandAnimation(page, to);
                expand.setDuration(300);
                // The panel animation restarts from height 0 toward the target, whatever height
                // the cleared animation had reached; for example, a target of 400 at 150 ms sets
                // 200.
                page.expandPanel.startAnimation(expand);

    
                break;

            case R.id.myHoem_toReadyPrize:
                // Same toggle as the identification entry above, sharing expanded, panelHeight and
                // the arrow.
                page.expanded = !page.expanded;
                page.expandPanel.clearAnimation();

                int toY = page.panelHeight;
                if (page.expanded) {
                    // 旋转动画
                    RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(300);
                    rotate.setFillAfter(true);
                    page.expandArrow.startAnimation(rotate);

                    if (page.handCountText.getText().toString().equals("0手")) {
                        try {
                            TradeApi.queryScheme(page.activity, null,
                                    1, 2, 1, Integer.MAX_VALUE,
                                    null, page.requestHandler);
                        } catch (Exception e) {
                            AppUtil.logException(e);
                        }
                    }
                } else {
                 // 高度从大到小
                    toY = 0;

                    RotateAnimation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(300);
                    rotate.setFillAfter(true);
                    page.expandArrow.startAnimation(rotate);
                }

                ExpandAnimation expand2 = new ExpandAnimation(page, toY);
                expand2.setDuration(300);
                page.expandPanel.startAnimation(expand2);

                break;
            case R.id.myHome_rmbParent:
                intent = new Intent(page.activity, MoneyDetailActivity.class);
                page.activity.startActivity(intent);

                break;
            case R.id.myHome_deal:
                intent = new Intent(page.activity, TradeRecordActivity.class);
                page.activity.startActivity(intent);

                break;

            case R.id.myHome_collectParent:
                // 我的优惠券
                intent = new Intent(page.activity, MyCouponActivity.class);
                page.activity.startActivity(intent);

                break;
            case R.id.myHome_assetsParent:
                // 推广
                intent = new Intent(page.activity, TuiGuangActivity.class);
                page.activity.startActivity(intent);

                break;
                
            case R.id.myHome_couponParent:
                // 我的积分
                intent = new Intent(page.activity, MyPointActivity.class);
                page.activity.startActivity(intent);

                break;

            case R.id.myHome_messageParent:
                // 消息
                intent = new Intent(page.activity, MessageListActivity.class);
                page.activity.startActivity(intent);

                break;
            case R.id.myHome_myInfo:
                // 个人资料
                intent = new Intent(page.activity, PersonalDetailActivity.class);
                page.activity.startActivity(intent);

                break;

            case R.id.myHome_toSetting:
                // 系统设置
                intent = new Intent(page.activity, SystemSettingActivity.class);
                page.activity.startActivity(intent);

                break;

            case R.id.myHome_toExchangePrize:
                // 优惠券兑换
                intent = new Intent(page.activity, CouponExchangeActivity.class);
                page.activity.startActivity(intent);

                break;

            case R.id.myHome_toDoTask:
                // 我要做者赏金
                intent = new Intent(page.activity, TaskCenterActivity.class);
                page.activity.startActivity(intent);

                break;

            case R.id.myHome_toExchange:
                // 积分商城
                intent = new Intent(page.activity, PointExchangeAreaActivity.class);
                // Only this launch passes the calling activity's class name as the intent action.
                intent.setAction(page.activity.getClass().getName());
                page.activity.startActivity(intent);
                break;
            case R.id.myHome_withdrawParent:
                // 申请提现
                intent = new Intent(page.activity, WithdrawActivity.class);
                page.activity.startActivity(intent);
                break;

        }
    }

}
