/*
 * Shows a month or week calendar above a list of one day's schedule entries, both loaded from the
 * backend with the stored session token. Paging to another month loads the days that have trips
 * and marks them on the calendar. Picking a day updates the header and loads that day's entries
 * into the list. selectedDate is the shared state that every load, the publish popup and the
 * event-bus refresh read. onActivityCreated must run its init steps in order, because the session,
 * selectedDate and both adapters are read by later steps and by the network callbacks.
 */
package com.renrerio.live.fragment.home.find.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.utils.DeviceConfig;
import com.renrerio.live.R;
import com.renrerio.live.activity.MeetingDetailActivity;
import com.renrerio.live.activity.TaskDetailActivity;
import com.renrerio.live.activity.richeng.RichengDetailActivity;
import com.renrerio.live.adapter.ScheduleListAdapter;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.event.FlagModel;
import com.renrerio.live.model.LiveNoticeModel;
import com.renrerio.live.model.RichengHaveTripModel;
import com.renrerio.live.model.RichengListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.AddItemPopup;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.calendar.CustomDayView;
import com.renrerio.live.widget.calendar.ThemeDayView;
import com.renrerio.live.widget.dialog2.LiveReminderPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every request is tagged with this fragment, so onDestroy can cancel any that are still pending.
 */
public class CalendarScheduleFragment extends AuthenticationFragment implements View.OnClickListener {

    private View rootView;


    private LinearLayout chooseDateView;
    private TextView showMonthView;
    private TextView showYearView;
    private TextView backTodayButton;
    private TextView scrollSwitch;
    private TextView themeSwitch;
    private CoordinatorLayout contentLayout;
    private MonthPager calendarView;
    private RecyclerView recyclerView;
    private LinearLayout noMeetingLayout;
    private ImageView publishMeetingView;
    private ImageView arrowNoMeeting;
    private ScheduleListAdapter scheduleAdapter;
    private List<LiveNoticeModel.ContentBean> noticeList;
    private UserPrefs session;
    private LiveReminderPopupWindow reminderPopup;
    /**
     * Date whose entries the list shows, also used by the publish popup and the event refresh. It
     * starts as today, changes when a day is tapped, and becomes a month's seed date when the
     * pager turns.
     */
    private com.ldf.calendar.model.CalendarDate selectedDate;
    private com.ldf.calendar.component.CalendarViewAdapter calendarAdapter;
    private com.ldf.calendar.interf.OnSelectDateListener calendarListener;
    private int currentPage = 1;
    private List<RichengListModel.ContentBean> scheduleList = new ArrayList<>();
    private boolean isInitialized = false;
    /**
     * Page views taken from the calendar adapter again on each page change. They are indexed by
     * pager position modulo their count.
     */
    private ArrayList<Calendar> calendarCells = new ArrayList<>();
    /**
     * Pager position of the shown month, starting at the library's index for the current day.
     */
    private int currentMonthIndex = MonthPager.CURRENT_DAY_INDEX;
    private final int requestCode = 100;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.richeng_framgent, container, false);
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before initCurrentDate, whose month request reads the session token.
        session = new UserPrefs(getActivity());
        // EventBus rejects a second registration of the same subscriber, so this guard keeps a
        // repeated onActivityCreated from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        chooseDateView = (LinearLayout) rootView.findViewById(R.id.choose_date_view);
        showMonthView = (TextView) rootView.findViewById(R.id.show_month_view);
        showYearView = (TextView) rootView.findViewById(R.id.show_year_view);
        backTodayButton = (TextView) rootView.findViewById(R.id.back_today_button);
        scrollSwitch = (TextView) rootView.findViewById(R.id.scroll_switch);
        themeSwitch = (TextView) rootView.findViewById(R.id.theme_switch);
        contentLayout = (CoordinatorLayout) rootView.findViewById(R.id.content);
        calendarView = (MonthPager) rootView.findViewById(R.id.calendar_view);
        noMeetingLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_meeting);
        publishMeetingView = (ImageView) rootView.findViewById(R.id.iv_publish_meeting);
        arrowNoMeeting = (ImageView) rootView.findViewById(R.id.iv_arrow_no_meeting);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        publishMeetingView.setOnClickListener(this);
        // Order matters here. initCurrentDate sets selectedDate, which initScheduleList reads.
        // initCalendarAdapter creates the adapter that the click listeners and the month-marking
        // callback use. initScheduleList creates the list adapter whose header showDate writes to.
        initCurrentDate();
        initCalendarAdapter();
        initClickListeners();
        initScheduleList();
    }


    private void initClickListeners() {
        backTodayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToToday();
            }
        });

        scrollSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In week mode the list is scrolled by the full calendar height and the pager
                // becomes a month view. Otherwise it is scrolled by one cell height and collapses
                // to the week of the current row.
                if (calendarAdapter.getCalendarType() == com.ldf.calendar.component.CalendarAttr.CalendarType.WEEK) {
                    com.ldf.calendar.Utils.scrollTo(contentLayout, recyclerView, calendarView.getViewHeight(), 200);
                    calendarAdapter.switchToMonth();
                } else {
                    com.ldf.calendar.Utils.scrollTo(contentLayout, recyclerView, calendarView.getCellHeight(), 200);
                    calendarAdapter.switchToWeek(calendarView.getRowIndex());
                }

            }
        });


        themeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTheme();
            }
        });

    }

    public void backToToday() {
        resetToToday();
    }

    private void resetToToday() {
        // A new CalendarDate holds today's date. Passing it to the adapter and to showDate moves
        // the calendar there and reloads today's entries.
        com.ldf.calendar.model.CalendarDate today = new com.ldf.calendar.model.CalendarDate();
        calendarAdapter.notifyDataChanged(today);
        showDate(today);
    }

    private void switchTheme() {
        // Builds the theme renderer with the SDK's global context instead of the fragment's. After
        // the swap the pages are redrawn and today's date is passed to the adapter, while
        // selectedDate and the list stay as they were.
        ThemeDayView customDayView = new ThemeDayView(DeviceConfig.context, R.layout.custom_day_focus);
        calendarAdapter.setCustomDayRenderer(customDayView);
        calendarAdapter.notifyDataSetChanged();
        calendarAdapter.notifyDataChanged(new com.ldf.calendar.model.CalendarDate());
    }

    private void initCurrentDate() {
        selectedDate = new com.ldf.calendar.model.CalendarDate();
        // The year gets a text suffix and the month is shown as a bare number.
        showYearView.setText(selectedDate.getYear() + "年");
        showMonthView.setText(selectedDate.getMonth() + "");
        // Only the month's trip marks are requested here. The day's entries are loaded later by
        // initScheduleList, once the list adapter exists.
        loadMonthTrips(selectedDate.getYear(),selectedDate.getMonth());
    }

    private void initCalendarAdapter() {
        // The listener must exist before the adapter, which receives it in its constructor.
        initCalendarListener();
        CustomDayView customDayView = new CustomDayView(context, R.layout.custom_day);
        calendarAdapter = new com.ldf.calendar.component.CalendarViewAdapter(context, calendarListener, com.ldf.calendar.component.CalendarAttr.CalendarType.MONTH, customDayView);
        initMonthPager();
    }

    private void initCalendarListener() {
        calendarListener = new com.ldf.calendar.interf.OnSelectDateListener() {
            @Override
            public void onSelectDate(com.ldf.calendar.model.CalendarDate date) {
                showDate(date);
            }

            @Override
            public void onSelectOtherMonth(int page) {
                // A tap on a day that belongs to a neighbouring month is handed to the pager,
                // which turns to that page.
                calendarView.selectOtherMonth(page);
            }
        };
    }

    /**
     * Runs on day selection and on returning to today. It reads the list adapter's header, so it
     * relies on initScheduleList having added that header.
     */
    private void showDate(com.ldf.calendar.model.CalendarDate date) {
        selectedDate = date;
        showYearView.setText(date.getYear() + "年");
        showMonthView.setText(date.getMonth() + "");
        // The day request replaces the list asynchronously, while the header date below changes at
        // once.
        loadDaySchedules(selectedDate.getYear(),selectedDate.getMonth(),selectedDate.getDay());
        TextView dateView = (TextView) scheduleAdapter.getHeaderLayout().findViewById(R.id.tv_date);
        dateView.setText(date.getMonth()+"月"+date.getDay()+"日");

    }

    private void initMonthPager() {
        calendarView.setAdapter(calendarAdapter);
        calendarView.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        calendarView.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Pages fade with distance from the centre. Position 0 gives alpha 1, ±0.75 gives
                // sqrt(0.25) = 0.5, and ±1 gives 0.
                page.setAlpha((float) Math.sqrt(1.0F - Math.abs(position)));


            }
        });

        calendarView.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                          int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentMonthIndex = position;
                calendarCells = calendarAdapter.getPagers();
                // Page views are recycled, so the position is reduced modulo their count. For
                // example, with 3 views, position 500 maps to view 2.
                if (calendarCells.get(position % calendarCells.size()) instanceof Calendar) {
                    com.ldf.calendar.model.CalendarDate seedDate = calendarCells.get(position % calendarCells.size()).getSeedDate();

                    // The seed date becomes selectedDate, so the publish popup and the event
                    // refresh target the shown month. Only the month marks are reloaded; the day
                    // list keeps its previous rows.
                    selectedDate = seedDate;
                    showYearView.setText(seedDate.getYear() + "年");
                    showMonthView.setText(seedDate.getMonth() + "");
                    loadMonthTrips(seedDate.getYear(), seedDate.getMonth());

                }

            }
        });

    }

    private void initScheduleList() {
        noticeList = new ArrayList<>();
        for(int i = 0; i < 20; i++) {
            LiveNoticeModel.ContentBean detailsBean = new LiveNoticeModel.ContentBean();
            noticeList.add(detailsBean);
        }

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter shares scheduleList, so loadDaySchedules changes the rows by editing that
        // list and then notifying.
        scheduleAdapter = new ScheduleListAdapter(scheduleList, getActivity());
        scheduleAdapter.openLoadAnimation();
        scheduleAdapter.setNotDoAnimationCount(3);
        // The header holds the tv_date label that showDate rewrites.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.richeng_reclcle_head_view, null);
        scheduleAdapter.addHeaderView(headerView);
        scheduleAdapter.openLoadAnimation(4);
        recyclerView.setAdapter(scheduleAdapter);
        scheduleAdapter.isFirstOnly(true);
        scheduleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The placeholder rows added for an empty day have no record id, so the check
                // below ignores a tap on them.
                RichengListModel.ContentBean contentBean = scheduleList.get(position);
                if(TextUtils.isEmpty(contentBean.getRecordId())) return;
                // Types 1, 2 and 3 open three different detail screens with the same recordId
                // extra; any other type does nothing.
                switch (contentBean.getScheduleType()) {
                    case 1:
                        Intent intent = new Intent(getActivity(), RichengDetailActivity.class);
                        intent.putExtra("recordId", contentBean.getRecordId());
                        startActivity(intent);

                        break;
                    case 2:

                        Intent task_intent = new Intent(getActivity(), TaskDetailActivity.class);
                        task_intent.putExtra("recordId", contentBean.getRecordId());
                        startActivity(task_intent);
                        break;
                    case 3:

                        Intent meeting_intent = new Intent(getActivity(), MeetingDetailActivity.class);
                        meeting_intent.putExtra("recordId", contentBean.getRecordId());
                        startActivity(meeting_intent);
                        break;

                }
            }
        });
        scheduleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {


            }
        });
        // First load of the day list, for the today date set by initCurrentDate.
        loadDaySchedules(selectedDate.getYear(),selectedDate.getMonth(),selectedDate.getDay());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_publish_meeting:
                // The popup receives the currently selected date.
                new AddItemPopup(getActivity(),selectedDate).show();
                break;
        }
    }

    /**
     * Any FlagModel post reloads both the month marks and the selected day's list. It runs on the
     * main thread because the handlers touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagModel event) {
        loadMonthTrips(selectedDate.getYear(),selectedDate.getMonth());
        loadDaySchedules(selectedDate.getYear(),selectedDate.getMonth(),selectedDate.getDay());
    }

    private void loadMonthTrips(int year, int month){
        // The month is zero-padded to two digits in the path, so 3 becomes "03" and 11 stays "11".
        OkGo.<String>get("http://backend.example/admin/api/schedule/tripDateList/" + year +
                "/" + (month<10 ? "0"+month : (month+""))).tag(this)
                .headers("Authentication", session.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i("GD>>>","获取全部行程: "+ response.body());
                // A success flag of 0 toasts the server's message, or a generic text when the
                // message is empty. The existing marks are left unchanged.
                StatusModel status = StatusParser.parseStatus("status",response.body());
                if(status.getSuccess()==0){
                    if(TextUtils.isEmpty(status.getMsg())){
                        ToastUtil.showShort("服务器异常");
                    }else{
                        ToastUtil.showShort(status.getMsg());
                    }

                }else{
                    final Gson gson = new Gson();
                    RichengHaveTripModel haveTripModel = gson.fromJson(response.body(), RichengHaveTripModel.class);
                    // Content is a list of date strings for the days that have trips.
                    List<String> dateList = haveTripModel.getContent();
                    markTripDays(dateList);
                }
            }


            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showShort("网络错误");
            }
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Builds the mark map for the calendar adapter. A null or empty list still passes an empty map
     * to the adapter.
     */
    private void markTripDays(List<String> list){
        HashMap<String,String> tripMap = new HashMap<>();
        if(list!=null&&list.size()>0){
            String temp;
            for(int i = 0; i < list.size(); i++){
                temp = list.get(i);
                // drop zero padding of month and day so the keys match the calendar's date format
                if(temp.contains("-0")){
                    // For example, the suffix "-03-07" becomes "-3-7". A two-digit part such as
                    // "-12" has no "-0" and is left as it is.
                    temp = temp.replace("-0", "-");
                }
                // The value is the same for every day; in this code only the key matters.
                tripMap.put(temp,"0");
            }
        }

        calendarAdapter.setMarkData(tripMap);
    }

    private void loadDaySchedules(int year, int month, int day) {
        // Month and day are both zero-padded, so day 5 is sent as "05".
        OkGo.<String>get("http://backend.example/admin/api/schedule/tripList/" + year +
                "/" + (month<10 ? "0"+month : (month+""))+
                "/"+(day<10? "0"+day : day+""))
                .tag(this)
                .headers("Authentication", session.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i("GD>>>","获取单日行程"+response.body());

                StatusModel status = StatusParser.parseStatus("status",response.body());
                if(status.getSuccess()==0){
                    if(TextUtils.isEmpty(status.getMsg())){
                        ToastUtil.showShort("服务器异常");
                    }else{
                        ToastUtil.showShort(status.getMsg());
                    }

                }else{

                    final Gson gson = new Gson();
                    RichengListModel listModel = gson.fromJson(response.body(), RichengListModel.class);
                    // The shared list is cleared and refilled in place, because the adapter holds
                    // this same list object.
                    scheduleList.clear();
                    scheduleList.addAll(listModel.getContent());
                    if(scheduleList.size() > 0){
                        scheduleAdapter.setShowData(true);
                    }else{
                        // placeholder rows for a day without schedules
                        for(int i = 0; i < 2; i++) {
                            RichengListModel.ContentBean detailsBean = new RichengListModel.ContentBean();
                            detailsBean.setPosition(i);
                            scheduleList.add(detailsBean);
                        }
                        scheduleAdapter.setShowData(false);
                    }

                    // One notify covers both branches, after the list has its final contents.
                    scheduleAdapter.notifyDataSetChanged();

                }
            }


            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showShort("网络错误");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (noticeList != null) {
                    noticeList.size();
                }

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        if (reminderPopup != null) reminderPopup.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request still tagged with this fragment, so no callback reaches the views
        // after destruction, then unregisters from the event bus.
        OkGo.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
