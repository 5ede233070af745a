package com.pelverio.arad.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps a Serializable object in a file and reads it back.
 */
public class StreamUtil
{
    /**
     * Returns the object in the file, or null when it is missing or unreadable.
     */
    public static Object restoreObject(String filePath)
    {
        try
        {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(filePath));
            try
            {
                return in.readObject();
            }
            finally
            {
                in.close();
            }
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Writes the object to the file; false when it could not.
     */
    public static boolean saveObject(String filePath, Object obj)
    {
        try
        {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(filePath));
            try
            {
                out.writeObject(obj);
            }
            finally
            {
                out.close();
            }
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
