/*
 * Carries one offered app update in public mutable fields filled by the constructor in parameter
 * order. versionCode and forceUpdate are ints, while name, content, link and size stay text
 * exactly as given.
 */
package com.dorrivo.futures.model;

/**
 * The app update read from the update XML. forceUpdate 1 means the update is forced.
 */
public final class UpdateInfo {
    public int versionCode;
    public String versionName;
    public String content;
    public String downloadUrl;
    public String size;
    public int forceUpdate;

    public UpdateInfo(int versionCode,String versionName,String content,String downloadUrl,String size,int forceUpdate) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.content = content;
        this.downloadUrl = downloadUrl;
        this.size = size;
        this.forceUpdate = forceUpdate;
    }
}
