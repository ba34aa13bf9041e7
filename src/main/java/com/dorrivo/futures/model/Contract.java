/*
 * Mutable quote record whose public fields are set by one long constructor. Its natural order
 * compares only the boxed sort field, so two contracts with the same sort compare as equal
 * whatever their code or price.
 */
package com.dorrivo.futures.model;

/**
 * A quote for one futures contract, built from a quote row or a t_market_data row. Lists of it
 * are sorted by sort, ascending.
 */
public final class Contract implements Comparable<Contract> {
    public int id;
    public String contractCode;
    public double price;
    public double averagePrice;
    public double closePrice;
    public double highestPrice;
    public double lowestPrice;
    public double openPrice;
    public double bidPrice;
    public int bidVolume;
    public double askPrice;
    public int askVolume;
    public String updateTime;
    public int openInterest;
    public String contractName;
    public double amount;
    public double cell;
    public String code;
    public String tradeTime;
    public int contractType;
    public double minRiskMoney;
    public String closeTime;
    public double moneyRate;
    public double riskRate;
    /**
     * sort is an Integer and must be non-null on both contracts being compared, since compareTo
     * calls Integer.compareTo on it.
     */
    public Integer sort;
    public double change;
    public double changePercent;
    public int holdCount;
    /**
     * profitLoss is the only field the constructor leaves out, so it stays 0.0 until it is set
     * directly.
     */
    public double profitLoss;

    /**
     * Twenty-eight parameters in field order with long runs of doubles. A swapped pair such as
     * highestPrice and lowestPrice still compiles, so match the order exactly.
     */
    public Contract(int id,String contractCode,double price,double averagePrice,double closePrice,double highestPrice,
                    double lowestPrice,double openPrice,double bidPrice,int bidVolume,double askPrice,int askVolume,
                    String updateTime,int openInterest,String contractName,double amount,double cell,String code,
                    String tradeTime,int contractType,double minRiskMoney,String closeTime,double moneyRate,
                    double riskRate,Integer sort,double change,double changePercent,int holdCount) {
        this.id = id;
        this.contractCode = contractCode;
        this.price = price;
        this.averagePrice = averagePrice;
        this.closePrice = closePrice;
        this.highestPrice = highestPrice;
        this.lowestPrice = lowestPrice;
        this.openPrice = openPrice;
        this.bidPrice = bidPrice;
        this.bidVolume = bidVolume;
        this.askPrice = askPrice;
        this.askVolume = askVolume;
        this.updateTime = updateTime;
        this.openInterest = openInterest;
        this.contractName = contractName;
        this.amount = amount;
        this.cell = cell;
        this.code = code;
        this.tradeTime = tradeTime;
        this.contractType = contractType;
        this.minRiskMoney = minRiskMoney;
        this.closeTime = closeTime;
        this.moneyRate = moneyRate;
        this.riskRate = riskRate;
        this.sort = sort;
        this.change = change;
        this.changePercent = changePercent;
        this.holdCount = holdCount;
    }

    @Override
    public int compareTo(Contract another) {
        // Ascending order: a contract with sort 1 comes before one with sort 3, because
        // Integer.compareTo returns a negative value for 1 against 3.
        return sort.compareTo(another.sort);
    }
}
