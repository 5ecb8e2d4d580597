// Stand-in for AMap's map SDK, whose native renderer the JVM can't load: a marker icon from a resource.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }

    public static class BitmapDescriptor {
        public final int resId;

        BitmapDescriptor(int resId) {
            this.resId = resId;
        }
    }
}
