package com.pelverio.arad.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.pelverio.arad.Arad;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a smaller JPEG copy of a picture for upload, and the text a form field carries it as.
 */
public class ImageUtil
{
    private static final int MAX_SIDE = 1280;

    /**
     * Returns the path of a copy in the cache folder, at most MAX_SIDE pixels a side; the
     * original path when the picture cannot be read or written.
     */
    public static String compressImage(String path)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE)
        {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null)
        {
            return path;
        }
        File out = new File(Arad.app.getCacheDir(), "compressed_" + new File(path).getName() + ".jpg");
        try
        {
            FileOutputStream stream = new FileOutputStream(out);
            try
            {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            }
            finally
            {
                stream.close();
            }
            return out.getAbsolutePath();
        }
        catch (Exception e)
        {
            return path;
        }
    }

    /**
     * The file's bytes as Base64 text; null when it cannot be read.
     */
    public static String toBase64(String path)
    {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try
        {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try
            {
                in.readFully(data);
            }
            finally
            {
                in.close();
            }
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
        catch (IOException e)
        {
            return null;
        }
    }
}
