/*
 * Listener that receives a loaded list of strings.
 */
package com.renrerio.live.callback;

import java.util.ArrayList;

public interface StringListCallback {
    void onListLoaded(ArrayList<String> list);
}
