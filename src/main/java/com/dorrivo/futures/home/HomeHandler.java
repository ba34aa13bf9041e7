package com.dorrivo.futures.home;

import android.os.Handler;
import android.os.Message;

/**
 * Routes home-screen replies to HomeView by message code. Codes not listed are dropped without any
 * effect.
 */
final class HomeHandler extends Handler {

    final HomeView home;

    HomeHandler(HomeView home) {
        this.home = home;
    }

    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {
            case 126:
                // 重要通知
                home.update_query_notice(msg);
                break;
            case 164:
                // 用户未读消息数
                home.update_query_user_unRead(msg);
                break;
            case 166:
                // 查询合约列表
                home.update_query_contract_arr(msg);
                break;
            default:
                break;
        }
    }

}
