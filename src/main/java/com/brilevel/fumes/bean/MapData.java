/*
 * A read-only shop entry for the map, carrying names, counts, creation time and the largest
 * over-limit value.
 */
package com.brilevel.fumes.bean;

/** 地图上的店铺 */
public class MapData {
    private String id;
    private String shopName;
    private String name;
    private String cuisineName;
    private String typeStr;
    private String address;
    /**
     * Coordinates are strings here, unlike the doubles in ShopInfo, so a caller must parse them
     * before use.
     */
    private String lat;
    private String lon;
    private int num;
    private int exceedNum;
    private int sbnum;
    private long createTime;
    private float maxOverproof;

    public String getId() { return id; }
    public String getShopName() { return shopName; }
    public String getName() { return name; }
    public String getCuisineName() { return cuisineName; }
    public String getTypeStr() { return typeStr; }
    public String getAddress() { return address; }
    public String getLat() { return lat; }
    public String getLon() { return lon; }
    public int getNum() { return num; }
    public int getExceedNum() { return exceedNum; }
    public int getSbnum() { return sbnum; }
    public long getCreateTime() { return createTime; }
    public float getMaxOverproof() { return maxOverproof; }
}
