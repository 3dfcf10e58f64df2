// Stand-in for com.google.android.gms.maps.SupportMapFragment of play-services-maps, which is
// served only in androidx-based versions (an androidx Fragment cannot sit in this app's support-v4
// fragments): a support-v4 Fragment with a plain view and a GoogleMap that keeps what it is given.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        // The colour of land on a map, where the real fragment would draw its tiles.
        view.setBackgroundColor(0xffe5e3df);
        map = new GoogleMap(view);
        return view;
    }

    /**
     * Hands the new map to the callbacks that asked for it before the view existed.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(map);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map = null;
    }

    /**
     * Calls back at once when the map's view exists, otherwise once it has been created.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) {
            callback.onMapReady(map);
        } else {
            pendingCallbacks.add(callback);
        }
    }

    /**
     * The map, or null while the fragment has no view.
     */
    public GoogleMap getMap() {
        return map;
    }
}
