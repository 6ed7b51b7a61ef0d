/*
 * A bottom tab bar that inflates five tab views plus two badge buttons from a layout and keeps at
 * most one of the home, found, chat and my tabs in the selected state. A tab click updates the
 * selection and reports a fixed index from 0 to 4 to the registered OnTabSelectedListener, while
 * setSelected(int) makes the same change from code without notifying anyone. Both badges are shown
 * and hidden by callers, and clicking the chat tab also hides the news badge.
 */
package com.renrerio.live.widget.tabbar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renrerio.live.R;

public class PagerTabbar extends LinearLayout implements View.OnClickListener {

    public PagerTabbar(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and wires the click handlers, so the
     * single-argument constructor leaves every tab and badge field unset.
     */
    public PagerTabbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    /**
     * Called from onClick with no null check, so it has to be set before the user can tap a tab.
     */
    private OnTabSelectedListener listener;

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public View home;
    public View found;
    public View recruit;
    public View my;
    public View chat;
    public Button newsBadge;
    public Button foundBadge;
    /**
     * Running total shown on the news badge, counted locally and reset to zero when the badge is
     * hidden.
     */
    private int newsBadgeCount = 0;
    private int foundBadgeCount = 0;

    /**
     * Each call adds one to the count, so three calls in a row display "3".
     */
    public void showNewsBadge() {
        newsBadge.setVisibility(VISIBLE);
        newsBadgeCount++;
        newsBadge.setText(newsBadgeCount + "");
    }

    public void hideNewsBadge() {
        newsBadge.setVisibility(GONE);
        newsBadgeCount = 0;
    }

    /**
     * Unlike the news badge, the displayed number comes from the caller and is not accumulated
     * here.
     */
    public void showFoundBadge(int num) {
        foundBadge.setVisibility(VISIBLE);
        foundBadge.setText(String.valueOf(num));
    }

    public void hideFoundBadge() {
        foundBadge.setVisibility(GONE);
        foundBadgeCount = 0;
    }

    private void initViews(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.main_page_tabbar, this, true);
        home = v.findViewById(R.id.home);
        found = v.findViewById(R.id.found);
        // The recruit tab is index 2 in both onClick and setSelected but never gets a selected
        // state of its own, so picking it leaves all four other tabs unselected.
        recruit = v.findViewById(R.id.iv_recruit);
        my = v.findViewById(R.id.my);
        chat = v.findViewById(R.id.chat);
        newsBadge = (Button) v.findViewById(R.id.view_news);
        foundBadge = (Button) v.findViewById(R.id.view_news_found);

        home.setOnClickListener(this);
        found.setOnClickListener(this);
        recruit.setOnClickListener(this);
        chat.setOnClickListener(this);
        my.setOnClickListener(this);

        // Home starts selected, matching index 0.
        home.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // Tab order: home 0, found 1, recruit 2, chat 3, my 4. The selection is updated before the
        // listener runs.
        switch (v.getId()) {
            case R.id.home:
                home.setSelected(true);
                found.setSelected(false);
                chat.setSelected(false);
                my.setSelected(false);
                listener.onTabSelected(0);
                break;
            case R.id.found:
                home.setSelected(false);
                found.setSelected(true);
                chat.setSelected(false);
                my.setSelected(false);
                listener.onTabSelected(1);
                break;
            case R.id.iv_recruit:
                home.setSelected(false);
                found.setSelected(false);
                chat.setSelected(false);
                my.setSelected(false);
                listener.onTabSelected(2);
                break;
            case R.id.chat:
                home.setSelected(false);
                found.setSelected(false);
                chat.setSelected(true);
                my.setSelected(false);
                // Opening chat clears the news badge and resets its count to zero.
                hideNewsBadge();
                listener.onTabSelected(3);
                break;
            case R.id.my:
                home.setSelected(false);
                found.setSelected(false);
                chat.setSelected(false);
                my.setSelected(true);
                listener.onTabSelected(4);
                break;
        }
    }

    /**
     * Overloads View.setSelected(boolean) with an index in the same 0 to 4 order as onClick; other
     * values change nothing. No listener is called and the news badge is left as it is.
     */
    public void setSelected(int position) {
        switch (position) {
            case 0:
                home.setSelected(true);
                found.setSelected(false);
                chat.setSelected(false);
                my.setSelected(false);
                break;
            case 1:
                home.setSelected(false);
                found.setSelected(true);
                chat.setSelected(false);
                my.setSelected(false);
                break;
            case 2:
                home.setSelected(false);
                found.setSelected(false);
                chat.setSelected(false);
                my.setSelected(false);
                break;
            case 3:
                home.setSelected(false);
                found.setSelected(false);
                chat.setSelected(true);
                my.setSelected(false);
                break;
            case 4:
                home.setSelected(false);
                found.setSelected(false);
                chat.setSelected(false);
                my.setSelected(true);
                break;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

}
