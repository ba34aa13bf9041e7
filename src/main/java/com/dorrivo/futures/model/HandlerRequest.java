package com.dorrivo.futures.model;

import android.os.Handler;

/**
 * Plain carrier with public, mutable fields; the constructor stores packet, flag and handler as
 * given.
 */
public final class HandlerRequest {
    public HandlerRequest(String packet, boolean dropOnFailure, Handler handler) {
        this.packet = packet;
        this.dropOnFailure = dropOnFailure;
        this.callback = handler;
    }

    /**
     * 请求报文
     */
    public String packet;
    /**
     * 发送失败时是否丢弃，不再重发
     */
    public boolean dropOnFailure;
    /**
     * 回调对象
     */
    public Handler callback;
}
