/*
 * Public, mutable holder of five strings, stored by the constructor exactly as given.
 */
package com.dorrivo.futures.model;

public final class ContractRecord {
    public String title;
    public String link;
    public String description;
    public String imageUrl;
    public String activityContent;

    public ContractRecord(String title,String link,String description,String imageUrl,String activityContent) {
        this.title = title;
        this.link = link;
        this.description = description;
        this.imageUrl = imageUrl;
        this.activityContent = activityContent;
    }
}
