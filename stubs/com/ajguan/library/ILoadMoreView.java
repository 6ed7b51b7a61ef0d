/* Stand-in for EasyRefreshLayout's ILoadMoreView (the library is not served): what the layout tells its load-more footer view. */
package com.ajguan.library;

import android.view.View;

public interface ILoadMoreView {
    void reset();

    void loading();

    void loadComplete();

    void loadFail();

    void loadNothing();

    /** The view whose click retries after a failed load. */
    View getCanClickFailView();
}
