/*
 * Static request builders for shop and device queries, cleaning and task records, inspector
 * location and lists, SMS codes and task assignment. Each method turns its arguments into string
 * form fields in a fresh HashMap, or passes null when there are none. It posts them through
 * HttpUtils with the caller's tag and a callback typed for the expected list or object. Paged
 * queries share the page and rows pair, and several also take a beginTime and endTime range given
 * as plain strings. No state is shared between calls.
 */
package com.brilevel.fumes.http;

import cn.syritra.applib.http.HttpUtils;

import com.brilevel.fumes.bean.ClearBean;
import com.brilevel.fumes.bean.DeviceInfo;
import com.brilevel.fumes.bean.DeviceState;
import com.brilevel.fumes.bean.ShopInfo;
import com.brilevel.fumes.bean.ShopValInfo;
import com.brilevel.fumes.bean.TaskBean;
import com.brilevel.fumes.bean.XCInfo;
import com.brilevel.fumes.http.callback.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopHttp {

    /**
     * 上传定位
     */
    public static void xcLoc(Object tag, final double lon, final double lat, final String address, ResultCallback<String> callback) {
        String url = "http://203.0.113.10:9876/api/updateXcLocation";
        // Coordinates are converted with String.valueOf, so a longitude of 120.5 is sent as
        // "120.5". The address string goes unchanged, null included, since HashMap accepts null
        // values.
        Map<String, String> params = new HashMap<String, String>() {{
            put("lon", String.valueOf(lon));
            put("lat", String.valueOf(lat));
            put("address", address);
        }};
        HttpUtils.post(tag, url, params, callback);
    }

    /**
     * 设备基本信息
     */
    public static void devices(Object tag, int page, int rows, final String shopId, ResultCallback<List<DeviceState>> callback) {
        String url = "http://203.0.113.10:9876/api/getNowShopMn";
        // page and rows are not declared final but are read inside the anonymous HashMap
        // initialiser, so they must stay effectively final; assigning to them in the method body
        // would fail to compile. Neither is range-checked here, so page 0 or negative rows are
        // sent as given.
        Map<String, String> params = new HashMap<String, String>() {{
            put("page", String.valueOf(page));
            put("rows", String.valueOf(rows));
            put("shopId", shopId);
        }};
        HttpUtils.post(tag, url, params, callback);
    }

    /**
     * 全部设备
     */
    public static void deviceAll(Object tag, final String shopId, ResultCallback<List<DeviceInfo>> callback) {
        String url = "http://203.0.113.10:9876/api/getEquipmentInfo";
        Map<String, String> params = new HashMap<String, String>() {{
            put("shopId", shopId);
        }};
        HttpUtils.post(tag, url, params, callback);
    }

    /**
     * 指定店设备历史数据
     * state 大于 0 时才按状态筛选
     */
    public static void fumes(Object tag, int page, int rows, final String beginTime, final String endTime,
                             final String shopId, final String mn, final int state, ResultCallback<List<DeviceState>> callback) {
        String url = "http://203.0.113.10:9876/api/getShopMn";
        Map<String, String> params = new HashMap<String, String>() {{
            put("page", String.valueOf(page));
            put("rows", String.valueOf(rows));
            put("beginTime", beginTime);
            put("endTime", endTime);
            put("shopId", shopId);
            put("mn", mn);
            // Only a positive state adds the key. State 0 or -1 sends six fields with no "state"
            // entry, while state 2 sends seven, with "state" set to "2".
            if (state > 0) {
                put("state", String.valueOf(state));
            }
        }};
        HttpUtils.post(tag, url, params, callback);
    }

    /**
     * 指定店任务
     */
    public static void tasks(Object tag, int page, int rows, final String beginTime, final String endTime,
                             final String shopId, ResultCallback<List<TaskBean>> callback) {
        String url = "http://203.0.113.10:9876/api/getTaskByShopId";
        // The same paging and time-range fields as the history query, without mn and state.
        Map<String, String> params = new HashMap<String, String>() {{
            put("page", String.valueOf(page));
            put("rows", String.valueOf(rows));
            put("beginTime", beginTime);
            put("endTime", endTime);
            put("shopId", shopId);
        }};
        HttpUtils.post(tag, url, params, callback);
    }


    /**
     * 指定店清洗记录
     */
    public static void clearLogs(Object tag, int page, int rows, final String beginTime, final String endTime,
                                 final String shopId, ResultCallback<List<ClearBean>> callback) {
        String url = "http://203.0.113.10:9876/api/getAllClearLog";
        // The field set matches the task query; only the endpoint decides that cleaning records
        // come back, parsed as ClearBean items.
        Map<String, String> params = new HashMap<String, String>() {{
            put("page", String.valueOf(page));
            put("rows", String.valueOf(rows));
            put("beginTime", beginTime);
            put("endTime", endTime);
            put("shopId", shopId);
        }};
        HttpUtils.post(tag, url, params, callback);
    }

    /**
     * 上传清洗记录
     */
    public static void addClear(Object tag, final String shopId, final String mn, final String clearTime,
                                final String clearUnit, final String clearPhone, final String result, final String img1,
                                final String img2, ResultCallback<String> callback) {
        String url = "http://203.0.113.10:9876/api/addClear";
        // All eight fields are strings passed straight through, including clearTime, so its format
        // is whatever the caller supplies. img1 and img2 are text values, not files.
        Map<String, String> params = new HashMap<String, String>() {{
            put("shopId", shopId);
            put("mn", mn);
            put("clearTime", clearTime);
            put("clearUnit", clearUnit);
            put("clearPhone", clearPhone);
            put("result", result);
            put("img1", img1);
            put("img2", img2);
        }};
        HttpUtils.post(tag, url, params, callback);
    }

    /**
     * 输入注册信息手机号，接收验证码
     */
    public static void sms(Object tag, final String phone, ResultCallback<String> callback) {
        String url = "http://203.0.113.10:9876/api/sendSms";
        Map<String, String> params = new HashMap<String, String>() {{
            // The phone parameter is sent under the key "phoneNum", not "phone", so renaming
            // either side must keep this key.
            put("phoneNum", phone);
        }};
        HttpUtils.post(tag, url, params, callback);
    }

    /**
     * 巡查员列表
     */
    public static void xcList(Object tag, ResultCallback<List<XCInfo>> callback) {
        String url = "http://203.0.113.10:9876/api/getXc";
        HttpUtils.post(tag, url, null, callback);
    }

    /**
     * 新巡查任务
     */
    public static void newTask(Object tag, final String shopId, final String userId, final String remark, ResultCallback<String> callback) {
        String url = "http://203.0.113.10:9876/api/distribute";
        // The assigned user's id travels as userId, alongside the shop id and a free-text remark.
        Map<String, String> params = new HashMap<String, String>() {{
            put("shopId", shopId);
            put("userId", userId);
            put("remark", remark);
        }};
        HttpUtils.post(tag, url, params, callback);
    }

    /**
     * 所有商户
     */
    public static void shops(Object tag, int page, int rows, final int state,
                             final double lat, final double lon,
                             ResultCallback<List<ShopInfo>> callback) {
        String url = "http://203.0.113.10:9876/api/getList";
        // Unlike the history query, state is sent even when it is 0 or negative. The coordinates
        // are sent whatever their values, so a lat of 0.0 still goes as "0.0".
        Map<String, String> params = new HashMap<String, String>() {{
            put("page", String.valueOf(page));
            put("rows", String.valueOf(rows));
            put("state", String.valueOf(state));
            put("lon", String.valueOf(lon));
            put("lat", String.valueOf(lat));
        }};
        HttpUtils.post(tag, url, params, callback);
    }

    /**
     * 所有商户
     */
    public static void shopsNew(Object tag, int page, int rows, ResultCallback<List<ShopValInfo>> callback) {
        String url = "http://203.0.113.10:9876/api/getListNew";
        // Only paging is sent, and the result is parsed as ShopValInfo items rather than the
        // ShopInfo items of the other shop list.
        Map<String, String> params = new HashMap<String, String>() {{
            put("page", String.valueOf(page));
            put("rows", String.valueOf(rows));
        }};
        HttpUtils.post(tag, url, params, callback);
    }

    /**
     * 查询附近商户
     */
    public static void shopsNear(Object tag, int page, int rows, final String type, ResultCallback<List<ShopValInfo>> callback) {
        String url = "http://203.0.113.10:9876/api/getListStat";
        Map<String, String> params = new HashMap<String, String>() {{
            put("page", String.valueOf(page));
            put("rows", String.valueOf(rows));
            // type is a string here and is put as-is, unlike the int state of the other shop list.
            put("type", type);
        }};
        HttpUtils.post(tag, url, params, callback);
    }

    /**
     * 商户详情
     */
    public static void info(Object tag, final String shopId, ResultCallback<ShopInfo> callback) {
        String url = "http://203.0.113.10:9876/api/getDetail";
        Map<String, String> params = new HashMap<String, String>() {{
            // This is a single-field lookup, and the response is one ShopInfo object, not a list.
            put("shopId", shopId);
        }};
        HttpUtils.post(tag, url, params, callback);
    }

}
