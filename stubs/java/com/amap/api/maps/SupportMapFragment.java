// Stand-in for AMap's map SDK (a renderer that can't run here): a support fragment showing a
// stand-in MapView. Its AMap exists from the start, so getMap() works before the view is made.
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment whose view is a MapView.
 */
public class SupportMapFragment extends Fragment
{
    private final AMap map = new AMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new MapView(inflater.getContext(), null, map);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        map.destroy();
    }

    public AMap getMap()
    {
        return map;
    }
}
