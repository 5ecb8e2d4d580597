/*
 * Static requests for attendance sign-in: fetching records over a date range, fetching one day's
 * record, and signing in at a position. Each posts string fields through HttpUtils with the
 * caller's tag and callback.
 */
package com.brilevel.fumes.http;

import cn.syritra.applib.http.HttpUtils;

import com.brilevel.fumes.bean.SignInfo;
import com.brilevel.fumes.http.callback.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignHttp {

    /**
     * 获取打卡
     */
    public static void infos(Object tag, final String startDate, final String endDate, ResultCallback<List<SignInfo>> callback) {
        String url = "http://203.0.113.10:9876/api/getSign";
        // Dates are plain strings sent unchanged; no format or start-before-end order is checked
        // here.
        Map<String, String> params = new HashMap<String, String>() {{
            put("startDate", startDate);
            put("endDate", endDate);
        }};
        HttpUtils.post(tag, url, params, callback);
    }

    /**
     * 获取今日签到信息
     */
    public static void info(Object tag, final String date, ResultCallback<SignInfo> callback) {
        String url = "http://203.0.113.10:9876/api/getNowSign";
        Map<String, String> params = new HashMap<String, String>() {{
            put("date", date);
        }};
        HttpUtils.post(tag, url, params, callback);
    }

    /**
     * 签到
     */
    public static void sign(Object tag, final double lon, final double lat, final String address, ResultCallback<SignInfo> callback) {
        String url = "http://203.0.113.10:9876/api/sign";
        Map<String, String> params = new HashMap<String, String>() {{
            // lat is put before lon, the reverse of the parameter order. This has no effect
            // because HashMap keeps no insertion order.
            put("lat", String.valueOf(lat));
            put("lon", String.valueOf(lon));
            put("address", address);
        }};
        HttpUtils.post(tag, url, params, callback);
    }

}
