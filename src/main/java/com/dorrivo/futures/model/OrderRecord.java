package com.dorrivo.futures.model;

/**
 * All fields stay unparsed strings, including volume; the constructor stores its arguments with no
 * checks.
 */
public final class OrderRecord {
    public String symbol;
    public String contractName;
    public String direction;
    public String volume;
    public String status;

    public OrderRecord(String symbol,String contractName,String direction,String volume,String status) {
        this.symbol = symbol;
        this.contractName = contractName;
        this.direction = direction;
        this.volume = volume;
        this.status = status;
    }
}
