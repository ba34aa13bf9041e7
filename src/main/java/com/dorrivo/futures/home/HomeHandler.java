/*
 * Dispatches home-screen messages on the handler's thread by their what code: 126 goes to
 * showMessageCount, 164 to showBanners and 166 to showLeftItems, and any other code is dropped.
 */
package com.dorrivo.futures.home;

import android.os.Handler;
import android.os.Message;

final class HomeHandler extends Handler {

    final HomeView home;

    HomeHandler(HomeView home) {
        this.home = home;
    }

    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {
            case 126:
                // 用户未读消息数
                home.showMessageCount(msg);
                break;
            case 164:
                // 轮播图
                home.showBanners(msg);
                break;
            case 166:
                // 左侧图片
                home.showLeftItems(msg);
                break;
            default:
                break;
        }
    }

}
