/*
 * A read-only cleaning entry. ClearRecordActivity prints time and mn on one line, and unit, phone
 * and result on the next.
 */
package com.brilevel.fumes.bean;

/** 清洗记录 */
public class ClearBean {
    private String mn;
    private long clearTime;
    private String clearUnit;
    private String clearPhone;
    private String result;

    public String getMn() { return mn; }
    public long getClearTime() { return clearTime; }
    public String getClearUnit() { return clearUnit; }
    public String getClearPhone() { return clearPhone; }
    public String getResult() { return result; }
}
