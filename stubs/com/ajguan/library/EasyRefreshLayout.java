/* Stand-in for EasyRefreshLayout (the library is not served): hosts one content view full size, with a refresh
   header above it and a load-more footer below it. Pulling down while the content is at its top and releasing past
   the header's height refreshes (EasyEvent.onRefreshing); reaching the bottom of the content (a RecyclerView
   scrolled to its end, or an upward drag when it can't scroll further down) loads more (EasyEvent.onLoadMore),
   unless the load model is NONE. refreshComplete/loadMoreComplete/loadMoreFail/loadNothing end those states. */
package com.ajguan.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class EasyRefreshLayout extends ViewGroup {
    private final List<EasyEvent> events = new ArrayList<>();
    private final int touchSlop;
    private View content;
    private View header;
    private View footer;
    private LoadModel loadModel = LoadModel.COMMON_MODEL;

    private State state = State.RESET;
    private float offset;
    private float downY;
    private boolean dragging;
    private boolean loadingMore;
    private boolean footerShown;
    private boolean noMore;

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface EasyEvent {
        void onLoadMore();

        void onRefreshing();
    }

    public void addEasyEvent(EasyEvent event) {
        events.add(event);
    }

    public void setLoadMoreModel(LoadModel model) {
        loadModel = model;
    }

    /** advanceCount is not used: more is loaded when the end is reached. */
    public void setLoadMoreModel(LoadModel model, int advanceCount) {
        loadModel = model;
    }

    public void setRefreshHeadView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        addView(view);
    }

    public void setLoadMoreView(View view) {
        if (footer != null) {
            removeView(footer);
        }
        footer = view;
        footer.setVisibility(footerShown ? VISIBLE : INVISIBLE);
        addView(view);
        if (view instanceof ILoadMoreView) {
            View retry = ((ILoadMoreView) view).getCanClickFailView();
            retry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!loadingMore && footerShown && !noMore) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && child != header && child != footer) {
            content = child;
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // ADVANCE_MODEL acts like COMMON_MODEL here, so loading starts only once
                        // the list can't scroll further down, whereas the library's advance mode
                        // starts it the given number of items before the end.
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            startLoadMore();
                        }
                    }
                });
            }
        }
    }

    // ---- refresh ----

    private void startRefresh() {
        state = State.REFRESHING;
        noMore = false;
        if (!loadingMore) {
            showFooter(false);
        }
        offset = headerHeight();
        if (header instanceof IRefreshHeader) {
            ((IRefreshHeader) header).refreshing();
        }
        requestLayout();
        for (EasyEvent event : new ArrayList<>(events)) {
            event.onRefreshing();
        }
    }

    /** The header shows its finished state briefly, then slides away. */
    public void refreshComplete() {
        if (state != State.REFRESHING) {
            return;
        }
        state = State.COMPLETE;
        if (header instanceof IRefreshHeader) {
            ((IRefreshHeader) header).complete();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == State.COMPLETE) {
                    resetHeader();
                }
            }
        }, 300);
    }

    private void resetHeader() {
        state = State.RESET;
        offset = 0;
        if (header instanceof IRefreshHeader) {
            ((IRefreshHeader) header).reset();
        }
        requestLayout();
    }

    private float headerHeight() {
        int height = header == null ? 0 : header.getMeasuredHeight();
        return height > 0 ? height : 60 * getResources().getDisplayMetrics().density;
    }

    // ---- load more ----

    private void startLoadMore() {
        if (loadModel == LoadModel.NONE || loadingMore || noMore || state != State.RESET) {
            return;
        }
        loadingMore = true;
        if (footer instanceof ILoadMoreView) {
            ((ILoadMoreView) footer).loading();
        }
        showFooter(true);
        for (EasyEvent event : new ArrayList<>(events)) {
            event.onLoadMore();
        }
    }

    public void loadMoreComplete() {
        loadingMore = false;
        if (footer instanceof ILoadMoreView) {
            ((ILoadMoreView) footer).loadComplete();
        }
        if (!noMore) {
            showFooter(false);
        }
    }

    /** The footer stays, saying the load failed; a click on it tries again. */
    public void loadMoreFail() {
        loadingMore = false;
        if (footer instanceof ILoadMoreView) {
            ((ILoadMoreView) footer).loadFail();
        }
        showFooter(true);
    }

    /** The footer stays, saying there is nothing more; no more is loaded until the next refresh. */
    public void loadNothing() {
        loadingMore = false;
        noMore = true;
        if (footer instanceof ILoadMoreView) {
            ((ILoadMoreView) footer).loadNothing();
        }
        showFooter(true);
    }

    private void showFooter(boolean shown) {
        footerShown = shown;
        if (footer != null) {
            footer.setVisibility(shown ? VISIBLE : INVISIBLE);
        }
        requestLayout();
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && state == State.RESET && !content.canScrollVertically(-1)) {
                    dragging = true;
                    downY = ev.getY();
                } else if (dy < -touchSlop && !content.canScrollVertically(1)) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (ev.getY() - downY <= touchSlop || state != State.RESET || (content != null && content.canScrollVertically(-1))) {
                        break;
                    }
                    dragging = true;
                    downY = ev.getY();
                }
                float last = offset;
                offset = Math.max(0, (ev.getY() - downY) / 2);
                if (header instanceof IRefreshHeader) {
                    ((IRefreshHeader) header).onPositionChange(offset, last, headerHeight(), true, State.PULL);
                }
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= headerHeight()) {
                        startRefresh();
                    } else {
                        resetHeader();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Passed on to the parents but not kept: the content asks this when it scrolls, and pulls past its top
        // in the same gesture must still reach this layout.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int exactWidth = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
        if (header != null) {
            header.measure(exactWidth, unspecified);
        }
        int footerHeight = 0;
        if (footer != null) {
            footer.measure(exactWidth, unspecified);
            footerHeight = footerShown ? footer.getMeasuredHeight() : 0;
        }
        if (content != null) {
            content.measure(exactWidth, MeasureSpec.makeMeasureSpec(Math.max(0, innerHeight - footerHeight), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + (int) offset;
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (footer != null) {
            int bottom = getHeight() - getPaddingBottom();
            footer.layout(left, bottom - footer.getMeasuredHeight(), left + footer.getMeasuredWidth(), bottom);
        }
    }
}
