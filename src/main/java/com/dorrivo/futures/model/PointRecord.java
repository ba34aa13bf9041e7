/*
 * Holds one ledger row in four public mutable fields set in constructor order, with no checks, so
 * empty or null values pass through unchanged.
 */
package com.dorrivo.futures.model;

/**
 * One row of the points ledger. All fields stay unparsed strings.
 */
public final class PointRecord {
    public String date;
    public String source;
    public String detail;
    public String balance;

    public PointRecord(String date,String source,String detail,String balance) {
        this.date = date;
        this.source = source;
        this.detail = detail;
        this.balance = balance;
    }
}
