/*
 * Reacts to a location fix by opening the installed map app's route planner from that point to a
 * fixed destination, with a toast on either failure.
 */
package cn.syritra.map.callback;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.syritra.applib.other.ToastUtils;

import java.util.Locale;

/** 定位成功后打开高德地图，规划从当前位置到终点的路线 */
public class LocNAVICallbackImpl implements LocCallback {
    private final Context context;
    private final double endLat, endLon;
    private final String endName;

    public LocNAVICallbackImpl(Context context, double endLat, double endLon, String endName) {
        this.context = context;
        this.endLat = endLat;
        this.endLon = endLon;
        this.endName = endName;
    }

    @Override
    public void onGetLocation(boolean success, double lat, double lon, String address) {
        if (!success) {
            ToastUtils.show("定位失败，无法导航");
            return;
        }
        // %f prints six decimals with '.' under the China locale, so 30.5 becomes 30.500000; the
        // name is URI-encoded so spaces and Chinese characters survive.
        Uri uri = Uri.parse(String.format(Locale.CHINA, "amapuri://route/plan/?slat=%f&slon=%f&dlat=%f&dlon=%f&dname=%s&dev=0&t=0",
                lat, lon, endLat, endLon, Uri.encode(endName)));
        try {
            // NEW_TASK lets a non-Activity Context start it; a missing app surfaces as
            // ActivityNotFoundException.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("未安装高德地图，无法导航");
        }
    }
}
