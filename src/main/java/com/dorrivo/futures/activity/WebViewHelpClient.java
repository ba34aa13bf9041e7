/*
 * Keeps the help page's progress bar and share button in step with page loading. The bar shows
 * when a page starts and hides when it finishes or fails, and the share button is shown or hidden
 * on finish.
 */
package com.dorrivo.futures.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrivo.util.AppUtil;
import com.dorrivo.futures.settings.ApiConfig;

/**
 * 网页事件监听
 */
final class WebViewHelpClient extends WebViewClient {
    final WebViewHelpActivity activity;

    WebViewHelpClient(WebViewHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // INVISIBLE rather than GONE keeps the bar's layout space.
        activity.progressBar.setVisibility(View.INVISIBLE);

        // The share button appears only for an http or https page with a non-empty title while no
        // invite code is stored. Such a page with an invite code leaves the button unchanged, and
        // a non-network URL or an empty title hides it.
        if (URLUtil.isNetworkUrl(url) && !TextUtils.isEmpty(view.getTitle())) {
            // 如果没有加载title，则不显示分享按钮
            String inviteCode = ApiConfig.getInviteCode(activity);
            if (activity.shareView.getVisibility() == View.GONE && TextUtils.isEmpty(inviteCode)) {
                activity.shareView.setVisibility(View.VISIBLE);
            }
        } else {
            if (activity.shareView.getVisibility() == View.VISIBLE) {
                activity.shareView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.progressBar.setVisibility(View.VISIBLE);
        // Every page start is logged with its URL.
        AppUtil.logDebug(">>当前加载链接：" + url);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                      String description, String failingUrl) {
        // 加载失败将进度条隐藏
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.progressBar.setVisibility(android.view.View.INVISIBLE);
        view.loadUrl("#");
    }
}
