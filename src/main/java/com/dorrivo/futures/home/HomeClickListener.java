/*
 * Routes taps on the home screen's entry views by view id. The register entry acts only for
 * logged-out users. Most other entries open their target screen when the user is logged in, and
 * otherwise open LoginActivity with the action set to HomeView's class name. The message and
 * coupon-exchange entries also clear their own right-hand drawable, and they hide the activity's
 * homeDot once neither of the two views still carries one.
 */
package com.dorrivo.futures.home;

import android.content.Intent;
import android.view.View;

import com.dorrivo.futures.R;
import com.dorrivo.futures.activity.CouponExchangeActivity;
import com.dorrivo.futures.activity.LoginActivity;
import com.dorrivo.futures.activity.MainActivity;
import com.dorrivo.futures.activity.MessageListActivity;
import com.dorrivo.futures.activity.PointExchangeAreaActivity;
import com.dorrivo.futures.activity.RegisterActivity;
import com.dorrivo.futures.activity.TaskCenterActivity;
import com.dorrivo.futures.activity.TuiGuangActivity;
import com.dorrivo.futures.model.ContractRecord;

final class HomeClickListener implements View.OnClickListener {

    final HomeView home;

    HomeClickListener(HomeView home) {
        this.home = home;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = null;

        switch (v.getId()) {
            // Requires noticeItems to hold at least one entry. get(0) on an empty list throws, and
            // nothing here catches it.
            case R.id.gvi:
                // 第一张轮播图
                home.clickBanner((ContractRecord) home.noticeItems.get(0));
                break;
            case R.id.gvj:
                // 注册
                if (!home.userManager.isLogin()) {
                    // Logged-in users get no response from this entry; unlike the login fallbacks
                    // below, the action here is MainActivity's class name.
                    intent = new Intent(home.activity, RegisterActivity.class);
                    intent.setAction(MainActivity.class.getName());
                    home.activity.startActivity(intent);
                }
                break;
            case R.id.gvk:
                // 推广
                if (home.userManager.isLogin()) {
                    intent = new Intent(home.activity, TuiGuangActivity.class);
                    home.activity.startActivity(intent);
                } else {
                    // Logged-out fallback: LoginActivity receives HomeView's class name as its
                    // action, and the same pattern repeats in the entries below.
                    intent = new Intent(home.activity, LoginActivity.class);
                    intent.setAction(HomeView.class.getName());
                    home.activity.startActivity(intent);
                }
                break;
            case R.id.gvl:
                // 消息列表
                if (home.userManager.isLogin()) {
                    // A nonzero compound right padding is taken to mean the unread-marker drawable
                    // is still shown; clearing all four drawables removes it.
                    if (home.noticeView.getCompoundPaddingRight() != 0) {
                        // 没有未读消息
                        home.noticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        // homeDot is hidden only when tipView also has no right drawable, so the
                        // activity marker stays while either view still carries one.
                        if (home.tipView.getCompoundPaddingRight() == 0) {
                            home.activity.homeDot.setVisibility(View.GONE);
                        }

                    }
                    intent = new Intent(home.activity, MessageListActivity.class);
                    home.activity.startActivity(intent);
                } else {
                    intent = new Intent(home.activity, LoginActivity.class);
                    intent.setAction(HomeView.class.getName());
                    home.activity.startActivity(intent);
                }
                break;
            // The marker check runs before the login check, so a logged-out tap still clears the
            // drawable and records the change through markCommandCoupon.
            case R.id.gvp:
                // 兑换串串提醒
                if (home.tipView.getCompoundPaddingRight() != 0) {
                    // 去掉红点
                    home.settingsManager.markCommandCoupon();
                    home.tipView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    if (home.noticeView.getCompoundPaddingRight() == 0) {
                        home.activity.homeDot.setVisibility(View.GONE);
                    }
                }
                
                // 优惠券兑换
                if (home.userManager.isLogin()) {
                    intent = new Intent(home.activity, CouponExchangeActivity.class);
                    home.activity.startActivity(intent);
                } else {
                    intent = new Intent(home.activity, LoginActivity.class);
                    intent.setAction(HomeView.class.getName());
                    home.activity.startActivity(intent);
                }
                break;

            case R.id.gvn:
                // 做任务赏钱
                if (home.userManager.isLogin()) {
                    intent = new Intent(home.activity, TaskCenterActivity.class);
                    home.activity.startActivity(intent);
                } else {
                    intent = new Intent(home.activity, LoginActivity.class);
                    intent.setAction(HomeView.class.getName());
                    home.activity.startActivity(intent);
                }
                break;

            case R.id.gvo:
                if (home.userManager.isLogin()) {
                    // 我要积分兑换
                    intent = new Intent(home.activity, PointExchangeAreaActivity.class);
                    // Points exchange passes MainActivity's class name as its action, unlike the
                    // other logged-in launches here, which set none.
                    intent.setAction(MainActivity.class.getName());
                    home.activity.startActivity(intent);
                } else {
                    intent = new Intent(home.activity, LoginActivity.class);
                    intent.setAction(HomeView.class.getName());
                    home.activity.startActivity(intent);
                }

                break;

            default:
                break;
        }

    }

}
