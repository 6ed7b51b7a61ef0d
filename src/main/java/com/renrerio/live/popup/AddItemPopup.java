/*
 * Shows a small menu of creation shortcuts and starts the matching screen when a row is tapped.
 * The type given at construction decides which rows are wired and how they are labelled: 1 offers
 * a schedule and a live broadcast, 2 an instant video meeting and a booked meeting, and 3 hides
 * the first two rows and shows the task row. A popup built from a CalendarDate keeps type 1 and
 * passes that date's month and day to the schedule screen. Each row tap launches its activity and
 * then dismisses the popup.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ldf.calendar.model.CalendarDate;
import com.lzy.okgo.OkGo;
import com.renrerio.live.R;
import com.renrerio.live.activity.CreateLiveActivity;
import com.renrerio.live.activity.CreateMeetingActivity;
import com.renrerio.live.activity.CreateTaskActivity;
import com.renrerio.live.activity.richeng.CreateRichengActivity;
import com.renrerio.live.widget.popup.BasePopup;

public class AddItemPopup extends BasePopup implements View.OnClickListener {

    private Activity activity;

    private View contentView;

    /**
     * Chooses the row set in initViews and the target screen in onClick. The CalendarDate
     * constructor never assigns it, so there it stays 1.
     */
    private int type = 1; //1:创建日程 2:创建会议 3:创建任务

    private LinearLayout animaLayout;

    /**
     * Null when the popup is built with a type. Only the schedule launch reads it.
     */
    private CalendarDate calendarDay;

    public AddItemPopup(Activity context, int type) {
        super(context);

        this.activity = context;

        this.type = type;

        setDismissWhenTouchOutside(true);

        initViews();
    }

    public AddItemPopup(Activity context, CalendarDate calendarDay) {
        super(context);
        this.activity = context;

        this.calendarDay = calendarDay;

        setDismissWhenTouchOutside(true);

        initViews();
    }


    @Override
    public View createContentView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_add_meeting, null);
        return contentView;
    }

    @Override
    public View getPopupAnimaView() {
        return contentView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation createShowAnimation() {
        return getDefaultShowAnimation();
    }

    @Override
    public View getDismissView() {
        return contentView.findViewById(R.id.click_to_dismiss);

    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        OkGo.getInstance().cancelTag(this);
    }

    private void initViews() {
        // Everything below depends on the view inflated in createContentView. When it is null, no
        // row gets a listener and taps do nothing.
        if (contentView != null) {
            animaLayout = (LinearLayout) contentView.findViewById(R.id.popup_anima);

            // Rows 1 and 3 are wired for every type. Row 2 is wired only inside the type 1 and
            // type 2 cases.
            contentView.findViewById(R.id.ll_item1).setOnClickListener(this);
            contentView.findViewById(R.id.ll_item3).setOnClickListener(this);

            ImageView item1Img = (ImageView) contentView.findViewById(R.id.iv_item1);
            ImageView item2Img = (ImageView) contentView.findViewById(R.id.iv_item2);

            TextView item1Tv = (TextView) findViewById(R.id.tv_item1);
            TextView item2Tv = (TextView) findViewById(R.id.tv_item2);
            TextView item3Tv = (TextView) findViewById(R.id.tv_item3);

            switch (type) {
                case 1://日程
                    contentView.findViewById(R.id.ll_item2).setOnClickListener(this);

                    item2Img.setImageResource(R.drawable.writing_schedule);

                    item1Tv.setText("创建日程");
                    item2Tv.setText("创建直播");
                    break;

                case 2://会议
                    // In meeting mode the second row is also handled by this popup's onClick.
                    contentView.findViewById(R.id.ll_item2).setOnClickListener(this);

                    item1Img.setImageResource(R.drawable.appointment_meeting);

                    item1Tv.setText("即时视频会议");
                    item2Tv.setText("预约会议    ");
                    break;

                // Task mode hides rows 1 and 2, so only the task row can be tapped even though row
                // 1 keeps its listener.
                case 3:
                    contentView.findViewById(R.id.ll_item1).setVisibility(View.GONE);
                    contentView.findViewById(R.id.ll_item2).setVisibility(View.GONE);
                    contentView.findViewById(R.id.ll_item3).setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_item1:
                // Row 1 means a schedule for type 1 and a live session for type 2.
                if (type == 1) {
                    Intent intent = new Intent(activity, CreateRichengActivity.class);
                    // Only the calendar-date constructor supplies a date. For example, a
                    // CalendarDate for the 14th of month 3 adds month=3 and day=14 as extras.
                    if (calendarDay != null) {
                        intent.putExtra("month", calendarDay.getMonth());
                        intent.putExtra("day", calendarDay.getDay());
                    }
                    activity.startActivity(intent);
                } else if (type == 2) {
                    Intent intent = new Intent(activity, CreateLiveActivity.class);
                    activity.startActivity(intent);
                }
                dismiss();
                break;

            case R.id.ll_item2:
                if (type == 1) {
                    Intent intent = new Intent(activity, CreateLiveActivity.class);
                    // Unlike the type 2 row 1 launch, this one passes orientation 1 and mode 0 as
                    // extras.
                    intent.putExtra("orientation", 1);
                    intent.putExtra("mode", 0);
                    activity.startActivity(intent);
                } else if (type == 2) {
                    Intent intent = new Intent(activity, CreateMeetingActivity.class);

                    activity.startActivity(intent);
                }
                dismiss();
                break;
            case R.id.ll_item3:
                Intent intent = new Intent(activity, CreateTaskActivity.class);
                intent.putExtra("from", 0);
                // Started for a result with request code 100, so the outcome goes to the host
                // activity's onActivityResult and not to this popup.
                activity.startActivityForResult(intent, 100);
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancels requests tagged with this popup. onDismiss cancels the same tagged requests.
        OkGo.getInstance().cancelTag(this);
    }
}
