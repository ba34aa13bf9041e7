/*
 * Reports the outcome of a share action to the user. Cancel, success and error each show a
 * matching toast through ToastUtil.runOnUiThreadWithToast, and nothing else changes.
 */
package com.dorrivo.futures.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.dorrivo.util.ToastUtil;

import java.util.HashMap;

/*
 * 分享监听器
 */
final class TuiGuangShareListener implements PlatformActionListener {
    final TuiGuangActivity activity;

    TuiGuangShareListener(TuiGuangActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(Platform platform, int action) {
        // None of the callbacks read their platform, action, result or error arguments.
        ToastUtil.runOnUiThreadWithToast(1, activity, "已取消分享", null);
    }

    @Override
    public final void onComplete(Platform platform, int action,
                                 HashMap<String, Object> res) {
        ToastUtil.runOnUiThreadWithToast(1, activity, "恭喜您分享成功", null);
    }

    @Override
    public final void onError(Platform platform, int action, Throwable t) {
        ToastUtil.runOnUiThreadWithToast(1, activity, "分享出错", null);
    }
}
