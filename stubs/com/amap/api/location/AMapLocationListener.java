// Stand-in for AMap location SDK's AMapLocationListener (the real SDK needs AMap's servers and key).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
