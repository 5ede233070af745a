// Stand-in for AMap's location SDK (a device that can't be had here): how to locate. The
// stand-in always reads both GPS and network fixes; an address is given unless turned off.
package com.amap.api.location;

/**
 * Location settings.
 */
public class AMapLocationClientOption
{
    private boolean needAddress = true;

    /**
     * The stand-in reads GPS and network fixes in every mode.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode)
    {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress)
    {
        this.needAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress()
    {
        return needAddress;
    }

    /**
     * Which sources to locate by.
     */
    public enum AMapLocationMode
    {
        Hight_Accuracy
    }
}
