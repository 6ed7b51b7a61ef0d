/* Stand-in for EasyRefreshLayout's State (the library is not served): the refresh state passed to a header as it moves. */
package com.ajguan.library;

public enum State {
    RESET, PULL, REFRESHING, COMPLETE
}
