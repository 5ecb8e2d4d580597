/*
 * The logged-in user; LoginActivity saves it as JSON text under SP_KEY_USER.
 */
package com.brilevel.fumes.bean;

/** 用户 */
public class UserInfo {
    private String name;
    private String phone;
    private String img;
    private String agencyName;
    private String sysId;
    /**
     * LoginActivity passes JUMP_0_IS_XC to HomeActivity only when this equals 4.
     */
    private int role;

    public String getName() { return name; }
    public String getPhone() { return phone; }
    public String getImg() { return img; }
    public String getAgencyName() { return agencyName; }
    public String getSysId() { return sysId; }
    public int getRole() { return role; }
}
