/*
 * Holds one coupon entry in public mutable fields that the constructor sets in parameter order.
 * Nothing is checked or converted, so overdueTime stays text and callers read and write the fields
 * directly.
 */
package com.dorrivo.futures.model;

/**
 * One coupon type of the points exchange area; availablePoints is the user's point total.
 */
public final class PointCoupon {
    public int id;
    public String name;
    public String overdueTime;
    public String useDescription;
    public double availablePoints;

    public PointCoupon(int id,String name,String overdueTime,String useDescription,double availablePoints) {
        this.id = id;
        this.name = name;
        this.overdueTime = overdueTime;
        this.useDescription = useDescription;
        this.availablePoints = availablePoints;
    }
}
