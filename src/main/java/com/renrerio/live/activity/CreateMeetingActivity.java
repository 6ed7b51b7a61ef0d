/*
 * Screen for booking a meeting, either a video meeting (type 0) or an offline meeting (any other
 * type). The user fills in the content, time range, reminder, address or document, and
 * participants, and then submits the form as JSON. Sub-screens return their picks through
 * startActivityForResult, and onActivityResult copies each result into fields such as
 * remindMinutes, address and members. checkInput turns the member list into personnelIds, and
 * createMeeting then reads every field and posts it. The meeting type chosen in the title popup
 * decides which rows are visible and whether an address is required.
 */
package com.renrerio.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.StringListCallback;
import com.renrerio.live.event.FlagModel;
import com.renrerio.live.event.TripleHolder;
import com.renrerio.live.model.MeetingInviteModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.pickers.util.DateUtils;
import com.renrerio.live.popup.SelectMeetingModePopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.datepicker.DatePickerDialog;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.dialog.PdfSelectDialog;
import com.renrerio.live.widget.popup.BasePopup;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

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
 * Acts as its own click listener for the form rows, the title and the document selector dialog. It
 * is also registered with BaseActivity as the StringListCallback for picked file lists.
 */
public class CreateMeetingActivity extends BaseActivity implements View.OnClickListener, StringListCallback {

    private Toolbar toolbar2;
    private PdfSelectDialog selectorDialog;
    private TextView confirmTv;
    private EditText contentEdit;
    private RelativeLayout draftLayout;
    private TextView draftTv;
    private RelativeLayout addressLayout;
    private TextView addressTv;
    private LinearLayout documentLayout;
    private TextView documentNameTv;
    private TextView cancelDocumentTv;
    private LinearLayout startLayout;
    private TextView startDateTv;
    private TextView startTimeTv;
    private LinearLayout endLayout;
    private TextView endDateTv;
    private TextView endTimeTv;
    private RelativeLayout remindLayout;
    private TextView remindTimeTv;
    private RelativeLayout joinMemberLayout;
    private TextView joinNumberTv;
    private TextView sureJoinTv;
    private GridView gridView;

    /**
     * Request codes that let onActivityResult tell apart the screens launched from here; the
     * document branch there compares against the literal 300, which has the same value as
     * documentRequestCode.
     */
    private final int remindRequestCode = 100;
    private final int addressRequestCode = 200;
    private final int documentRequestCode = 300;
    private final int memberRequestCode = 400;
    private final int removeMemberRequestCode = 500;
    /**
     * Participants shown in the grid, rebuilt from memberMap by addMembers, so it always includes
     * the current user once any member result has arrived.
     */
    private List<MeetingInviteModel.ContentBean.MemberBean> members = new ArrayList<>();
    private PeopleAdapter peopleAdapter;

    // 定义类变量
    private SelectMeetingModePopup meetingTypePopup;
    /**
     * Start and end are kept as "yyyy-MM-dd HH:mm" strings, the format used by initTimePicker and
     * the picker callback, and they are sent to the server unchanged.
     */
    private String startTime;
    private String endTime;
    private DatePickerDialog datePicker;
    /**
     * Tells the shared date picker callback which field to write: 0 means start and 1 means end,
     * and onClick sets it before each show.
     */
    private int pickerTarget;
    /**
     * Minutes before the start at which to remind; onActivityResult maps 0 to "at start time" and
     * -1 to "no reminder".
     */
    private int remindMinutes = 0;

    /**
     * 0 means a video meeting; checkInput requires an address only when the value is 1.
     */
    private int meetingType;
    private String address;
    /**
     * Keyed by userId, so picking the same person twice, or the current user, leaves only one
     * entry.
     */
    private Map<Integer, MeetingInviteModel.ContentBean.MemberBean> memberMap = new HashMap<>();

    /**
     * Participant ids without the current user, refilled by checkInput each time right before
     * createMeeting reads it.
     */
    private List<Integer> personnelIds = new ArrayList<>();

    /**
     * Holds at most the one document picked through the document result; it is cleared before the
     * new item is added.
     */
    private ArrayList<ImageItem> documentImages = new ArrayList<>();
    /**
     * Set by onFileReady and sent as presentationId; it stays null if no document was processed.
     */
    private String documentPresentationId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be inflated before initViews looks up any view ids.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_create_activity);

        // Views must be bound first, because initTimePicker writes the default times into
        // startDateTv and endDateTv.
        initViews();
        initTimePicker();

        // Registers this activity so that picked file lists come back through onListLoaded.
        BaseActivity.setUploadCallback(this);
    }

    // 初始化控件
    private void initViews() {
        toolbar2 = (Toolbar) findViewById(R.id.tb_toolbar);
        // 修改成标题样式
        titleTextView.setText("预约视频会议");

        // The dimension comes back in pixels and is truncated to an int for the drawable padding
        // beside the title.
        int dp4 = (int) getResources().getDimension(R.dimen.dp_4);
        titleTextView.setCompoundDrawablePadding(dp4);
        // Puts an arrow on the end side of the title, showing it opens the meeting type popup; the
        // selector drawable follows the setSelected calls in showMeetingTypePopup.
        titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.create_meeting_white_arrow_selector), null);
        confirmTv = (TextView) findViewById(R.id.confirm_tv);
        confirmTv.setVisibility(View.VISIBLE);
        confirmTv.setText("完成");
        contentEdit = (EditText) findViewById(R.id.et_input_meeting_content);
        draftLayout = (RelativeLayout) findViewById(R.id.rl_show_draft);
        draftTv = (TextView) findViewById(R.id.tv_show_draft);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_meeting_address);
        addressTv = (TextView) findViewById(R.id.tv_meeting_address);
        documentLayout = (LinearLayout) findViewById(R.id.ll_document);
        documentNameTv = (TextView) findViewById(R.id.tv_document_name);
        cancelDocumentTv = (TextView) findViewById(R.id.tv_cancel_document);
        startLayout = (LinearLayout) findViewById(R.id.ll_Start);
        startDateTv = (TextView) findViewById(R.id.tv_StartDate);
        startTimeTv = (TextView) findViewById(R.id.tv_StartTime);
        endLayout = (LinearLayout) findViewById(R.id.ll_end);
        endDateTv = (TextView) findViewById(R.id.tv_EndDate);
        endTimeTv = (TextView) findViewById(R.id.tv_EndTime);
        remindLayout = (RelativeLayout) findViewById(R.id.rl_remind_time);
        remindTimeTv = (TextView) findViewById(R.id.tv_remind_time);
        joinMemberLayout = (RelativeLayout) findViewById(R.id.rl_join_meeting_member);
        joinNumberTv = (TextView) findViewById(R.id.tv_join_number);
        sureJoinTv = (TextView) findViewById(R.id.tv_sure_join_number);
        gridView = (GridView) findViewById(R.id.gridView);

        titleTextView.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        draftLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        cancelDocumentTv.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        remindLayout.setOnClickListener(this);
        joinMemberLayout.setOnClickListener(this);

        // 入会人员数据适配
        peopleAdapter = new PeopleAdapter();
        // The adapter reads members straight from the outer activity, so notifyDataSetChanged
        // after any change to that list is enough to refresh the grid.
        gridView.setAdapter(peopleAdapter);
    }

    @Override
    public void onClick(View view) {
        // A single Intent variable is shared by the branches that launch sub-screens; each branch
        // assigns it before use.
        Intent intent;
        switch (view.getId()) {
            case R.id.center_title_tv:
                // 弹窗选择会议类型
                showMeetingTypePopup();
                break;
            case R.id.confirm_tv:
                // 发起会议
                if (checkInput()) {
                    // Only called once checkInput has passed, because checkInput is also what
                    // fills personnelIds.
                    createMeeting();
                }
                break;
            case R.id.rl_show_draft:
                showDocumentSelector();
                break;
            case R.id.rl_meeting_address:
                intent = new Intent(this, MeetingAddressActivity.class);
                // An empty recordId is passed to each sub-screen opened from here, because the
                // meeting does not exist yet.
                intent.putExtra("recordId", "");
                startActivityForResult(intent, addressRequestCode);
                break;
            case R.id.tv_cancel_document:
                documentLayout.setVisibility(View.GONE);
                draftLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_remind_time:
                intent = new Intent(this, RemindActivity.class);
                // Passes the current reminder so the reminder screen can show it; the new value
                // comes back under the same "time" key.
                intent.putExtra("time", remindMinutes);
                intent.putExtra("flag", false);
                intent.putExtra("recordId", "");
                intent.putExtra("from", "CreateMeetingActivity");
                startActivityForResult(intent, remindRequestCode);
                break;
            case R.id.rl_join_meeting_member:
                intent = new Intent(this, MeetingInviteFriendActivity.class);
                intent.putExtra("recordId", "");
                intent.putExtra("title", "选择参会人");
                startActivityForResult(intent, memberRequestCode);
                break;
            case R.id.ll_Start:
                pickerTarget = 0;
                // Both rows open the picker at startTime; the callback uses pickerTarget to decide
                // whether to validate the chosen value as an end time.
                datePicker.show(startTime);
                break;
            case R.id.ll_end:
                pickerTarget = 1;
                datePicker.show(startTime);
                break;
            // These ids are not registered in initViews; they come from the selector dialog, which
            // gets this activity as its third constructor argument. They rely on
            // showDocumentSelector having created selectorDialog first.
            case R.id.picture:
                // 打开选择图片
                EventBus.getDefault().post(new TripleHolder(2, 1, "CreateMeetingActivity"));
                selectorDialog.dismiss();
                break;
            case R.id.file:
                // 打开文档列表
                EventBus.getDefault().post(new TripleHolder(1, 1, "CreateMeetingActivity"));
                selectorDialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void showDocumentSelector() {
        // A new dialog is built on every tap, and selectorDialog always points at the latest one,
        // which the picture and file branches dismiss.
        selectorDialog = new PdfSelectDialog(CreateMeetingActivity.this, R.style.selectorDialog, CreateMeetingActivity.this);
        selectorDialog.show();
    }

    @Override
    protected void onFileReady(String presentationId) {
        // Override of the BaseActivity hook; the id stored here is what createMeeting later sends,
        // and the draft row text changes to show a document is attached.
        documentPresentationId = presentationId;
        draftTv.setText("已选择");
    }

    @Override
    protected void onFileUploadDone(String path, String fileType) {
        // Override of the BaseActivity upload hook; only the icon next to the document name is
        // refreshed here.
        setDocumentIcon(fileType);
    }

    // 校验输入并收集参会人 id
    private boolean checkInput() {
        // Checks run in this order, so the user sees one toast for the first missing field only:
        // content, then both times, then the address for offline meetings.
        if (TextUtils.isEmpty(contentEdit.getText())) {
            ToastUtil.showShort("请填写会议内容");
            return false;
        }
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            ToastUtil.showShort("请选择时间");
            return false;
        }
        if (meetingType == 1 && TextUtils.isEmpty(address)) {
            ToastUtil.showShort("请填写会议地址");
            return false;
        }
        // Cleared first so that repeated taps on confirm don't add the same ids again.
        personnelIds.clear();
        if (members.size() > 0) {
            for (int i = 0; i < members.size(); i++) {
                int userId = members.get(i).getUserId();
                // The current user is in members because addMembers always adds them, but is left
                // out of the ids; for example, members with ids 7, 12 and the own record id 12
                // give personnelIds [7].
                if (userId != userPrefs.getRecordId()) {
                    personnelIds.add(userId);
                }
            }
        }
        return true;
    }

    /**
     * 会议类型选择
     */
    private void showMeetingTypePopup() {
        // Marks the title selected while the popup is open; the dismiss listener below resets it.
        titleTextView.setSelected(true);
        // Any popup still showing is closed before a new one is built, so that only one popup is
        // on screen.
        if (meetingTypePopup != null && meetingTypePopup.isShowing()) {
            meetingTypePopup.dismiss();
        }
        // The popup gets the current type so that it can mark it, and the toolbar's bottom edge
        // for placement.
        meetingTypePopup = new SelectMeetingModePopup(this, meetingType, toolbar2.getBottom());
        meetingTypePopup.showPopup();
        meetingTypePopup.setOnModeSelectListener(new SelectMeetingModePopup.ModeSelectListener() {
            @Override
            public void onModeSelected(int type) {
                // Only the type and row visibility change here; an address or document chosen
                // earlier stays in its field and will still be sent by createMeeting.
                meetingType = type;
                if (type == 0) {
                    titleTextView.setText("预约视频会议");
                    addressLayout.setVisibility(View.GONE);
                    draftLayout.setVisibility(View.VISIBLE);
                } else {
                    titleTextView.setText("预约线下会议");
                    addressLayout.setVisibility(View.VISIBLE);
                    draftLayout.setVisibility(View.GONE);
                    // The document row is hidden as well, because for offline meetings the draft
                    // row that leads to it is hidden too.
                    documentLayout.setVisibility(View.GONE);
                }
            }
        });
        meetingTypePopup.setOnDismissListener(new BasePopup.PopupDismissListener() {
            @Override
            public void onDismiss() {
                titleTextView.setSelected(false);
            }
        });
    }

    // 初始化默认时间和时间选择器
    private void initTimePicker() {
        // The pattern must match the "yyyy-MM-dd HH:mm" strings that the picker returns and that
        // DateUtils compares.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        startTime = dateFormat.format(new Date());
        Date date = new Date();
        // The default end is one hour after now; for example, 09:40 gives a start of 09:40 and an
        // end of 10:40, and Date rolls the hour over into the next day after 23:00.
        date.setHours(date.getHours() + 1);
        endTime = dateFormat.format(date);
        // The latest date the picker allows is two years and one day from now; adding 0 months
        // changes nothing.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 2);
        calendar.add(Calendar.MONTH, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        String maxDateString = dateFormat.format(new Date(calendar.getTimeInMillis()));
        // Default times are shown at once, so both fields are filled even if the user never opens
        // the picker.
        DateUtils.displayDateTime(startTime, startDateTv, startTimeTv);
        DateUtils.displayDateTime(endTime, endDateTv, endTimeTv);
        datePicker = new DatePickerDialog(this, new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String time) {

                // A new start time is taken as it is, with no check against the current end time.
                if (pickerTarget == 0) {
                    DateUtils.displayDateTime(time, startDateTv, startTimeTv);
                    startTime = time;
                } else if (pickerTarget == 1) {
                    if (TextUtils.isEmpty(startTime)) {
                        ToastUtil.showShort("请选择开始时间");
                        return;
                    }

                    // A rejected end time leaves endTime and its text views unchanged and only
                    // shows a toast.
                    if (!DateUtils.isEndAfterStart(startTime, time)) {
                        ToastUtil.showShort("结束时间必须晚于开始时间");
                        return;
                    }
                    endTime = time;
                    DateUtils.displayDateTime(time, endDateTv, endTimeTv);
                }
            }
        }, startTime, maxDateString);
        // Time columns are shown as well, so that the result carries hours and minutes, and
        // scrolling stops at the ends of each column instead of wrapping.
        datePicker.setTimeVisible(true);
        datePicker.setScrollLoop(false);
    }

    /**
     * 创建会议
     */
    private void createMeeting() {
        // The loading dialog is captured by the callback and closed in onFinish, which OkGo runs
        // after either onSuccess or onError.
        Dialog loadingDialog = DialogUtils.showLoadingDialog(CreateMeetingActivity.this, getString(R.string.loading));
        // Keys are the server's field names; null values such as address for video meetings go
        // into the map as they are.
        Map<String, Object> map = new HashMap<>();
        map.put("content", contentEdit.getText().toString());
        map.put("presentationId", documentPresentationId);
        map.put("appointBeginDate", startTime);
        map.put("appointEndDate", endTime);
        map.put("remindMinutes", remindMinutes);
        map.put("type", meetingType);
        map.put("address", address);
        // personnelIds must have been refilled by checkInput first; the JSONObject is built from
        // the map, including this list.
        map.put("personnelId", personnelIds);
        Log.i("GD>>>", "map: " + map.toString());
        OkGo.<String>post("https://console.meeting.example/admin/api/meetting/addAppointmentMeeting")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .upJson(new JSONObject(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("GD>>>", "创建会议 response.body(): " + response.body());
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // A nonzero success flag counts as created; a FlagModel event is posted so
                        // other screens can react, then this screen closes.
                        if (statusModel.getSuccess() != 0) {
                            ToastUtil.showShort("创建成功");
                            EventBus.getDefault().post(new FlagModel());
                            finish();
                        } else {
                            // On failure the form stays open with all input kept, and the server
                            // message is shown.
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误");
                        Log.i("GD>>>", "创建会议网络错误 response.body(): " + response.code());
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
        // Results without data are ignored, so backing out of a sub-screen changes nothing.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                if (requestCode == remindRequestCode) {
                    remindMinutes = data.getIntExtra("time", 0);
                    // Only these six values have a label; any other minute count is stored but
                    // leaves the old text on screen.
                    switch (remindMinutes) {
                        case 0:
                            remindTimeTv.setText("开始时间");
                            break;
                        case 5:
                            remindTimeTv.setText("提前5分钟");
                            break;
                        case 15:
                            remindTimeTv.setText("提前15分钟");
                            break;
                        case 30:
                            remindTimeTv.setText("提前30分钟");
                            break;
                        case 60:
                            remindTimeTv.setText("提前一个钟");
                            break;
                        case -1:
                            remindTimeTv.setText("不提醒");
                            break;
                    }
                } else if (requestCode == addressRequestCode) {
                    address = data.getStringExtra("address");
                    addressTv.setText(address);
                } else if (requestCode == memberRequestCode) {
                    List<MeetingInviteModel.ContentBean.MemberBean> members =
                            (List<MeetingInviteModel.ContentBean.MemberBean>) data.getExtras().getSerializable("members");
                    if (members != null) {
                        // members is cleared but memberMap is not, so addMembers rebuilds the list
                        // from the earlier entries merged with the new ones.
                        this.members.clear();
                        addMembers(members);
                    }
                    // 调整GridView的高度
                    adjustGridHeight();
                } else if (requestCode == removeMemberRequestCode) {
                    List<MeetingInviteModel.ContentBean.MemberBean> members =
                            (List<MeetingInviteModel.ContentBean.MemberBean>) data.getExtras().getSerializable("members");
                    if (members != null) {
                        // Unlike the add branch, the map is cleared as well, so anyone left out of
                        // the returned list disappears from the grid.
                        this.members.clear();
                        memberMap.clear();
                        addMembers(members);
                    }
                }
            } else if (resultCode == 200 && requestCode == 300) {
                String path = data.getStringExtra("path");
                String name = data.getStringExtra("name");
                String fileType = data.getStringExtra("fileType");
                // An empty path keeps the current rows as they are, but the name and icon below
                // are still set from the result.
                if (!TextUtils.isEmpty(path)) {
                    draftLayout.setVisibility(View.GONE);
                    documentLayout.setVisibility(View.VISIBLE);
                    documentImages.clear();
                    ImageItem documentItem = new ImageItem();
                    documentItem.path = path;
                    documentImages.add(documentItem);
                }
                documentNameTv.setText(name);
                setDocumentIcon(fileType);
            }
        }
    }

    // 根据文件类型设置文档图标
    private void setDocumentIcon(String fileType) {
        // The ppt icon is the default, so a type other than the four listed still gets an icon.
        Drawable drawable = getResources().getDrawable(R.drawable.ppt);
        switch (fileType) {
            case "pdf":
                drawable = getResources().getDrawable(R.drawable.pdf);
                break;
            case "ppt":
                drawable = getResources().getDrawable(R.drawable.ppt);
                break;
            case "word":
                drawable = getResources().getDrawable(R.drawable.word);
                break;
            case "excel":
                drawable = getResources().getDrawable(R.drawable.excel);
                break;
        }

        // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is set
        // here first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        documentNameTv.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dp_10));
        documentNameTv.setCompoundDrawables(drawable, null, null, null);
    }

    private void addMembers(List<MeetingInviteModel.ContentBean.MemberBean> members) {
        for (int i = 0; i < members.size(); i++) {
            MeetingInviteModel.ContentBean.MemberBean memberBean = members.get(i);
            memberMap.put(memberBean.getUserId(), memberBean);
        }
        // The current user is added after the picked members, so their own name and photo from
        // userPrefs replace any entry the picker returned for the same id.
        MeetingInviteModel.ContentBean.MemberBean selfMember = new MeetingInviteModel.ContentBean.MemberBean();
        selfMember.setUserId(userPrefs.getRecordId());
        selfMember.setNickName(userPrefs.getNickName());
        selfMember.setHeadUrl(userPrefs.getHeadPhoto());
        memberMap.put(userPrefs.getRecordId(), selfMember);
        // HashMap gives no fixed iteration order, so the grid order need not match the order of
        // picking.
        for (MeetingInviteModel.ContentBean.MemberBean temp : memberMap.values()) {
            this.members.add(temp);
        }
        // The count includes the current user; for example, picking 3 others shows 4 people.
        joinNumberTv.setText("参会人(" + this.members.size() + "人)");
        peopleAdapter.notifyDataSetChanged();
        // After the self entry is added, members is never empty here, so this path always shows
        // the grid.
        if (this.members.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            sureJoinTv.setText("已选择");
        } else {
            gridView.setVisibility(View.GONE);
            sureJoinTv.setText("未选择");
        }
    }

    // 按每行 3 个计算行数，调整 GridView 高度
    private void adjustGridHeight() {
        // The height is set by hand so that the grid shows every row at once instead of scrolling.
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        // Position 0 is measured as the model for every cell; with an empty members list, position
        // 0 is the add cell.
        View listItem = peopleAdapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        // The extra cell is the add/remove cell, and rows are rounded up in threes; for example, 4
        // members give 5 cells, 5/3 = 1, and 5 % 3 = 2 adds a row, so there are 2 rows.
        int rows = (members.size() + 1) / 3 + ((members.size() + 1) % 3 != 0 ? 1 : 0);
        // Each row adds one vertical spacing, so the height is (cell height + spacing) × rows.
        layoutParams.height = (listItem.getMeasuredHeight() + gridView.getVerticalSpacing()) * rows;
        gridView.setLayoutParams(layoutParams);
    }

    @Override
    public void onListLoaded(ArrayList<String> imagePaths) {
        // File paths handed over by BaseActivity through the callback registered in onCreate are
        // passed on to onFilesPicked.
        onFilesPicked(imagePaths);
    }

    /**
     * Shows one cell per member plus a trailing cell with the add and remove buttons; it also
     * handles taps on those two buttons.
     */
    private class PeopleAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getCount() {
            // The extra cell is the add/remove cell, so the grid has one cell even when members is
            // empty.
            return members.size() + 1;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // The holder pattern lets recycled cells skip the view lookups; the button listeners
            // are set only once, when a cell is inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.adapter_meeting_invite_people_item, null);
                viewHolder.headLayout = (RelativeLayout) convertView.findViewById(R.id.rl_head);
                viewHolder.headIv = (ImageView) convertView.findViewById(R.id.iv_head);
                viewHolder.statusIv = (ImageView) convertView.findViewById(R.id.iv_status);
                viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.addLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_people);
                viewHolder.addIv = (ImageView) convertView.findViewById(R.id.meeting_add_people);
                viewHolder.removeIv = (ImageView) convertView.findViewById(R.id.meeting_remove_people);
                viewHolder.addIv.setOnClickListener(this);
                viewHolder.removeIv.setOnClickListener(this);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // 设置数据
            if (i < getCount() - 1) {
                // Only member positions bind data; the last position is skipped because
                // members.get(size) would be out of range.
                if (members != null && members.size() > 0) {
                    MeetingInviteModel.ContentBean.MemberBean memberBean = members.get(i);
                    if (memberBean != null) {
                        viewHolder.nameTv.setText(memberBean.getNickName());
                        Glide.with(BaseActivity.appContext)
                                .load(memberBean.getHeadUrl())
                                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                                .into(viewHolder.headIv);
                        // The current user's cell gets the founder badge; other cells hide it
                        // explicitly, because recycled views may still show it.
                        if (memberBean.getUserId() == BaseActivity.userPrefs.getRecordId()) {
                            viewHolder.statusIv.setImageResource(R.drawable.founder_ud);
                            viewHolder.statusIv.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.statusIv.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // Visibility is set on every bind, not only when a cell is inflated, because a
            // recycled cell may switch between member and add roles.
            if (i == getCount() - 1) {
                viewHolder.headLayout.setVisibility(View.GONE);
                viewHolder.nameTv.setVisibility(View.GONE);
                viewHolder.addLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.headLayout.setVisibility(View.VISIBLE);
                viewHolder.nameTv.setVisibility(View.VISIBLE);
                viewHolder.addLayout.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.meeting_add_people:
                    Intent intent3 = new Intent(CreateMeetingActivity.this, MeetingInviteFriendActivity.class);
                    intent3.putExtra("recordId", "");
                    intent3.putExtra("title", "选择参会人");
                    // Uses the same request code as the member row in the form, so both entry
                    // points go through the same result branch.
                    startActivityForResult(intent3, memberRequestCode);
                    break;
                case R.id.meeting_remove_people:
                    Intent intent4 = new Intent(CreateMeetingActivity.this, MeetingRemovePeopleActivity.class);
                    // The list is passed as Serializable; the cast works because members is an
                    // ArrayList.
                    intent4.putExtra("members", (Serializable) members);
                    intent4.putExtra("from", "CreateMeetingActivity");
                    intent4.putExtra("recordId", "");
                    // The remove screen's result clears memberMap as well, so the returned list
                    // fully replaces the current one.
                    startActivityForResult(intent4, removeMemberRequestCode);
                    break;
            }
        }

        /**
         * Caches the views of one cell; head and name serve member cells, and the add layout with
         * its two buttons serves the last cell.
         */
        class ViewHolder {
            RelativeLayout headLayout;
            TextView nameTv;
            ImageView headIv, statusIv;
            LinearLayout addLayout;
            ImageView addIv, removeIv;
        }
    }

    private void onFilesPicked(ArrayList<String> outputList) {
    }
}
