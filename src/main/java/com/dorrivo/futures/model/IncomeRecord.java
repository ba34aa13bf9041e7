/*
 * Three-string holder. time, title and amount share one type, so the constructor's argument order
 * must be kept.
 */
package com.dorrivo.futures.model;

/**
 * One row of the account ledger. amount stays a string that parses as a double.
 */
public final class IncomeRecord {
    public String time;
    public String title;
    public String amount;

    public IncomeRecord(String time,String title,String amount) {
        this.time = time;
        this.title = title;
        this.amount = amount;
    }
}
