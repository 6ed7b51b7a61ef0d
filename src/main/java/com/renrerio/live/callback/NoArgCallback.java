/*
 * Listener notified of a completion, carrying no data.
 */
package com.renrerio.live.callback;

public interface NoArgCallback {
    void onComplete();
}
