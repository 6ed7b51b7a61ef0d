/* Stand-in for GSYVideoPlayer's playback callback (the library is not served): the app only clears it,
   and the stand-in player never plays, so it has no events to report. */
package com.shuyu.gsyvideoplayer.listener;

public interface StandardVideoAllCallBack {
}
