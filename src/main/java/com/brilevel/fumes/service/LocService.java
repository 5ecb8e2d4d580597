/*
 * Starts location updates when the service is created, passing 30 * 1000 and false to
 * MapLocHelper, and posts each successful fix through ShopHttp.xcLoc with longitude before
 * latitude. Failed fixes send nothing. The reply is ignored, and the callback has no activity, so
 * it never checks destruction or dismisses a dialog.
 */
package com.brilevel.fumes.service;

import cn.syritra.applib.app.BaseService;
import cn.syritra.map.MapLocHelper;
import cn.syritra.map.callback.LocCallback;

import com.brilevel.fumes.bean.Result;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.callback.ResultCallback;

/** 巡查员定位服务：定时上报位置；服务停止时定位随之停止 */
public class LocService extends BaseService {

    @Override
    public void onCreate() {
        super.onCreate();
        new MapLocHelper(this, 30 * 1000, false).start(new LocCallback() {
            @Override
            public void onGetLocation(boolean success, double lat, double lon, String address) {
                if (success) {
                    ShopHttp.xcLoc(LocService.this, lon, lat, address, new ResultCallback<String>() {
                        @Override
                        public void onNext(Result<String> result) {
                        }
                    });
                }
            }
        });
    }
}
