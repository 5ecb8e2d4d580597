/*
 * Wraps an AMap location client for one activity or service and passes each fix or failure to
 * whichever LocCallback is currently installed. Construction builds and configures the client and
 * hooks the host's destroy event, so the client is stopped and destroyed along with its host.
 * start or startForNavi then installs a callback and begins locating, and stop clears the
 * callback. The activity constructor also requests the location permission group first and ignores
 * the outcome.
 */
package cn.syritra.map;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

import cn.syritra.applib.app.ActListener;
import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.app.BaseService;
import cn.syritra.applib.app.SerListener;
import cn.syritra.applib.log.LogUtils;
import cn.syritra.applib.permission.PermGroup;
import cn.syritra.applib.permission.PermTool;
import cn.syritra.applib.permission.callback.PermSimpleCallBack;
import cn.syritra.map.callback.LocCallback;
import cn.syritra.map.callback.LocNAVICallbackImpl;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.Locale;

@SuppressWarnings("unused")
public class MapLocHelper {
    private static final String TAG = MapLocHelper.class.getSimpleName();

    /**
     * Created once per instance and shared by the location listener, the start and stop methods,
     * and the destroy hook.
     */
    private final AMapLocationClient mLocationClient;

    private LocCallback callback;
    /**
     * Location interval in milliseconds; the activity constructor keeps this default.
     */
    private int delayTime = 2000;
    private LocNAVICallbackImpl locCallback;

    public MapLocHelper(BaseActivity act, boolean onlyLoc) {
        // The empty onResult means locating goes ahead whether or not the permissions were
        // granted.
        PermTool.with(act).request(PermGroup.GROUP_LOCATION).callback(1, new PermSimpleCallBack(act, 1) {
            @Override
            protected void onResult(boolean getALL) {
            }
        });
        mLocationClient = init(act.getApplication(), onlyLoc);
        act.addListener(new ActListener() {
            @Override
            public void onActStatChange(BaseActivity act, int event, Bundle bundle) {
                // 6：宿主Activity销毁
                if (event == 6) {
                    act.removeListener(this);
                    stop();
                    callback = null;
                    mLocationClient.onDestroy();
                }
            }
        });
    }

    public MapLocHelper(BaseService ser, int delayTime, boolean onlyLoc) {
        // Must be assigned before init, which reads delayTime for the option interval.
        this.delayTime = delayTime;
        mLocationClient = init(ser.getApplication(), onlyLoc);
        ser.addListener(new SerListener() {
            @Override
            public void onSerStatChange(BaseService service, int event) {
                // 4：宿主Service销毁
                if (event == 4) {
                    service.removeListener(this);
                    stop();
                    callback = null;
                    mLocationClient.onDestroy();
                }
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    public MapLocHelper setBackgroundNotification(int id, Notification notification) {
        mLocationClient.enableBackgroundLocation(id, notification);
        return this;
    }

    @SuppressWarnings("ConstantConditions")
    public MapLocHelper setForegroundNotification() {
        mLocationClient.disableBackgroundLocation(true);
        return this;
    }

    private AMapLocationClient init(Application application, boolean onlyLoc) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //可以返回逆地理信息
        option.setNeedAddress(true);
        // onlyLoc switches the client to single-fix mode instead of repeated fixes every delayTime
        // milliseconds.
        option.setOnceLocation(onlyLoc);
        option.setOnceLocationLatest(onlyLoc);
        //使用定位缓存
        option.setLocationCacheEnable(true);
        option.setInterval(delayTime);
        option.setHttpTimeOut(3000);
        AMapLocationClient client = new AMapLocationClient(application);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // Null locations are dropped. Error code 0 counts as success; any other code is
                // logged and reported as a failure with zero coordinates and a null address.
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        double lat = amapLocation.getLatitude();//获取纬度
                        double lon = amapLocation.getLongitude();//获取经度
                        String address = amapLocation.getAddress();
                        onGetLocation(true, lat, lon, address);
                    } else {
                        //定位失败
                        LogUtils.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                        onGetLocation(false, 0, 0, null);
                    }
                }
            }
        });
        client.setLocationOption(option);
        return client;
    }

    public MapLocHelper start(LocCallback callback) {
        this.callback = callback;
        mLocationClient.startLocation();
        return this;
    }

    public MapLocHelper startForNavi(Context context, double endLat, double endLon, String endName) {
        // Only the first call builds the navigation callback, so later calls reuse its original
        // destination and ignore the new endpoint arguments.
        if (locCallback == null)
            locCallback = new LocNAVICallbackImpl(context, endLat, endLon, endName);
        callback = locCallback;
        mLocationClient.startLocation();
        return this;
    }

    public void stop() {
        // Clearing callback first means a fix delivered while stopping reaches onGetLocation with
        // no callback and is discarded.
        callback = null;
        mLocationClient.stopLocation();
    }

    private void onGetLocation(boolean success, double lat, double lon, String address) {
        // Locale.CHINA keeps the logged decimal separator a dot; every fix is logged even when no
        // callback is installed.
        LogUtils.d(TAG, String.format(Locale.CHINA, "lat-%f,lon-%f,%s", lat, lon, address));
        if (callback != null)
            callback.onGetLocation(success, lat, lon, address);
    }

}
