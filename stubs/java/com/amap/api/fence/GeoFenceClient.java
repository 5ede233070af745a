// Stand-in for AMap's location SDK (a device that can't be had here): makes polygon fences.
// addGeoFence answers onGeoFenceCreateFinished, on the main thread, with the fences it holds (the
// one given and those before) and code 0. The stand-in watches no position, so no enter or leave event is ever sent.
package com.amap.api.fence;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Makes geofences.
 */
public class GeoFenceClient
{
    public static final int GEOFENCE_IN = 1;

    private GeoFenceListener listener;
    private final List<GeoFence> fences = new ArrayList<>();

    public GeoFenceClient(Context context)
    {
    }

    /**
     * The stand-in sends no fence events, so the action is not kept.
     */
    public void setActivateAction(int action)
    {
    }

    public void setGeoFenceListener(GeoFenceListener listener)
    {
        this.listener = listener;
    }

    public void addGeoFence(List<DPoint> points, String customId)
    {
        final GeoFence fence = new GeoFence(customId, GeoFence.TYPE_POLYGON,
                Collections.singletonList((List<DPoint>) new ArrayList<>(points)));
        fences.add(fence);
        final List<GeoFence> made = new ArrayList<>(fences);
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener != null)
                {
                    listener.onGeoFenceCreateFinished(made, 0);
                }
            }
        });
    }

    /**
     * Drops the fences it holds.
     */
    public void removeGeoFence()
    {
        fences.clear();
    }
}
