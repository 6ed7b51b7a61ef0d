/*
 * A ScrollView that runs pull-to-refresh and load-more for an attached MyListView. Touch handling
 * measures the vertical drag from the press point. A downward drag that starts below 240dp while
 * offset is 0 moves the list's headerState between 0 (pull) and 2 (release). Lifting the finger in
 * state 2 switches it to 1 and calls the list's refresh callback. Over-scrolling at the bottom, or
 * an upward drag over short content, shows loadMoreLayout and calls onLoadMore, guarded by the
 * static isLoadingMore flag. The owner assigns listView and the layout fields; while listView is
 * null the view acts as a plain ScrollView.
 */
package com.renrerio.live.yafei.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.renrerio.live.utils.display.DensityUtils;
import com.renrerio.live.widget.display.ScreenSize;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BottomScrollView extends ScrollView {

    /**
     * List whose headerState, header views and refreshCallBack this view drives; every touch
     * branch skips its work while it is null.
     */
    public MyListView listView;
    public RelativeLayout loadMoreLayout;
    /**
     * Subtracted, together with 40dp, from the screen height to decide whether the content is
     * short enough for an upward drag alone to trigger load-more.
     */
    public int footerHeight;
    /**
     * Pull-to-refresh only starts while this is 0; nothing in this class changes it, so the owner
     * keeps it current.
     */
    public int offset = 0;

    public int contentHeight;

    /**
     * Static, so it is shared by every instance. It is set once onLoadMore has been called and
     * cleared on every finger lift, which lets each new gesture trigger another load.
     */
    public static boolean isLoadingMore;
    // 按下时的坐标
    int startY = -1;
    int startX = 0;

    /**
     * Latest move y; onOverScrolled treats currentY - startY < 0 as an upward drag.
     */
    int currentY = 0;

    int deltaY = 0;

    Context context;

    /**
     * Receives the pull distance only while the drag is below the 70dp release threshold.
     */
    ScrollCallBack callBack;
    int screenHeight;

    /**
     * 刷新时箭头向下的动画
     */
    RotateAnimation rotateDownAnimation;

    /**
     * 刷新时箭头向上的动画
     */
    RotateAnimation rotateUpAnimation;
    /**
     * Toggles between 0 and 1 so that each arrow animation starts once per state change rather
     * than on every move event: state 0 plays the down rotation only at step 0 and raises it to 1,
     * and state 2 plays the up rotation only at step 1 and lowers it to 0.
     */
    private int refreshStep;


    public BottomScrollView(Context context) {
        super(context);

        this.context = context;
        initAnimations();
        screenHeight = ScreenSize.getScreenHeight(context);
    }

    public BottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initAnimations();
        screenHeight = ScreenSize.getScreenHeight(context);
    }


    /**
     * Both rotations pivot on the arrow's centre and last 200ms; fillAfter keeps the arrow at its
     * end angle once the animation finishes.
     */
    private void initAnimations() {
        rotateUpAnimation = new RotateAnimation(0.0f, 180.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation = new RotateAnimation(180.0f, 0.0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        rotateUpAnimation.setDuration(200);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation.setDuration(200);
        rotateDownAnimation.setFillAfter(true);
    }


    public void setBottomScrollViewCallBack(ScrollCallBack callBack) {

        this.callBack = callBack;
    }


    /**
     * 拉动距离超过一定范围后松手刷新，否则隐藏头部
     * headerState：0 下拉刷新，1 正在刷新，2 松手刷新
     */

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // The press point is recorded even without a list, so later moves measure from it.
                startX = (int) ev.getX();
                startY = (int) ev.getY();

                if (listView == null)
                    break;

                updateLastRefreshTime();

                break;

            case MotionEvent.ACTION_UP:
                // Cleared before the null check, so the load-more guard resets even when no list
                // is attached.
                isLoadingMore=false;
                if (listView == null)
                    break;

                // Forces the next gesture's first move to set a fresh start point.
                startY = -1;
                // Releasing in state 2 starts a refresh (state 1). Releasing in state 0 hides the
                // header by padding it 70dp above the top. Any other state keeps the header as it
                // is.
                if (listView.headerState == 2) {
                    // 下拉刷新
                    listView.headerState = 1;
                    updateRefreshHeader();
                    if (listView.refreshCallBack != null) {
                        listView.refreshCallBack.onRefresh();
                    }

                } else if (listView.headerState == 0) {
                    // 隐藏Header
                    listView.setPadding(0, -DensityUtils.dp2px(context, 70), 0, 0);
                }

                break;

            case MotionEvent.ACTION_MOVE:

                if (listView == null)
                    break;

                // A move can arrive with no start point recorded, for example after an earlier
                // lift; the first move then becomes the start.
                if (startY == -1) {
                    startY = (int) ev.getY();
                    updateLastRefreshTime();
                }

                //下拉刷新
                int tempY = (int) ev.getY();
                currentY = tempY;

                // During a refresh, drags that start below 240dp scroll normally instead of
                // restarting the header.
                if (startY > DensityUtils.dp2px(context, 240) && listView != null && listView.headerState == 1) {
                    return super.onTouchEvent(ev);
                }


                // Example at density 2, where 240dp is 480px and 70dp is 140px: a press at y=500
                // moved to y=650 gives deltaY=150, which exceeds 140, so the state becomes 2.
                // Moving only to y=600 gives 100, so the state becomes 0 and onPullDistance(100)
                // is called.
                if (offset == 0 && tempY - startY > 0 && startY > DensityUtils.dp2px(context, 240)) {

                    deltaY = tempY - startY;

                    if (deltaY > DensityUtils.dp2px(context, 70)) {
                        listView.headerState = 2;
                        updateRefreshHeader();
                    } else {
                        listView.headerState = 0;
                        updateRefreshHeader();
                        if (callBack != null)
                            callBack.onPullDistance(deltaY);
                    }

                    // Consuming the event here keeps the ScrollView from scrolling while the
                    // header is being pulled.
                    return true;
                }


                break;
        }


        return super.onTouchEvent(ev);
    }

    /**
     * 根据刷新状态显示相应的视图
     */
    private void updateRefreshHeader() {


        // Updates the arrow, progress bar and title label to match headerState; refreshStep
        // decides whether states 0 and 2 actually repaint.
        if (listView.headerState == 0) {
            // 下拉刷新
            if (refreshStep == 0) {
                listView.arrowImage.startAnimation(rotateDownAnimation);
                listView.progressBar.setVisibility(View.GONE);
                listView.titleLabel.setText("下拉刷新...");
                listView.arrowImage.setVisibility(View.VISIBLE);

                refreshStep++;
            }
        } else if (listView.headerState == 1) {
            // 正在刷新
            listView.progressBar.setVisibility(View.VISIBLE);
            listView.arrowImage.setVisibility(View.GONE);
            // Removes the filled-after rotation so the arrow is not left rotated while hidden.
            listView.arrowImage.clearAnimation();
            listView.titleLabel.setText("正在刷新...");
        } else if (listView.headerState == 2) {
            // 释放刷新
            if (refreshStep == 1) {
                listView.arrowImage.startAnimation(rotateUpAnimation);
                listView.progressBar.setVisibility(View.GONE);
                listView.arrowImage.setVisibility(View.VISIBLE);
                listView.titleLabel.setText("松手刷新...");

                refreshStep--;
                Log.i("3333", "现在松手刷新");
            }
        }

    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {

        if (listView != null) {
            // Short-content case. Example at density 2: screen 1920, footer 200 and 40dp = 80 give
            // a threshold of 1640. Content 1500 tall then loads more on any upward drag, with no
            // need to reach the scroll limit.
            if ((this.contentHeight <= screenHeight - footerHeight - DensityUtils.dp2px(context, 40) && !isLoadingMore) && currentY - startY < 0) {
                if (loadMoreLayout != null) {
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    if (listView.refreshCallBack != null) {
                        listView.refreshCallBack.onLoadMore();
                        // The guard is set only when a callback exists; otherwise the next
                        // over-scroll tries again.
                        isLoadingMore = true;
                    }
                }
            } else if (!isLoadingMore & clampedY & scrollY > 0) {
                Log.i("jjjj", "我滚动到了底部  scrollY:" + scrollY + "---  clampedY: " + clampedY + "  isLoadMore: " + isLoadingMore);
                // The list is marked as loading before loadMoreLayout is checked, so this happens
                // even when no layout is set.
                listView.loadingMore = true;
                if (loadMoreLayout != null) {
                    loadMoreLayout.setVisibility(View.VISIBLE);

                    if (listView.refreshCallBack != null) {
                        listView.refreshCallBack.onLoadMore();
                        isLoadingMore = true;
                    }
                }
            }
        }


        // Passed on so normal over-scroll handling still happens.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }


    /**
     * Lets the owner follow the pull distance, for example to resize or animate its own header
     * view.
     */
    public interface ScrollCallBack {
        public void onPullDistance(int distance);
    }


    /**
     * Stamps the list's time label with the current local time whenever a press or a new pull
     * begins.
     */
    private void updateLastRefreshTime() {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(new Date());

        if (listView != null)
            listView.timeLabel.setText("最后更新时间： " + time);
    }
}
