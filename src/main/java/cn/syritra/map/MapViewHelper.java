package cn.syritra.map;

public class MapViewHelper {
    public MapViewHelper initMyIcon(boolean a, boolean b) { return this; }
    public void moveToLastOrLoc(boolean b) { }
    public void setMarkerListener(MarkerClickListener l) { }
    public void addMark(String id, double lat, double lon, String title, String snippet, int icon) { }

    public interface MarkerClickListener {
        void onMarkerClick(Object tag);
    }
}
