/*
 * A read-only wrapper around a single mn value, exposed by one getter.
 */
package com.brilevel.fumes.bean;

/** 设备 */
public class DeviceInfo {
    private String mn;

    public String getMn() { return mn; }
}
