/*
 * Reports share results with a toast for cancel, success and error; only success also sends
 * message 116 to the help activity's handler.
 */
package com.dorrivo.futures.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.dorrivo.util.ToastUtil;

import java.util.HashMap;

/**
 * 分享接口回调
 */
final class WebViewHelpShareListener implements PlatformActionListener {
    final WebViewHelpActivity activity;

    WebViewHelpShareListener(WebViewHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(Platform platform, int action) {
        ToastUtil.runOnUiThreadWithToast(1, activity, "已取消分享", null);
    }

    @Override
    public final void onComplete(Platform platform, int action,
                                 HashMap<String, Object> res) {
        ToastUtil.runOnUiThreadWithToast(1, activity, "恭喜您分享成功", null);
        // The message is sent after the toast call and only from onComplete, so cancelled or
        // failed shares never reach the handler's 116 case.
        activity.handler.sendEmptyMessage(116);
    }

    @Override
    public final void onError(Platform platform, int action, Throwable t) {
        ToastUtil.runOnUiThreadWithToast(1, activity, "分享出错", null);
    }
}
