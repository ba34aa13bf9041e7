/*
 * Mutable holder whose constructor copies eight values in field order. handFee and detailText are
 * kept as strings and never parsed.
 */
package com.dorrivo.futures.model;

/**
 * One product of the home recommendation list, as cached in t_nation_futures and
 * t_international_futures. kind is 1 for domestic products and 0 for international ones.
 */
public final class FuturesItem {
    public int id;
    public String iconPath;
    public String handFee;
    public int tradeStatus;
    public String detailText;
    public String title;
    public String contractCode;
    /**
     * kind is stored as given; nothing here checks that it is 0 or 1.
     */
    public int kind;

    public FuturesItem(int id,String iconPath,String handFee,int tradeStatus,String detailText,String title,String contractCode,int kind) {
        this.id = id;
        this.iconPath = iconPath;
        this.handFee = handFee;
        this.tradeStatus = tradeStatus;
        this.detailText = detailText;
        this.title = title;
        this.contractCode = contractCode;
        this.kind = kind;
    }
}
