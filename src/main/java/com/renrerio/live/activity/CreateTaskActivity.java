/*
 * Builds the form for creating a task, or for editing one when the launching intent carries
 * from=2, and posts it as JSON to the server. onCreate binds the views, reads the mode, prefills
 * from the passed task and then sets up the deadline picker. Taps open the member, reminder and
 * proposer pickers, whose results come back through onActivityResult, while spoken text arrives as
 * NameHolder events on the main thread. Chosen members are kept twice, in display lists and in
 * maps keyed by user id, and checkInput copies the lists into the id lists that submitTask sends.
 * A successful save posts an AlphaModel event, sets RESULT_OK and finishes.
 */
package com.renrerio.live.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.adapter.MeetingPeopleGridAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.event.AlphaModel;
import com.renrerio.live.event.NameHolder;
import com.renrerio.live.model.MeetingInviteModel.ContentBean.MemberBean;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.TaskDetailModel;
import com.renrerio.live.model.TaskDetailModel.ContentBean;
import com.renrerio.live.pickers.util.DateUtils;
import com.renrerio.live.popup.SoundRecognitionPopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.datepicker.DatePickerDialog;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 创建任务
 */
public class CreateTaskActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Subject and plan text are sent as typed; checkInput only requires the subject to be
     * non-empty.
     */
    private EditText subjectEdit, planEdit;

    /**
     * User ids returned by the single-choice proposer pickers; they hold 0 until a pick comes
     * back, and that 0 is what submitTask sends.
     */
    private int subjectUserId, planUserId;

    /**
     * startTime is when the picker was built and is its earliest selectable time; endTime starts
     * one hour later until a deadline is picked, is required by checkInput and is sent as
     * "endTime".
     */
    private String startTime, endTime;
    /**
     * Built once in initEndTimePicker, bounded below by startTime and above by a date two years
     * and one day ahead.
     */
    private DatePickerDialog datePicker;
    private ImageView subjectProposerIcon, planProposerIcon;
    private TextView confirmTv,executeManText, endTimeText, endDateText, remindText, addresseeText,
                     addresseeCountText;
    private GridView executeManGrid ,addresseeGrid;
    private MeetingPeopleGridAdapter executeManAdapter,addresseeAdapter;
    private final int remindRequestCode = 100;
    /**
     * onActivityResult sends the add codes to appendSelectedMembers and the remove codes to
     * replaceSelectedMembers. The remove codes are only handed to the grid adapters, while the add
     * codes are also used by onClick.
     */
    private final int subjectUserRequestCode = 200, planUserRequestCode = 300 ,addresseeRequestCode = 400,  addresseeRemoveRequestCode = 500  , executeManRequestCode = 600 , executeManRemoveRequestCode = 700;
    /**
     * Display lists shared with the two grid adapters; each picker result clears and rebuilds them
     * from the matching id map.
     */
    private List<MemberBean> executeMen = new ArrayList<>(), addressees = new ArrayList<>();
    /**
     * Id lists that submitTask actually sends; only checkInput fills them, from the display lists.
     */
    private List<Integer> performUserIds = new ArrayList<>(), ccUserIds = new ArrayList<>();
    /**
     * Keyed by user id, so a member picked twice is kept once; add results merge into these maps
     * and remove results clear them first.
     */
    private Map<Integer, MemberBean> executeMenById = new HashMap<>(), addresseesById = new HashMap<>();
    /**
     * Default 15. -1 means no reminder, as showRemindText shows.
     */
    private int remindMinutes = 15;
    /**
     * Replaced with a new builder by each startVoiceInput call and appended to by
     * onEventMainThread.
     */
    private StringBuilder speechBuffer;
    /**
     * 1 sends recognised speech to the subject field; any other value sends it to the plan field.
     */
    private int voiceTarget;
    /**
     * 0 when no extras arrive (plain create), 1 for a child task of the passed task, 2 for editing
     * the passed task.
     */
    private int fromType;
    /**
     * Set only when fromType is 2; fillFormForEdit and initEndTimePicker read it.
     */
    private ContentBean taskDetail;
    /**
     * Id of the passed task, sent as parentRecordId when fromType is 1 and as recordId when
     * fromType is 2.
     */
    private String recordId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_create_activity);

        // The isRegistered check avoids the exception EventBus throws on a second registration;
        // onDestroy unregisters behind the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views must be bound before initEndTimePicker writes the end date and time labels.
        initViews();
        initEndTimePicker();
    }

    //初始化数据
    private void initViews() {
        confirmTv = findViewById(R.id.confirm_tv);
        confirmTv.setVisibility(View.VISIBLE);
        confirmTv.setText("发起");
        titleTextView.setText("任务发起");

        subjectEdit = findViewById(R.id.et_input_meeting_content);
        findViewById(R.id.iv_voice).setOnClickListener(this);
        subjectProposerIcon = findViewById(R.id.iv_propose_man);
        subjectProposerIcon.setOnClickListener(this);
        planEdit = findViewById(R.id.et_input_execute_programme);
        findViewById(R.id.iv_voice2).setOnClickListener(this);
        planProposerIcon = findViewById(R.id.iv_propose_man2);
        planProposerIcon.setOnClickListener(this);
        findViewById(R.id.rl_execute_man).setOnClickListener(this);
        executeManText = findViewById(R.id.tv_execute_man);
        findViewById(R.id.rl_end_time).setOnClickListener(this);
        endTimeText = findViewById(R.id.tv_end_time);
        endDateText = findViewById(R.id.tv_end_date);
        findViewById(R.id.rl_remind_time).setOnClickListener(this);
        remindText = findViewById(R.id.tv_remind_time);
        findViewById(R.id.ll_addressee).setOnClickListener(this);
        addresseeText = findViewById(R.id.tv_addressee);
        addresseeCountText = findViewById(R.id.tv_addressee_number);
        executeManGrid = findViewById(R.id.excute_man_gridView);
        addresseeGrid = findViewById(R.id.addressee_GridView);
        confirmTv.setOnClickListener(this);
        // Each adapter holds the same list object this activity edits, so clearing and refilling
        // executeMen or addressees and then calling notifyDataSetChanged updates the grid.
        addresseeAdapter = new MeetingPeopleGridAdapter(addressees,this,addresseeRequestCode,addresseeRemoveRequestCode);
        executeManAdapter = new MeetingPeopleGridAdapter(executeMen,this,executeManRequestCode,executeManRemoveRequestCode);
        executeManGrid.setAdapter(executeManAdapter);
        addresseeGrid.setAdapter(addresseeAdapter);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromType = extras.getInt("from");
        }
        // fromType can only be 1 or 2 when extras was non-null, so extras is not dereferenced as
        // null here.
        if (fromType == 2) {
            titleTextView.setText("修改任务");
            taskDetail = (ContentBean) extras.getSerializable("data");
            fillFormForEdit();
        } else if (fromType == 1) {
            // The "data" extra is the parent task, as TaskDetailActivity hands it to a child task.
            recordId = ((ContentBean) extras.getSerializable("data")).getRecordId();
        }
    }

    /**
     * Copies the edited task into the text fields, the reminder label and both member grids. The
     * proposer icons are marked selected only from the stored names. The stored proposer ids are
     * not copied, so subjectUserId and planUserId stay 0 until a picker result arrives.
     */
    private void fillFormForEdit() {
        subjectEdit.setText(taskDetail.getSubject());
        if (!TextUtils.isEmpty(taskDetail.getSubjectUserName())){
            subjectProposerIcon.setSelected(true);
        }
        planEdit.setText(taskDetail.getPreliminaryPlan());
        if (!TextUtils.isEmpty(taskDetail.getPreliminaryPlanUserName())) {
            planProposerIcon.setSelected(true);
        }
        // endDateText is passed again to DateUtils.setDateTexts in initEndTimePicker, which
        // onCreate calls after this method.
        endDateText.setText(taskDetail.getEndDate());
        // A stored value that showRemindText does not list leaves the reminder label as the layout
        // set it.
        remindMinutes = taskDetail.getRemindMinutes();
        showRemindText();
        List<TaskDetailModel.ContentBean.PerFormUserListBean> perFormUserList = taskDetail.getPerFormUserList();
        List<TaskDetailModel.ContentBean.CcUserListBean> ccUserList = taskDetail.getCcUserList();
        // A null or empty list leaves that grid and its label untouched.
        if (perFormUserList != null && perFormUserList.size() > 0) {
            for (int i = 0; i < perFormUserList.size(); i++) {
                TaskDetailModel.ContentBean.PerFormUserListBean perFormUserListBean = perFormUserList.get(i);
                MemberBean memberBean = new MemberBean();
                memberBean.setHeadUrl(perFormUserListBean.getUserHeadUrl());
                memberBean.setNickName(perFormUserListBean.getUserName());
                memberBean.setUserId(perFormUserListBean.getPerformUserId());
                // Prefilled members go into the list and into executeMenById, so the next
                // append result keeps them when it rebuilds the list from the map.
                executeMen.add(memberBean);
                executeMenById.put(memberBean.getUserId(), memberBean);
            }
            executeManAdapter.notifyDataSetChanged();
            adjustGridHeight(executeManGrid, 1);
            executeManText.setText("已选择");
        }
        if (ccUserList != null && ccUserList.size() > 0) {
            for (int i = 0; i < ccUserList.size(); i++) {
                TaskDetailModel.ContentBean.CcUserListBean ccUserListBean = ccUserList.get(i);
                MemberBean memberBean = new MemberBean();
                memberBean.setHeadUrl(ccUserListBean.getUserHeadUrl());
                memberBean.setNickName(ccUserListBean.getUserName());
                memberBean.setUserId(ccUserListBean.getCcUserId());
                addressees.add(memberBean);
                addresseesById.put(memberBean.getUserId(), memberBean);
            }
            addresseeAdapter.notifyDataSetChanged();
            adjustGridHeight(addresseeGrid, 2);
            addresseeCountText.setText("已选择");
        }
        recordId = taskDetail.getRecordId();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Both proposer pickers pass single=true and an empty recordId; the returned userId
            // lands in subjectUserId or planUserId, chosen by request code.
            case R.id.iv_propose_man:// 议题提出人
                intent = new Intent(this, MeetingInviteFriendActivity.class);
                intent.putExtra("recordId", "");
                intent.putExtra("title", "选择提出人");
                intent.putExtra("single", true);
                startActivityForResult(intent, subjectUserRequestCode);
                break;

            case R.id.iv_propose_man2:// 预研方案提出人
                intent = new Intent(this, MeetingInviteFriendActivity.class);
                intent.putExtra("recordId", "");
                intent.putExtra("title", "选择提出人");
                intent.putExtra("single", true);
                startActivityForResult(intent, planUserRequestCode);
                break;

            // The executor picker has no single flag; its result merges into the current executors
            // through appendSelectedMembers.
            case R.id.rl_execute_man://执行人
                intent = new Intent(this, MeetingInviteFriendActivity.class);
                intent.putExtra("recordId", "");
                intent.putExtra("title", "选择执行人");
                startActivityForResult(intent, executeManRequestCode);
                break;

            // voiceTarget is set after startVoiceInput returns; onEventMainThread reads it when
            // recognised text arrives.
            case R.id.iv_voice:// 说话
                startVoiceInput();
                voiceTarget = 1;
                break;

            case R.id.iv_voice2:// 说话
                startVoiceInput();
                voiceTarget = 2;
                break;

            case R.id.rl_end_time:// 设置截止时间
                // The picker opens at startTime, the moment the activity built it, not at the
                // currently chosen deadline.
                datePicker.show(startTime);
                break;

            case R.id.rl_remind_time://设置提醒时间
                // Passes the current reminder minutes, flag false and an empty recordId; the
                // chosen minutes come back under remindRequestCode.
                Intent intent1 = new Intent(this,TaskRemindActivity.class);
                intent1.putExtra("time",remindMinutes);
                intent1.putExtra("flag",false);
                intent1.putExtra("recordId","");
                startActivityForResult(intent1,remindRequestCode);
                break;

            case R.id.ll_addressee://选择抄送人
                // The cc picker result also merges into the existing selection, through
                // appendSelectedMembers with type 2.
                Intent intent2 = new Intent(this, MeetingInviteFriendActivity.class);
                intent2.putExtra("recordId", "");
                intent2.putExtra("title", "选择抄送人");
                startActivityForResult(intent2, addresseeRequestCode);
                break;

            case R.id.confirm_tv:
                // Nothing is sent unless checkInput passes. checkInput also refreshes the id lists
                // that submitTask reads.
                if (checkInput()) {
                    submitTask();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Validates the form and, as a side effect, rebuilds performUserIds and ccUserIds from the
     * current member lists. Clearing the id lists first keeps repeated confirm taps from adding
     * the same ids again. An empty member list leaves its id list empty and does not block
     * submission.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(subjectEdit.getText())) {
            ToastUtil.showShort("请填写任务议题内容");
            return false;
        }
        if (TextUtils.isEmpty(endTime)) {
            ToastUtil.showShort("请选择截止时间");
            return false;
        }
        ccUserIds.clear();
        performUserIds.clear();
        if(addressees.size() > 0){
            for(int i =0 ;i<addressees.size() ;i++){
                int userId = addressees.get(i).getUserId();
                ccUserIds.add(userId);
            }
        }
        if(executeMen.size() >0){
            for(int i = 0 ; i < executeMen.size() ; i++){
                int userId = executeMen.get(i).getUserId();
                performUserIds.add(userId);
            }
        }
        return true;
    }


    /**
     * Handles recognised speech on the main thread. Empty text is dropped. Other text is added to
     * speechBuffer and appended to the field chosen by voiceTarget, and the cursor moves to the
     * end so the next piece follows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameHolder holder) {
        if (!TextUtils.isEmpty(holder.getName())){
            speechBuffer.append(holder.getName());
            if (voiceTarget == 1) {
                subjectEdit.append(holder.getName());
                subjectEdit.setSelection(subjectEdit.getText().length());
            } else {
                planEdit.append(holder.getName());
                planEdit.setSelection(planEdit.getText().length());
            }
        }
    }

    private void initEndTimePicker() {
        // 日期选择器的初始显示日期时间为打开时的日期时间，并且最小日期时间为此时间，
        // 对于最大日期时间，想要更大范围的限制的话可以修改maxCalendar的配置。
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Both bounds and the default deadline are formatted with the same pattern, so the picker
        // and the server get one string format. For example, if the activity opens at 23:30:00,
        // Date.setHours(24) rolls over and endTime becomes 00:30:00 on the next day.
        Date date = new Date();
        startTime = sdf.format(date);
        date.setHours(date.getHours() + 1);
        endTime = sdf.format(date);
        // In edit mode the task's stored deadline replaces the default.
        if (fromType == 2 && !TextUtils.isEmpty(taskDetail.getEndDate())) {
            endTime = taskDetail.getEndDate();
        }
        // The upper bound is two years and one day from now; adding zero months leaves the value
        // unchanged.
        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.add(Calendar.YEAR, 2);// 从今天起两年
        maxCalendar.add(Calendar.MONTH, 0); // 0表示不创建新月份
        maxCalendar.add(Calendar.DATE, 1);// 再加一天
        String maxDate = sdf.format(new Date(maxCalendar.getTimeInMillis()));
        Log.i("GD>>>", "endYear： " + maxDate);
        DateUtils.setDateTexts(endTime, endDateText, endTimeText);
        // Each pick replaces endTime, which submitTask later sends, and passes the new string and
        // both labels to DateUtils.setDateTexts.
        datePicker = new DatePickerDialog(this, new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String dateStr) {
                endTime = dateStr;
                DateUtils.setDateTexts(dateStr, endDateText, endTimeText);
            }
        }, startTime, maxDate);
        datePicker.setCancelable(true);
        datePicker.setCyclic(false);
    }

    /**
     * Starts a new speech buffer. If RECORD_AUDIO is not granted, it only requests the permission
     * with code 100 and does not open the popup. If it is granted, it shows a prompt and opens the
     * recognition popup.
     */
    private void startVoiceInput() {
        speechBuffer = new StringBuilder();
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, 100);
        } else {
            ToastUtil.showShort("请说话...");
            new SoundRecognitionPopup(this).show();
        }
    }

    /**
     * Sends the form as a JSON body with the session token in the Authentication header.
     * parentRecordId stays null unless fromType is 1, and fromType 2 switches to the update
     * endpoint and adds recordId. The request is tagged with this activity so that onDestroy can
     * cancel it.
     */
    private void submitTask() {
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        Map<String, Object> map = new HashMap<>();
        map.put("meetingSubject", subjectEdit.getText().toString());
        map.put("meetingSubjectUserId", subjectUserId);
        map.put("preliminaryPlan", planEdit.getText().toString());
        map.put("preliminaryPlanUserId", planUserId);
        // These id lists hold the current selection only because onClick runs checkInput right
        // before this method.
        map.put("performUserIds", performUserIds);
        map.put("parentRecordId", null);
        map.put("endTime", endTime);
        map.put("ccUserIds", ccUserIds);
        map.put("remindMinutes" , remindMinutes);
        Log.i("GD>>>", "map: " + map.toString());
        String url = "https://console.example/admin/api/task/saveTask/";
        if (fromType == 2) {
            url = "https://console.example/admin/api/task/updateTask";
            map.put("recordId", recordId);
        }
        if (fromType == 1) {
            map.put("parentRecordId", recordId);
        }
        Log.i("GD>>>", "创建任务参数: " + map.toString());
        OkGo.<String>post(url).tag(this).headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(new JSONObject(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Any non-zero success value counts as saved; zero shows the server's
                        // message and keeps the form open.
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {
                            if (fromType == 2) {
                                ToastUtil.showShort("修改成功");
                            } else {
                                ToastUtil.showShort("创建成功");
                            }
                            // Posts AlphaModel to EventBus subscribers and sets RESULT_OK for the
                            // caller before the activity finishes.
                            EventBus.getDefault().post(new AlphaModel());
                            setResult(RESULT_OK);
                            CreateTaskActivity.this.finish();
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误");
                    }

                    @Override
                    public void onFinish() {
                        // Runs after either onSuccess or onError, so the loading dialog is
                        // dismissed in both cases.
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data is ignored, so earlier selections stay as they
        // were.
        if (data == null || resultCode != RESULT_OK) return;
        if (requestCode == remindRequestCode) {
            // Falls back to 15 when the extra is missing, the same value as the field default.
            int time = data.getIntExtra("time", 15);
            remindMinutes = time;
            showRemindText();
        } else if (requestCode == subjectUserRequestCode) {
            // Only the id is stored; the icon's selected state is the only visible change.
            Bundle bundle = data.getExtras();
            subjectUserId = bundle.getInt("userId");
            subjectProposerIcon.setSelected(true);
        } else if (requestCode == planUserRequestCode) {
            Bundle bundle = data.getExtras();
            planUserId = bundle.getInt("userId");
            planProposerIcon.setSelected(true);
        }else if(requestCode == executeManRequestCode){
            Bundle bundle = data.getExtras();
            // Add results merge into the existing selection; the remove codes below replace it
            // outright.
            appendSelectedMembers(bundle, 1);
        }
        else if(requestCode == executeManRemoveRequestCode){
            Bundle bundle = data.getExtras();
            replaceSelectedMembers(bundle, 1);
        }
        else if(requestCode == addresseeRequestCode){
            Bundle bundle = data.getExtras();
            appendSelectedMembers(bundle, 2);
        }
        else if(requestCode == addresseeRemoveRequestCode){
            Bundle bundle = data.getExtras();
            replaceSelectedMembers(bundle, 2);
        }
    }

    /**
     * Maps remindMinutes to its label. Any value other than 15, -1, 60, 120, 180 or 1440 leaves
     * the label unchanged.
     */
    private void showRemindText(){
        //设置截止剩余时间
        switch (remindMinutes){
            case 15://15分钟
                remindText.setText("截止前15分钟");
                break;
            case -1://不提醒
                remindText.setText("不提醒");
                break;
            case 60://一个小时
                remindText.setText("截止前1个小时");
                break;
            case 120://两个小时
                remindText.setText("截止前2个小时");
                break;
            case 180://三个小时
                remindText.setText("截止前3个小时");
                break;
            case 1440://1天
                remindText.setText("截止前1天");
                break;
        }
    }
    /**
     * Handles an add result. The returned members are merged into the id map, which is not
     * cleared, and the display list is rebuilt from that map. Example: if executors 3 and 5 are
     * chosen and the picker returns 5 and 7, the map then holds 3, 5 and 7 and the grid shows
     * three members. A null members extra changes nothing.
     */
    private void appendSelectedMembers(Bundle bundle, int type) {
        List<MemberBean> members = (List<MemberBean>) bundle.getSerializable("members");
        Log.i("GD>>>", "members.size: " + (members == null ? 0 : members.size()));
        if (members == null) return;
        if (type == 1) {
            executeMen.clear();
            fillMemberList(members, executeMenById, executeMen);
            executeManAdapter.notifyDataSetChanged();
            adjustGridHeight(executeManGrid, type);
            if (executeMen.size() <= 0){
                executeManGrid.setVisibility(View.GONE);
                executeManText.setText("未选择");
            }else{
                executeManGrid.setVisibility(View.VISIBLE);
                executeManText.setText("已选择");
            }

        } else {
            addressees.clear();
            fillMemberList(members, addresseesById, addressees);
            // The header shows the merged count, for example 抄送人(3人) for three addressees.
            addresseeText.setText("抄送人("+addressees.size()+"人)");
            addresseeAdapter.notifyDataSetChanged();
            adjustGridHeight(addresseeGrid, type);
            if (addressees.size() <=0) {
                addresseeGrid.setVisibility(View.GONE);
                addresseeCountText.setText("未选择");
            }else{
                addresseeGrid.setVisibility(View.VISIBLE);
                addresseeCountText.setText("已选择");
            }
        }
    }

    /**
     * Handles a remove result, which is treated as the full remaining selection. Both the list and
     * the map are cleared and rebuilt from it, so any member missing from the result disappears.
     * setMembers gives the adapter the rebuilt list before it is notified.
     */
    private void replaceSelectedMembers(Bundle bundle, int type) {
        List<MemberBean> members = (List<MemberBean>) bundle.getSerializable("members");
            if(members == null)return;
            if (type == 1){
                executeMen.clear();
                executeMenById.clear();
                fillMemberList(members, executeMenById, executeMen);
                executeManAdapter.setMembers(executeMen);
                executeManAdapter.notifyDataSetChanged();
                adjustGridHeight(executeManGrid, type);
                if (executeMen.size() <= 0){
                    executeManGrid.setVisibility(View.GONE);
                    executeManText.setText("未选择");
                }else{
                    executeManGrid.setVisibility(View.VISIBLE);
                    executeManText.setText("已选择");
                }

            }else{
                addressees.clear();
                addresseesById.clear();
                fillMemberList(members, addresseesById, addressees);
                // When no addressees remain, the header drops the count and reads just 抄送人.
                if(addressees.size() >0){
                    addresseeText.setText("抄送人("+addressees.size()+"人)");
                }else {
                    addresseeText.setText("抄送人");
                }
                addresseeAdapter.setMembers(addressees);
                addresseeAdapter.notifyDataSetChanged();
                adjustGridHeight(addresseeGrid, type);
                if (addressees.size() <= 0){
                    addresseeGrid.setVisibility(View.GONE);
                    addresseeCountText.setText("未选择");
                }else{
                    addresseeGrid.setVisibility(View.VISIBLE);
                    addresseeCountText.setText("已选择");
                }

            }
    }

    /**
     * Puts each member into the map by user id, so a later duplicate replaces an earlier one, and
     * then appends every map value to targetList. List order follows HashMap iteration, not pick
     * order. targetList must be empty beforehand, or its entries repeat; both callers clear it
     * first.
     */
    private void fillMemberList(List<MemberBean> members, Map<Integer, MemberBean> membersById, List<MemberBean> targetList) {
        for (int i = 0; i < members.size(); i++) {
            MemberBean memberBean = members.get(i);
            membersById.put(memberBean.getUserId(),memberBean);
        }
        for (MemberBean memberBean : membersById.values()){
            targetList.add(memberBean);
        }
    }

    // 按每行3项（含添加按钮）计算网格高度
    private void adjustGridHeight(GridView gridView, int type) {
        // Measures the item the adapter returns for position 0 and multiplies its height plus the
        // vertical spacing by the row count. Example: 4 members plus the add cell make 5 cells; 5
        // / 3 is 1 with remainder 2, so there are 2 rows. The type argument chooses which adapter
        // and list are measured, not the grid passed in.
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        if (type == 1) {
            View view = executeManAdapter.getView(0, null, gridView);
            view.measure(0, 0);
            int num = (executeMen.size() + 1) / 3 + ((executeMen.size() + 1) % 3 == 0 ? 0 : 1);
            layoutParams.height = (view.getMeasuredHeight() + gridView.getVerticalSpacing()) * num;
        } else {
            View view = addresseeAdapter.getView(0, null, gridView);
            view.measure(0, 0);
            int num = (addressees.size() + 1) / 3 + ((addressees.size() + 1) % 3 == 0 ? 0 : 1);
            layoutParams.height = (view.getMeasuredHeight() + gridView.getVerticalSpacing()) * num;
        }
        gridView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        // Cancelling this activity's tag stops a pending submitTask request from finishing a
        // destroyed activity, and unregistering stops NameHolder delivery.
        super.onDestroy();
        // 移除之前 请求
        OkGo.getInstance().cancelTag(this);
        // 注销 EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
