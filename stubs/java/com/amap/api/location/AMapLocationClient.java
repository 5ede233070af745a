// Stand-in for AMap's location SDK (a device that can't be had here): reads fixes from
// Android's LocationManager (GPS and network providers; under Robolectric the host sets them
// through ShadowLocationManager), turns them into map (GCJ-02) points and reports them on the
// main thread. Starting also reports the newest last known fix, if there is one.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

/**
 * Locates the device and tells its listener of each fix.
 */
public class AMapLocationClient
{
    /** Milliseconds between fixes asked of each provider. */
    private static final long INTERVAL = 2000;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener fixes = new LocationListener()
    {
        @Override
        public void onLocationChanged(Location fix)
        {
            report(fix);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
        }

        @Override
        public void onProviderEnabled(String provider)
        {
        }

        @Override
        public void onProviderDisabled(String provider)
        {
        }
    };

    public AMapLocationClient(Context context)
    {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener)
    {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option)
    {
        this.option = option;
    }

    public boolean isStarted()
    {
        return started;
    }

    public void startLocation()
    {
        if (started)
        {
            return;
        }
        started = true;
        Location last = null;
        for (String provider : PROVIDERS)
        {
            locationManager.requestLocationUpdates(provider, INTERVAL, 0, fixes, Looper.getMainLooper());
            Location known = locationManager.getLastKnownLocation(provider);
            if (known != null && (last == null || known.getTime() > last.getTime()))
            {
                last = known;
            }
        }
        if (last != null)
        {
            final Location fix = last;
            main.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (started)
                    {
                        report(fix);
                    }
                }
            });
        }
    }

    public void stopLocation()
    {
        started = false;
        locationManager.removeUpdates(fixes);
    }

    public void onDestroy()
    {
        stopLocation();
        listener = null;
    }

    private void report(Location fix)
    {
        LatLng point = CoordinateConverter.fromGps(fix.getLatitude(), fix.getLongitude());
        AMapLocation location = new AMapLocation(fix, option.isNeedAddress());
        location.setLatitude(point.latitude);
        location.setLongitude(point.longitude);
        if (listener != null)
        {
            listener.onLocationChanged(location);
        }
    }
}
