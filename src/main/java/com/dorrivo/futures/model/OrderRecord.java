package com.dorrivo.futures.model;

/**
 * All fields stay unparsed strings, including createTime; the constructor stores its arguments with no
 * checks.
 */
public final class OrderRecord {
    public String logType;
    public String crashInfo;
    public String appInfo;
    public String deviceInfo;
    public String createTime;

    public OrderRecord(String logType,String crashInfo,String appInfo,String deviceInfo,String createTime) {
        this.logType = logType;
        this.crashInfo = crashInfo;
        this.appInfo = appInfo;
        this.deviceInfo = deviceInfo;
        this.createTime = createTime;
    }
}
