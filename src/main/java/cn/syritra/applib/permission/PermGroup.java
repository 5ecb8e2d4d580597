/*
 * Permission arrays to pass to PermLifeFragment.request, which merges several through PermTool.
 */
package cn.syritra.applib.permission;

import android.Manifest;

public class PermGroup {
    public static final String[] GROUP_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] GROUP_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
}
