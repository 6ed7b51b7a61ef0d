/*
 * Listener interface that receives one int index when it is notified.
 */
package com.renrerio.live.callback;

public interface IntCallback {
    public void onIndexChanged(int index);
}
