package cn.syritra.map.callback;

import android.content.Context;

public class LocNAVICallbackImpl implements LocCallback {
    public LocNAVICallbackImpl(Context context, double endLat, double endLon, String endName) { }

    @Override
    public void onGetLocation(boolean success, double lat, double lon, String address) { }
}
