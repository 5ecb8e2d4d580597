// Stand-in for AMap's map SDK, whose native renderer the JVM can't load: camera moves, which nothing draws.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate();
    }

    public static class CameraUpdate {
    }
}
