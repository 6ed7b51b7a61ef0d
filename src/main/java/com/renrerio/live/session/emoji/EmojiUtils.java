/*
 * Thin lookups over EmojiData.emojiIds. With 3 emoji drawables, indices 0 to 2 are emoji and index
 * 3 is the delete key.
 */
package com.renrerio.live.session.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.renrerio.live.utils.common.EmojiData;

/**
 * Emoji lookups for {@link EmojiAdapter}. Emoji are numbered from 0; the last index is the one
 * just past the last emoji, where the delete key sits.
 */
public class EmojiUtils {

    public static int getLastEmojiIndex() {
        return EmojiData.emojiIds.length;
    }

    /**
     * index must be below getLastEmojiIndex(). Passing the delete key's index reads past the end
     * of the array and throws ArrayIndexOutOfBoundsException.
     */
    public static Drawable getEmojiDrawable(Context context, int index) {
        return ContextCompat.getDrawable(context, EmojiData.emojiIds[index]);
    }
}
