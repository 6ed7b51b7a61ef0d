/*
 * Reads the field's text and trims it, so input of only spaces yields an empty string.
 */
package com.renrerio.live.maputil;

import android.widget.AutoCompleteTextView;

public class TextUtil {

    /** The field's text without leading and trailing blanks. */
    public static String getTrimmedText(AutoCompleteTextView textView) {
        return textView.getText().toString().trim();
    }
}
