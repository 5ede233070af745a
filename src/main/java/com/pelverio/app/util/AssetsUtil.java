/*
 * Copies one bundled asset to a file path, returning true once the whole stream is written and
 * false on any I/O error.
 */
package com.pelverio.app.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {

    public static boolean writeFile(Context context, String assets, String path) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(assets);
            File file = new File(path);
            // This creates or truncates the target file; if its parent directory is missing it
            // throws and the method returns false.
            fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = is.read(buf)) >= 0) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            CloseUtil.close(is);
            CloseUtil.close(fos);
        }
    }
}
