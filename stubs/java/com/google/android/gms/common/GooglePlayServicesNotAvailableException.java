// Stand-in for Google Play services (play-services-base), which no registry here serves.
package com.google.android.gms.common;

/**
 * Play services are missing and cannot be repaired. The stand-in never throws it.
 */
public final class GooglePlayServicesNotAvailableException extends Exception
{
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode)
    {
        this.errorCode = errorCode;
    }
}
