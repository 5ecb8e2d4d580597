/*
 * Asks the server for the newest version and compares it with the installed version name. If the
 * server's version is newer, a dialog offers to open its download URL in a browser. Otherwise the
 * current time is saved to shared preferences. The comparison splits each version into
 * dot-separated digit segments and compares them in order.
 */
package com.brilevel.fumes.utils;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import cn.syritra.applib.AppLib;
import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.IntentUtils;
import cn.syritra.applib.other.SPUtils;

import com.brilevel.fumes.bean.VersionBean;
import com.brilevel.fumes.http.OtherHttp;
import com.brilevel.fumes.http.callback.ResultDealCallback;

/**
 * 版本检查
 */
public class VersionTools {
    private static int userRole = -1;
    private static Class<? extends BaseActivity> actCls;

    public static void autoCheck(BaseActivity act) {
    }

    public static void forceCheck(final BaseActivity act) {
        OtherHttp.version(act, new ResultDealCallback<VersionBean>(act, false) {
            @Override
            public void onSuccess(final VersionBean vb) {
                if (needUpdate(vb.getNewVersion())) {
                    new AlertDialog.Builder(act)
                            .setTitle("版本更新")
                            .setMessage("有新版本发布(v" + vb.getNewVersion() + ")，是否立即更新？")
                            .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    IntentUtils.openBrowser(act, vb.getUrl());
                                }
                            })
                            .setNegativeButton("稍后再说", null)
                            .show();
                } else {
                    // The check time, as milliseconds in a string, is stored only when no newer
                    // version was found.
                    SPUtils.save("SP_VERSION_CHECK_TIME", String.valueOf(System.currentTimeMillis()));
                }
            }
        });
    }

    /**
     * 需要更新的版本号/当前版本号.</br>
     * 返回<b>true</b>，表示需要更新.
     */
    private static boolean needUpdate(String newVer) {
        // An empty server version never triggers an update, while an empty installed version
        // always does.
        if (TextUtils.isEmpty(newVer)) {
            return false;
        }
        String oldVer = AppLib.getVersionName();
        if (TextUtils.isEmpty(oldVer)) {
            return true;
        }
        String[] vn1 = toVersion(newVer), vn2 = toVersion(oldVer);
        int len1 = vn1.length, len2 = vn2.length;
        // This walks only the segments both versions share. Within a segment a longer digit string
        // is the larger number, and equal lengths fall back to string order, which matches numeric
        // order for digits. E.g. "1.10" against "1.9": the first segments match, then "10" is
        // longer than "9", so the result is true.
        for (int index = 0; index != len2 && index != len1; index++) {
            int result = vn1[index].length() - vn2[index].length();
            if (result != 0) {
                return result > 0;
            } else {
                result = vn1[index].compareTo(vn2[index]);
                if (result != 0) {
                    return result > 0;
                }
            }
        }
        // When every shared segment is equal, the version with more segments counts as newer, so
        // "1.2.1" beats "1.2", and identical versions give false.
        return len1 > len2;
    }

    private static String[] toVersion(String ver) {
        // Drops what comes before the first digit and from the next character that is no digit or
        // dot, e.g. "v1.2.3-beta" and "1.2.3-rc1" become "1.2.3".
        ver = ver.replaceAll("^[^0-9]+", "").replaceAll("[^0-9.].*", "");
        // The split is on literal dots, e.g. "1.2.3" becomes {"1", "2", "3"}.
        return ver.split("\\.");
    }


}
