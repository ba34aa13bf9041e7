/*
 * Plain mutable holder filled by a five-argument constructor in field order.
 */
package com.dorrivo.futures.model;

/**
 * One face value of a coupon type in the points exchange: maxCount is the stock, needGold the
 * points one coupon costs.
 */
public final class CashCouponItem {
    public double changeMoney;
    public int maxCount;
    public double needGold;
    public String userCondition;
    public int cashId;

    /**
     * needGold and changeMoney are both doubles, so swapping them still compiles. Keep the order
     * exactly.
     */
    public CashCouponItem(double changeMoney,int maxCount,double needGold,String userCondition,int cashId) {
        this.changeMoney = changeMoney;
        this.maxCount = maxCount;
        this.needGold = needGold;
        this.userCondition = userCondition;
        this.cashId = cashId;
    }
}
