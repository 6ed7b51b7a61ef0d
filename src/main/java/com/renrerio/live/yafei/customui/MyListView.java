/*
 * A ListView that adds an inflated pull-to-refresh header. The header is hidden by setting the
 * list's top padding to minus its measured height. finishRefresh(true) restores that hidden state
 * and resets headerState. finishRefresh(false) hides footerLayout and clears loadingMore.
 * onTouchEvent returns false without calling the superclass, so this list handles no touch events
 * itself.
 */
package com.renrerio.live.yafei.customui;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrerio.live.R;

/**
 * 带下拉刷新头部的 ListView
 */
public class MyListView extends ListView {

    private float lastY = 0;
    public int headerHeight;
    View headerView;
    public int headerState = 0;
    public boolean loadingMore = false;
    public RelativeLayout footerLayout;
    Context context;

    ImageView arrowImage;
    ProgressBar progressBar;
    TextView titleLabel;
    TextView timeLabel;

    /**
     * This constructor skips initHeader and leaves context unset, so headerHeight stays 0 and
     * there is no header.
     */
    public MyListView(Context context) {
        super(context);
    }

    public void finishRefresh(boolean isDown) {
        if(isDown) {
            setPadding(0, -headerHeight, 0, 0);
            headerState = 0;
            Log.i("S","刷新完成");
        } else {
            // footerLayout is public and nothing in this class assigns it, so a caller must set it
            // before calling finishRefresh(false).
            footerLayout.setVisibility(GONE);
            loadingMore = false;
        }

    }

    public interface OnRefreshListener {

        void onRefresh();

        void onLoadMore();
    }

    public OnRefreshListener refreshCallBack;

    public void setRefreshCallBack(OnRefreshListener refreshCallBack) {
        this.refreshCallBack = refreshCallBack;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
        this.context = context;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initHeader(Context context) {
        headerView = LayoutInflater.from(context).inflate(R.layout.down_pull_torefresh_view, this, false);
        addHeaderView(headerView);
        // Measuring with 0, which is an UNSPECIFIED spec, lets the header report its natural
        // height before any layout pass.
        headerView.measure(0, 0);
        headerHeight = headerView.getMeasuredHeight();
        // A negative top padding equal to the header height pushes the header just above the
        // visible area.
        setPadding(0,-headerHeight,0,0);

        arrowImage = (ImageView)headerView.findViewById(R.id.top_refresh_img);
        progressBar = (ProgressBar)headerView.findViewById(R.id.progBar);
        titleLabel = (TextView)headerView.findViewById(R.id.topLabel);
        timeLabel = (TextView)headerView.findViewById(R.id.timeLabel);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }


}
