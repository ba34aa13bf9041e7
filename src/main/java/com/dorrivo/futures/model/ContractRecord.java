package com.dorrivo.futures.model;

/**
 * All fields stay unparsed strings; the constructor stores its arguments with no checks.
 */
public final class ContractRecord {
    public String code;
    public String name;
    public String price;
    public String time;
    public String remark;

    public ContractRecord(String code,String name,String price,String time,String remark) {
        this.code = code;
        this.name = name;
        this.price = price;
        this.time = time;
        this.remark = remark;
    }
}
