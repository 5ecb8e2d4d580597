/*
 * Receives one location result: success flag, latitude, longitude and address.
 */
package cn.syritra.map.callback;

public interface LocCallback {
    void onGetLocation(boolean success, double lat, double lon, String address);
}
