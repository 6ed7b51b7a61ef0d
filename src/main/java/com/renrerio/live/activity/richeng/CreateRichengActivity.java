/*
 * Collects the fields of a schedule entry and posts them as JSON, either as a new entry or, when
 * launched with from == 2, as an edit of a detail object passed in the intent. onCreate runs
 * setupViews, which wires clicks and prefills from that detail in edit mode, then setupTimePicker,
 * which seeds the start and end strings and builds the date picker. The remind time, address and
 * participant list come back through onActivityResult from other screens, matched by request code.
 * Participants are kept both in members and in memberMap and shown by MemberAdapter. Tapping
 * confirm runs validate, which checks the fields and rebuilds ccUserIds, then submit, which sends
 * them.
 */
package com.renrerio.live.activity.richeng;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.MeetingInviteFriendActivity;
import com.renrerio.live.activity.MeetingRemovePeopleActivity;
import com.renrerio.live.activity.RemindActivity;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.event.FlagModel;
import com.renrerio.live.model.MeetingInviteModel;
import com.renrerio.live.model.RichengDetailModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.pickers.util.DateUtils;
import com.renrerio.live.popup.RemarkPopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.datepicker.DatePickerDialog;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Every registered view routes its clicks to the single onClick below, which switches on the view
 * id.
 */
public class CreateRichengActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar3;
    private TextView confirmTv;
    private EditText contentEdit;
    private LinearLayout startLayout, endLayout, unnecessaryLayout, remindMethodLayout;
    private TextView startDateView, endDateView, remindTimeView, showMoreView;
    private View phoneView, messageView;
    private RelativeLayout addressLayout, remarksLayout, remindTimeLayout, joinMemberLayout;
    private TextView addressView, remarksView, joinNumberView, sureJoinNumberView;
    private GridView memberGrid;

    private DatePickerDialog datePicker;
    /**
     * Set to 0 before the start field opens the picker and to 1 before the end field does; the
     * picker callback reads it to decide which time to update.
     */
    private int pickTarget;
    /**
     * startTime and endTime hold "yyyy-MM-dd HH:mm:ss" strings, the format built in
     * setupTimePicker; address stays null until a map result or an edit-mode prefill sets it.
     */
    private String startTime, endTime, address;
    private double latitude, longitude;
    /**
     * month is 1-based, as its Calendar.MONTH + 1 default shows; from selects the mode, with 2
     * meaning edit and the default 0 meaning create.
     */
    private int month, day, from;

    /**
     * These codes tell results apart in onActivityResult; fileRequestCode is only checked there,
     * and only together with resultCode 200.
     */
    private final int remindRequestCode = 100;
    private final int addressRequestCode = 200;
    private final int fileRequestCode = 300;
    private final int inviteRequestCode = 400;
    private final int removeRequestCode = 500;

    private RichengDetailModel.ContentBean detail;
    /**
     * members is the list the grid shows, while memberMap keys the same beans by userId so one
     * user appears once; addMembers rebuilds members from the map's values.
     */
    private List<MeetingInviteModel.ContentBean.MemberBean> members = new ArrayList<>();
    private Map<Integer, MeetingInviteModel.ContentBean.MemberBean> memberMap = new HashMap<>();
    private MemberAdapter adapter;
    /**
     * The defaults match the 15-minute label and the message choice (way 2) set in onClick; edit
     * mode overwrites both from the detail.
     */
    private int remindMinutes = 15;
    private int remindWay = 2;
    /**
     * Refilled by validate just before each submit, so it reflects the members list at the moment
     * of confirming.
     */
    private List<Integer> ccUserIds = new ArrayList<>();

    /**
     * All four are requested together under code 1000 before the map screen opens on Android M and
     * later.
     */
    private static final String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.richeng_create_activity);
        // setupViews must run first, because setupTimePicker writes to the date views and reads
        // month, day, from and detail, which setupViews assigns.
        setupViews();
        setupTimePicker();

    }

    private void setupViews() {

        // titleTextView is not declared here; it comes from BaseActivity.
        toolbar3 = (Toolbar) findViewById(R.id.tb_toolbar);
        titleTextView.setText("新建日程");
        confirmTv = (TextView) findViewById(R.id.confirm_tv);
        confirmTv.setVisibility(View.VISIBLE);
        confirmTv.setText("完成");
        contentEdit = (EditText) findViewById(R.id.et_input_meeting_content);
        startLayout = (LinearLayout) findViewById(R.id.ll_Start);
        startDateView = (TextView) findViewById(R.id.tv_StartDate);
        endLayout = (LinearLayout) findViewById(R.id.ll_end);
        endDateView = (TextView) findViewById(R.id.tv_EndDate);
        remindTimeLayout = (RelativeLayout) findViewById(R.id.rl_remind_time);
        remindTimeView = (TextView) findViewById(R.id.tv_remind_time);
        showMoreView = (TextView) findViewById(R.id.tv_show_more);
        unnecessaryLayout = (LinearLayout) findViewById(R.id.ll_unnecessary);
        remindMethodLayout = (LinearLayout) findViewById(R.id.ll_remind_method);
        phoneView = findViewById(R.id.view_phone);
        messageView = findViewById(R.id.view_message);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
        addressView = (TextView) findViewById(R.id.tv_address);
        remarksLayout = (RelativeLayout) findViewById(R.id.rl_remarks);
        remarksView = (TextView) findViewById(R.id.tv_remarks);
        joinMemberLayout = (RelativeLayout) findViewById(R.id.rl_join_meeting_member);
        joinNumberView = (TextView) findViewById(R.id.tv_join_number);
        sureJoinNumberView = (TextView) findViewById(R.id.tv_sure_join_number);
        memberGrid = (GridView) findViewById(R.id.gridView);

        confirmTv.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        showMoreView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        messageView.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        remarksLayout.setOnClickListener(this);
        remindTimeLayout.setOnClickListener(this);
        joinMemberLayout.setOnClickListener(this);

        adapter = new MemberAdapter();
        memberGrid.setAdapter(adapter);

        from = getIntent().getIntExtra("from", 0);
        Calendar calendar = Calendar.getInstance();
        // Without "month" and "day" extras these fall back to today, so setupTimePicker keeps the
        // current date as the default start.
        month = getIntent().getIntExtra("month", calendar.get(Calendar.MONTH) + 1);
        day = getIntent().getIntExtra("day", calendar.get(Calendar.DAY_OF_MONTH));
        if (from == 2) {
            titleTextView.setText("修改日程");
            // Edit mode relies on a serializable "data" extra; every line below reads from it.
            detail = (RichengDetailModel.ContentBean) getIntent().getSerializableExtra("data");
            contentEdit.setText(detail.getContent());
            String temp = DateUtils.formatTime(detail.getStartTime());
            startDateView.setText(temp);
            startTime = detail.getStartTime();
            temp = DateUtils.formatTime(detail.getEndTime());
            endDateView.setText(temp);
            endTime = detail.getEndTime();
            // showRemindTimeLabel only has labels for 0, 5, 15, 30, 60 and -1, so any other stored
            // value leaves the label text as it was.
            remindMinutes = detail.getRemindMinutes();

            showRemindTimeLabel();
            // The selected state of remindMethodLayout stands for way 1, the same pairing the
            // view_phone and view_message clicks use.
            remindMethodLayout.setSelected(detail.getRemindWay() == 1);
            remindWay = detail.getRemindWay();
            // Double.parseDouble throws on a null or non-numeric string, so the detail's
            // coordinates must be numeric text here.
            longitude = Double.parseDouble(detail.getLongitude());
            latitude = Double.parseDouble(detail.getLatitude());
            if (detail.getCcUserList() != null && detail.getCcUserList().size() > 0) {
                // Each cc user is copied into a MemberBean so addMembers and the adapter handle it
                // just like a result from the invite screen.
                List<MeetingInviteModel.ContentBean.MemberBean> initMembers = new ArrayList<>();
                for (int i = 0; i < detail.getCcUserList().size(); i++) {
                    RichengDetailModel.ContentBean.CcUserListBean userListBean = detail.getCcUserList().get(i);
                    MeetingInviteModel.ContentBean.MemberBean memberBean = new MeetingInviteModel.ContentBean.MemberBean();
                    memberBean.setHeadUrl(userListBean.getUserHeadUrl());
                    memberBean.setNickName(userListBean.getUserName());
                    memberBean.setUserId(userListBean.getCcUserId());
                    initMembers.add(memberBean);
                }
                addMembers(initMembers);
            }
            // With an empty stored address, address keeps its null value and submit sends it that
            // way.
            if (!TextUtils.isEmpty(detail.getAddress())) {
                addressView.setText(detail.getAddress());
                address = detail.getAddress();
            }
            // The remark is kept only as the text of remarksView; submit reads it back from there.
            if (!TextUtils.isEmpty(detail.getRemark())) {
                remarksView.setText(detail.getRemark());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_tv:
                // submit only runs after validate passes, which also fills ccUserIds for it.
                if (validate()) {
                    submit();
                }
                break;
            case R.id.ll_Start:
                pickTarget = 0;
                // Both date fields open the picker seeded with startTime; only pickTarget tells
                // the callback which field to update.
                datePicker.show(startTime);
                break;
            case R.id.ll_end:
                pickTarget = 1;
                datePicker.show(startTime);
                break;
            case R.id.tv_show_more:
                // The view's selected state serves as the toggle flag: selected means the optional
                // section is expanded, and it flips after the branch.
                if (showMoreView.isSelected()) {
                    unnecessaryLayout.setVisibility(View.GONE);
                    showMoreView.setText("展示更多");
                } else {
                    unnecessaryLayout.setVisibility(View.VISIBLE);
                    showMoreView.setText("收起更多");
                }
                showMoreView.setSelected(!showMoreView.isSelected());
                break;
            case R.id.view_phone:
                remindMethodLayout.setSelected(true);
                remindWay = 1;
                break;
            case R.id.view_message:
                remindMethodLayout.setSelected(false);
                remindWay = 2;
                break;
            case R.id.rl_address:
                // On M and later the permissions go through checkPermissions at run time; older
                // versions open the map directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissions();
                } else {
                    Intent intent = new Intent(CreateRichengActivity.this, MapActivity.class);
                    startActivityForResult(intent, addressRequestCode);
                }
                break;
            case R.id.rl_remarks:
                // The popup's result only updates remarksView, which submit reads when sending.
                RemarkPopup remarkPopup = new RemarkPopup(this);
                remarkPopup.showPopup();
                remarkPopup.setRemarkListener(new RemarkPopup.RemarkListener() {
                    @Override
                    public void onRemark(String remark) {
                        remarksView.setText(remark);
                    }
                });
                break;
            case R.id.rl_remind_time:
                // RemindActivity gets the current minutes and returns the new value as the "time"
                // extra under remindRequestCode.
                Intent remindIntent = new Intent(this, RemindActivity.class);
                remindIntent.putExtra("time", remindMinutes);
                remindIntent.putExtra("flag", false);
                remindIntent.putExtra("recordId", "");
                remindIntent.putExtra("from", "CreateRichengActivity");
                startActivityForResult(remindIntent, remindRequestCode);
                break;
            case R.id.rl_join_meeting_member:
                // This launch matches the grid's add button, so both paths return through
                // inviteRequestCode.
                Intent intent1 = new Intent(this, MeetingInviteFriendActivity.class);
                intent1.putExtra("recordId", "");
                intent1.putExtra("title", "选择参与人");
                startActivityForResult(intent1, inviteRequestCode);
                break;
            default:
                break;
        }
    }

    private boolean validate() {
        // The checks run in order and the first one that fails shows its toast and stops, so later
        // checks and the ccUserIds rebuild are skipped.
        if (TextUtils.isEmpty(contentEdit.getText())) {
            ToastUtil.showShort("请填写日程内容");
            return false;
        }
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            ToastUtil.showShort("请选择时间");
            return false;
        }
        if (!DateUtils.isNotEarlier(startTime, endTime)) {
            ToastUtil.showShort("结束时间不能早于开始时间");
            return false;
        }
        // Clearing first keeps repeated confirm taps from piling up ids. The current user,
        // identified by userPrefs.getRecordId(), is left out; for example, members with ids 7, 9
        // and 12 and an own id of 9 give ccUserIds [7, 12].
        ccUserIds.clear();
        if (members.size() > 0) {
            for (int i = 0; i < members.size(); i++) {
                int userId = members.get(i).getUserId();
                if (userId != userPrefs.getRecordId()) {
                    ccUserIds.add(userId);
                }
            }
        }
        return true;
    }

    private void checkPermissions() {
        // The map opens at once only if all four permissions are already granted; if any one is
        // missing, all four are requested.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(CreateRichengActivity.this, MapActivity.class);
            startActivityForResult(intent, addressRequestCode);

        } else {
            // The answer arrives in onRequestPermissionsResult under the same code 1000.
            ActivityCompat.requestPermissions(this, permissions, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1000) {

            // A single denial shows a toast and returns; an empty grantResults array runs no loop
            // iteration and goes straight on to open the map.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(),
                            "授权不通过", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            Intent intent = new Intent(CreateRichengActivity.this, MapActivity.class);
            startActivityForResult(intent, addressRequestCode);
        } else {
            // Other request codes are handed to the base class unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void setupTimePicker() {

        // The same pattern formats the default start, the default end and the picker's upper
        // bound.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date now = new Date();
        Date d1 = new Date();
        // The default end is three hours after now; Date.setHours rolls over, so 22:00 becomes
        // 01:00 the next day.
        d1.setHours(d1.getHours() + 3);
        //默认时间,如果传入月日,则以传入月日为准.
        if (month == now.getMonth() + 1) {
            // For the current month only a later day moves the defaults and an earlier or equal
            // day keeps today; for a later month both dates jump to the given month and day,
            // keeping the current time of day; an earlier month keeps now. For example, on the
            // 10th with month equal to this month and day 15, the start becomes the 15th at the
            // current time and the end the 15th three hours later.
            if (day > now.getDate()) {
                now.setDate(day);
                d1.setDate(day);
            }
        } else if (month > now.getMonth() + 1) {
            now.setMonth(month - 1);
            now.setDate(day);
            d1.setMonth(month - 1);
            d1.setDate(day);
        }
        startTime = sdf.format(now);
        endTime = sdf.format(d1);
        startDateView.setText(DateUtils.formatTime(startTime));
        endDateView.setText(DateUtils.formatTime(endTime));
        Calendar calendar = Calendar.getInstance();
        // The upper bound is today plus two years and one day; adding zero months changes nothing.
        calendar.add(Calendar.YEAR, +2); //把日期往后增加两年
        calendar.add(Calendar.MONTH, +0);
        calendar.add(Calendar.DATE, +1);
        Date date = new Date(calendar.getTimeInMillis());
        String maxTime = sdf.format(date);

        // The picker's lower bound is the startTime computed just above, and its upper bound is
        // maxTime.
        datePicker = new DatePickerDialog(this, new DatePickerDialog.DateSelectListener() {
            @Override
            public void onTimeSelected(String time) {
                // The picker string has no seconds, so ":00" is appended to match the stored
                // format, while formatTime gets the raw string for display.
                if (pickTarget == 0) {
                    Log.i("GD>>>", "TIME: " + time);
                    String temp = DateUtils.formatTime(time);
                    startDateView.setText(temp);
                    startTime = time + ":00";
                } else if (pickTarget == 1) {
                    if (TextUtils.isEmpty(startTime)) {
                        ToastUtil.showShort("请选择开始时间");
                        return;
                    }
                    // On this path neither endTime nor the end label is changed.
                    if (!DateUtils.isLater(startTime, time + ":00")) {
                        ToastUtil.showShort("结束时间必须晚于开始时间");
                        return;
                    }
                    // Reached only when isLater accepts the pair, so endTime and its label always
                    // change together.
                    endTime = time + ":00";
                    String temp = DateUtils.formatTime(time);
                    endDateView.setText(temp);
                }
            }
        }, startTime, maxTime);
        datePicker.setShowTime(true);
        datePicker.setLoop(false);

        // The picker has already been built with the default startTime as its lower bound; these
        // lines replace only the field texts and the strings with the stored times.
        if (from == 2) {
            contentEdit.setText(detail.getContent());
            startDateView.setText(DateUtils.formatTime(detail.getStartTime()));
            startTime = detail.getStartTime();
            endDateView.setText(DateUtils.formatTime(detail.getEndTime()));
            endTime = detail.getEndTime();
        }
    }

    private void submit() {
        // The dialog is dismissed in onFinish, which runs after either callback.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));

        Map<String, Object> map = new HashMap<>();
        map.put("content", contentEdit.getText().toString());
        map.put("startDate", startTime);
        map.put("endDate", endTime);
        map.put("remindMinutes", remindMinutes);
        // The values are those left by validate and by the result handlers; address may still be
        // null when none was chosen.
        map.put("ccUserIds", ccUserIds);
        map.put("address", address);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("remindWay", remindWay);
        map.put("remark", remarksView.getText().toString());
        Log.i("GD>>>", "map: " + map.toString());
        String url = "https://console.schedule-app.example/admin/api/schedule/addSchedule";
        // Edit mode adds the detail's recordId and switches to the edit URL; otherwise the add URL
        // is used.
        if (from == 2) {
            map.put("recordId", detail.getRecordId());
            url = "https://console.schedule-app.example/admin/api/schedule/editSchedule";
        }
        // The request is tagged with this activity and carries the session token from userPrefs in
        // the Authentication header.
        OkGo.<String>post(url)
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .upJson(new JSONObject(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("GD>>>", "创建日程 response.body(): " + response.body());
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // Any non-zero success flag counts as success: the FlagModel event is
                        // posted so listening screens can react, then the screen closes; zero
                        // shows the server's message and keeps the form.
                        if (status.getSuccess() != 0) {
                            ToastUtil.showShort("创建成功");
                            EventBus.getDefault().post(new FlagModel());
                            finish();
                        } else {
                            ToastUtil.showShort(status.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Only a toast and a log line; the loading dialog is still closed by
                        // onFinish.
                        super.onError(response);
                        ToastUtil.showShort("网络错误");
                        Log.i("GD>>>", "创建日程网络错误 response.body(): " + response.code());
                    }

                    @Override
                    public void onFinish() {
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as a canceled one, is ignored whatever its code.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                if (requestCode == remindRequestCode) {
                    // A missing "time" extra gives 0, which the label shows as the end-time
                    // option.
                    remindMinutes = data.getIntExtra("time", 0);
                    showRemindTimeLabel();
                } else if (requestCode == addressRequestCode) {
                    address = data.getStringExtra("address");
                    // These defaults apply only when the map result lacks coordinates.
                    latitude = data.getDoubleExtra("latitude", 23.00);
                    longitude = data.getDoubleExtra("longitude", 113.00);
                    addressView.setText(address);
                } else if (requestCode == inviteRequestCode) {
                    // Only members is cleared here while memberMap keeps earlier entries, so the
                    // new picks merge with previous ones by userId; for example, earlier users 7
                    // and 9 plus new picks 9 and 12 show 7, 9 and 12.
                    Bundle bundle = data.getExtras();
                    List<MeetingInviteModel.ContentBean.MemberBean> tempList =
                            (List<MeetingInviteModel.ContentBean.MemberBean>) bundle.getSerializable("members");
                    if (tempList != null) {
                        members.clear();
                        addMembers(tempList);
                    }
                } else if (requestCode == removeRequestCode) {
                    // Both collections are cleared, so the grid afterwards shows exactly the list
                    // the remove screen returned.
                    Bundle bundle = data.getExtras();
                    List<MeetingInviteModel.ContentBean.MemberBean> tempList =
                            (List<MeetingInviteModel.ContentBean.MemberBean>) bundle.getSerializable("members");
                    if (tempList != null) {
                        members.clear();
                        memberMap.clear();
                        addMembers(tempList);
                    }
                }
            } else if (resultCode == 200) {
                if (requestCode == fileRequestCode) {
                    String filePath = data.getStringExtra("path");
                    String fileName = data.getStringExtra("name");
                    String fileType = data.getStringExtra("fileType");
                }
            }
        }
    }

    // Shows the label for the chosen remind time
    private void showRemindTimeLabel() {
        // Values without a case, such as 45, leave whatever text the view already had.
        switch (remindMinutes) {
            case 0:
                remindTimeView.setText("结束时间");
                break;
            case 5:
                remindTimeView.setText("提前5分钟");
                break;
            case 15:
                remindTimeView.setText("提前15分钟");
                break;
            case 30:
                remindTimeView.setText("提前30分钟");
                break;
            case 60:
                remindTimeView.setText("提前一个钟");
                break;
            case -1:
                remindTimeView.setText("不提醒");
                break;
            default:
                break;
        }
    }

    /**
     * A bean with a userId already in the map replaces the older one. Every map value is then
     * appended to members, so callers clear members first or entries would appear twice. The grid
     * order follows HashMap iteration, not the order of the input list.
     */
    private void addMembers(List<MeetingInviteModel.ContentBean.MemberBean> initMembers) {
        Log.i("GD>>>", "addExcuteUser 刷新啦 members.size(): " + initMembers.size());
        for (int i = 0; i < initMembers.size(); i++) {
            MeetingInviteModel.ContentBean.MemberBean member = initMembers.get(i);
            memberMap.put(member.getUserId(), member);
        }
        for (MeetingInviteModel.ContentBean.MemberBean member : memberMap.values()) {
            members.add(member);
        }

        // The count covers members only, not the trailing add cell the adapter appends.
        joinNumberView.setText("参与人(" + members.size() + "人)");
        adapter.notifyDataSetChanged();
        if (members.size() > 0) {
            memberGrid.setVisibility(View.VISIBLE);
            sureJoinNumberView.setText("已选择");
        } else {
            memberGrid.setVisibility(View.GONE);
            sureJoinNumberView.setText("未选择");
        }

        // Resizing runs after the data change so the height uses the new member count.
        resizeMemberGrid();
    }

    // Sizes the grid to fit all rows, three items per row plus the add item
    private void resizeMemberGrid() {
        if (adapter.getCount() > 0) {
            ViewGroup.LayoutParams params = memberGrid.getLayoutParams();
            // One cell is inflated and measured with unspecified specs to learn the row height.
            // With 4 members there are 5 cells, so row = 5 / 3 + 1 = 2 and the height is (cell
            // height + vertical spacing) * 2.
            View item = adapter.getView(0, null, memberGrid);
            item.measure(0, 0);
            int cellCount = members.size() + 1;
            int row = cellCount / 3 + (cellCount % 3 == 0 ? 0 : 1);
            params.height = (item.getMeasuredHeight() + memberGrid.getVerticalSpacing()) * row;
            memberGrid.setLayoutParams(params);
        }
    }

    /**
     * Positions below the last one show members in list order, and the last position is the cell
     * holding the add and remove buttons.
     */
    private class MemberAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            // The extra position is the trailing add/remove cell, so the count is at least 1 even
            // with no members.
            return members.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ViewHolder holder;
            // The holder is kept in the view's tag so recycled views skip the lookups; the adapter
            // itself is the click listener and tells the buttons apart by id.
            if (view == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.adapter_meeting_invite_people_item, null);
                holder.headLayout = (RelativeLayout) view.findViewById(R.id.rl_head);
                holder.headImage = (ImageView) view.findViewById(R.id.iv_head);
                holder.statusImage = (ImageView) view.findViewById(R.id.iv_status);
                holder.nameView = (TextView) view.findViewById(R.id.tv_name);
                holder.addPeopleLayout = (LinearLayout) view.findViewById(R.id.ll_add_people);
                holder.addPeopleButton = (ImageView) view.findViewById(R.id.meeting_add_people);
                holder.removePeopleButton = (ImageView) view.findViewById(R.id.meeting_remove_people);
                holder.addPeopleButton.setOnClickListener(this);
                holder.removePeopleButton.setOnClickListener(this);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Only member positions are bound; the trailing cell keeps whatever text and image it
            // had, since those views are hidden below.
            if (position < getCount() - 1 && members != null && members.size() > 0) {
                MeetingInviteModel.ContentBean.MemberBean member = members.get(position);
                if (member != null) {
                    holder.nameView.setText(member.getNickName());
                    Glide.with(appContext)
                            .load(member.getHeadUrl())
                            .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                            .into(holder.headImage);
                    // The current user's cell shows the badge; other cells hide it explicitly so a
                    // recycled view does not keep one.
                    if (member.getUserId() == userPrefs.getRecordId()) {
                        holder.statusImage.setImageResource(R.drawable.founder_ud);
                        holder.statusImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.statusImage.setVisibility(View.GONE);
                    }
                }
            }

            // Visibility is set in both branches because a recycled view may have shown the other
            // kind of cell.
            if (position == getCount() - 1) {
                holder.headLayout.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.GONE);
                holder.addPeopleLayout.setVisibility(View.VISIBLE);
            } else {
                holder.headLayout.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.addPeopleLayout.setVisibility(View.GONE);
            }

            return view;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.meeting_add_people:
                    Intent intent = new Intent(CreateRichengActivity.this, MeetingInviteFriendActivity.class);
                    intent.putExtra("recordId", "");
                    intent.putExtra("title", "选择参与人");
                    startActivityForResult(intent, inviteRequestCode);
                    break;
                case R.id.meeting_remove_people:
                    Intent intent1 = new Intent(CreateRichengActivity.this, MeetingRemovePeopleActivity.class);
                    // The current list goes out as a Serializable extra; the edited list comes
                    // back under removeRequestCode and replaces members and memberMap.
                    intent1.putExtra("members", (Serializable) members);
                    intent1.putExtra("from", "CreateRichengActivity");
                    intent1.putExtra("recordId", "");
                    startActivityForResult(intent1, removeRequestCode);
                    break;
                default:
                    break;
            }

        }

        /**
         * Holds the views of one cell, found once when the cell is inflated.
         */
        class ViewHolder {
            RelativeLayout headLayout;
            TextView nameView;
            ImageView headImage;
            ImageView statusImage;
            LinearLayout addPeopleLayout;
            ImageView addPeopleButton;
            ImageView removePeopleButton;
        }

    }

}
