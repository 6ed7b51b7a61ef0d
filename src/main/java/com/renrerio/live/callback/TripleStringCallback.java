package com.renrerio.live.callback;

/**
 * Returns three string values picked together in one single callback.
 */
public interface TripleStringCallback {
    void onValuesPicked(String input1, String input2, String input3);
}
