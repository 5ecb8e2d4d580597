/*
 * Static request helpers for the home screen's charts, statistics and map data, plus image
 * uploads. Each method hands a full URL literal, the caller's tag and a callback typed for the
 * expected result to HttpUtils. The four data requests send no form fields, and the two uploads
 * differ in how their files are keyed. No state is kept between calls.
 */
package com.brilevel.fumes.http;

import cn.syritra.applib.http.HttpUtils;

import com.brilevel.fumes.bean.DeviceChart;
import com.brilevel.fumes.bean.MapData;
import com.brilevel.fumes.bean.ShopChart;
import com.brilevel.fumes.bean.Statistic;
import com.brilevel.fumes.http.callback.ResultCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeHttp {

    /**
     * 设备在离线
     */
    public static void deviceChart(Object tag, ResultCallback<DeviceChart> callback) {
        String url = "http://203.0.113.10:9876/api/chart";
        // Passing null for the parameter map means the request carries no form fields; the shop
        // chart, statistics and map calls below follow the same pattern.
        HttpUtils.post(tag, url, null, callback);
    }

    /**
     * 店铺图表
     */
    public static void shopChart(Object tag, ResultCallback<ShopChart> callback) {
        String url = "http://203.0.113.10:9876/api/shopchart";
        HttpUtils.post(tag, url, null, callback);
    }

    /**
     * 店铺安装等
     */
    public static void statistics(Object tag, ResultCallback<Statistic> callback) {
        String url = "http://203.0.113.10:9876/api/statistics";
        HttpUtils.post(tag, url, null, callback);
    }

    /**
     * 地图数据
     */
    public static void mapData(Object tag, ResultCallback<List<MapData>> callback) {
        String url = "http://203.0.113.10:9876/api/mapdata";
        HttpUtils.post(tag, url, null, callback);
    }

    /**
     * 图片上传
     */
    public static void upload(Object tag, File file, ResultCallback<String> callback) {
        String url = "http://203.0.113.10:9876/api/uploadImg";
        // The single file is keyed as "file". The anonymous HashMap subclass reads file, so the
        // parameter must stay effectively final; reassigning it would stop compilation.
        Map<String, File> files = new HashMap<String, File>() {{
            put("file", file);
        }};
        HttpUtils.upload(tag, url, null, files, callback);
    }

    /**
     * 图片上传
     */
    public static void upload(Object tag, List<File> files, ResultCallback<List<String>> callback) {
        String url = "http://203.0.113.10:9876/api/uploadImgs";
        // Unlike the single upload, the field name "mfile" is passed as its own argument together
        // with the whole list instead of through a map.
        HttpUtils.upload(tag, url, null, "mfile", files, callback);
    }

}
