/*
 * Mutable record of one position or pending order. The constructor copies its twenty-five
 * arguments in field order and does no checking.
 */
package com.dorrivo.futures.model;

/**
 * An open position or pending order of the user, as listed by the scheme reply. createTime holds
 * epoch milliseconds.
 */
public final class Order {
    public int orderId;
    public String orderCode;
    public String commodity;
    public String contractCode;
    /**
     * isBuy is an int rather than a boolean, so it keeps whatever number the caller passes.
     */
    public int isBuy;
    public double openPrice;
    public double currentPrice;
    public int openVolume;
    public double income;
    public int status;
    public String statusText;
    public double stopProfit;
    public double stopLoss;
    /**
     * createTime is kept as a string of milliseconds and must be parsed as a long before it is
     * turned into a date.
     */
    public String createTime;
    public String tailId;
    public double coupon;
    public double buyAmount;
    public int lots;
    public int stopLossType;
    public int floatUnit;
    public double floatStopPrice;
    public double stopLossPrice;
    public double defaultStopLossPrice;
    public double tradeFee;
    public String quoteTime;

    /**
     * Runs of doubles such as stopProfit and stopLoss, or floatStopPrice, stopLossPrice and
     * defaultStopLossPrice, accept swapped arguments without a compile error. Keep the exact
     * order.
     */
    public Order(int orderId,String orderCode,String commodity,String contractCode,int isBuy,double openPrice,
                 double currentPrice,int openVolume,double income,int status,String statusText,double stopProfit,
                 double stopLoss,String createTime,String tailId,double coupon,double buyAmount,int lots,
                 int stopLossType,int floatUnit,double floatStopPrice,double stopLossPrice,
                 double defaultStopLossPrice,double tradeFee,String quoteTime) {
        this.orderId = orderId;
        this.orderCode = orderCode;
        this.commodity = commodity;
        this.contractCode = contractCode;
        this.isBuy = isBuy;
        this.openPrice = openPrice;
        this.currentPrice = currentPrice;
        this.openVolume = openVolume;
        this.income = income;
        this.status = status;
        this.statusText = statusText;
        this.stopProfit = stopProfit;
        this.stopLoss = stopLoss;
        this.createTime = createTime;
        this.tailId = tailId;
        this.coupon = coupon;
        this.buyAmount = buyAmount;
        this.lots = lots;
        this.stopLossType = stopLossType;
        this.floatUnit = floatUnit;
        this.floatStopPrice = floatStopPrice;
        this.stopLossPrice = stopLossPrice;
        this.defaultStopLossPrice = defaultStopLossPrice;
        this.tradeFee = tradeFee;
        this.quoteTime = quoteTime;
    }
}
