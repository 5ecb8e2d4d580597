/*
 * A read-only pair of a version string and its url.
 */
package com.brilevel.fumes.bean;

/** 版本 */
public class VersionBean {
    private String newVersion;
    private String url;

    public String getNewVersion() { return newVersion; }
    public String getUrl() { return url; }
}
