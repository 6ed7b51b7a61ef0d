/*
 * Static helpers with no shared state: readString drains a stream into memory in 4 KB chunks and
 * decodes it as UTF-8, dpToPx scales by the screen density with rounding, and createColorStateList
 * builds a two-state colour.
 */
package com.renrerio.live.pickers.util;

import android.content.Context;
import android.content.res.ColorStateList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small helpers of the picker package: reading an asset stream, dp conversion and pressed-state
 * text colours.
 */
public class AssetFileReader {

    /**
     * Reads the whole stream as UTF-8 and closes it. Returns "" when reading fails.
     */
    public static String readString(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int n;
            // read returns -1 only at end of stream, and only the first n bytes of the buffer are
            // written because the last chunk is usually partial.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            // Runs on success and on IOException alike, so the caller never has to close the
            // stream.
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the cast rounds to nearest for non-negative dp: 3 dp at density 1.5 is
        // 4.5, plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Text colour that is pressedColor while pressed and normalColor otherwise.
     */
    public static ColorStateList createColorStateList(int normalColor, int pressedColor) {
        // ColorStateList uses the first state set that matches, and the empty set matches every
        // state, so it must stay last.
        int[][] states = {{android.R.attr.state_pressed}, {}};
        return new ColorStateList(states, new int[]{pressedColor, normalColor});
    }
}
