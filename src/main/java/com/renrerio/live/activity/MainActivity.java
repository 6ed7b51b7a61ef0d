/*
 * Hosts the app's main screen: a five-page pager of home, discovery, recruit, chat and profile
 * fragments driven by a tab bar, plus EventBus subscribers that turn posted events into badges,
 * page switches and popups. On create it binds views, registers on EventBus, builds the pager and
 * then loads the user profile. A complete profile leads to a check for an unfinished live room,
 * which relaunches the matching host or audience screen. Network calls go through OkGo with the
 * stored session token. The lastDepartmentId and two task-subject fields keep sticky events from
 * showing the same popup twice.
 */
package com.renrerio.live.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.renrerio.live.R;
import com.renrerio.live.adapter.PagerFragmentAdapter;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.event.CounterModel;
import com.renrerio.live.event.EventMessage;
import com.renrerio.live.event.ExtendParamsHolder;
import com.renrerio.live.event.ExtendParamsTriple;
import com.renrerio.live.event.ItemModel;
import com.renrerio.live.event.LimitModel;
import com.renrerio.live.event.RangeModel;
import com.renrerio.live.event.SizeModel;
import com.renrerio.live.event.SpacerModel;
import com.renrerio.live.event.TimerModel;
import com.renrerio.live.fragment.home.ChatFragment;
import com.renrerio.live.fragment.home.DiscoveryFragment;
import com.renrerio.live.fragment.home.MeFragment2;
import com.renrerio.live.fragment.home.RecruitFragment;
import com.renrerio.live.model.CreateLiveModel;
import com.renrerio.live.model.EventInviteJoinRicheng;
import com.renrerio.live.model.JpushModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.TaskPushModel;
import com.renrerio.live.model.UnfinishedLiveModel;
import com.renrerio.live.model.UserInfo;
import com.renrerio.live.model.WatchLiveModel;
import com.renrerio.live.popup.ExtendParametersPopup;
import com.renrerio.live.popup.OutTimeReminderPopup;
import com.renrerio.live.popup.RichengInvitePopup;
import com.renrerio.live.popup.TaskInviteInformPopup;
import com.renrerio.live.popup.TaskStartInformPopup;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.LogUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.tabbar.PagerTabbar;
import com.renrerio.live.widget.viewpager.HackyViewPager;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab taps move the pager through onTabSelected, and page changes call tabbar.setSelected in the
 * page listener, so the bar and the pager stay on the same index.
 */
public class MainActivity extends BaseActivity implements PagerTabbar.OnTabSelectedListener {
    @BindView(R.id.vp_main)
    HackyViewPager viewPager;

    private com.renrerio.live.fragment.home.HomeFragment homeFragment;
    private ChatFragment chatFragment;
    private MeFragment2 profileFragment;
    private DiscoveryFragment discoveryFragment;
    private RecruitFragment recruitFragment;
    private Unbinder unbinder;
    @BindView(R.id.main_root)
    RelativeLayout mainRoot;
    private Dialog roomCheckDialog;
    private Dialog enterRoomDialog;


    /**
     * Static, so the value set by a LimitModel event is shared by every instance and outlives this
     * activity.
     */
    public static int eventFlag;
    private int currentHour;
    private UserInfo userInfo;
    private Observer<CustomNotification> customNotificationObserver2;
    private UnfinishedLiveModel unfinishedLiveModel;
    private UnfinishedLiveModel.ContentBean unfinishedContent;
    private CreateLiveModel.ContentBean createContent;
    private WatchLiveModel.ContentBean watchContent;
    /**
     * Starts empty, so the first task whose subject differs from "" shows a popup; the field is
     * then overwritten with that subject.
     */
    private String lastInviteTaskSubject = "";
    /**
     * Kept apart from lastInviteTaskSubject, so an invite and a start notice for the same subject
     * each show their own popup once.
     */
    private String lastStartTaskSubject = "";
    /**
     * Holds the department id of the last extended-parameters event; a repeat with the same id
     * shows no popup.
     */
    private String lastDepartmentId = "";

    public PagerTabbar tabbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // The tab bar must be found before initTabbarAndPager(), which wires its click listener and hands
        // tabbar.home to the home fragment.
        tabbar = findViewById(R.id.pagerTabbar);
        // Binding must come before initTabbarAndPager(), because setupViewPager() uses the bound
        // viewPager.
        unbinder = ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initTabbarAndPager();
        // Logs only whether a session token exists, never the token itself.
        Log.i("qrs>>>token", "present: " + !TextUtils.isEmpty(userPrefs.getSessionToken()));
        // Passing true means that, once the profile proves complete, the unfinished-room check
        // runs with a loading dialog.
        loadUserInfo(true);
        // Turns on the NIM SDK's notifications for incoming messages.
        NIMClient.toggleNotification(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-arms the one-time retry, so the room check started by this reload may again be
        // retried once after its 4-second timeout.
        retryAllowed = true;
        // Passing false means any room check from this reload runs without a loading dialog.
        loadUserInfo(false);
        if (homeFragment != null)
            homeFragment.setViews(statusBarView, tabbar.home);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("qrs>>", "MainActivity-onStart");
        // The registration id is sent again on every start while the application holds a non-empty
        // one.
        if (!TextUtils.isEmpty(ZrApplication.registrationId))
            uploadRegistrationId(ZrApplication.registrationId);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExtendParamsHolder extendParametersHolder) {
        JpushModel.ExtendParametersBean extendParameters = extendParametersHolder.getExtendParameters();
        if (extendParameters != null) {
            // A popup shows only when the department id changes. Example: sticky events with ids
            // "7", "7", "8" show popups for the first and third only, because the id is stored
            // after each event.
            if (!TextUtils.equals(lastDepartmentId, extendParameters.getDepartmentId())) {
                new ExtendParametersPopup(this, extendParameters).showPopup();
            }
            lastDepartmentId = extendParameters.getDepartmentId();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExtendParamsTriple extendParametersTriple) {
        Log.i("KT>>>", "收到了任务指派sticky消息");
        JpushModel.ExtendParametersBean extendParameters = extendParametersTriple.getExtendParameters();
        if (extendParameters != null && extendParameters.getTaskDetail() != null) {
            // Index 1 selects the invite popup; any other index selects the start popup. Each
            // branch compares against and then records its own last subject.
            if (extendParametersTriple.getIndex() == 1) {
                TaskPushModel taskPushModel = extendParameters.getTaskDetail();
                if (!TextUtils.equals(lastInviteTaskSubject, taskPushModel.getSubject())) {
                    new TaskInviteInformPopup(this, extendParameters.getTaskDetail(), extendParametersTriple.getName()).showPopup();
                }
                lastInviteTaskSubject = taskPushModel.getSubject();
            } else {
                TaskPushModel taskPushModel = extendParameters.getTaskDetail();
                if (!TextUtils.equals(lastStartTaskSubject, taskPushModel.getSubject())) {
                    new TaskStartInformPopup(this, extendParameters.getTaskDetail(), extendParametersTriple.getName()).showPopup();
                }
                lastStartTaskSubject = taskPushModel.getSubject();
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventInviteJoinRicheng eventInviteJoinRicheng) {
        JpushModel jpushModel = eventInviteJoinRicheng.getJpushModel();
        if (jpushModel != null) {
            // Code 1 shows the invite popup and any other code shows the reminder popup; there is
            // no repeat check here, so each delivery of this sticky event shows a popup.
            if (eventInviteJoinRicheng.getCode() == 1) {//日程邀请
                new RichengInvitePopup(this, jpushModel).showPopup();
            } else {//过时提醒
                new OutTimeReminderPopup(this, jpushModel).showPopup();
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemModel event) {
        Log.i("KT>>>", "收到了sticky取消小红点消息");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SizeModel event) {
        // A value of 0 hides the discovery badge; any other value is shown on the badge as its
        // count.
        if (event.getValue() == 0)
            tabbar.hideFoundBadge();
        else
            tabbar.showFoundBadge(event.getValue());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RangeModel event) {
        Log.i("KT>>>", "积分界面点击查看职位跳到Main  CODE: " + event.getValue());
        // Page indices follow the adapter order: 0 becomes page 2 (recruit), while 2 and 3 both
        // become page 1 (discovery). Any other value leaves the pager where it is.
        if (event.getValue() == 0) {
            viewPager.setCurrentItem(2);
        } else if (event.getValue() == 2) {
            viewPager.setCurrentItem(1);
        } else if (event.getValue() == 3) {
            viewPager.setCurrentItem(1);
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        // The returned value is discarded.
        event.getSendEventByView();
        String sendName = event.getSendName();
        int code = event.getCode();
        Log.i("qrs>>>sendName", sendName);
        // The codes are checked by separate ifs: 100 or 150 show the news badge, 200 hides it, and
        // 250 runs the unfinished-room check with a loading dialog.
        if (code == 100 || code == 150) {
            tabbar.showNewsBadge();
        }
        if (code == 200) {
            tabbar.hideNewsBadge();
        }
        if (code == 250) {
            checkUnfinishedLive(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LimitModel event) {
        // The local copy of recruitFragment is not read afterwards; the only effect is setting the
        // static flag.
        eventFlag = 1;
        RecruitFragment fragment = recruitFragment;
    }

    /**
     * 接收消息的回调,只能在主线程执行
     *
     * @param title 接收的标题
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String title) {
        // Plain String events are matched by substring. "CloseLive" shows a forced-end dialog
        // whose message is the text from index 10 on. "showAutoRoom" offers to re-enter the room.
        if (title.contains("CloseLive")) {
            // 强制结束
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.warning);
            builder.setTitle("强制结束");
            builder.setMessage(title.substring(10));
            builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else if (title.contains("showAutoRoom")) {
            // 弹Dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.warning);
            builder.setTitle("温馨提醒");
            builder.setMessage("已自动退出未结束房间的嘉宾互动,是否重新进入房间？");
            builder.setPositiveButton("重新进入", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Uses the room code from the last unfinished-room response stored in
                    // unfinishedContent and parses it as an int before entering.
                    enterRoom(Integer.parseInt(unfinishedContent.getRoomRealCode()));
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }

    }

    private void initTabbarAndPager() {
        // The listener must be set before the pager is built, so taps reach the pager from the
        // start.
        tabbar.setOnTabSelectedListener(this);
        setupViewPager(viewPager);
    }


    private void setupViewPager(final ViewPager viewPager) {
        currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getSupportFragmentManager());
        chatFragment = new ChatFragment();
        homeFragment = new com.renrerio.live.fragment.home.HomeFragment();
        recruitFragment = new RecruitFragment();
        discoveryFragment = new DiscoveryFragment();
        profileFragment = new MeFragment2();
        homeFragment.setViews(statusBarView, tabbar.home);
        chatFragment.setAnchorView(statusBarView);
        profileFragment.setAnchorView(statusBarView);
        discoveryFragment.setAnchorView(statusBarView);
        // This order fixes the page indices (0 home, 1 discovery, 2 recruit, 3 chat, 4 profile).
        // The checks in onPageSelected and in the RangeModel handler depend on it.
        adapter.addFragment(homeFragment);
        adapter.addFragment(discoveryFragment);
        adapter.addFragment(recruitFragment);
        adapter.addFragment(chatFragment);
        adapter.addFragment(profileFragment);
        // With five pages and a limit of 5, the pager keeps every fragment alive once created
        // rather than recreating pages on swipes.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 through 3 get the shadow drawable on the status bar. Page 4 posts a
                // SpacerModel and switches the status bar to the profile color.
                if (position == 0) {
                    statusBarView.setBackground(getResources().getDrawable(R.drawable.toolbar_menu_shadow));
                } else if (position == 4) {//MEFragment
                    EventBus.getDefault().post(new SpacerModel());
                    statusBarView.setBackgroundColor(getResources().getColor(R.color.status_me));
                } else {
                    statusBarView.setBackground(getResources().getDrawable(R.drawable.toolbar_menu_shadow));
                }
                tabbar.setSelected(position);
                // Only on the chat page (index 3) is the chatting account set to "all"; every
                // other page resets it to none, so the SDK's view of the active chat follows the
                // visible page.
                if (position != 3)//记住这里从0开始
                    NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
                else
                    NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Starting a drag from page 0 restores the
                // home status bar and keeps the home tab selected.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (viewPager.getCurrentItem() == 0) {
                        statusBarView.setBackground(getResources().getDrawable(R.drawable.toolbar_menu_shadow));
                        tabbar.home.setSelected(true);
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("KT>>>", "MainActivity onDestroy.......");
        // Cancels the requests tagged with this activity: profile load, registration upload and
        // room entry. The room check uses its own string tag, so it is not covered here.
        OkGo.getInstance().cancelTag(this);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver2, false);
        if (handler != null) {
            // Removing queued callbacks drops a pending 4-second retry runnable, so no new room
            // check starts after destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // 与Activity的ButterKnife#bind对应
        this.unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The loading dialog is dismissed only if it is still visible when the activity goes away.
        if (roomCheckDialog != null && roomCheckDialog.isShowing())
            DialogUtils.dismissDialog(roomCheckDialog);
    }

    /**
     * Created during construction on the main thread, so it posts to the main looper; besides
     * logging for what 0, it runs the room-check retry timer.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LogUtil.verbose("MainActivity=====挤号=====");
                    break;
            }
        }
    };

    /**
     * Set to true when a room check is sent and back to false in its onFinish; the retry timer
     * reads it to see whether the request is still waiting.
     */
    private boolean requestPending = false;
    /**
     * Allows at most one timed-out retry until onRestart resets it.
     */
    private boolean retryAllowed = true;

    /**
     * Checks whether the user has an unfinished live room and relaunches it. A 4-second timer
     * retries once, without a dialog, if no reply has finished by then.
     */
    private void checkUnfinishedLive(final boolean showLoading) {
        // Cancels any earlier check under the same tag first, so only one check is in flight.
        OkGo.getInstance().cancelTag("IS_HAVE_LIVE_ROOM");
        if (showLoading)
            roomCheckDialog = DialogUtils.showLoadingDialog(MainActivity.this, getString(R.string.loading));
        else
            DialogUtils.dismissDialog(roomCheckDialog);
        requestPending = true;
        OkGo.<String>get("https://api.streamhub.example/streamhub/api/liveRoom/isHasLiveRoom")
                .tag("IS_HAVE_LIVE_ROOM")
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only HTTP 200 is parsed. A non-zero success with code 300 means an
                        // unfinished room exists; code 0 means none, and other codes are ignored.
                        if (response.code() == 200) {
                            StatusModel status = StatusParser.parseStatus("status", response.body());
                            if (status.getSuccess() != 0) {
                                int code = status.getCode();
                                if (code == 0) {
                                } else if (code == 300) {
                                    unfinishedLiveModel = new Gson().fromJson(response.body(), UnfinishedLiveModel.class);
                                    resumeUnfinishedLive(unfinishedLiveModel);
                                }
                            } else {
                                // A zero success shows the server's message, or a generic
                                // server-error toast when the message is empty.
                                if (TextUtils.isEmpty(status.getMsg()))
                                    ToastUtil.showShort("服务器异常");
                                else
                                    ToastUtil.showShort(status.getMsg());
                            }

                        } else
                            ToastUtil.showShort("是否存在未结束的直播:网络错误");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.i("qrs>>>", "是否存在未结束的直播onError" + response.code());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after either success or error: it clears the pending flag so the
                        // timer does not retry, closes the dialog and posts TimerModel(1).
                        requestPending = false;
                        DialogUtils.dismissDialog(roomCheckDialog);
                        EventBus.getDefault().post(new TimerModel(1));
                    }
                });
        // Example: a check sent at 0 s still pending at 4 s is cancelled and sent again, and
        // retryAllowed becomes false. The timer posted by that retry finds the flag false at 8 s
        // and does nothing. Setting the flag after the call works because the call only posts a
        // timer.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (requestPending && retryAllowed) {
                    OkGo.getInstance().cancelTag("IS_HAVE_LIVE_ROOM");
                    //1、取消原来所有请求
                    //2、发起新的请求
                    checkUnfinishedLive(false);
                    //3、不重复发起请求
                    retryAllowed = false;
                }
            }
        }, 4000);
    }

    private void resumeUnfinishedLive(UnfinishedLiveModel unfinishedLiveModel) {
        unfinishedContent = unfinishedLiveModel.getContent();
        // Without a push URL the method returns without launching any screen.
        if (unfinishedContent.getPushUrl() == null || TextUtils.isEmpty(unfinishedContent.getPushUrl()))
            return;
        // isCreator 1 copies the room fields into a host-side CreateLiveModel content. Otherwise
        // they go into a WatchLiveModel content for the audience screen, which receives no push
        // URL.
        if (unfinishedContent.getIsCreator() == 1) {// 开启未结束直播间
            createContent = new CreateLiveModel.ContentBean();
            createContent.setRoomName(unfinishedContent.getRoomName());
            createContent.setPushUrl(unfinishedContent.getPushUrl());
            createContent.setChatRoomId(unfinishedContent.getChatRoomId());
            createContent.setRecordId(unfinishedContent.getRecordId());
            createContent.setShareUrl(unfinishedContent.getShareUrl());
            createContent.setWhiteBoard(unfinishedContent.getWhiteBoard());
            createContent.setRoomRealCode(unfinishedContent.getRoomRealCode());
            createContent.setPptList(unfinishedContent.getPptList());
            createContent.setInteractRoom(unfinishedContent.getInteractRoom());
            createContent.setScreenDirection(unfinishedContent.getScreenDirection());
            createContent.setManagerNickName(unfinishedContent.getManagerNickName());
            createContent.setManagerHeadUrl(unfinishedContent.getManagerHeadUrl());
            createContent.setLiveTrailerType(unfinishedContent.getLiveTrailerType());
            createContent.setLiveTrailerId(unfinishedContent.getLiveTrailerId());
            createContent.setRoomMode(unfinishedContent.getRoomMode());

            createContent.setChannelContent(unfinishedContent.getChannelContent());
            createContent.setChannelPic(unfinishedContent.getChannelPic());
            ToastUtil.showShort("您有未结束的房间");
            // A room name containing the fixed marker text, or trailer type 1, opens the meeting
            // screen; anything else opens the regular live screen.
            if (unfinishedContent.getRoomName().contains("即时会议") || unfinishedContent.getLiveTrailerType() == 1)
                LiveMeetingActivity.startWithReconnect(this, createContent, true, true, true);
            else
                LiveActivity.launchWithReconnect(this, createContent, true, true, true);
        } else {
            watchContent = new WatchLiveModel.ContentBean();
            watchContent.setRoomName(unfinishedContent.getRoomName());
            watchContent.setChatRoomId(unfinishedContent.getChatRoomId());
            watchContent.setRecordId(unfinishedContent.getRecordId());
            watchContent.setShareUrl(unfinishedContent.getShareUrl());
            watchContent.setWhiteBoard(unfinishedContent.getWhiteBoard());
            watchContent.setRoomRealCode(unfinishedContent.getRoomRealCode());
            watchContent.setPptList(unfinishedContent.getPptList());
            watchContent.setInteractRoom(unfinishedContent.getInteractRoom());
            watchContent.setScreenDirection(unfinishedContent.getScreenDirection());
            watchContent.setManagerNickName(unfinishedContent.getManagerNickName());
            watchContent.setManagerHeadUrl(unfinishedContent.getManagerHeadUrl());
            watchContent.setLiveTrailerType(unfinishedContent.getLiveTrailerType());
            watchContent.setLiveTrailerId(unfinishedContent.getLiveTrailerId());
            watchContent.setRoomMode(unfinishedContent.getRoomMode());

            watchContent.setChannelContent(unfinishedContent.getChannelContent());
            watchContent.setChannelPic(unfinishedContent.getChannelPic());
            ToastUtil.showShort("您有未结束的房间");
            // The audience screens are launched with the application context, while the host
            // screens get this activity.
            if (unfinishedContent.getRoomName().contains("即时会议") || unfinishedContent.getLiveTrailerType() == 1)
                AudienceMeetingActivity.launch(appContext, watchContent, true, true, false);
            else
                AudienceActivity.launch(appContext, watchContent, true, true, false);
        }
    }

    @Override
    public void onTabSelected(int position) {
        if (position == 2) {
            viewPager.setCurrentItem(position, true);
        } else
            viewPager.setCurrentItem(position, true);
    }

    private void uploadRegistrationId(String registrationId) {
        // The id is sent as the last path segment; the token is read from a new UserPrefs instance
        // rather than the inherited userPrefs field.
        if (!TextUtils.isEmpty(registrationId))
            OkGo.<String>get("https://api.streamhub.example/streamhub/api/user/updateJpushId/" + registrationId)
                    .tag(this)
                    .headers("Authentication", new UserPrefs(this).getSessionToken())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.i("qrs>>>", "更新极光ID" + response.body());
                        }

                        @Override
                        public void onError(Response<String> response) {
                            Log.i("qrs>>>", "更新极光ID onError: " + response.body());
                        }
                    });
    }


    /**
     * Loads the user profile. The flag is passed on to checkUnfinishedLive as its showLoading
     * argument, so it only controls the dialog, not whether the check runs.
     */
    private void loadUserInfo(final boolean isCheckUnfinishedLive) {
        OkGo.<String>get("https://api.streamhub.example/streamhub/api/user/detail/0")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.verbose("qrs>>>用户资料：" + response.body());
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Only success 1 continues. If both the avatar URL and nickname are
                        // non-empty, the room check runs; otherwise the screen for filling in
                        // personal details opens.
                        if (statusModel.getSuccess() == 1) {
                            userInfo = new Gson().fromJson(response.body(),
                                    UserInfo.class);
                            if (userInfo != null) {
                                String headUrl = userInfo.getContent().getHeadUrl();
                                String nickName = userInfo.getContent().getNickName();
                                if (!TextUtils.isEmpty(headUrl) && !TextUtils.isEmpty(nickName))
                                    checkUnfinishedLive(isCheckUnfinishedLive);
                                else {
                                    startActivity(new Intent(MainActivity.this,
                                            FillPersonalInformationActivity.class));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }

    public interface TabSwitchListener {

    }

    private static TabSwitchListener tabSwitchListener;

    public static void setTabSwitchListener(
            TabSwitchListener listener) {
        // Stored in a static field, so the listener outlives any single MainActivity instance.
        tabSwitchListener = listener;
    }

    @Override
    protected void onEnterRoomNotice(int roomId) {
        // Room-entry notices from the base activity go through the same path as the re-enter
        // button of the auto-room dialog.
        enterRoom(roomId);
    }

    /**
     * Shows a loading dialog and requests room entry by code. On success it opens the audience
     * meeting screen with the returned content and suppresses the transition animation.
     */
    private void enterRoom(final int roomCode) {
        enterRoomDialog = DialogUtils.showLoadingDialog(MainActivity.this, getString(R.string.loading));
        OkGo.<String>get("https://api.streamhub.example/streamhub/api/liveRoom/enterRoom/" + roomCode)
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        com.umeng.socialize.utils.Log.i("qrs>>>进入房间：", response.body());
                        // The dialog is closed before parsing, so it goes away even when the
                        // server reports failure.
                        DialogUtils.dismissDialog(enterRoomDialog);
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() != 0) {
                            WatchLiveModel roomModel = new Gson().fromJson(response.body(),
                                    WatchLiveModel.class);
                            AudienceMeetingActivity.launch(appContext, roomModel.getContent(), true, false, false);
                            overridePendingTransition(0, 0);
                        } else {
                            if (TextUtils.isEmpty(status.getMsg()))
                                ToastUtil.showShort("服务器异常");
                            else
                                ToastUtil.showShort(status.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.i("qrs>>>", "进入房间失败: " + response.message());
                        ToastUtil.showShort("网络异常进入房间失败");
                        DialogUtils.dismissDialog(enterRoomDialog);
                    }
                });
    }

    //点击返回键,不销毁当前Activity
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background, so this activity is not finished. The
        // method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
        }
        return false;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CounterModel event) {
    }
}
