/*
 * Screen that starts a child task under a parent task, or edits and republishes an existing child
 * task, and posts the form as JSON to the task service. Picker screens opened for a result supply
 * the proposer ids, the reminder minutes, the executors and the cc members. onActivityResult
 * routes each result by request code into the fields, member lists and id maps that back the two
 * grids. Recognised speech arrives as EventBus events and is appended to whichever text field the
 * last voice tap chose. On send, checkInput must run before submitTask, because it rebuilds the id
 * lists that go into the request body.
 */
package com.renrerio.live.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.renrerio.live.event.NameHolder;
import com.renrerio.live.model.MeetingInviteModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.TaskChildDetailModel;
import com.renrerio.live.model.TaskDetailModel;
import com.renrerio.live.pickers.util.DateUtils;
import com.renrerio.live.popup.VoicePopup;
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

//发起子任务
public class CreateChildTaskActivity extends BaseActivity implements View.OnClickListener {

	private TextView confirmTv;

	private TextView remindText;
	private EditText subjectEdit;
	private ImageView proposeManView;  //讨论提出人
	private EditText planEdit;
	private ImageView proposeManView2;  //结论提出人
	private TextView executeManText;  //执行人显示
	private TextView endDateText;  //截止时间
	private TextView endTimeText; //具体年月日 时分
	private TextView addresseeText; //抄送人
	private TextView addresseeCountText; //抄送人人数

	private GridView executeManGrid;  //执行人网格
	private GridView addresseeGrid;  //抄送人网格

	/**
	 * Record id of the parent task, read from the intent only when from is 1 and sent as
	 * parentRecordId when a new task is saved.
	 */
	private String parentRecordId;

	/**
	 * Built over the member lists together with their add and remove request codes;
	 * onActivityResult routes 400 and 600 results to mergeMembers and 500 and 700 results to
	 * updateMembers.
	 */
	private MeetingPeopleGridAdapter addresseeAdapter;
	private MeetingPeopleGridAdapter executeAdapter;

    /**
     * Each request code is distinct, so onActivityResult can tell which picker or adapter action a
     * result belongs to.
     */
    private final int remindRequestCode = 100;
    private final int proposeRequestCode = 200;
	private final int proposeRequestCode2 = 300;
	private final int addresseeRequestCode = 400;
	private final int addresseeRemoveRequestCode = 500;
	private final int executeRequestCode = 600;
	private final int executeRemoveRequestCode = 700;

	/**
	 * Stays 0 when the intent has no extras, and then neither branch in initViews runs.
	 */
	private int from = 0;   //from分两种：1正常发起、2修改重新发布
	/**
	 * Set only when from is 2, and then read by fillFormForEdit, initEndTimePicker and submitTask.
	 */
	private TaskChildDetailModel.ContentBean childTaskDetail;

	/**
	 * Lists shown by the grids; checkInput turns them into the id lists that are sent.
	 */
	private List<MeetingInviteModel.ContentBean.MemberBean> executeMembers = new ArrayList<>();
	private List<MeetingInviteModel.ContentBean.MemberBean> addresseeMembers = new ArrayList<>();
	/**
	 * Keyed by user id, so a user picked twice appears once; mergeMembers keeps earlier entries
	 * here, while updateMembers clears the map first.
	 */
	private Map<Integer, MeetingInviteModel.ContentBean.MemberBean> executeMemberMap = new HashMap<>();
	private Map<Integer, MeetingInviteModel.ContentBean.MemberBean> addresseeMemberMap = new HashMap<>();

	private DatePickerDialog datePicker;
    /**
     * Both use the yyyy-MM-dd HH:mm:ss form; endTime is the value sent as the deadline.
     */
    private String startTime;
    private String endTime;
    /**
     * Stay 0 until the matching proposer picker returns a user, and 0 is then what submitTask
     * sends.
     */
    private int preliminaryPlanUserId;
    private int meetingSubjectUserId;

    //讨论提出人id，结论提出人id，执行人ids，父任务
    private List<Integer> performUserIds = new ArrayList<>();  //执行人
    private List<Integer> ccUserIds = new ArrayList<>();  //抄送人

    /**
     * -1 means no reminder, as showRemindText shows.
     */
    private int remindMinutes = 15; //默认截止前15分钟提醒

	/**
	 * 1 sends speech into subjectEdit; any other value sends it into planEdit.
	 */
	private int voiceTarget;  //区分是哪个edittext
	/**
	 * New builder on each voice tap; recognised pieces are appended here as they arrive.
	 */
	private StringBuilder voiceBuffer;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_child_create_activity);

		// EventBus rejects a second register of the same subscriber, hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// Views must exist before initEndTimePicker, which writes the end time into
		// endDateText and endTimeText and creates the date picker that the end-time row opens.
		initViews();
		// initEndTimePicker also reads from and childTaskDetail, which initViews sets, so in edit
		// mode the stored end date replaces the default of one hour ahead.
		initEndTimePicker();
	}

	private void initViews() {
		confirmTv = findViewById(R.id.confirm_tv);
		confirmTv.setVisibility(View.VISIBLE);
        confirmTv.setText("发起");

        titleTextView.setText("子任务发起");

        subjectEdit = findViewById(R.id.et_input_meeting_content);
		findViewById(R.id.iv_voice).setOnClickListener(this);

		proposeManView = findViewById(R.id.iv_propose_man);
		proposeManView.setOnClickListener(this);

        planEdit = findViewById(R.id.et_input_execute_programme);
		findViewById(R.id.iv_voice2).setOnClickListener(this);

		proposeManView2 = findViewById(R.id.iv_propose_man2);
		proposeManView2.setOnClickListener(this);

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

		// Both grids get a member adapter with their own request codes; the grids start from the
		// empty member lists unless edit mode fills them.
		addresseeAdapter = new MeetingPeopleGridAdapter(addresseeMembers, this, addresseeRequestCode, addresseeRemoveRequestCode);
        executeAdapter = new MeetingPeopleGridAdapter(executeMembers, this, executeRequestCode, executeRemoveRequestCode);
		executeManGrid.setAdapter(executeAdapter);

		addresseeGrid.setAdapter(addresseeAdapter);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			from = extras.getInt("from");
		}
		if (from == 1) {  //从父任务页面
			titleTextView.setText("子任务发起");
            // The parent task arrives as a serialized TaskDetailModel.ContentBean under "data";
            // only its record id is kept.
            TaskDetailModel.ContentBean contentBean = (TaskDetailModel.ContentBean) extras.getSerializable("data");
			parentRecordId = contentBean.getRecordId();
		} else if (from == 2) {  //修改重新发布
			titleTextView.setText("修改子任务");

			// In edit mode "data" holds the child task itself, which then pre-fills the form.
			childTaskDetail = (TaskChildDetailModel.ContentBean) extras.getSerializable("data");
			fillFormForEdit();
		}
	}

	/**
	 * Fills the form in edit mode. These members go into the lists and into the id maps.
	 */
	private void fillFormForEdit() {
		subjectEdit.setText(childTaskDetail.getSubject());

        // initEndTimePicker runs afterwards and writes the same end date into endDateText and
        // endTimeText again.
        endDateText.setText(childTaskDetail.getEndDate());
		// remindMinutes still holds its default here, so the label reads 15 minutes before the
		// deadline.
		showRemindText();
		List<TaskChildDetailModel.ContentBean.PerFormUserListBean> myPerFormUserList = childTaskDetail.getPerFormUserList();
		List<TaskChildDetailModel.ContentBean.CcUserListBean> ccUserList = childTaskDetail.getCcUserList();

		if (myPerFormUserList != null && myPerFormUserList.size() > 0) {
			for (int i = 0; i < myPerFormUserList.size(); i++) {
				TaskChildDetailModel.ContentBean.PerFormUserListBean perFormUserListBean = myPerFormUserList.get(i);
				MeetingInviteModel.ContentBean.MemberBean member = new MeetingInviteModel.ContentBean.MemberBean();
				member.setHeadUrl(perFormUserListBean.getUserHeadUrl());
				member.setNickName(perFormUserListBean.getUserName());
				member.setUserId(perFormUserListBean.getPerformUserId());

				executeMembers.add(member);
				// The map is filled as well, so a later mergeMembers keeps these executors beside
				// newly picked ones.
				executeMemberMap.put(member.getUserId(), member);

			}
			executeAdapter.notifyDataSetChanged();
			// Type 1 sizes the executor grid; type 2 below sizes the cc grid.
			adjustGridHeight(executeManGrid, 1);
			executeManText.setText("已选择");
		}

		if (ccUserList != null && ccUserList.size() > 0) {
			for (int i = 0; i < ccUserList.size(); i++) {
				TaskChildDetailModel.ContentBean.CcUserListBean ccUserListBean = ccUserList.get(i);
				MeetingInviteModel.ContentBean.MemberBean member = new MeetingInviteModel.ContentBean.MemberBean();
				member.setHeadUrl(ccUserListBean.getUserHeadUrl());
				member.setNickName(ccUserListBean.getUserName());
				member.setUserId(ccUserListBean.getCcUserId());

				addresseeMembers.add(member);
				addresseeMemberMap.put(member.getUserId(), member);
			}
			addresseeAdapter.notifyDataSetChanged();
			adjustGridHeight(addresseeGrid, 2);
			addresseeCountText.setText("已选择");
		}
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
			case R.id.iv_voice:
				startVoiceInput();

				// The recognised text comes back later as events on the main thread, so
				// voiceTarget is already set when the first piece arrives.
				voiceTarget = 1;
				break;
			case R.id.iv_voice2:
				startVoiceInput();

				voiceTarget = 2;
				break;
			case R.id.confirm_tv: //点击发送按钮时要对内容进行判断
				// Only a complete form is sent; checkInput shows the toast for whatever is
				// missing.
				if (checkInput()) {
					submitTask(); //发送
				}
				break;
            // Single-choice picker; its "userId" result becomes meetingSubjectUserId.
            case R.id.iv_propose_man: {
                Intent intent = new Intent(this, MeetingInviteFriendActivity.class);
				intent.putExtra("recordId", "");
                intent.putExtra("title", "选择提出人");
				intent.putExtra("single", true);
                startActivityForResult(intent, proposeRequestCode);

                break;
            }
			// Same single-choice picker, but the result goes to preliminaryPlanUserId through code
			// 300.
			case R.id.iv_propose_man2: {
				Intent intent = new Intent(this, MeetingInviteFriendActivity.class);
				intent.putExtra("recordId", "");
				intent.putExtra("title", "选择提出人");
				intent.putExtra("single", true);
				startActivityForResult(intent, proposeRequestCode2);
                break;
            }

			case R.id.rl_execute_man:  //执行人
                Intent intent = new Intent(this, MeetingInviteFriendActivity.class);
				intent.putExtra("recordId", "");
                intent.putExtra("title", "选择执行人");
                // Multi-choice picker; onActivityResult merges its "members" into the executor
                // list.
                startActivityForResult(intent, executeRequestCode);

                break;

            case R.id.rl_end_time: {  //截止时间
                // The picker was built in initEndTimePicker with now as the earliest selectable
                // moment.
                datePicker.show(startTime);

                break;
            }

            case R.id.rl_remind_time: {  //截止时间 提醒
                Intent remindIntent = new Intent(this, TaskRemindActivity.class);
                // The current choice is passed so the reminder screen opens on it.
                remindIntent.putExtra("time", remindMinutes);
				remindIntent.putExtra("flag", false);
				remindIntent.putExtra("recordId", "");
                startActivityForResult(remindIntent, remindRequestCode);

                break;
            }

            case R.id.ll_addressee: {  //抄送人

                Intent addresseeIntent = new Intent(this, MeetingInviteFriendActivity.class);
				addresseeIntent.putExtra("recordId", "");
                addresseeIntent.putExtra("title", "选择抄送人");
                // Picked cc members are merged into addresseeMembers when the result returns.
                startActivityForResult(addresseeIntent, addresseeRequestCode);

                break;
            }

            default:
                break;
        }
    }

	//判断是否填写完整信息
	private boolean checkInput() {
		// Only the subject and the end time are required; the plan, proposers, executors and cc
		// list may be empty.
		if (TextUtils.isEmpty(subjectEdit.getText())) {
			ToastUtil.showShort("请填写任务议题内容");
			return false;
		} else if (TextUtils.isEmpty(endTime)) {
			ToastUtil.showShort("请选择截止时间");
			return false;
		}

		// Cleared first so repeated send taps do not pile up duplicate ids.
		ccUserIds.clear();
		if (addresseeMembers.size() > 0) {
			for (int i = 0; i < addresseeMembers.size(); i++) {
				int userId = addresseeMembers.get(i).getUserId();
				ccUserIds.add(userId);
			}
		}

		performUserIds.clear();
		if (executeMembers.size() > 0) {
			for (int i = 0; i < executeMembers.size(); i++) {
				int userId = executeMembers.get(i).getUserId();
				performUserIds.add(userId);
			}
		}
		return true;
	}

	//从voicepopup传回来的数据
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NameHolder message) {
		// Empty results are ignored, so an empty event changes neither field nor buffer.
		if (!TextUtils.isEmpty(message.getName())) {
			// voiceBuffer is reset on each voice tap. Every recognised piece is appended to it and
			// to the target field, after anything typed before.
			voiceBuffer.append(message.getName());

			if (voiceTarget == 1) {
				subjectEdit.append(message.getName());
				subjectEdit.setSelection(subjectEdit.getText().length());
			} else {
				planEdit.append(message.getName());
				planEdit.setSelection(planEdit.getText().length());
			}
		}
	}

    private void initEndTimePicker() {
        // Locale.CHINA pins the digits and separators of the formatted strings.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        Date date = new Date();
        startTime = sdf.format(date);

        // Date normalises overflowing hours, so at 23:30 the default deadline rolls to 00:30 on
        // the next day.
        date.setHours(date.getHours() + 1);

        endTime = sdf.format(date);
        // Edit mode keeps the task's stored deadline unless it is empty.
        if (from == 2 && !TextUtils.isEmpty(childTaskDetail.getEndDate())) {
            endTime = childTaskDetail.getEndDate();
        }

        // Latest selectable moment is two years and one day from now.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 2);
        calendar.add(Calendar.MONTH, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);

        String endDate = sdf.format(new Date(calendar.getTimeInMillis()));
        // Shows the starting deadline, the default or the stored one, before the user opens the
        // picker.
        DateUtils.showDateTime(endTime, endDateText, endTimeText);

        datePicker = new DatePickerDialog(CreateChildTaskActivity.this, new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                // A pick replaces endTime, which is what checkInput tests and submitTask sends.
                endTime = date;
                DateUtils.showDateTime(date, endDateText, endTimeText);
            }
        }, startTime, endDate);

        datePicker.setShowTime(true);
        datePicker.setLoop(false);
    }

	//语音listen
	private void startVoiceInput() {
		// Reset before the permission check, so a denied request still starts a fresh buffer.
		voiceBuffer = new StringBuilder();

		String[] permissions = new String[1];
		permissions[0] = Manifest.permission.RECORD_AUDIO;
		int hasAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
		//当某个权限是未授权状态，就去申请授权，如果已经全部是授权状态就不需要处理
		if (hasAudio != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(CreateChildTaskActivity.this, permissions, 100);
		} else {
			ToastUtil.showShort("请说话...");
			new VoicePopup(CreateChildTaskActivity.this).show();
		}
	}

    private void submitTask() {
		// The dialog is closed in onFinish, which OkGo runs after both success and error.
		final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        String url = "";
        HashMap<String, Object> params = new HashMap<>();
        params.put("meetingSubject", subjectEdit.getText().toString()); //任务主题
        params.put("meetingSubjectUserId", meetingSubjectUserId); //任务主题用户id
        params.put("preliminaryPlan", planEdit.getText().toString()); //执行方案
        params.put("preliminaryPlanUserId", preliminaryPlanUserId); //执行方案用户id
        params.put("performUserIds", performUserIds);
        // Edit mode leaves this null; a new task overwrites it with parentRecordId below.
        params.put("parentRecordId", null); //父任务id
        params.put("endTime", endTime);  //截止时间
        params.put("ccUserIds", ccUserIds);  //抄送人

        params.put("remindMinutes", remindMinutes);  //提醒时间

        // Edit mode sends to the update endpoint with the child task's recordId; otherwise the
        // save endpoint gets the parent id.
        if (from ==2) {  //修改重新发布
	        url = "https://console.app-server.example/admin/api/task/updateTask";

            params.put("recordId", childTaskDetail.getRecordId());
        } else {
			url = "https://console.app-server.example/admin/api/task/saveTask/";
			params.put("parentRecordId", parentRecordId);
		}

        // The request carries the session token in the Authentication header and the map as a JSON
        // body; tag(this) marks it as belonging to this screen.
        OkGo.<String>post(url)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(new JSONObject(params))
                .execute(new StringCallback() {
            @Override
			public void onSuccess(Response<String> response) {
				StatusModel statusModel = StatusParser.parseStatus("status", response.body());

				// A non-zero success flag counts as done; on zero the server message is shown and
				// the form stays open for another try.
				if (statusModel.getSuccess() != 0) {
					if (from == 2) {  //修改重新发布
						ToastUtil.showShort("修改成功");
					} else {
						ToastUtil.showShort("创建成功");
					}

					// RESULT_OK lets the screen that started this one know a task was created or
					// changed.
					setResult(RESULT_OK);
					finish();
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
				DialogUtils.dismissDialog(loadingDialog);
            }
        });
    }

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as a picker closed with back, leaves all state unchanged.
        if (data == null) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == remindRequestCode) {
				// Falls back to the 15 minute default when the reminder screen sends no "time".
				remindMinutes = data.getIntExtra("time", 15);
				showRemindText();
			} else if (requestCode == proposeRequestCode) {
				// The selected state marks the proposer icon as chosen.
				meetingSubjectUserId = data.getExtras().getInt("userId");
				proposeManView.setSelected(true);
			} else if (requestCode == proposeRequestCode2) {
				preliminaryPlanUserId = data.getExtras().getInt("userId");
				proposeManView2.setSelected(true);
			} else if (requestCode == executeRequestCode) {
				mergeMembers(data.getExtras(), 1);
			} else if (requestCode == executeRemoveRequestCode) {
				updateMembers(data.getExtras(), 1);
			} else if (requestCode == addresseeRequestCode) {
				mergeMembers(data.getExtras(), 2);
			} else if (requestCode == addresseeRemoveRequestCode) {
				updateMembers(data.getExtras(), 2);
			}
        }
    }

    private void showRemindText() {
        // Only the listed minute values change the label; any other value leaves the previous
        // text.
        switch (remindMinutes) {
	        case -1:
		        remindText.setText("不提醒");
		        break;
            case 15:
                remindText.setText("截止前15分钟");
                break;
            case 60:
                remindText.setText("截止前1个小时");
                break;
            case 120:
                remindText.setText("截止前2个小时");
                break;
            case 180:
                remindText.setText("截止前3个小时");
                break;
            case 1440:
                remindText.setText("截止前1天");
                break;
        }
    }

	/**
	 * Adds newly picked members to those already chosen. The map is not cleared, so old and new
	 * users are joined by user id and the list is rebuilt from the map. Example: holding users 3
	 * and 5 and picking 5 and 8 gives 3, 5 and 8, with 5 replaced by the new object.
	 */
	private void mergeMembers(Bundle extras, int type) {
		List<MeetingInviteModel.ContentBean.MemberBean> members = (List<MeetingInviteModel.ContentBean.MemberBean>) extras.getSerializable("members");
		if (members != null) {
			if (type == 1) {
				executeMembers.clear();
				collectMembers(members, executeMemberMap, executeMembers);
				executeAdapter.notifyDataSetChanged();
				adjustGridHeight(executeManGrid, type);

				// An empty result hides the grid and shows the not-chosen text.
				if (executeMembers.size() <= 0) {
					executeManGrid.setVisibility(View.GONE);
					executeManText.setText("未选择");
				} else {
					executeManGrid.setVisibility(View.VISIBLE);
					executeManText.setText("已选择");
				}
			} else {
				addresseeMembers.clear();
				collectMembers(members, addresseeMemberMap, addresseeMembers);
				// The count label is written even at zero, giving "抄送人(0人)".
				addresseeText.setText("抄送人(" + addresseeMembers.size() + "人)");
				addresseeAdapter.notifyDataSetChanged();
				adjustGridHeight(addresseeGrid, type);

				if (addresseeMembers.size() <= 0) {
					addresseeGrid.setVisibility(View.GONE);
					addresseeCountText.setText("未选择");
				} else {
					addresseeGrid.setVisibility(View.VISIBLE);
					addresseeCountText.setText("已选择");
				}
			}
		}
	}

	//修改
	private void updateMembers(Bundle extras, int type) {
		// Replaces the selection with exactly the returned members; both the list and the map are
		// cleared first, so users removed in the adapter's screen drop out.
		List<MeetingInviteModel.ContentBean.MemberBean> members = (List<MeetingInviteModel.ContentBean.MemberBean>) extras.getSerializable("members");
		if (members != null) {
			if (type == 1) {
				executeMembers.clear();
				executeMemberMap.clear();

				collectMembers(members, executeMemberMap, executeMembers);
				// The rebuilt list is handed to the adapter again before it refreshes.
				executeAdapter.setMembers(executeMembers);
				executeAdapter.notifyDataSetChanged();

				adjustGridHeight(executeManGrid, type);

				if (executeMembers.size() <= 0) {
					executeManGrid.setVisibility(View.GONE);
					executeManText.setText("未选择");
				} else {
					executeManGrid.setVisibility(View.VISIBLE);
					executeManText.setText("已选择");
				}
			} else {
				addresseeMembers.clear();
				addresseeMemberMap.clear();
				collectMembers(members, addresseeMemberMap, addresseeMembers);

				// Unlike mergeMembers, an empty cc list shows the plain label without a count.
				if (addresseeMembers.size() > 0) {
					addresseeText.setText("抄送人(" + addresseeMembers.size() + "人)");
				} else {
					addresseeText.setText("抄送人");
				}

				addresseeAdapter.setMembers(addresseeMembers);
				addresseeAdapter.notifyDataSetChanged();

				adjustGridHeight(addresseeGrid, type);
				if (addresseeMembers.size() <= 0) {
					addresseeGrid.setVisibility(View.GONE);
					addresseeCountText.setText("未选择");
				} else {
					addresseeGrid.setVisibility(View.VISIBLE);
					addresseeCountText.setText("已选择");
				}
			}
		}
	}

	/**
	 * Puts each member into the map by user id, then appends every map value to the list. The list
	 * order follows HashMap iteration, not the order of picking, and equal ids collapse into one
	 * entry.
	 */
	private void collectMembers(List<MeetingInviteModel.ContentBean.MemberBean> members, Map<Integer, MeetingInviteModel.ContentBean.MemberBean> map, List<MeetingInviteModel.ContentBean.MemberBean> list) {
		for (int i = 0; i < members.size(); i++) {
			MeetingInviteModel.ContentBean.MemberBean member = members.get(i);
			map.put(member.getUserId(), member);
		}

		for (MeetingInviteModel.ContentBean.MemberBean member : map.values()) {
			list.add(member);
		}
	}

    /**
     * Sets the grid height by hand so that every row shows. The first cell is measured as a
     * sample, and the row count assumes three columns and one cell beyond the members.
     */
    private void adjustGridHeight(GridView gridView, int type) {
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        if (type == 1) {
            View firstCell = executeAdapter.getView(0, null, gridView);
            // Measuring with 0 specs means unspecified size, so the cell reports its natural
            // height.
            firstCell.measure(0, 0);

            // Rounds size + 1 cells up to whole rows of three. Example: 4 members give 5 cells, 5
            // / 3 = 1 plus 1 for the remainder, so 2 rows, and the height is 2 × (cell height +
            // vertical spacing).
            int executeRow = (executeMembers.size() + 1) / 3 + ((executeMembers.size() + 1) % 3 == 0 ? 0 : 1);
            layoutParams.height = (firstCell.getMeasuredHeight() + gridView.getVerticalSpacing()) * executeRow;
        } else {
            View firstCell = addresseeAdapter.getView(0, null, gridView);
            firstCell.measure(0, 0);

            int addresseeRow = (addresseeMembers.size() + 1) / 3 + ((addresseeMembers.size() + 1) % 3 == 0 ? 0 : 1);
            layoutParams.height = (firstCell.getMeasuredHeight() + gridView.getVerticalSpacing()) * addresseeRow;
        }

        gridView.setLayoutParams(layoutParams);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every pending OkGo request, so a late response cannot reach a finished screen.
		OkGo.getInstance().cancelAll();

		// Unregistering stops speech events from reaching the destroyed activity.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
