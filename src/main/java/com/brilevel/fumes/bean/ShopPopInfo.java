/*
 * A read-only id and name of a shop offered for selection.
 */
package com.brilevel.fumes.bean;

/** 可选店铺 */
public class ShopPopInfo {
    private String id;
    private String name;

    public String getId() { return id; }
    public String getName() { return name; }
}
