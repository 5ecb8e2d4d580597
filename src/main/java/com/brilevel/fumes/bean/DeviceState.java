/*
 * One device reading. DeviceStateActivity uses state to index its label array and prints time only
 * when it is positive.
 */
package com.brilevel.fumes.bean;

/** 设备数据，state：1 正常，2 超标，3 离线 */
public class DeviceState {
    private String mn;
    private long time;
    private double value;
    private int state;

    public String getMn() { return mn; }
    public long getTime() { return time; }
    public double getValue() { return value; }
    public int getState() { return state; }
}
