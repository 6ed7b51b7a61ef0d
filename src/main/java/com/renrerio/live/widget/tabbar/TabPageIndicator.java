/*
 * A horizontally scrolling row of text tabs, one per page of a ViewPager, titled by the adapter's
 * page titles. The view registers itself as the pager's page change listener: scrolling recentres
 * the active tab and redraws an underline that slides between neighbouring tabs, and page
 * selection recolours the tabs and sets the NIM chatting account. Tapping a tab moves the pager.
 * Text size, padding, icons and colours are applied when the tabs are built, so they must be set
 * before setViewPager; afterwards only selectTab recolours tabs.
 */
package com.renrerio.live.widget.tabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.renrerio.live.R;
import com.renrerio.live.utils.common.ToastUtil;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Padding and text size are pixel values, passed straight to setPadding and to setTextSize
     * with COMPLEX_UNIT_PX.
     */
    private int tabPaddingLeft = 16;
    private int tabPaddingRight = 16;
    private int normalColor = Color.BLACK;
    private int selectColor = Color.RED;
    private float textSize = 12;
    private int lineColor = Color.RED;
    /**
     * Distance in pixels from the bottom edge to the top of the underline. The bottom is fixed at
     * height minus 15, so the bar is 5 px thick.
     */
    private int lineOffset = 20;

    private Paint indicatorPaint;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int tabCount;
    private int currentPage;
    /**
     * Fraction from 0 to 1 of the way from currentPage to the next page, as reported by
     * onPageScrolled.
     */
    private float positionOffset;
    /**
     * Starts at 0, so the first tab is highlighted unless selectTab says otherwise.
     */
    private int selectedIndex;
    private LinearLayout tabContainer;
    private boolean drawableEnabled;

    private boolean taskMode;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public TabPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the tab row to the full width when the tabs are narrower than
        // the view. setWillNotDraw(false) is required because otherwise the view group skips
        // onDraw and no underline would appear.
        setFillViewport(true);
        setWillNotDraw(false);
        setupViews(context);
        indicatorPaint = new Paint();
    }

    private void setupViews(Context context) {
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabContainer.setLayoutParams(params);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        // The resource colours replace the field defaults, and the selected text shares the
        // underline colour.
        lineColor = context.getResources().getColor(R.color.color_orange_ffffa018);
        normalColor = context.getResources().getColor(R.color.btn_cancel_color_ff7b7b7b);
        selectColor = lineColor;
        addView(tabContainer);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (this.viewPager != null) {
            // Replaces any listener already on the pager. The next call reads the adapter, so the
            // pager must already have one.
            this.viewPager.setOnPageChangeListener(this);
        }
        populateTabs();
    }

    /**
     * Rebuilds every tab from scratch, so calling setViewPager again does not duplicate tabs.
     */
    private void populateTabs() {
        tabContainer.removeAllViews();
        PagerAdapter pagerAdapter = this.viewPager.getAdapter();
        tabCount = pagerAdapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            addTab(pagerAdapter.getPageTitle(i), i);
        }
        // Tab widths are only known after layout, so the first scroll to the pager's current item
        // waits for a global layout pass. The listener then removes itself, so it runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        currentPage = viewPager.getCurrentItem();
                        positionOffset = 0;
                        scrollToCurrentTab();
                    }
                });
    }

    private void addTab(CharSequence title, final int position) {
        TextView tab = new TextView(getContext());
        // Icons exist only for positions 0 to 2. Any later tab gets a null left drawable.
        if (drawableEnabled) {
            Drawable drawableLeft = null;
            switch (position) {
                case 0:
                    drawableLeft = getResources().getDrawable(R.drawable.schedule_icon_selector);
                    break;
                case 1:
                    drawableLeft = getResources().getDrawable(R.drawable.meeting_icon_selector);
                    break;
                case 2:
                    drawableLeft = getResources().getDrawable(R.drawable.task_icon_selector);
                    break;
            }
            tab.setCompoundDrawablesWithIntrinsicBounds(
                    drawableLeft,
                    null, null, null);
        }
        if (position == selectedIndex) {
            tab.setTextColor(selectColor);
            tab.setSelected(true);
        } else {
            tab.setTextColor(normalColor);
            tab.setSelected(false);
        }
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tab.setText(title);
        tab.setPadding(tabPaddingLeft, 0, tabPaddingRight, 0);
        tabContainer.addView(tab, position);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With fromPreach set, tabs at index 2 and above only show a toast and the page
                // does not change.
                if (fromPreach && position > 1) {
                    ToastUtil.showShort("暂未开通");
                    return;
                }
                viewPager.setCurrentItem(position);
                // selectTab is called directly as well as through onPageSelected, so the highlight
                // updates even if the pager reports no new selection. Running it twice for one
                // position just repeats the same colouring.
                selectTab(position);
            }
        });
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // Stores the scroll position for onDraw, recentres the strip, and invalidates so the
        // underline follows the finger.
        currentPage = position;
        this.positionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
        selectTab(position);
        // Page 0 sets the chatting account "all" in the NIM message service. Every other page
        // resets it to MSG_CHATTING_ACCOUNT_NONE.
        if (position != 0) {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }


    /**
     * Centres the current tab, shifted by the scroll fraction. With a view width of 400, a tab
     * left of 300, a tab width of 120 and an offset of 0.5, the target is 300 - 200 + 60 = 160. A
     * negative target near the first tab is clamped by the scroll view.
     */
    private void scrollToCurrentTab() {
        int viewWidth = getMeasuredWidth();
        View currentTab = tabContainer.getChildAt(currentPage);
        float offset = positionOffset * currentTab.getWidth();
        int newScrollX = (int) (currentTab.getLeft() - viewWidth / 2 + offset);
        smoothScrollTo(newScrollX, 0);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without tabs, getChildAt would return null.
        if (tabCount == 0) {
            return;
        }
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setColor(lineColor);

        View currentTab = tabContainer.getChildAt(currentPage);
        float currentTabLeft = currentTab.getLeft();
        float currentTabRight = currentTab.getRight();
        // Blends the edges toward the next tab. With the current tab at 0 to 100, the next at 100
        // to 220 and an offset of 0.25, the bar spans 25 to 130. The last tab has no next tab, so
        // it never blends.
        if (positionOffset > 0f && currentPage < tabCount - 1) {
            View nextTab = tabContainer.getChildAt(currentPage + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();

            currentTabLeft = (positionOffset * nextTabLeft + (1f - positionOffset) * currentTabLeft);
            currentTabRight = (positionOffset * nextTabRight + (1f - positionOffset) * currentTabRight);
        }
        // Task mode draws the bar under the full tab width. Otherwise it is inset 50 px on each
        // side.
        if (taskMode) {
            canvas.drawRect(currentTabLeft, getMeasuredHeight() - lineOffset, currentTabRight, getMeasuredHeight() - 15, indicatorPaint);
        } else {
            canvas.drawRect(currentTabLeft + 50, getMeasuredHeight() - lineOffset, currentTabRight - 50, getMeasuredHeight() - 15, indicatorPaint);
        }
    }

    /**
     * Clears the previously selected tab and marks the new one; the position must be an existing
     * child index.
     */
    public void selectTab(int position) {
        if (tabCount == 0) {
            return;
        }
        TextView tab = (TextView) tabContainer.getChildAt(selectedIndex);
        tab.setTextColor(normalColor);
        tab.setSelected(false);
        TextView newTab = (TextView) tabContainer.getChildAt(position);
        newTab.setTextColor(selectColor);
        newTab.setSelected(true);
        selectedIndex = position;

    }

    /**
     * Both setters only affect tabs built afterwards by setViewPager.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTabPadding(int padding) {
        tabPaddingLeft = tabPaddingRight = padding;
    }


    public void setSetDrawable(boolean drawableEnabled) {
        this.drawableEnabled = drawableEnabled;
    }

    public void setIsTask(boolean taskMode) {
        this.taskMode = taskMode;
    }

    /**
     * Replaces the tab's click handler with a toast, so the tab must already exist, meaning this
     * is called after setViewPager.
     */
    public void disableTab(final int position) {
        tabContainer.getChildAt(position).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShort("暂未开通");
            }
        });
    }

    private boolean fromPreach;

    public void setFromPreach(boolean fromPreach) {
        this.fromPreach = fromPreach;
    }

    /**
     * Text in both states takes the underline colour too, so selected and unselected tabs look
     * alike. Existing tabs change only when selectTab recolours them.
     */
    public void setLineColor(int color) {
        lineColor = color;
        normalColor = color;
        selectColor = color;
    }

    /**
     * Applied to tabs built later and to tabs recoloured by the next selectTab.
     */
    public void setSelectColor(int color) {
        selectColor = color;
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    /**
     * The position must belong to an existing tab, because getChildAt gives null beyond the range.
     */
    public void setTabTitle(int position, String title) {
        TextView tab = (TextView) tabContainer.getChildAt(position);
        tab.setText(title);
    }
}
