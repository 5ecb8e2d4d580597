/*
 * Read-only totals of normal, exceeding and all shops; nothing here checks that the first two add
 * up to the third.
 */
package com.brilevel.fumes.bean;

/** 店铺统计 */
public class ShopChart {
    private int normal;
    private int exceeding;
    private int total;

    public int getNormal() { return normal; }
    public int getExceeding() { return exceeding; }
    public int getTotal() { return total; }
}
