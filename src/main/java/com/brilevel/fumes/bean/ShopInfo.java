/*
 * Read-only shop detail: owner contact, agency, cuisine, remark, address, coordinates and up to
 * six image strings.
 */
package com.brilevel.fumes.bean;

/** 店铺详情 */
public class ShopInfo {
    private String id;
    private String shopName;
    private String name;
    private String phone;
    private String agencyName;
    private String cuisineName;
    private String cjrs;
    private String remark;
    private String address;
    /**
     * img through img5 are separate fields. imgSize is its own value, and nothing here ties it to
     * how many of those fields are set.
     */
    private String img;
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    /**
     * Coordinates are doubles here, while MapData holds them as strings.
     */
    private double lat;
    private double lon;
    private int imgSize;

    public String getId() { return id; }
    public String getShopName() { return shopName; }
    public String getName() { return name; }
    public String getPhone() { return phone; }
    public String getAgencyName() { return agencyName; }
    public String getCuisineName() { return cuisineName; }
    public String getCjrs() { return cjrs; }
    public String getRemark() { return remark; }
    public String getAddress() { return address; }
    public String getImg() { return img; }
    public String getImg1() { return img1; }
    public String getImg2() { return img2; }
    public String getImg3() { return img3; }
    public String getImg4() { return img4; }
    public String getImg5() { return img5; }
    public double getLat() { return lat; }
    public double getLon() { return lon; }
    public int getImgSize() { return imgSize; }
}
