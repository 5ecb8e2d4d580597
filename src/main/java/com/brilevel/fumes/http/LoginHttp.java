/*
 * Static request builders for login, logout, password change, adding users, shops and devices, and
 * fetching the cuisine list. Each method copies its arguments into a string map built by
 * double-brace initialisation, converting numbers with String.valueOf. It then posts that map with
 * the caller's tag and callback through HttpUtils. Calls without arguments pass null instead of a
 * map. Nothing is stored between calls, so this code places no order on them.
 */
package com.brilevel.fumes.http;

import cn.syritra.applib.http.HttpUtils;

import com.brilevel.fumes.bean.CuisineBean;
import com.brilevel.fumes.bean.UserInfo;
import com.brilevel.fumes.http.callback.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginHttp {

    /**
     * 登录
     */
    public static void login(Object tag, final String loginName, final String password, ResultCallback<UserInfo> callback) {
        String url = "http://203.0.113.10:9876/api/login";
        // Double-brace initialisation creates an anonymous HashMap subclass whose initialiser
        // reads the parameters, which is why they are declared final. terminalType is fixed to
        // "android" and is not taken from the caller.
        Map<String, String> params = new HashMap<String, String>() {{
            put("loginName", loginName);
            put("password", password);
            put("terminalType", "android");
        }};
        HttpUtils.post(tag, url, params, callback);
    }

    /**
     * 登出
     */
    public static void logout(Object tag, ResultCallback<String> callback) {
        String url = "http://203.0.113.10:9876/api/logout";
        HttpUtils.post(tag, url, null, callback);
    }

    /**
     * 修改密码
     */
    public static void updatePwd(Object tag, final String oldPassword, final String newPassword1, final String newPassword2, ResultCallback<String> callback) {
        String url = "http://203.0.113.10:9876/api/updatePassword";
        // Both new-password copies are sent as given; nothing here checks that they match each
        // other or differ from the old password.
        Map<String, String> params = new HashMap<String, String>() {{
            put("oldPassword", oldPassword);
            put("newPassword1", newPassword1);
            put("newPassword2", newPassword2);
        }};
        HttpUtils.post(tag, url, params, callback);
    }

    /**
     * 添加用户
     */
    public static void addUser(Object tag, final String name, final String loginName, final String password, final String img,
                               final String cardNumber, final String phone, final int state, ResultCallback<String> callback) {
        String url = "http://203.0.113.10:9876/api/addUser";
        Map<String, String> params = new HashMap<String, String>() {{
            put("name", name);
            put("loginName", loginName);
            put("password", password);
            put("img", img);
            put("cardNumber", cardNumber);
            put("phone", phone);
            // state is an int sent as its decimal text, so 1 becomes "1". HashMap accepts null
            // values, so a null img or phone is put as-is.
            put("state", String.valueOf(state));
        }};
        HttpUtils.post(tag, url, params, callback);
    }

    /**
     * 添加店铺
     */
    public static void addShop(Object tag, final String id, final String agencyId, final String shopName, final int type,
                               final String address, final String img, final String img1, final String img2, final String img3, final String img4, final String img5,
                               final String num, final String name, final String phone, final String cardNumber, final double lon, final double lat, final String mns,
                               final String cuisineId, final String cjrs, final String remark, ResultCallback<String> callback) {
        String url = "http://203.0.113.10:9876/api/addSheBei";
        // There is one key per parameter, 21 in all, each named after its parameter. The order of
        // the puts carries no meaning because HashMap does not keep insertion order.
        Map<String, String> params = new HashMap<String, String>() {{
            put("id", id);
            put("agencyId", agencyId);
            put("shopName", shopName);
            put("address", address);
            put("num", num);
            put("mns", mns);
            put("name", name);
            put("img", img);
            put("img1", img1);
            put("img2", img2);
            put("img3", img3);
            put("img4", img4);
            put("img5", img5);
            put("cardNumber", cardNumber);
            put("phone", phone);
            // String.valueOf on a double gives decimal-point form, so 113.0 becomes "113.0" rather
            // than "113". Very small or very large values switch to exponent form, such as
            // "1.0E-4".
            put("lon", String.valueOf(lon));
            put("lat", String.valueOf(lat));
            put("type", String.valueOf(type));
            put("cuisineId", cuisineId);
            put("cjrs", cjrs);
            put("remark", remark);
        }};
        HttpUtils.post(tag, url, params, callback);
    }

    /**
     * 店铺菜系
     */
    public static void cuisineList(Object tag, ResultCallback<List<CuisineBean>> callback) {
        String url = "http://203.0.113.10:9876/api/getCuisine";
        HttpUtils.post(tag, url, null, callback);
    }

    /**
     * 添加设备
     */
    public static void addMn(Object tag, final String shopId, final String mn, ResultCallback<String> callback) {
        String url = "http://203.0.113.10:9876/api/addEquipment";
        Map<String, String> params = new HashMap<String, String>() {{
            // addMn and deleteMn send identical parameter sets and differ only in endpoint, so the
            // endpoint alone selects adding or deleting.
            put("shopId", shopId);
            put("mn", mn);
        }};
        HttpUtils.post(tag, url, params, callback);
    }

    /**
     * 删除设备
     */
    public static void deleteMn(Object tag, final String shopId, final String mn, ResultCallback<String> callback) {
        String url = "http://203.0.113.10:9876/api/deleteEquipment";
        Map<String, String> params = new HashMap<String, String>() {{
            put("shopId", shopId);
            put("mn", mn);
        }};
        HttpUtils.post(tag, url, params, callback);
    }

    /**
     * 更改设备
     */
    public static void updateMn(Object tag, final String shopId, final String oldmn, final String newmn, ResultCallback<String> callback) {
        String url = "http://203.0.113.10:9876/api/updateEquipment";
        Map<String, String> params = new HashMap<String, String>() {{
            // The old and new device numbers travel in one request, together with the shop id.
            put("oldmn", oldmn);
            put("newmn", newmn);
            put("shopId", shopId);
        }};
        HttpUtils.post(tag, url, params, callback);
    }


}
