package com.dorrivo.futures.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面父级事件监听
 */
final class WebViewHelpChromeClient extends WebChromeClient {
    final WebViewHelpActivity activity;

    WebViewHelpChromeClient(WebViewHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // 更新进度条进度
        activity.progressBar.setProgress(newProgress);
        // Progress runs from 0 to 100, and refreshView.onRefreshComplete() is called only once it reaches 100.
        if (newProgress == 100) {
            activity.refreshView.onRefreshComplete();
        }
    }
}
