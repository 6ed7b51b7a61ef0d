/*
 * Reports the position of the banner page the user tapped.
 */
package com.renrerio.live.widget.banner.listener;

/**
 * Told which banner page the user tapped.
 */
public interface PageListener {
    void onPageSelected(int position);
}
