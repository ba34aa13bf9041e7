/*
 * Holds the help activity and the host activity given to its constructor; neither reference is
 * reassigned afterwards.
 */
package com.dorrivo.futures.activity;

import android.app.Activity;

/**
 * 持有帮助页面与宿主页面的引用
 */
public final class WebViewHelpContext {
    private Activity hostActivity;
    final WebViewHelpActivity helpActivity;

    public WebViewHelpContext(WebViewHelpActivity helpActivity,
                              Activity hostActivity) {
        this.helpActivity = helpActivity;
        this.hostActivity = hostActivity;
    }
}
