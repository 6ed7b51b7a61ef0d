/*
 * Opens the soft keyboard on an EditText and scans text for emoji characters; showSoftInput is
 * another name for showKeyboard.
 */
package com.renrerio.live.utils.common;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard and input checks for the chat boxes.
 */
public class KeyboardUtil {

    /** Focuses the field and opens the soft keyboard for it. */
    public static void showKeyboard(EditText editText) {
        // requestFocus fails on a view that is not focusable, so both focus flags are switched on
        // first. Without focus, showSoftInput has no effect.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(EditText editText) {
        showKeyboard(editText);
    }

    /**
     * True when the text holds an emoji, i.e. a character outside the Basic Multilingual Plane
     * or one of the BMP symbol ranges emoji use.
     */
    public static boolean containsEmoji(String text) {
        // The loop advances by code point, so a surrogate pair is checked as one character. In "a"
        // followed by U+1F600, the second step reads 0x1F600, which is above 0xFFFF.
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            // 0x200D is the zero-width joiner and 0xFE0F the emoji variation selector; both appear
            // inside emoji sequences. A symbol such as U+2702 falls in the 0x2600 to 0x27BF range.
            if (codePoint > 0xFFFF
                    || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                    || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                    || codePoint == 0x200D || codePoint == 0xFE0F) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }
}
