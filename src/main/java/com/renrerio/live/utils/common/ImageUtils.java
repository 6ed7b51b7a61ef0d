/*
 * Writes a bitmap to a PNG named after the current time in milliseconds, in a folder of external
 * storage, and closes the stream through IoUtils whatever happens.
 */
package com.renrerio.live.utils.common;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Saves the bitmap as a PNG into the "qv" folder of external storage. Returns false when
     * there is no bitmap or the file can't be written.
     */
    public static boolean saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "qv");
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, "qv_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The result is compress's own success flag. PNG is lossless, so the quality value 100
            // is ignored.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // out is still null when the FileOutputStream constructor failed, and IoUtils.close
            // accepts that.
            IoUtils.close(out);
        }
    }
}
