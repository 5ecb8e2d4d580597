// Stand-in for AMap location SDK's AMapLocationClient: last known fix from LocationManager, address from Geocoder.
package com.amap.api.location;

import android.app.Notification;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Runnable run = new Runnable() {
        @Override
        public void run() {
            listener.onLocationChanged(locate());
            if (!option.onceLocation)
                handler.postDelayed(this, option.interval);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(run);
        handler.post(run);
    }

    public void stopLocation() {
        handler.removeCallbacks(run);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * This and disableBackgroundLocation do nothing in this stub. The AMap SDK starts and stops a
     * foreground service with the given notification so that locating goes on in the background.
     */
    public void enableBackgroundLocation(int id, Notification notification) {
    }

    public void disableBackgroundLocation(boolean removeNotification) {
    }

    private AMapLocation locate() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime()))
                    best = l;
            } catch (SecurityException ignored) {
            }
        }
        if (best == null) {
            AMapLocation err = new AMapLocation("lbs");
            err.errorCode = 12;
            err.errorInfo = "无可用定位（缺少定位权限或没有位置）";
            return err;
        }
        AMapLocation loc = new AMapLocation(best);
        if (option.needAddress) {
            try {
                List<Address> list = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (list != null && !list.isEmpty())
                    loc.address = list.get(0).getAddressLine(0);
            } catch (IOException ignored) {
            }
        }
        return loc;
    }
}
