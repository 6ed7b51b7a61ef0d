/*
 * Groups drawable resource ids for emoji into one full list and three pages of 20 ids each.
 */
package com.renrerio.live.utils.common;

import com.renrerio.live.R;

import java.util.Arrays;

public class IdArrays {
    /**
     * Points at the same array object as EmojiData.emojiIds, so a change made through either is
     * visible through both.
     */
    public static int[] allEmojiIds = EmojiData.emojiIds;
    /**
     * The end index of copyOfRange is exclusive, so page 1 holds indices 0–19 and page 2 holds
     * indices 20–39 of the source array.
     */
    public static int[] emojiPage1Ids = Arrays.copyOfRange(EmojiData.emojiIds, 0, 20);
    public static int[] emojiPage2Ids = Arrays.copyOfRange(EmojiData.emojiIds, 20, 40);

    public static int[] emojiPage3Ids = new int[]{
            R.drawable.ee_41, R.drawable.ee_42, R.drawable.ee_43, R.drawable.ee_44, R.drawable.ee_45, R.drawable.ee_46, R.drawable.ee_47,
            R.drawable.ee_48, R.drawable.ee_49, R.drawable.ee_50, R.drawable.ee_51, R.drawable.ee_52, R.drawable.ee_53, R.drawable.ee_54,
            R.drawable.ee_55, R.drawable.ee_56, R.drawable.ee_57, R.drawable.ee_58, R.drawable.ee_59, R.drawable.ee_60
    };
}
