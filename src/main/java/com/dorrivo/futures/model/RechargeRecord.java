/*
 * Holds one money-movement record in four public mutable fields set in constructor order. No
 * checking happens, so callers decide how amount and reference are read.
 */
package com.dorrivo.futures.model;

/**
 * One recharge or withdrawal record. reference is the order number of a recharge and the card
 * number of a withdrawal. All fields stay unparsed strings.
 */
public final class RechargeRecord {
    public String rechargeTime;
    public String amount;
    public String reference;
    public String note;

    public RechargeRecord(String rechargeTime,String amount,String reference,String note) {
        this.rechargeTime = rechargeTime;
        this.amount = amount;
        this.reference = reference;
        this.note = note;
    }
}
