// Stand-in for AMap's map SDK, whose native renderer the JVM can't load: adds markers to the view, a tap goes to the listener.
package com.amap.api.maps;

import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class AMap {
    private final MapView view;
    private OnMarkerClickListener listener;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        ImageView iv = new ImageView(view.getContext());
        iv.setImageResource(options.getIcon().resId);
        iv.setTag(marker);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onMarkerClick(marker);
            }
        });
        view.addView(iv);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.listener = listener;
    }

    public UiSettings getUiSettings() {
        return new UiSettings();
    }

    /**
     * This and moveCamera do nothing in this stub. AMap shows the user's location dot and moves
     * the camera.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void moveCamera(CameraUpdateFactory.CameraUpdate update) {
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public static class UiSettings {
        public void setMyLocationButtonEnabled(boolean enabled) {
        }
    }
}
