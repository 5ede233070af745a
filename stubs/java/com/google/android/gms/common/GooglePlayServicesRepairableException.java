// Stand-in for Google Play services (play-services-base), which no registry here serves.
package com.google.android.gms.common;

/**
 * Play services need an update the user can make. The stand-in never throws it.
 */
public class GooglePlayServicesRepairableException extends Exception
{
    private final int connectionStatusCode;

    public GooglePlayServicesRepairableException(int connectionStatusCode, String message)
    {
        super(message);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode()
    {
        return connectionStatusCode;
    }
}
