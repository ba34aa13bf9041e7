/*
 * Plain data holder for one coupon row. Its fields are public and mutable, and the constructor
 * only copies its ten arguments in field order.
 */
package com.dorrivo.futures.model;

/**
 * One cash coupon of the coupon lists. status holds the Remark text the list shows;
 * couponStatus is the number 1 unused, 3 used or 4 expired. id 0 is the "no coupon" row.
 */
public final class CashCouponInfo {
    public int id;
    public String title;
    public String description;
    public double amount;
    public String createDate;
    public String expireTime;
    public String condition;
    public String status;
    public int couponStatus;
    public boolean selected;

    /**
     * The three strings createDate, expireTime and condition sit side by side, so mixing them up
     * compiles without error. Status (text) and couponStatus (int) differ in type, so swapping
     * those two does not compile.
     */
    public CashCouponInfo(int id,String title,String description,double amount,String createDate,String expireTime,String condition,String status,int couponStatus,boolean selected) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.amount = amount;
        this.createDate = createDate;
        this.expireTime = expireTime;
        this.condition = condition;
        this.status = status;
        this.couponStatus = couponStatus;
        this.selected = selected;
    }
}
