/*
 * A read-only id and name pair, exposed through two getters.
 */
package com.brilevel.fumes.bean;

/** 巡查员 */
public class XCInfo {
    private String id;
    private String name;

    public String getId() { return id; }
    public String getName() { return name; }
}
