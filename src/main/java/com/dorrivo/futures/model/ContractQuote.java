/*
 * Mutable holder of one contract record's values as public fields, with no checks and no derived
 * values; amounts are doubles, counts and codes are ints, and the time fields stay unparsed
 * strings.
 */
package com.dorrivo.futures.model;

public final class ContractQuote {
    public String commodity;
    public String contractCode;
    public int openVolume;
    /**
     * An int rather than a boolean; the values it takes come from whoever builds the object.
     */
    public int isBuy;
    public double closePrice;
    public double openPrice;
    public double income;
    public int tradeStatus;
    public String statusText;
    public String tradeMessage;
    public String time;
    public String settleTime;
    public double stopProfit;
    public double stopLoss;
    public String orderCode;
    public String settleText;
    public double coupon;
    public double price;
    public int volume;
    public int lossType;
    public int floatUnit;
    public double floatMarketPrice;
    public double floatLossPrice;
    public double defaultLossPrice;
    public double tradeFee;

    /**
     * The 25 arguments are assigned by position in declaration order. Many neighbours share a
     * type, such as closePrice, openPrice and income as doubles or time and settleTime as strings,
     * so swapping two arguments still compiles and puts the values in the wrong fields.
     */
    public ContractQuote(String _commodity,String _contractCode,int _openVolume,int _isBuy,double _closePrice,
                         double _openPrice,double _income,int _tradeStatus,String _statusText,String _tradeMessage,
                         String _time,String _settleTime,double _stopProfit,double _stopLoss,String _orderCode,
                         String _settleText,double _coupon,double _price,int _volume,int _lossType,int _floatUnit,
                         double _floatMarketPrice,double _floatLossPrice,double _defaultLossPrice,double _tradeFee) {
        commodity = _commodity;
        contractCode = _contractCode;
        openVolume = _openVolume;
        isBuy = _isBuy;
        closePrice = _closePrice;
        openPrice = _openPrice;
        income = _income;
        tradeStatus = _tradeStatus;
        statusText = _statusText;
        tradeMessage = _tradeMessage;
        time = _time;
        settleTime = _settleTime;
        stopProfit = _stopProfit;
        stopLoss = _stopLoss;
        orderCode=_orderCode;
        settleText=_settleText;
        coupon=_coupon;
        price=_price;
        volume=_volume;
        lossType=_lossType;
        floatUnit=_floatUnit;
        floatMarketPrice=_floatMarketPrice;
        floatLossPrice=_floatLossPrice;
        defaultLossPrice=_defaultLossPrice;
        tradeFee=_tradeFee;

    }
}
