/*
 * Replaces the parent header's children with an inflated layout and drives its status label,
 * arrow, loading and success icons and last-refresh time label through the pull-to-refresh states.
 * reset restores the pull prompt. onPositionChange flips the arrow when a touch pull crosses the
 * refresh position. refreshing spins the loading icon and stamps the time, and complete shows the
 * success icon. The parent's rotate_down, rotate_up and rotate_infinite animations are read from
 * its private fields by reflection. A failed lookup only prints a stack trace and leaves the icon
 * unanimated.
 */
package com.renrerio.live.widget.loadmore;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.ajguan.library.State;
import com.ajguan.library.view.SimpleRefreshHeaderView;
import com.renrerio.live.R;
import com.renrerio.live.utils.date.DateUtils2;

import java.lang.reflect.Field;

public class MySimpleRefreshHeaderView extends SimpleRefreshHeaderView {
    /**
     * Null until the first refreshing call, which builds it from fields 1 to 4 of
     * DateUtils2.getCurrentTimeFields() without zero padding, so fields 3, 5, 9, 7 give "3-5 9:7".
     */
    public String lastRefreshTime = null;
    private TextView statusText;
    private View arrowIcon;
    private View successIcon;
    private View loadingIcon;
    private TextView timeText;

    public MySimpleRefreshHeaderView(Context context) {
        super(context);
        removeAllViews();
        inflate(context, R.layout.my_default_refresh_header, this);
        this.statusText = ((TextView) findViewById(R.id.text));
        this.timeText = ((TextView) findViewById(R.id.time));
        this.arrowIcon = findViewById(R.id.arrowIcon);
        this.successIcon = findViewById(R.id.successIcon);
        this.loadingIcon = findViewById(R.id.loadingIcon);
        // lastRefreshTime is always still null in a new instance, so the time label starts hidden;
        // refreshing makes it visible.
        if (TextUtils.isEmpty(this.lastRefreshTime)) {
            this.timeText.setVisibility(View.GONE);
        }
    }

    public MySimpleRefreshHeaderView(Context context, AttributeSet attrs) {
        // Inflates nothing and leaves every view field unset; only the one-argument constructor
        // assigns them.
        super(context, attrs);
    }

    public void reset() {
        this.statusText.setText("下拉刷新");
        this.successIcon.setVisibility(View.INVISIBLE);
        this.arrowIcon.setVisibility(View.VISIBLE);
        // Clearing the animation drops any flip left over from onPositionChange, so the arrow
        // shows unrotated.
        this.arrowIcon.clearAnimation();
        this.loadingIcon.setVisibility(View.INVISIBLE);
        this.loadingIcon.clearAnimation();
    }

    public void refreshing() {
        arrowIcon.setVisibility(View.INVISIBLE);
        loadingIcon.setVisibility(View.VISIBLE);
        statusText.setText("正在刷新...");
        // Stops any arrow flip before the loading icon starts spinning in its place.
        arrowIcon.clearAnimation();
        try {
            // the parent class keeps its animations private
            Field rotateInfiniteField = SimpleRefreshHeaderView.class.getDeclaredField("rotate_infinite");
            rotateInfiniteField.setAccessible(true);
            // Reads the animation object stored in this instance's parent part, so the spin is the
            // one the parent configured.
            Animation rotateInfinite = (Animation) rotateInfiniteField.get(this);
            this.loadingIcon.startAnimation(rotateInfinite);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The label stays visible from here on; reset does not hide it again.
        timeText.setVisibility(View.VISIBLE);
        int[] time = DateUtils2.getCurrentTimeFields();
        lastRefreshTime = time[1] + "-" + time[2] + " " + time[3] + ":" + time[4];
        timeText.setText("最后刷新:" + lastRefreshTime);
    }

    /**
     * Called with the current and previous pull positions. It changes the view only while touching
     * in State.PULL, and only on the call where the position crosses refreshPos.
     */
    public void onPositionChange(float currentPos, float lastPos, float refreshPos, boolean isTouch, State state) {
        // Fires when currentPos is below refreshPos while lastPos is at or above it, i.e.
        // the two values straddle refreshPos; the else branch handles the opposite crossing.
        if ((currentPos < refreshPos) && (lastPos >= refreshPos)) {
            // Falling back below the refresh point while still pulling restores the pull prompt
            // and starts the parent's rotate_down animation.
            if ((isTouch) && (state == State.PULL)) {
                this.statusText.setText("下拉刷新");
                this.arrowIcon.clearAnimation();
                try {
                    Field rotateDownField = SimpleRefreshHeaderView.class.getDeclaredField("rotate_down");
                    rotateDownField.setAccessible(true);
                    Animation rotateDown = (Animation) rotateDownField.get(this);
                    this.arrowIcon.startAnimation(rotateDown);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        } else if ((currentPos > refreshPos) && (lastPos <= refreshPos) &&
                ((isTouch) && (state == State.PULL))) {
            // Rising past the refresh point while pulling switches the prompt to "release to
            // refresh" and starts rotate_up. A clearAnimation call comes first so the new
            // animation replaces any running one.
            this.statusText.setText("释放立即刷新");
            this.arrowIcon.clearAnimation();
            try {
                Field rotateUpField = SimpleRefreshHeaderView.class.getDeclaredField("rotate_up");
                rotateUpField.setAccessible(true);
                Animation rotateUp = (Animation) rotateUpField.get(this);
                this.arrowIcon.startAnimation(rotateUp);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Leaves the arrow hidden and the time label as refreshing set it, until reset runs.
     */
    public void complete() {
        loadingIcon.setVisibility(View.INVISIBLE);
        loadingIcon.clearAnimation();
        this.successIcon.setVisibility(View.VISIBLE);
        this.statusText.setText("刷新结束");
    }
}
