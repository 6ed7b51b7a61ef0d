/* Stand-in for EasyRefreshLayout's SimpleLoadMoreView (the library is not served): a FrameLayout load-more footer.
   It shows nothing itself: subclasses inflate their own content and override each state. */
package com.ajguan.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ajguan.library.ILoadMoreView;

public class SimpleLoadMoreView extends FrameLayout implements ILoadMoreView {

    public SimpleLoadMoreView(Context context) {
        super(context);
    }

    public SimpleLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void reset() {
    }

    @Override
    public void loading() {
    }

    @Override
    public void loadComplete() {
    }

    @Override
    public void loadFail() {
    }

    @Override
    public void loadNothing() {
    }

    @Override
    public View getCanClickFailView() {
        return this;
    }
}
