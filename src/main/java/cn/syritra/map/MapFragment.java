package cn.syritra.map;

import android.support.v4.app.FragmentManager;

public class MapFragment {
    public static void newInit(FragmentManager fm, int containerId, MapInitListener listener) { }
}
