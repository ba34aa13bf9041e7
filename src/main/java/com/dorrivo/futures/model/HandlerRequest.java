package com.dorrivo.futures.model;

import android.os.Handler;

/**
 * Plain carrier with public, mutable fields; the constructor stores url, flag and handler as
 * given.
 */
public final class HandlerRequest {
    public HandlerRequest(String url, boolean isShowLoading, Handler handler) {
        this.url = url;
        this.showLoading = isShowLoading;
        this.callback = handler;
    }

    /**
     * 请求的Url地址
     */
    public String url;
    /**
     * 是否显示加载框
     */
    public boolean showLoading;
    /**
     * 回调对象
     */
    public Handler callback;
}
