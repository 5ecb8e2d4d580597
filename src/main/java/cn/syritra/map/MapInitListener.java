/*
 * Receives the MapViewHelper once MapFragment's map view is created.
 */
package cn.syritra.map;

public interface MapInitListener {
    void onInitHelper(MapViewHelper helper);
}
