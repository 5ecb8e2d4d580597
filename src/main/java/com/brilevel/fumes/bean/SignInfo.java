/*
 * A read-only sign-in status with its time and address, exposed through getters only.
 */
package com.brilevel.fumes.bean;

/** 签到 */
public class SignInfo {
    private long signTime;
    private String signAddress;
    private boolean signed;

    public long getSignTime() { return signTime; }
    public String getSignAddress() { return signAddress; }
    public boolean isSigned() { return signed; }
}
