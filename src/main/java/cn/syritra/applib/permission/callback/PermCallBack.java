/*
 * Result callback of PermLifeFragment, called with the request code.
 */
package cn.syritra.applib.permission.callback;

public interface PermCallBack {
    /** denied：仍未授予的权限，为空即全部授予 */
    void onPermResult(int requestCode, String[] denied);
}
