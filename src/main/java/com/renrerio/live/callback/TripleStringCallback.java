/*
 * Listener that receives three picked strings named year, month and day.
 */
package com.renrerio.live.callback;

public interface TripleStringCallback {
    void onValuesPicked(String year, String month, String day);
}
