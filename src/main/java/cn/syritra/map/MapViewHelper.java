/*
 * Controls one map: my-location display, camera moves to the device position, markers tagged with
 * an id, and marker clicks. The last located position is static, so every helper in the process
 * reuses it, and a new fix is taken through MapLocHelper only when none exists or one is asked
 * for.
 */
package cn.syritra.map;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.map.callback.LocCallback;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class MapViewHelper {
    /** 最近一次定位的位置 */
    private static LatLng last;
    private final BaseActivity act;
    private final AMap map;

    MapViewHelper(BaseActivity act, AMap map) {
        this.act = act;
        this.map = map;
    }

    /** button：显示定位按钮；show：显示我的位置 */
    public MapViewHelper initMyIcon(boolean button, boolean show) {
        map.getUiSettings().setMyLocationButtonEnabled(button);
        map.setMyLocationEnabled(show);
        return this;
    }

    /** 移到上次定位的位置；没有或 loc 为true时先定位一次 */
    public void moveToLastOrLoc(boolean loc) {
        if (last != null && !loc) {
            move(last);
            return;
        }
        new MapLocHelper(act, true).start(new LocCallback() {
            @Override
            public void onGetLocation(boolean success, double lat, double lon, String address) {
                // The position is stored only on success; a failed fix leaves the camera and the
                // stored position unchanged.
                if (success) move(last = new LatLng(lat, lon));
            }
        });
    }

    private void move(LatLng latLng) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    public void setMarkerListener(final MarkerClickListener listener) {
        map.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Receives the id set by addMark; returning false leaves the map's own
                // marker-click handling in place.
                listener.onMarkerClick(marker.getObject());
                return false;
            }
        });
    }

    /** id 作为标记的tag */
    public void addMark(String id, double lat, double lon, String title, String snippet, int iconRes) {
        // The id is stored on the new marker and returns as the tag in MarkerClickListener.
        map.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).title(title).snippet(snippet)
                .icon(BitmapDescriptorFactory.fromResource(iconRes))).setObject(id);
    }

    public interface MarkerClickListener {
        void onMarkerClick(Object tag);
    }
}
