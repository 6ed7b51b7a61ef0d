/*
 * Shows one sub-task loaded from the server by its record id. The user can finish or reopen it,
 * delete it, create child tasks, and post replies with @-mentions, emoji and uploaded images.
 * onCreate reads recordId and wires the views. loadTaskDetail fetches JSON, parses it into
 * taskDetail, and has updateViews fill the header and two ListViews inside a ViewPager, all
 * stretched to full height inside one ScrollView. taskDetail stays null until the first successful
 * load, so most click handlers check it first. Every successful change (finish, reply, child
 * creation) calls loadTaskDetail again to rebuild the whole screen.
 */
package com.renrerio.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.renrerio.live.R;
import com.renrerio.live.utils.common.helper.ActivityHelper;
import com.renrerio.live.adapter.EmojiPagerAdapter;
import com.renrerio.live.adapter.TaskLogReplyAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.NoArgCallback;
import com.renrerio.live.callback.StringListCallback;
import com.renrerio.live.event.AlphaModel;
import com.renrerio.live.event.TripleHolder;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.TaskChildDetailModel;
import com.renrerio.live.pickers.util.DateUtils;
import com.renrerio.live.popup.ExitLivePopup;
import com.renrerio.live.popup.MoreMenuPopup2;
import com.renrerio.live.popup.TaskFinishPopup;
import com.renrerio.live.popup.TaskVideoMakePopup;
import com.renrerio.live.utils.EmojiPageFactory;
import com.renrerio.live.utils.SoftKeyboardObserver;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.datepicker.DatePickerDialog;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.tabbar.TabPageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Needs API 23 because the class implements View.OnScrollChangeListener and calls
 * ScrollView.setOnScrollChangeListener, both added in that level.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class TaskChildDetailActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnScrollChangeListener, StringListCallback {

    private final int requestCodeFirst = 100;
    /**
     * Request code for the mention picker started from afterTextChanged; its result appends a
     * nickname to the input and records the chosen user id.
     */
    private final int requestAtFriend = 200;
    /**
     * Request code for CreateChildTaskActivity; onActivityResult reloads the detail for this code
     * whatever the result code.
     */
    private final int requestCreateChild = 300;
    private final int requestCodeFourth = 400;
    private final int requestCodeFifth = 500;
    private ImageView deleteIcon;
    private LinearLayout rootLayout;
    /**
     * Comes from the "recordId" intent extra and is appended to the detail and delete request
     * paths.
     */
    private String recordId;
    private TextView taskContentView;
    private ImageView finishTaskIcon;
    private LinearLayout taskContentLayout;
    private TextView creatorView;
    private TextView createDateView;
    private TextView proposerView;
    private TextView endTimeView;
    private ImageView closedIcon;
    private TextView surplusTimeView;
    private TextView executeMemberView;
    private TextView finishProgressView;
    private TextView addresseeView;
    private TextView childTaskNumView;
    private LinearLayout childTaskLayout;
    private RelativeLayout pageContainer;
    private ViewPager viewPager;
    private TabPageIndicator pagerTab;
    private ListView page1List;
    private ListView page2List;
    private ScrollView scrollView;
    /**
     * Top offsets of childTaskLayout and pageContainer, captured 300 ms after each updateViews;
     * they stay 0 until then, so onScrollChange treats the view as already at the top.
     */
    private int childTaskLayoutTop;
    private int pageContainerTop;
    private List<View> pageViews = new ArrayList<>();
    /**
     * Placeholder titles; updateViews overwrites both entries with real counts before attaching
     * the pager adapter, which reads this array by position.
     */
    private String[] tabTitles = {"全部6", "只看回复 4"};
    private DatePickerDialog datePicker;
    private String currentTime;
    private String defaultEndTime;
    private LinearLayout bottomMsgLayout;
    private ImageView emojiToggle;
    private ImageView moreToggle;
    private EditText inputEdit;
    private TextView sendButton;
    private LinearLayout emojiLayout;
    private LinearLayout moreLayout;
    private ViewPager emojiPager;
    private TextView sourceView;
    /**
     * Collects every mentioned user id; cleared after a successful reply.
     */
    private List<Integer> toUserIds = new ArrayList<>();
    /**
     * Only the most recent mention is sent with a reply; 0 means no mention and is restored after
     * a successful send.
     */
    private int toUserId;
    /**
     * Text seen on the previous afterTextChanged call, kept so an insertion can be told apart from
     * a deletion.
     */
    private String lastInputText = "";
    /**
     * Null until the first successful loadTaskDetail; replaced wholesale on every reload.
     */
    private TaskChildDetailModel.ContentBean taskDetail;
    /**
     * Created lazily on first use and reused; its callback is set again on each show.
     */
    private MoreMenuPopup2 moreMenuPopup;
    /**
     * Both lists are replaced by the server's lists in updateViews, not appended to.
     */
    private List<TaskChildDetailModel.ContentBean.TaskReplyBean> taskReplies = new ArrayList<>();
    private List<TaskChildDetailModel.ContentBean.TaskLogsBean> taskLogs = new ArrayList<>();

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views must be bound before loadTaskDetail starts, because its callback writes straight
        // into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_detail_child_activity);

        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            recordId = extras.getString("recordId");
        }
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //获取控件
        initViews();

        loadTaskDetail();

        initEndTimePicker();

        observeSoftKeyboard();
        ActivityHelper.addActivity(this);
    }

    private void initViews() {
        // titleTextView comes from BaseActivity.
        titleTextView.setText("子任务详情");
        deleteIcon = (ImageView) this.findViewById(R.id.iv_delete);
        // The delete icon is reused as a "more" button that opens the menu; updateViews later
        // shows it only to the task's creator.
        deleteIcon.setImageResource(R.drawable.more_schedule);
        deleteIcon.setVisibility(View.VISIBLE);
        deleteIcon.setOnClickListener(this);

        rootLayout = (LinearLayout) this.findViewById(R.id.ll_root);
        finishTaskIcon = (ImageView) this.findViewById(R.id.iv_finish_task);
        taskContentLayout = (LinearLayout) this.findViewById(R.id.ll_task_content);
        taskContentView = (TextView) this.findViewById(R.id.tv_task_content);
        creatorView = (TextView) this.findViewById(R.id.tv_task_creator);
        createDateView = (TextView) this.findViewById(R.id.tv_createDate);
        proposerView = (TextView) this.findViewById(R.id.tv_preliminary_proposer);
        endTimeView = (TextView) this.findViewById(R.id.tv_end_time);
        surplusTimeView = (TextView) this.findViewById(R.id.tv_surplus_time);
        closedIcon = (ImageView) this.findViewById(R.id.iv_closed);
        executeMemberView = (TextView) this.findViewById(R.id.tv_execute_member);
        finishProgressView = (TextView) this.findViewById(R.id.tv_finish_progress);
        addresseeView = (TextView) this.findViewById(R.id.tv_addressee);
        childTaskNumView = (TextView) this.findViewById(R.id.tv_child_task_num);
        sourceView = (TextView) this.findViewById(R.id.tv_task_from);
        scrollView = (ScrollView) this.findViewById(R.id.scrollView);
        scrollView.setOnScrollChangeListener(this);
        // When the finger lifts anywhere on the scroll area, both input panels close. Returning
        // false leaves the touch unconsumed so the ScrollView still scrolls.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //松开手
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    setEmojiPanelHidden(true);
                    moreLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });

        finishTaskIcon.setOnClickListener(this);
        findViewById(R.id.ll_task_content).setOnClickListener(this);
        findViewById(R.id.rl_end_time).setOnClickListener(this);
        findViewById(R.id.rl_execute_man).setOnClickListener(this);
        findViewById(R.id.rl_Addressee).setOnClickListener(this);
        findViewById(R.id.iv_video_make).setOnClickListener(this);

        bottomMsgLayout = (LinearLayout) this.findViewById(R.id.ll_msg_bottom);
        inputEdit = (EditText) this.findViewById(R.id.et_input);
        emojiToggle = (ImageView) this.findViewById(R.id.show_emoji);
        moreToggle = (ImageView) this.findViewById(R.id.show_moreView);
        sendButton = (TextView) this.findViewById(R.id.send_msg);
        emojiLayout = (LinearLayout) this.findViewById(R.id.ll_emoji);
        emojiPager = (ViewPager) this.findViewById(R.id.emoji_viewpager);
        moreLayout = (LinearLayout) this.findViewById(R.id.more_View);

        sendButton.setOnClickListener(this);
        emojiToggle.setOnClickListener(this);
        moreToggle.setOnClickListener(this);
        findViewById(R.id.send_emoji).setOnClickListener(this);
        findViewById(R.id.send_image).setOnClickListener(this);

        // The activity itself watches the input to detect a typed "@" and to show or hide the send
        // button.
        inputEdit.addTextChangedListener(this);

        // Emoji pages are bound to inputEdit, so picking an emoji edits the same text that
        // sendReply sends.
        List<View> emojiPages = EmojiPageFactory.createEmojiPages(this, inputEdit);
        EmojiPagerAdapter adapter = new EmojiPagerAdapter(emojiPages);
        emojiPager.setAdapter(adapter);

        childTaskLayout = (LinearLayout) this.findViewById(R.id.ll_child_Task);
        pageContainer = (RelativeLayout) this.findViewById(R.id.rl_page_container);
        viewPager = (ViewPager) this.findViewById(R.id.viewPager);
        pagerTab = (TabPageIndicator) this.findViewById(R.id.pager_tab);
        pagerTab.setTabPadding(10);
        pagerTab.setTextSize(getResources().getDimension(R.dimen.text_size_12));

        // Pages are inflated without a parent; TaskPagerAdapter attaches them later. Index 0 is
        // the combined log and reply page, index 1 is replies only.
        View page1View = LayoutInflater.from(this).inflate(R.layout.task_detail_page1, null);
        page1List = (ListView) page1View.findViewById(R.id.page1_listView);

        View page2View = LayoutInflater.from(this).inflate(R.layout.task_detail_page2, null);
        page2List = (ListView) page2View.findViewById(R.id.page2_listView);
        pageViews.add(page1View);
        pageViews.add(page2View);
    }

    private void observeSoftKeyboard() {
        SoftKeyboardObserver.observe(this, new SoftKeyboardObserver.KeyboardListener() {
            @Override
            public void onKeyboardChanged(int keyboardHeight, boolean visible) {
                //keep the input bar above the keyboard and close the panels
                if (visible) {
                    // Lifts the input bar by the keyboard height minus a dp_23 offset. For
                    // example, an 800 px keyboard with a 60 px dimension gives translationY -740.
                    float navBarHeight = getResources().getDimension(R.dimen.dp_23);
                    bottomMsgLayout.setTranslationY(-keyboardHeight + navBarHeight);
                    // Both panels close while typing so they don't stack under or over the
                    // keyboard.
                    setEmojiPanelHidden(true);
                    moreLayout.setVisibility(View.GONE);
                } else {
                    // Puts the bar back in its laid-out position once the keyboard hides.
                    bottomMsgLayout.setTranslationY(0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                showMoreMenu();
                break;

            //任务状态改变
            case R.id.iv_finish_task:
                if (taskDetail != null) {
                    // The icon is selected when the task is finished or closed (see updateViews),
                    // so a tap asks for status 0 (reopen); otherwise it asks for 1 (finish).
                    int status = finishTaskIcon.isSelected() ? 0 : 1;
                    // The creator may toggle even a closed task; other users are stopped with a
                    // toast while it is closed.
                    if (taskDetail.getIsCreator() == 1) {
                        showFinishDialog(taskDetail.getRecordId(), status);
                    } else {
                        if (taskDetail.getIsClose() == 1) {
                            ToastUtil.showShort("该任务已关闭");
                        } else {
                            showFinishDialog(taskDetail.getRecordId(), status);
                        }
                    }
                }
                break;

            //视频制作
            case R.id.iv_video_make:
                if (taskDetail == null) break;
                // The popup opens only from the BaseActivity check's completion callback.
                checkAuthenticationStatus(new NoArgCallback() {
                    @Override
                    public void onComplete() {
                        new TaskVideoMakePopup(TaskChildDetailActivity.this, taskDetail.getRecordId()).show();
                    }
                });
                break;

            //进入任务完成进度的界面
            case R.id.rl_execute_man:
                if (taskDetail == null) break;
                Intent intent = new Intent(TaskChildDetailActivity.this, TaskFinishProgressActivity.class);
                intent.putExtra("taskId", taskDetail.getRecordId());
                startActivity(intent);
                break;

            case R.id.send_image:
                // Posts a TripleHolder event on EventBus tagged with this activity's simple name.
                EventBus.getDefault().post(new TripleHolder(2, 3, "TaskChildDetailActivity"));
                break;
            case R.id.send_msg:
                // Nothing is sent while the input is empty or before a task with a record id has
                // loaded.
                if (TextUtils.isEmpty(inputEdit.getText().toString())) return;
                if (taskDetail == null || TextUtils.isEmpty(taskDetail.getRecordId())) return;
                sendReply();
                break;

            case R.id.show_emoji:
                // Acts as a toggle: a visible panel is hidden; otherwise it is shown, which also
                // closes the more panel.
                setEmojiPanelHidden(emojiLayout.getVisibility() == View.VISIBLE);
                break;

            case R.id.show_moreView:
                // Emoji is forced closed after toggling so at most one bottom panel is open.
                toggleMoreLayout();
                setEmojiPanelHidden(true);
                break;
        }
    }

    private void showMoreMenu() {
        if (moreMenuPopup == null) {
            // Anchored below the toolbar using its bottom coordinate at first creation.
            moreMenuPopup = new MoreMenuPopup2(this, toolbar.getBottom());
        }
        moreMenuPopup.setCallback(new MoreMenuPopup2.MoreMenuCallback() {
            @Override
            public void onItemSelected(int position) {
                // Item 0 opens child-task creation, passing the whole current detail as "data"
                // with from=2. Item 1 asks for delete confirmation.
                switch (position) {
                    case 0:
                        if (taskDetail == null) break;
                        Intent i = new Intent(appContext, CreateChildTaskActivity.class);
                        i.putExtra("data", taskDetail);
                        i.putExtra("from", 2);
                        startActivityForResult(i, requestCreateChild);
                        break;
                    case 1: //删除
                        confirmDeleteTask();
                        break;
                }
            }
        });
        // Dismissing first makes a repeated tap re-show the popup instead of calling show on one
        // already visible.
        if (moreMenuPopup.isShowing()) {
            moreMenuPopup.dismiss();
        }
        moreMenuPopup.show();
    }

    /**
     * The toggle icon switches between emoji and keyboard art. Opening emoji always closes the
     * more panel, but hiding it leaves that panel alone.
     */
    private void setEmojiPanelHidden(boolean hidden) {
        if (hidden) {
            emojiLayout.setVisibility(View.GONE);
            emojiToggle.setImageResource(R.drawable.expression);
        } else {
            emojiLayout.setVisibility(View.VISIBLE);
            emojiToggle.setImageResource(R.drawable.jianpan_xiaoxi);
            moreLayout.setVisibility(View.GONE);
        }
    }

    private void toggleMoreLayout() {
        if (moreLayout.getVisibility() != View.VISIBLE) {
            moreLayout.setVisibility(View.VISIBLE);
        } else {
            moreLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Result data is read only when an intent came back with RESULT_OK; the child-task refresh
        // below runs regardless.
        if (null != resultIntent) {
            if (resultCode == RESULT_OK) {
                if (requestCode == requestCodeFirst) {
                } else if (requestCode == requestCodeFourth) {
                    Bundle extras = resultIntent.getExtras();
                } else if (requestCode == requestCodeFifth) {
                    Bundle extras = resultIntent.getExtras();
                } else if (requestCode == requestAtFriend) { //艾特某个人,执行回复
                    // Falls back to 0 (no mention) when the picker returns no id.
                    toUserId = resultIntent.getIntExtra("userId", 0);

                    toUserIds.add(toUserId); //存储艾特的好友
                    String nickName = resultIntent.getStringExtra("nickName");
                    //艾特昵称
                    inputEdit.setText(inputEdit.getText() + nickName);
                    // Moves the cursor to the end, past the inserted nickname.
                    inputEdit.setSelection(inputEdit.getText().length());
                }
            }
        }

        //从创建子任务页返回时刷新数据
        if (requestCode == requestCreateChild) {
            loadTaskDetail();
        }
    }

    private void confirmDeleteTask() {
        View popView = getLayoutInflater().inflate(R.layout.popup_sure, null);
        // Confirmation popup anchored on the root layout; only its confirm click runs deleteTask.
        ExitLivePopup editPopup = new ExitLivePopup(popView, rootLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTask();
            }
        });
        editPopup.showAtAnchor();
        editPopup.setButtonText("是否删除任务");
    }

    @Override
    protected void onReplyImagesUploaded() {
        sendReply();
    }

    /**
     * finish is 1 to complete and 0 to reopen. It picks the prompt text, and the popup's callback
     * reloads the detail so the icon and strike-through reflect the new state.
     */
    private void showFinishDialog(String subTaskId, int finish) {
        TaskFinishPopup popup = new TaskFinishPopup(this, subTaskId, finish, new TaskFinishPopup.TaskFinishCallback() {
            @Override
            public void onFinished() {
                loadTaskDetail();//刷新数据
            }
        });
        popup.show();
        popup.setContent(finish == 1 ? "确定完成任务?" : "是否重新打开任务?");
    }

    private void initEndTimePicker() {
        endTimeView = (TextView) this.findViewById(R.id.tv_end_time);
        surplusTimeView = (TextView) this.findViewById(R.id.tv_surplus_time);
        // Formats with minute precision, e.g. "yyyy-MM-dd HH:mm".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date date = new Date();
        currentTime = sdf.format(date);
        // Date normalizes hour overflow, so at 23:30 the default end rolls to 00:30 of the next
        // day.
        date.setHours(date.getHours() + 1);
        defaultEndTime = sdf.format(date);
        //后两年可用
        Calendar calendar = Calendar.getInstance();
        // Upper bound for the picker is two years plus one day from now.
        calendar.add(Calendar.YEAR, 2);
        calendar.add(Calendar.MONTH, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        String maxTimeSpan = sdf.format(new Date(calendar.getTimeInMillis()));
        // Shows the default end time at first; updateViews later overwrites both views with server
        // values.
        DateUtils.displayDateTime(defaultEndTime, endTimeView, surplusTimeView);

        datePicker = new DatePickerDialog(this, new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(String startDate) {
            }
        }, currentTime, maxTimeSpan);
        datePicker.setTimeVisible(true);
        // Shows the picker as time-only.
        datePicker.setDateVisible(false);
    }

    private void deleteTask() {
        Dialog dialog = DialogUtils.showLoadingDialog(this, appContext.getString(R.string.loading));
        // Tagged with the activity so onDestroy can cancel it; the session token goes in the
        // "Authentication" header.
        GetRequest<String> request = OkGo.<String>get("http://console.app.example/admin/api/task/deleteTask/" + recordId)
                .tag(this)
                .headers("Authentication", new UserPrefs(appContext).getSessionToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel status = StatusParser.parseStatus("status", response.body());
                // A nonzero success field means the server accepted the delete; AlphaModel is
                // posted for EventBus subscribers before the screen closes.
                if (status.getSuccess() != 0) {
                    ToastUtil.showShort("删除成功");
                    EventBus.getDefault().post(new AlphaModel());
                    finish();
                } else {
                    ToastUtil.showShort(status.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                Toast.makeText(appContext, "onError", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.dismissDialog(dialog);
            }
        });
    }

    private void sendReply() {
        Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // Sends content, taskId, the last mentioned user id (0 for none) and the inherited
        // uploadedUrls as one JSON body. Callers must ensure taskDetail is loaded.
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", inputEdit.getText().toString());
        params.put("taskId", taskDetail.getRecordId());
        params.put("toUserId", toUserId);//艾特好友
        params.put("fileList", uploadedUrls);
        PostRequest<String> postRequest = OkGo.<String>post("http://console.app.example/admin/api/task/saveTaskReply")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .upJson(new JSONObject(params));
        postRequest.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                StatusModel status = StatusParser.parseStatus("status", response.body());
                // On success the input, mention state and list are reset. Clearing the text also
                // hides the send button through afterTextChanged.
                if (status.getSuccess() != 0) {
                    ToastUtil.showShort("回复成功");
                    inputEdit.setText("");
                    toUserId = 0;
                    toUserIds.clear();
                    loadTaskDetail();
                } else {
                    ToastUtil.showShort(status.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showShort("网络错误");
            }

            @Override
            public void onFinish() {
                DialogUtils.dismissDialog(dialog);
                // Also closes the inherited loadingDialog along with this request's own dialog.
                DialogUtils.dismissDialog(loadingDialog);
            }
        });
    }

    private void loadTaskDetail() {
        // Each load shows its own loading dialog and closes it in onFinish.
        Dialog dialog = DialogUtils.showLoadingDialog(this, appContext.getString(R.string.loading));
        GetRequest<String> request = OkGo.<String>get("http://console.app.example/admin/api/task/taskSubDetail/" + recordId)
                .tag(this)
                .headers("Authentication", new UserPrefs(appContext).getSessionToken());
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                Log.i("GD>>>", "任务详情response.body(): " + response.body());
                // The body is parsed twice: once for the status object, then fully by Gson into
                // TaskChildDetailModel.
                StatusModel status = StatusParser.parseStatus("status", response.body());
                if (status.getSuccess() != 0) {
                    TaskChildDetailModel taskDetailModel = new Gson().fromJson(response.body(), TaskChildDetailModel.class);
                    // The new content replaces taskDetail before every view, list and pager is
                    // rebuilt from it.
                    taskDetail = taskDetailModel.getContent();
                    updateViews();
                } else {
                    ToastUtil.showShort(status.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                Toast.makeText(appContext, "onError", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.dismissDialog(dialog);
            }
        });
    }

    private void updateViews() {
        Log.i("GD>>>", "updateView");
        taskContentView.setText(taskDetail.getSubject());
        // Finished or closed tasks are struck through and greyed, and the icon is selected. That
        // selection is what onClick reads to decide finish versus reopen.
        if (taskDetail.getFinishFlag() == 1 || taskDetail.getIsClose() == 1) {
            taskContentView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            taskContentView.setTextColor(getResources().getColor(R.color.line_bg));
            finishTaskIcon.setSelected(true);
        } else {
            // Resets all paint flags, removing strike-through (and the anti-alias flag set above).
            taskContentView.getPaint().setFlags(0);
            taskContentView.setTextColor(Color.parseColor("#6a6a6a"));
            finishTaskIcon.setSelected(false);
        }
        sourceView.setText(taskDetail.getSource());
        // Only the creator gets the more menu with create-child and delete.
        deleteIcon.setVisibility(taskDetail.getIsCreator() == 1 ? View.VISIBLE : View.GONE);
        String userName = taskDetail.getUserName();
        creatorView.setText(taskDetail.getIsCreator() == 1 ? "我分配的" : userName);
        createDateView.setText(" | " + DateUtils.formatCreatedDate(taskDetail.getCreatedDate()));
        endTimeView.setText("截止时间： " + DateUtils.formatTime(taskDetail.getEndDate()));
        // Closed tasks show the closed badge instead of the remaining-time text.
        if (taskDetail.getIsClose() == 1) {
            closedIcon.setVisibility(View.VISIBLE);
            surplusTimeView.setVisibility(View.GONE);
        } else {
            closedIcon.setVisibility(View.GONE);
            surplusTimeView.setVisibility(View.VISIBLE);
            String diff = DateUtils.getTimeLeft(taskDetail.getEndDate());
            // Colour depends on whether the time-left text from DateUtils contains the overdue
            // marker string.
            if (diff.contains("逾期")) {
                surplusTimeView.setTextColor(getResources().getColor(R.color.tv_color_time_diff_overdue));
            } else {
                surplusTimeView.setTextColor(getResources().getColor(R.color.tv_color_time_diff_normal));
            }
            surplusTimeView.setText(diff);
        }
        executeMemberView.setText("执行人： " + taskDetail.getPerformUserName());
        // Reads as finished/performers, e.g. "2/5完成".
        finishProgressView.setText(taskDetail.getFinishPepleCount() + "/" + taskDetail.getPerformPepleCount() + "完成");

        taskLogs = taskDetail.getTaskLogs();
        taskReplies = taskDetail.getTaskReply();

        //设置page1_ListView
        TaskLogReplyAdapter adapter1 = new TaskLogReplyAdapter(this, taskReplies, taskLogs);
        page1List.setAdapter(adapter1);

        //设置page2_ListView
        TaskLogReplyAdapter adapter2 = new TaskLogReplyAdapter(this, taskReplies);
        page2List.setAdapter(adapter2);


        // For example, 3 logs and 4 replies give "全部 7" and "只看回复 4". They are set before the
        // adapter is attached so the indicator reads the new titles.
        tabTitles[0] = "全部 " + (taskLogs.size() + taskReplies.size());
        tabTitles[1] = "只看回复 " + taskReplies.size();
        // A fresh adapter is built on every reload; it reuses the same two page views.
        TaskPagerAdapter adapter = new TaskPagerAdapter();
        viewPager.setAdapter(adapter);

        pagerTab.setViewPager(viewPager);
        pagerTab.setIsTask(true);

        //设置控件距离顶部的高度
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                childTaskLayoutTop = childTaskLayout.getTop();
                pageContainerTop = pageContainer.getTop();
            }
        }, 300);

        //设置listView的高度
        applyListHeight(page1List, adapter1, true);
        applyListHeight(page2List, adapter2, false);
    }

    /**
     * A ListView nested in a ScrollView is given a fixed height equal to all its rows plus the
     * dividers between them. For example, 3 rows of 100 px with a 2 px divider give 300 + 2*2 =
     * 304.
     */
    private void applyListHeight(ListView listView, BaseAdapter adapter, boolean applyViewPager) {
        //获取ListVIew中item的总高度
        int listViewHeight = measureListHeight(listView, adapter);
        //获取ListView的LayoutParams及其高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        //重新设置ListView的LayoutParams
        params.height = listViewHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
        // Only the caller passing true resizes the ViewPager to the list's height.
        if (applyViewPager) {
            ViewGroup.LayoutParams params1 = viewPager.getLayoutParams();
            params1.height = params.height;
            viewPager.setLayoutParams(params1);
        }
    }

    //获取ListVIew中item的总高度
    private int measureListHeight(ListView listView, BaseAdapter adapter) {
        // Each row is built fresh with no convertView, measured with an unconstrained spec (0, 0),
        // and their heights are summed. Null rows are skipped, and an empty adapter yields 0.
        int totalHeight = 0;
        if (adapter.getCount() > 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View view = adapter.getView(i, null, listView);
                if (view != null) {
                    view.measure(0, 0);
                    totalHeight += view.getMeasuredHeight();
                }
            }
        }
        return totalHeight;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Once the scroll passes a view's captured top, the view is pushed down by the overshoot
        // so it sticks at the top. For example, top 400 and scrollY 450 give -50 <= 0, so the
        // translation is 50; at scrollY 300 it stays 0.
        childTaskLayout.setTranslationY(-scrollY + childTaskLayoutTop <= 0 ? scrollY - childTaskLayoutTop : 0);
        pagerTab.setTranslationY(-scrollY + pageContainerTop <= 0 ? scrollY - pageContainerTop : 0);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Ignored until a task with a record id has loaded.
        if (taskDetail != null && !TextUtils.isEmpty(taskDetail.getRecordId())) {
            String inputString = editable.toString();
            // Opens the mention picker only when the text grew and now ends with "@", e.g. "hi" to
            // "hi@". Deleting back to a trailing "@" does not trigger it because the length
            // shrank.
            if (inputString.length() > lastInputText.length() && inputString.lastIndexOf("@") == inputString.length() - 1) {
                Intent intent = new Intent(TaskChildDetailActivity.this, TaskReplyAiTeFriendActivity.class);
                intent.putExtra("taskId", taskDetail.getRecordId());
                startActivityForResult(intent, requestAtFriend);
            }

            // Stored after the check so the next call compares against this text.
            lastInputText = inputString;
            // The send button is visible only while there is text.
            if (TextUtils.isEmpty(inputString)) {
                sendButton.setVisibility(View.GONE);
            } else {
                sendButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity so no callback touches destroyed views.
        OkGo.getInstance().cancelTag(this);
        // Mirrors the guarded registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onListLoaded(ArrayList<String> fileList) {
    }


    /**
     * Serves the two prebuilt pages from pageViews rather than creating views. The count is fixed
     * at 2, and titles are read from tabTitles each time.
     */
    private class TaskPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            // The same view instance is attached each time, which is why destroyItem must remove
            // it before it can be added again.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = pageViews.get(position);
            if (view != null) {
                container.removeView(view);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check works because instantiateItem returns the page view itself as the
            // key.
            return view == object;
        }
    }
}
