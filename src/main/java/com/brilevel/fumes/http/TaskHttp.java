/*
 * Static requests for the task flow: listing usable shops, paging through tasks by state, and
 * reporting a task result with up to five image strings. Each posts through HttpUtils with the
 * caller's tag and a typed callback, passing null when no fields are needed.
 */
package com.brilevel.fumes.http;

import cn.syritra.applib.http.HttpUtils;

import com.brilevel.fumes.bean.ShopPopInfo;
import com.brilevel.fumes.bean.TaskBean;
import com.brilevel.fumes.http.callback.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskHttp {

    /**
     * 所有正常店铺
     */
    public static void shops(Object tag, ResultCallback<List<ShopPopInfo>> callback) {
        String url = "http://203.0.113.10:9876/api/getAllUseShop";
        HttpUtils.post(tag, url, null, callback);
    }

    /**
     * 任务列表
     */
    public static void tasks(Object tag, int page, int rows, final int state, ResultCallback<List<TaskBean>> callback) {
        String url = "http://203.0.113.10:9876/api/getTask";
        Map<String, String> params = new HashMap<String, String>() {{
            put("page", String.valueOf(page));
            put("rows", String.valueOf(rows));
            // state is always sent as its decimal text, so 0 goes as "0" rather than being left
            // out as in the shop history query.
            put("state", String.valueOf(state));
        }};
        HttpUtils.post(tag, url, params, callback);
    }

    /**
     * 任务上报
     */
    public static void taskReport(Object tag, final String img1, final String img2, final String img3,
                                  final String img4, final String img5, final String taskId,
                                  final String result, ResultCallback<String> callback) {
        String url = "http://203.0.113.10:9876/api/updateTask";
        Map<String, String> params = new HashMap<String, String>() {{
            // The five image fields and the result are plain strings, and a null value is put
            // as-is.
            put("img1", img1);
            put("img2", img2);
            put("img3", img3);
            put("img4", img4);
            put("img5", img5);
            put("taskId", taskId);
            put("result", result);
        }};
        HttpUtils.post(tag, url, params, callback);
    }

}
