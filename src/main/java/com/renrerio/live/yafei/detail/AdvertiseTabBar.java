/*
 * Inflates a strip of four TextView tabs with an indicator view and keeps exactly one tab
 * selected, starting with the first. A tap deselects the old tab, selects the new one, and reports
 * the integer in the tapped view's tag to the TabSelectListener. It then moves the indicator under
 * that tab. updateSignUpCount rewrites the sign-up tab label to include the count.
 */
package com.renrerio.live.yafei.detail;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.model.LiveAdvanceDetailModel;
import com.renrerio.live.utils.display.DensityUtils;

public class AdvertiseTabBar {

    public View rootView;

    /**
     * This always points at the selected tab, so the next tap can deselect it.
     */
    TextView selectedTab;
    /**
     * The sign-up tab label of this bar; updateSignUpCount writes to this view.
     */
    public TextView signUpNameView;
    TabSelectListener listener;

    View indicatorView;
    Context context;
    boolean initialized;


    public void setTabSelectListener(TabSelectListener listener) {
        this.listener = listener;
    }

    public AdvertiseTabBar(Context context) {
        this.context = context;
        initialized = false;
        initViews();
    }

    private void initViews() {

        rootView = View.inflate(context, R.layout.middle_tool_layout, null);
        indicatorView = rootView.findViewById(R.id.indicatorView);
        initTabs();
    }

    /**
     * 初始化各个标签及指示条
     */
    private void initTabs() {
        final TextView advertiseSimply = (TextView) rootView.findViewById(R.id.advertise_simply);

        // Just after inflation, the first tab has no position or width. The indicator is placed
        // after a 500 ms delay in the hope that layout has run by then. new Handler() binds to the
        // calling thread's Looper, so the constructor must run on a thread that has one, such as
        // the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int x = (int) advertiseSimply.getX();
                int y = (int) advertiseSimply.getY();
                int width = advertiseSimply.getWidth();
                Log.i("GD>>>","measure后: MeasuredWidth(): "+advertiseSimply.getMeasuredWidth()+"   width: " +advertiseSimply.getWidth());
                int height = advertiseSimply.getHeight();
                // The indicator spans the tab's horizontal extent and sits from 38 dp to 40 dp
                // down, making a 2 dp bar.
                indicatorView.layout(x,DensityUtils.dpToPx(context,38),x+width,DensityUtils.dpToPx(context,40));
            }
        },500);

        signUpNameView = (TextView) rootView.findViewById(R.id.sign_up_name_list);
        TextView interviewNameList = (TextView) rootView.findViewById(R.id.interview_name_list);
        TextView relativeVideo = (TextView) rootView.findViewById(R.id.relative_video);

        TabClickListener tabClickListener = new TabClickListener();
        advertiseSimply.setOnClickListener(tabClickListener);
        signUpNameView.setOnClickListener(tabClickListener);
        interviewNameList.setOnClickListener(tabClickListener);
        relativeVideo.setOnClickListener(tabClickListener);


        advertiseSimply.setSelected(true);
        selectedTab = advertiseSimply;
    }

    private class TabClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Tapping the tab that is already selected still reports it to the listener and
            // repositions the indicator.
            selectedTab.setSelected(false);
            v.setSelected(true);
            selectedTab = (TextView)v;

            // Every tab needs a numeric tag from its layout. A missing tag throws
            // NullPointerException, and a non-numeric tag throws NumberFormatException.
            int tag = Integer.parseInt(v.getTag().toString());
            if (listener !=null) {
                listener.onTabSelected(tag);
            }

            int buttonX = (int) v.getX();
            int buttonWidth = v.getWidth();
            int buttonHeight = v.getHeight();

            indicatorView.layout(buttonX,DensityUtils.dpToPx(context,38),buttonX+buttonWidth,DensityUtils.dpToPx(context,40));

            Log.i("GD>>>", "第一个按钮的x: " + buttonX+"    第一个按钮的width: "+ buttonWidth);
                float diffX = v.getX() - v.getWidth();
                final int scrollDirection = diffX < 0.0 ? -1 : (diffX == 0.0 ? 0 : 1);
                DisplayMetrics dm = new DisplayMetrics();
                dm = context.getResources().getDisplayMetrics();
                int width = dm.widthPixels;

        }
    }

    public interface TabSelectListener{
        void onTabSelected(int index);
    }

    public void updateSignUpCount(LiveAdvanceDetailModel detailModel) {
        if (detailModel.getContent()!=null) {
            LiveAdvanceDetailModel.ContentBean bean = detailModel.getContent();
            // A positive count appends it in parentheses, so 5 shows as 报名名单(5). Zero or less
            // shows the plain label, and null content leaves the text unchanged.
            if (bean.getSignUpCount() > 0) {
                signUpNameView.setText("报名名单" + "(" + bean.getSignUpCount() + ")");
            } else {
                signUpNameView.setText("报名名单");
            }
        }
    }
}
