/*
 * Rotates a map marker to follow the device's compass heading. The orientation sensor feeds
 * onSensorChanged, which applies the heading to the marker that setCurrentMarker last stored.
 * Updates arrive only between registerSensorListener and unRegisterSensorListener.
 */
package com.pelverio.app.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.amap.api.maps.model.Marker;

/**
 * Turns the location marker with the compass: the orientation sensor's heading, in degrees
 * clockwise from north, becomes the marker's angle (AMap turns markers anticlockwise).
 */
public class SensorEventHelper implements SensorEventListener
{
    private final SensorManager sensorManager;
    private final Sensor sensor;
    private Marker currentMarker;

    public SensorEventHelper(Context context)
    {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void registerSensorListener()
    {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void unRegisterSensorListener()
    {
        sensorManager.unregisterListener(this, sensor);
    }

    public void setCurrentMarker(Marker marker)
    {
        currentMarker = marker;
    }

    public Marker getCurrentMarker()
    {
        return currentMarker;
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // Reads the field once, so the null check and the call use the same marker.
        Marker marker = currentMarker;
        if (marker != null)
        {
            // values[0] is the azimuth from 0 to 360; for example, a heading of 90 (east) gives an
            // angle of 270.
            marker.setRotateAngle(360 - event.values[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }
}
