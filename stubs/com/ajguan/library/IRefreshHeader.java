/* Stand-in for EasyRefreshLayout's IRefreshHeader (the library is not served): what the layout tells its refresh header view. */
package com.ajguan.library;

public interface IRefreshHeader {
    void reset();

    void refreshing();

    /** currentPos and lastPos are pull distances in px; refreshPos is the distance at which a release refreshes. */
    void onPositionChange(float currentPos, float lastPos, float refreshPos, boolean isTouch, State state);

    void complete();
}
