/*
 * Bare holder whose constructor copies six strings in field order.
 */
package com.dorrivo.futures.model;

/**
 * One user feedback entry. All fields stay unparsed strings.
 */
public final class ContactFeedbackInfo {
    public String platform;
    public String content;
    public String contactInfo;
    public String version;
    public String device;
    public String time;

    /**
     * All six parameters are Strings, so any reordering of arguments compiles silently. Pass them
     * as platform, content, contactInfo, version, device, time.
     */
    public ContactFeedbackInfo(String platform,String content,String contactInfo,String version,String device,String time) {
        this.platform = platform;
        this.content = content;
        this.contactInfo = contactInfo;
        this.version = version;
        this.device = device;
        this.time = time;
    }
}
