/*
 * Closes any Closeable, ignoring null and printing an IOException's stack trace instead of passing
 * it to the caller.
 */
package com.pelverio.app.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes a stream quietly.
 */
public class CloseUtil
{
    public static void close(Closeable closeable)
    {
        if (closeable == null)
        {
            return;
        }
        try
        {
            closeable.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
