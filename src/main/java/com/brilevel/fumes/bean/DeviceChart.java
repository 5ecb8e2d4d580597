/*
 * A read-only holder of five device counts; with no setters or constructor, its fields are filled
 * reflectively, as Gson does.
 */
package com.brilevel.fumes.bean;

/** 设备在离线统计：B 总数，B1 离线，B2 在线，B4 正常，B5 超标 */
public class DeviceChart {
    private int B;
    private int B1;
    private int B2;
    private int B4;
    private int B5;

    public int getB() { return B; }
    public int getB1() { return B1; }
    public int getB2() { return B2; }
    public int getB4() { return B4; }
    public int getB5() { return B5; }
}
