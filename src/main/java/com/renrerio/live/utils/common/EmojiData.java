/*
 * Builds the array of emoji drawable ids once, when the class loads, by looking up R.drawable
 * fields named ee_1, ee_2 and so on through reflection.
 */
package com.renrerio.live.utils.common;

import com.renrerio.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat emoji drawables, ee_1, ee_2, ... in order (the names the emoji pages look up). The
 * list ends at the first number with no drawable.
 */
public class EmojiData {

    public static int[] emojiIds = loadEmojiIds();

    private static int[] loadEmojiIds() {
        List<Integer> ids = new ArrayList<>();
        for (int n = 1; ; n++) {
            try {
                // The first missing number stops the scan. With ee_1, ee_2 and ee_4, only two ids
                // are kept; with no ee_1, the array is empty.
                ids.add(R.drawable.class.getField("ee_" + n).getInt(null));
            } catch (NoSuchFieldException | IllegalAccessException e) {
                break;
            }
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }
}
