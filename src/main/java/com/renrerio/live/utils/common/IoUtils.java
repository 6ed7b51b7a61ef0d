/*
 * Closes a stream without throwing, for use in finally blocks where the stream may never have been
 * opened.
 */
package com.renrerio.live.utils.common;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /** Closes the stream if there is one; a failure to close is only logged. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
