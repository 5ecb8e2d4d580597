/*
 * Declares a version-check entry point whose callback is typed for a VersionBean result.
 */
package com.brilevel.fumes.http;

import com.brilevel.fumes.bean.VersionBean;
import com.brilevel.fumes.http.callback.ResultCallback;

public class OtherHttp {

    /**
     * 版本检查，当前为空实现
     */
    public static void version(Object tag, ResultCallback<VersionBean> callback) {
    }

}
