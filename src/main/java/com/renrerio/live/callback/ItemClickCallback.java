/*
 * Listener that receives a selected view, its position and a map of string parameters.
 */
package com.renrerio.live.callback;

import android.view.View;

import java.util.HashMap;

public interface ItemClickCallback {
    void onItemSelected(View item, int position, HashMap<String, String> parametersMap);
}
