/*
 * Plain holder for four public string fields (a creation time, an id, a bank name and a card
 * number), all filled by the constructor.
 */
package com.dorrivo.futures.adapter;

public final class SimpleItem {
    public String createTime;
    public String id;
    public String bankName;
    public String cardNo;

    public SimpleItem(final String createTime, final String id, final String bankName, final String cardNo) {
        this.createTime = createTime;
        this.id = id;
        this.bankName = bankName;
        this.cardNo = cardNo;
    }
}
