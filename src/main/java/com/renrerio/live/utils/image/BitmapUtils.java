/*
 * Shrinks a bitmap's encoded size by re-encoding it as JPEG at falling quality, then decodes the
 * final bytes into a new bitmap.
 */
package com.renrerio.live.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /** Largest size of the compressed JPEG, in bytes. */
    private static final int MAX_BYTES = 100 * 1024;

    /**
     * Re-encodes the bitmap as JPEG, lowering the quality in steps of 10 until it fits in 100 KB
     * (or the quality reaches 10), and decodes the result.
     */
    public static Bitmap compress(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Example: quality 100 gives 250 KB, 90 gives 140 KB and 80 gives 95 KB, so the loop stops
        // at 80. At quality 10 it stops whatever the size.
        while (out.size() > MAX_BYTES && quality > 10) {
            // Emptied first, so that out.size() counts only the latest attempt and not every
            // attempt added together.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
