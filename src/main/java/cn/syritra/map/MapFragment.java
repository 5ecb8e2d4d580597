/*
 * Puts a map view built in code into a container and, once the view exists, gives the listener a
 * MapViewHelper for that map and the host activity.
 */
package cn.syritra.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.syritra.applib.app.BaseActivity;

import com.amap.api.maps.MapView;

/** 放入容器的地图，地图就绪后把 MapViewHelper 交给监听 */
public class MapFragment extends Fragment {
    private MapInitListener listener;

    public static void newInit(FragmentManager fm, int containerId, MapInitListener listener) {
        MapFragment frag = new MapFragment();
        frag.listener = listener;
        // commitAllowingStateLoss lets this run even after the host has saved its state.
        fm.beginTransaction().replace(containerId, frag).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapView(getContext());
    }

    /**
     * The host must be a BaseActivity for the helper's cast to succeed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 系统恢复的Fragment没有监听，由宿主重新newInit
        if (listener != null)
            listener.onInitHelper(new MapViewHelper((BaseActivity) getActivity(), ((MapView) view).getMap()));
    }
}
