/*
 * Receives WeChat callbacks through ShareSDK's WechatHandlerActivity; both overrides are empty, so
 * incoming WeChat messages are ignored.
 */
package com.dorrivo.futures.wxapi;

import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage req) {

    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage res) {

    }
}
