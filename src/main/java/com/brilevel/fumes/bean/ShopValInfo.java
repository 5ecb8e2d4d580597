/*
 * A read-only shop summary. ShopValAdapter shows the exceed count when exceedNum is positive, and
 * otherwise shows createTime as a date.
 */
package com.brilevel.fumes.bean;

/** 新增或超标的店铺 */
public class ShopValInfo {
    private String id;
    private String shopName;
    private String address;
    private long createTime;
    private int exceedNum;

    public String getId() { return id; }
    public String getShopName() { return shopName; }
    public String getAddress() { return address; }
    public long getCreateTime() { return createTime; }
    public int getExceedNum() { return exceedNum; }
}
