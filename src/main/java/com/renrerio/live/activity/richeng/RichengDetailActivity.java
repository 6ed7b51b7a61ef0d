/*
 * Shows one schedule fetched from the server by the record id in the launching intent, and lets
 * the user reply, confirm or refuse attendance, change reminder settings, manage members and open
 * map navigation. loadScheduleDetail is the central refresh path: it downloads the detail, stores
 * it in `detail`, and bindDetail fills the header views, the member grid and the two reply/log
 * pages from it. EventBus events, a sent reply and returns from the edit and member screens all
 * end by calling loadScheduleDetail again. Many click handlers read `detail` directly, so they
 * depend on a successful load having completed first. Requests are tagged with the activity so
 * onDestroy can cancel them, and onDestroy also undoes the EventBus registration made in onCreate.
 */
package com.renrerio.live.activity.richeng;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.NaviPara;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.utils.common.helper.ActivityHelper;
import com.renrerio.live.activity.MeetingInviteFriendActivity;
import com.renrerio.live.activity.MeetingRemovePeopleActivity;
import com.renrerio.live.activity.RemindActivity;
import com.renrerio.live.adapter.ScheduleReplyAdapter;
import com.renrerio.live.adapter.EmojiPagerAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.StringListCallback;
import com.renrerio.live.event.FlagModel;
import com.renrerio.live.event.BetaModel;
import com.renrerio.live.event.NoticeModel;
import com.renrerio.live.event.TripleHolder;
import com.renrerio.live.model.MeetingInviteModel;
import com.renrerio.live.model.RichengDetailModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.pickers.util.DateUtils;
import com.renrerio.live.popup.RichengJoinProgressPopup;
import com.renrerio.live.popup.RefusePopup;
import com.renrerio.live.popup.CreateLiveRoomPopup;
import com.renrerio.live.popup.ShareMapPopup;
import com.renrerio.live.popup.SharePopup;
import com.renrerio.live.popup.ExitLivePopup;
import com.renrerio.live.popup.MoreMenuPopup;
import com.renrerio.live.utils.EmojiPageFactory;
import com.renrerio.live.utils.SoftKeyboardObserver;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.display.DensityUtils;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.tabbar.TabPageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The class is limited to API 23 because it implements View.OnScrollChangeListener and calls
 * ScrollView.setOnScrollChangeListener, which the platform added at that level.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class RichengDetailActivity extends BaseActivity
        implements TextWatcher, View.OnClickListener, View.OnScrollChangeListener, StringListCallback {

    private LinearLayout rootLayout;
    private TextView contentText;
    private TextView dateText;
    private TextView remarkText;
    private RelativeLayout addressLayout;
    private TextView addressText;
    private TextView navigatorText;
    private TextView joinNumberText;
    private TextView sureJoinText;
    private TextView refuseJoinText;
    private TextView alreadyJoinText;
    private GridView gridView;
    private ImageView showMoreMemberIcon;
    private TextView lookMemberText;
    private TextView informJoinText;
    private RelativeLayout remindTimeRow;
    private RelativeLayout remindWayRow;
    private TextView remindTimeText;
    private TextView remindWayText;
    private LinearLayout remindWayLayout;
    private View phoneView;
    private View messageView;

    private ScrollView scrollView;
    private RelativeLayout pageContainer;
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    /**
     * Holds the two inflated pages in tab order; DetailPagerAdapter serves these same View objects
     * every time instead of inflating new ones.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * Indices match pageViews; bindDetail overwrites both entries with counts from the loaded
     * lists before it attaches a new pager adapter.
     */
    private String[] pageTitles = {"全部6", "只看回复 4"};

    private ListView page1List;
    private ListView page2List;

    private EditText inputEditText;
    private LinearLayout bottomLayout;

    private ImageView emojiIcon;
    private ImageView moreIcon;

    private LinearLayout emojiLayout;
    private ViewPager emojiPager;

    private LinearLayout morePanel;

    private TextView sendMsgText;

    private LinearLayout taskContentLayout;
    private ImageView moreButton;

    /**
     * The user id of the most recent @ pick, sent as toUserId in sendReply; it keeps its Java
     * default of 0 until the first pick and then holds the last picked value.
     */
    private int replyUserId;
    /**
     * Together with addressTop, this is captured 300 ms after each bind and used by onScrollChange
     * as the scroll offset where pinning begins; until then both are 0.
     */
    private int pageContainerTop;
    private int addressTop;
    /**
     * Each @ pick appends to this list, so picking the same friend twice stores the id twice.
     */
    private List<Integer> inviteUserIds = new ArrayList<>();
    /**
     * Built once on the first menu tap, so it keeps the creator flag from the detail loaded at
     * that moment.
     */
    private MoreMenuPopup moreMenu;
    /**
     * Stays null until the first successful detail load; replaced wholesale on every reload.
     */
    private RichengDetailModel.ContentBean detail;
    /**
     * Taken from the launching intent's extras and placed in every request URL, so it must be set
     * before loadScheduleDetail runs.
     */
    private String recordId;
    /**
     * The same list object that the current detail returns; MemberGridAdapter and
     * setMemberGridHeight both derive their cell and row counts from its size.
     */
    private List<RichengDetailModel.ContentBean.CcUserListBean> ccUsers;
    private MemberGridAdapter memberAdapter;

    /**
     * These request codes let onActivityResult tell apart the screens started for results.
     */
    private final int requestRemind = 100;
    private final int requestAtFriend = 200;
    private final int requestEdit = 300;
    private final int requestAddMembers = 400;
    private final int requestRemoveMembers = 500;

    /**
     * Holds the text from the previous afterTextChanged call, so an "@" opens the friend picker
     * only when the text has grown and not when characters are deleted.
     */
    private String lastInput = "";
    private List<RichengDetailModel.ContentBean.ReplyListBean> replyList = new ArrayList<>();
    private List<RichengDetailModel.ContentBean.ScheduleLogsBean> logList = new ArrayList<>();
    private Map<Integer, RichengDetailModel.ContentBean.CcUserListBean> userMap = new HashMap<>();

    /**
     * Latitude and longitude are parsed in bindDetail only when the detail has an address, and
     * both map handlers read them.
     */
    private double latitude;
    private double longitude;
    /**
     * A new popup is made on each navigator tap; both map handlers dismiss this reference first,
     * so they expect the popup to have been shown.
     */
    private ShareMapPopup navigationPopup;
    /**
     * Copied from the detail in bindDetail; 1 marks the current user as the creator, which changes
     * the action buttons and the trailing grid cell.
     */
    private int isCreator;

    /**
     * Reads the record id first, because the URL built by loadScheduleDetail embeds it.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.richeng_detail_activity);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recordId = bundle.getString("recordId");
        }
        // The guard keeps a second registration from throwing if this subscriber is already
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Views must be found before the load starts, because the success callback writes into
        // them through bindDetail.
        initViews();
        loadScheduleDetail();
        observeSoftKeyboard();

        ActivityHelper.init(this);
    }

    private void initViews() {
        titleTextView.setText("日程详情");

        // The toolbar's delete icon is reused as the "more" button; onClick routes its id to
        // showMoreMenu.
        moreButton = (ImageView) findViewById(R.id.iv_delete);
        moreButton.setImageResource(R.drawable.more_schedule);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);

        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.setOnScrollChangeListener(this);
        // When a finger lifts on the scroll area, the emoji and more panels close; returning false
        // lets the ScrollView still handle the touch and scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setEmojiPanelHidden(true);
                    morePanel.setVisibility(View.GONE);
                }
                return false;
            }
        });

        taskContentLayout = (LinearLayout) findViewById(R.id.ll_task_content);
        contentText = (TextView) findViewById(R.id.tv_content);
        dateText = (TextView) findViewById(R.id.tv_date);
        remarkText = (TextView) findViewById(R.id.tv_remarks);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
        addressText = (TextView) findViewById(R.id.tv_address);
        navigatorText = (TextView) findViewById(R.id.tv_navigator);
        joinNumberText = (TextView) findViewById(R.id.tv_join_number);
        sureJoinText = (TextView) findViewById(R.id.tv_sure_join);
        refuseJoinText = (TextView) findViewById(R.id.tv_refuse_join);
        alreadyJoinText = (TextView) findViewById(R.id.tv_already_join);
        gridView = (GridView) findViewById(R.id.gridView);
        showMoreMemberIcon = (ImageView) findViewById(R.id.iv_show_more_member);
        lookMemberText = (TextView) findViewById(R.id.tv_look_member);
        informJoinText = (TextView) findViewById(R.id.tv_inform_join);
        remindTimeRow = (RelativeLayout) findViewById(R.id.rl_remind_time);
        remindWayRow = (RelativeLayout) findViewById(R.id.rl_remind_way);
        remindTimeText = (TextView) findViewById(R.id.tv_remind_time);
        remindWayText = (TextView) findViewById(R.id.tv_remind_method);
        remindWayLayout = (LinearLayout) findViewById(R.id.ll_remind_method);
        phoneView = findViewById(R.id.view_phone);
        messageView = findViewById(R.id.view_message);


        showMoreMemberIcon.setOnClickListener(this);
        lookMemberText.setOnClickListener(this);
        navigatorText.setOnClickListener(this);
        informJoinText.setOnClickListener(this);
        sureJoinText.setOnClickListener(this);
        refuseJoinText.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        messageView.setOnClickListener(this);
        remindTimeRow.setOnClickListener(this);
        // The video icon opens CreateLiveRoomPopup using detail's record id and member list, so it
        // needs a loaded detail.
        findViewById(R.id.iv_video_make).setOnClickListener(this);


        bottomLayout = (LinearLayout) findViewById(R.id.ll_msg_bottom);
        inputEditText = (EditText) findViewById(R.id.et_input);
        emojiIcon = (ImageView) findViewById(R.id.show_emoji);
        moreIcon = (ImageView) findViewById(R.id.show_moreView);
        sendMsgText = (TextView) findViewById(R.id.send_msg);
        emojiLayout = (LinearLayout) findViewById(R.id.ll_emoji);
        emojiPager = (ViewPager) findViewById(R.id.emoji_viewpager);
        morePanel = (LinearLayout) findViewById(R.id.more_View);


        sendMsgText.setOnClickListener(this);
        emojiIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        findViewById(R.id.send_emoji).setOnClickListener(this);
        findViewById(R.id.send_image).setOnClickListener(this);
        inputEditText.addTextChangedListener(this);

        // The emoji pages are built with the input field, so picking an emoji edits that field and
        // passes through afterTextChanged like typed text.
        List<View> views = EmojiPageFactory.createEmojiPages(this, inputEditText);
        EmojiPagerAdapter adapter = new EmojiPagerAdapter(views);
        emojiPager.setAdapter(adapter);


        pageContainer = (RelativeLayout) findViewById(R.id.rl_page_container);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.pager_tab);

        tabIndicator.setTabPadding(10);
        // getDimension returns pixels for the current density, so setTextSize receives a pixel
        // value and not sp.
        tabIndicator.setTextSize(getResources().getDimension(R.dimen.text_size_12));

        // The pages are inflated with no parent because DetailPagerAdapter adds them to its
        // container later; attaching them here would give them two parents.
        View page1 = LayoutInflater.from(this).inflate(R.layout.task_detail_page1, null);
        page1List = (ListView) page1.findViewById(R.id.page1_listView);
        View page2 = LayoutInflater.from(this).inflate(R.layout.task_detail_page2, null);
        page2List = (ListView) page2.findViewById(R.id.page2_listView);

        pageViews.add(page1);
        pageViews.add(page2);
    }

    /**
     * Moves the bottom input bar above the keyboard instead of relying on window resizing.
     */
    private void observeSoftKeyboard() {
        SoftKeyboardObserver.observe(this, new SoftKeyboardObserver.KeyboardListener() {

            @Override
            public void onKeyboardChanged(int keyboardHeight, boolean visible) {
                if (visible) {
                    float padding = getResources().getDimension(R.dimen.dp_23);
                    // The bar moves up by the keyboard height minus a padding dimension; for
                    // example, an 800 px keyboard and 60 px padding give a translation of -740 px.
                    bottomLayout.setTranslationY(-keyboardHeight + padding);
                    // The emoji and more panels close while the keyboard is open, so the bar never
                    // sits on top of them.
                    setEmojiPanelHidden(true);
                    morePanel.setVisibility(View.GONE);
                } else {
                    bottomLayout.setTranslationY(0);
                }
            }
        });
    }

    /**
     * A single dispatcher for every clickable view registered with this activity, including views
     * inside popups that receive the activity as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_image:
                // Image sending is not handled in this class: the click only posts a TripleHolder
                // event carrying this class's simple name.
                EventBus.getDefault().post(new TripleHolder(2, 3, RichengDetailActivity.class.getSimpleName()));
                break;

            // These ids are not wired in initViews; ShareMapPopup is given this activity as its
            // second argument, and both handlers begin by dismissing that popup.
            case R.id.iv_gaoDe: // 高德
                navigateWithAMap();
                break;

            case R.id.iv_baiDu: // 百度
                navigateWithBaidu();
                break;

            case R.id.send_msg:
                // An empty input is ignored, and a loaded detail with a record id is also required
                // because sendReply posts that id as scheduleId.
                if (TextUtils.isEmpty(inputEditText.getText().toString())) {
                    return;
                }

                if (TextUtils.isEmpty(detail.getRecordId())) {
                    return;
                }
                sendReply();

                break;

            case R.id.show_emoji:
                // setEmojiPanelHidden(true) hides the panel, so passing the current visibility
                // toggles it: open becomes closed and closed becomes open.
                setEmojiPanelHidden(emojiLayout.getVisibility() == View.VISIBLE);
                break;

            case R.id.show_moreView:
                // The more panel toggles, and the emoji panel then always closes, so at most one
                // of the two panels is showing.
                toggleMorePanel();
                setEmojiPanelHidden(true);
                break;

            case R.id.iv_delete: // 菜单
                showMoreMenu();
                break;
            // 确认参与
            case R.id.tv_sure_join:
                // Status 1 confirms attendance and needs no reason text; the refuse path below
                // sends status 2 with the text typed into RefusePopup.
                confirmJoin(1, "");

                break;

            case R.id.tv_refuse_join:

                new RefusePopup(this, new RefusePopup.OnRefuseListener() {
                    @Override
                    public void onRefuse(String text) {
                        confirmJoin(2, text);
                    }
                }).show();
                break;

            case R.id.tv_look_member: {
                // The popup gets the member list from the current detail, including each member's
                // sign status.
                new RichengJoinProgressPopup(this, detail.getCcUserList()).show();
                break;
            }
            case R.id.iv_video_make: {

                new CreateLiveRoomPopup(this, detail.getRecordId(), detail.getCcUserList()).show();

                break;
            }
            case R.id.iv_show_more_member: {
                // The icon's selected state doubles as the "expanded" flag; selected means every
                // row of the member grid is shown, unselected caps it at two rows.
                if (showMoreMemberIcon.isSelected()) {
                    showMoreMemberIcon.setSelected(false);
                    setMemberGridHeight(false);
                } else {
                    showMoreMemberIcon.setSelected(true);
                    setMemberGridHeight(true);
                }
                break;
            }
            case R.id.tv_inform_join: {
                notifyUnconfirmedMembers();
                break;
            }
            case R.id.tv_navigator: {
                // A fresh popup is created on each tap, and the field is overwritten so the map
                // handlers dismiss the one currently showing.
                navigationPopup = new ShareMapPopup(this, this);
                navigationPopup.show();
                break;

            }
            case R.id.view_phone: {
                // Way 1 is the phone option and 2 the message option, matching the mapping
                // bindDetail uses to choose the label text.
                setRemindWay(1);
                break;
            }
            case R.id.view_message: {
                setRemindWay(2);
                break;
            }
            case R.id.rl_remind_time: {
                // RemindActivity gets the current minutes and the record id; its result returns
                // through onActivityResult under requestRemind and updates only the label.
                Intent intent = new Intent(this, RemindActivity.class);
                intent.putExtra("time", detail.getRemindMinutes());
                intent.putExtra("flag", false);
                intent.putExtra("recordId", detail.getRecordId());
                intent.putExtra("from", RichengDetailActivity.class.getSimpleName());
                startActivityForResult(intent, requestRemind);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens the Baidu map app with a marker for the schedule's address and coordinates, or its web
     * download page when the app is absent.
     */
    private void navigateWithBaidu() {
        //jump百度地图
        navigationPopup.dismiss();
        if (isBaiduMapInstalled()) {
            Intent intent = new Intent();
            // The URI uses the address text as both title and content and the coordinates stored
            // by bindDetail as "lat,lng".
            intent.setData(Uri.parse("baidumap://map/marker?traffic=on&title=" + detail.getAddress() + "&content=" + detail.getAddress() + "&location=" + latitude + "," + longitude));
            startActivity(intent);
        } else {
            openBaiduMapWebPage();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an uninstalled package, which leaves
     * packageInfo null and makes the method return false.
     */
    private boolean isBaiduMapInstalled() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo("com.baidu.BaiduMap", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;

        } else {
            return true;
        }
    }

    /**
     * Catching Throwable keeps the screen open if no activity can handle the web intent; NEW_TASK
     * and EXCLUDE_FROM_RECENTS open the page in a separate task that stays out of the recents
     * list.
     */
    private void openBaiduMapWebPage() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("http://map.baidu.com/zt/client/index/"));
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts driving navigation to the stored coordinates, choosing routes that avoid congestion;
     * if openAMapNavi throws AMapException, the catch calls getLatestAMapApp instead.
     */
    public void navigateWithAMap() {
        navigationPopup.dismiss();
        LatLng endPoint = new LatLng(latitude, longitude);
        NaviPara naviPara = new NaviPara();
        naviPara.setTargetPoint(endPoint);
        naviPara.setNaviStyle(NaviPara.DRIVING_AVOID_CONGESTION);
        try {
            AMapUtils.openAMapNavi(naviPara, this.getApplicationContext());
        } catch (AMapException e) {
            AMapUtils.getLatestAMapApp(this.getApplicationContext());
        }
    }

    /**
     * 菜单
     */
    private void showMoreMenu() {
        // The popup is anchored below the toolbar and receives the creator flag, so it cannot be
        // built before a detail has loaded.
        if (moreMenu == null) {
            moreMenu = new MoreMenuPopup(this, toolbar.getBottom(), detail.getIsCreator());
        }

        // The listener is set again on every call; indices 0 to 3 mean share, edit, delete and
        // exit.
        moreMenu.setListener(new MoreMenuPopup.MoreMenuListener() {
            @Override
            public void onMenuItemClick(int index) {
                switch (index) {
                    case 0:
                        new SharePopup(RichengDetailActivity.this, detail.getShareImg(), "示例分享的日程", detail.getContent()).show();
                        break;

                    case 1:
                        // 编辑
                        Intent intent = new Intent(RichengDetailActivity.this, CreateRichengActivity.class);
                        // The whole detail bean goes to the edit screen as an extra; its result
                        // under requestEdit triggers a reload whatever the result code.
                        intent.putExtra("data", detail);
                        intent.putExtra("from", 2);
                        RichengDetailActivity.this.startActivityForResult(intent, requestEdit);
                        break;

                    case 2:
                        // Deletion asks for confirmation through a popup first, while exit at
                        // index 3 calls the server immediately.
                        confirmDeleteSchedule();

                        break;

                    case 3:
                        exitSchedule();

                        break;
                    default:
                        break;
                }
            }
        });

        // Dismissing a visible menu before show lets a repeat tap re-show it instead of stacking
        // it.
        if (moreMenu.isShowing()) {
            moreMenu.dismiss();
        }

        moreMenu.show();
    }

    // true 时收起表情面板
    private void setEmojiPanelHidden(boolean hidden) {
        // The panel's visibility and the toggle icon always change together, switching between the
        // expression icon and the keyboard icon.
        if (hidden) {
            emojiLayout.setVisibility(View.GONE);
            emojiIcon.setImageResource(R.drawable.expression);
        } else {
            emojiLayout.setVisibility(View.VISIBLE);
            emojiIcon.setImageResource(R.drawable.jianpan_xiaoxi);
            // Opening the emoji panel also closes the more panel, so the two never show at once.
            morePanel.setVisibility(View.GONE);
        }
    }


    /**
     * Flips the more panel between VISIBLE and GONE, treating INVISIBLE the same as hidden.
     */
    private void toggleMorePanel() {
        if (morePanel.getVisibility() != View.VISIBLE) {
            morePanel.setVisibility(View.VISIBLE);
        } else {
            morePanel.setVisibility(View.GONE);
        }
    }

    /**
     * Both subscriptions run on the main thread and simply reload the detail, since bindDetail
     * touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BetaModel event) {
        loadScheduleDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoticeModel event) {
        loadScheduleDetail();
    }

    /**
     * Results count only when they are OK and carry data, except requestEdit, which reloads even
     * after a cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == requestRemind) {
                // A missing extra reads as 0, which showRemindTime labels as the end-time option.
                int remindMin = data.getIntExtra("time", 0);
                showRemindTime(remindMin);
            } else if (requestCode == requestAddMembers) {
                // Only the null check uses the returned list; the member data itself is read back
                // from the server by the reload.
                List<MeetingInviteModel.ContentBean.MemberBean> addedMembers = (List<MeetingInviteModel.ContentBean.MemberBean>) data.getExtras().getSerializable("members");
                if (addedMembers != null) {
                    // The old list is emptied before the reload replaces it, so a grid redraw in
                    // between shows only the trailing add cell.
                    ccUsers.clear();
                    loadScheduleDetail();
                }
            } else if (requestCode == requestRemoveMembers) {

                List<MeetingInviteModel.ContentBean.MemberBean> remainingMembers = (List<MeetingInviteModel.ContentBean.MemberBean>) data.getExtras().getSerializable("members");

                if (remainingMembers != null) {
                    ccUsers.clear();
                    userMap.clear();
                    loadScheduleDetail();
                }
            } else if (requestCode == requestAtFriend) {
                // A missing user id reads as 0; the id becomes the reply target and is also
                // appended to inviteUserIds.
                replyUserId = data.getIntExtra("userId", 0);
                inviteUserIds.add(replyUserId);
                String nickName = data.getStringExtra("nickName");

                // Appending the nickname runs afterTextChanged again; the text has grown but its
                // last character comes from the nickname, so the picker reopens only if the
                // nickname itself ends with "@".
                inputEditText.setText(inputEditText.getText() + nickName);
                inputEditText.setSelection(inputEditText.getText().length());
            }
        }
        if (requestCode == requestEdit) {
            loadScheduleDetail();
        }
    }


    /**
     * The base-class hook leads straight to sendReply, which reads the base-class uploadedUrls
     * into fileList.
     */
    @Override
    protected void onReplyImagesUploaded() {
        //发送回复消息

        sendReply();
    }

    /**
     * Shows a confirmation popup anchored to the root layout; only its confirm click calls
     * deleteSchedule.
     */
    private void confirmDeleteSchedule() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View popupView = layoutInflater.inflate(R.layout.popup_sure, null);
        ExitLivePopup popupWindow = new ExitLivePopup(popupView, rootLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSchedule();
            }
        });
        popupWindow.showAtAnchor();
        popupWindow.setButtonText("是否删除日程");
    }


    /**
     * Sends the chosen way in the URL path; on success the selector is marked selected only for
     * way 1.
     */
    private void setRemindWay(final int remindWay) {
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, appContext.getString(R.string.loading));

        OkGo.<String>get("https://api.example/admin/api/schedule/setRemindWay/" + recordId + "/" + remindWay)
                .tag(this)
                .headers("Authentication", new UserPrefs(appContext).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // StatusParser reports success as a non-zero value; on failure the
                        // server's message is shown and the selector keeps its state.
                        if (statusModel.getSuccess() != 0) {
                            remindWayLayout.setSelected(remindWay == 1);
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(appContext, "onError", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }


    // 通知未确认的参与人
    private void notifyUnconfirmedMembers() {

        // Asks the server to notify members who have not signed in yet; this button is only shown
        // to the creator by bindDetail.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, appContext.getString(R.string.loading));

        OkGo.<String>get("https://api.example/admin/api/schedule/noticeUnSignInUsers/" + recordId)
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {
                            ToastUtil.showShort("通知成功");
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(appContext, "onError", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    /**
     * Posts a JSON body with scheduleId, signStatus and reason; status 1 confirms and status 2
     * refuses with the given reason.
     */
    private void confirmJoin(final int signStatus, String reason) {
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        Map<String, Object> map = new HashMap<>();
        map.put("scheduleId", recordId);
        map.put("signStatus", signStatus);
        map.put("reason", reason);

        OkGo.<String>post("https://api.example/admin/api/schedule/confirmSchedule")
                .tag(this)
                .headers("Authentication", new UserPrefs(this).getSessionToken())
                .upJson(new JSONObject(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {
                            if (signStatus == 1) {
                                // showJoinedState sets the label to joined and reveals the
                                // reminder controls; a refusal sets the label to refused instead.
                                showJoinedState();
                            } else {
                                alreadyJoinText.setText("已拒绝");
                            }
                            // On either outcome both buttons are hidden and replaced by the status
                            // label, so the user cannot answer twice without a reload.
                            alreadyJoinText.setVisibility(View.VISIBLE);
                            sureJoinText.setVisibility(View.GONE);
                            refuseJoinText.setVisibility(View.GONE);

                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(appContext, "onError", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });

    }

    /**
     * Leaves the schedule without a confirmation step; on success it posts FlagModel for other
     * subscribers and closes this screen.
     */
    private void exitSchedule() {
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        OkGo.<String>get("https://api.example/admin/api/schedule/existsSchedule/" + recordId)
                .tag(this)
                .headers("Authentication", new UserPrefs(this).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {
                            ToastUtil.showShort("退出成功");
                            EventBus.getDefault().post(new FlagModel());
                            finish();
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(appContext, "onError", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });

    }


    /**
     * 删除日程
     */
    private void deleteSchedule() {
        // Runs only after the confirm click in confirmDeleteSchedule; on success it posts
        // FlagModel and finishes like exitSchedule.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, appContext.getString(R.string.loading));
        OkGo.<String>get("https://api.example/admin/api/schedule/deleteSchedule/" + recordId)
                .tag(this)
                .headers("Authentication", new UserPrefs(appContext).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {
                            ToastUtil.showShort("删除成功");
                            EventBus.getDefault().post(new FlagModel());
                            finish();
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(appContext, "onError", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });

    }


    /**
     * Builds the reply from the current input, the loaded record id, the @-picked user id (0 when
     * none was picked) and the base-class uploadedUrls.
     */
    private void sendReply() {
        final Dialog progressDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));

        Map<String, Object> map = new HashMap<>();
        map.put("content", inputEditText.getText().toString());
        map.put("scheduleId", detail.getRecordId());
        map.put("toUserId", replyUserId);
        map.put("fileList", uploadedUrls);

        OkGo.<String>post("https://api.example/admin/api/schedule/scheduleReply")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .upJson(new JSONObject(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {
                            ToastUtil.showShort("回复成功");
                            // A successful reply reloads the whole detail, which rebuilds both
                            // reply pages and their tab counts.
                            loadScheduleDetail();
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
                        // The input is emptied in onFinish, which also runs after an error, so the
                        // typed text is cleared after a failed send as well.
                        inputEditText.setText("");
                        DialogUtils.dismissDialog(progressDialog);
                        DialogUtils.dismissDialog(loadingDialog);

                    }
                });
    }

    /**
     * Each call shows its own loading dialog, so several concurrent reloads show several dialogs,
     * each closed by its own onFinish.
     */
    private void loadScheduleDetail() {
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, appContext.getString(R.string.loading));
        OkGo.<String>get("https://api.example/admin/api/schedule/scheduleDetail/" + recordId)
                .tag(this)
                .headers("Authentication", new UserPrefs(appContext).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("GD>>>", "日程详情response.body(): " + response.body());
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {
                            // The body is parsed twice, once for the status and once by Gson into
                            // the full model; only the content object is kept.
                            RichengDetailModel detailModel = new Gson().fromJson(response.body(), RichengDetailModel.class);
                            detail = detailModel.getContent();
                            bindDetail();

                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(appContext, "onError", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    /**
     * Pushes the loaded detail into every view and rebuilds the grid and pager adapters, so it is
     * safe to call again after each reload.
     */
    private void bindDetail() {
        contentText.setText(detail.getContent());
        dateText.setText("时间：" + DateUtils.formatTime(detail.getStartTime()) + " - " + DateUtils.formatTime(detail.getEndTime()));
        // The remark is only ever shown here, so a later load with an empty remark leaves the
        // previous text and visibility.
        if (!TextUtils.isEmpty(detail.getRemark())) {
            remarkText.setText("备注: " + detail.getRemark());
            remarkText.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(detail.getAddress())) {
            addressText.setText(detail.getAddress());
            addressLayout.setVisibility(View.VISIBLE);
            // Double.parseDouble throws on text that is not a number, so a non-empty address must
            // come with numeric coordinate strings.
            latitude = Double.parseDouble(detail.getLatitude());
            longitude = Double.parseDouble(detail.getLongitude());
        } else {
            addressLayout.setVisibility(View.GONE);
        }

        lookMemberText.setText(detail.getSignInCount() + "人已参与(查看)");

        showRemindTime(detail.getRemindMinutes());
        // Way 1 shows the phone label and any other value the message label.
        remindWayText.setText(detail.getRemindWay() == 1 ? "电话通知" : "短信通知");


        // 如果是发起人
        isCreator = detail.getIsCreator();
        // Creators get the notify button and editable reminder rows in place of the join buttons.
        if (isCreator == 1) {
            sureJoinText.setVisibility(View.GONE);
            refuseJoinText.setVisibility(View.GONE);
            alreadyJoinText.setVisibility(View.GONE);
            informJoinText.setVisibility(View.VISIBLE);
            remindTimeRow.setVisibility(View.VISIBLE);
            remindWayRow.setVisibility(View.VISIBLE);
            remindTimeRow.setEnabled(true);
        } else {
            // 如果不是发起人
            if (detail.getSignStatus() == 0) {
                // 未确认
                sureJoinText.setVisibility(View.VISIBLE);
                // Sign status values outside 0 to 2 match no branch and leave the buttons as they
                // were.
                refuseJoinText.setVisibility(View.VISIBLE);
                alreadyJoinText.setVisibility(View.GONE);
            } else if (detail.getSignStatus() == 1) {
                // 已参与
                sureJoinText.setVisibility(View.GONE);
                refuseJoinText.setVisibility(View.GONE);
                alreadyJoinText.setVisibility(View.VISIBLE);

                showJoinedState();
            } else if (detail.getSignStatus() == 2) {
                // 已拒绝
                sureJoinText.setVisibility(View.GONE);
                refuseJoinText.setVisibility(View.GONE);
                alreadyJoinText.setVisibility(View.VISIBLE);
                alreadyJoinText.setText("已拒绝");

            }
        }

        // The three lists are taken straight from the detail, and the size calls below require
        // them to be non-null.
        ccUsers = detail.getCcUserList();
        logList = detail.getScheduleLogs();
        replyList = detail.getReplyList();
        // The first page mixes replies with schedule logs, while the second shows replies only.
        ScheduleReplyAdapter adapter = new ScheduleReplyAdapter(this, replyList, logList);
        page1List.setAdapter(adapter);
        ScheduleReplyAdapter adapter2 = new ScheduleReplyAdapter(this, replyList);
        page2List.setAdapter(adapter2);

        memberAdapter = new MemberGridAdapter();
        gridView.setAdapter(memberAdapter);

        setMemberGridHeight(false);


        // The counts come from the loaded lists; for example, 2 logs and 4 replies give "全部 6" and
        // "只看回复 4".
        pageTitles[0] = "全部 " + (logList.size() + replyList.size());
        pageTitles[1] = "只看回复 " + replyList.size();

        // A new adapter is set so the tab indicator reads the updated titles when it is attached
        // again.
        DetailPagerAdapter mAdapter = new DetailPagerAdapter();
        viewPager.setAdapter(mAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setIsTask(true);

        // The 300 ms delay lets a layout pass finish, so getTop returns real positions; until it
        // fires, onScrollChange uses the older values.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pageContainerTop = pageContainer.getTop();
                addressTop = addressLayout.getTop();
            }
        }, 300);

        // Only the first page's height is copied to the ViewPager, so the pager stays as tall as
        // the combined list.
        adjustListHeight(page1List, adapter, true);
        adjustListHeight(page2List, adapter2, false);
    }


    /**
     * Shows a participant's reminder controls: the time row gains a trailing drawable and the text
     * label gives way to the phone/message selector.
     */
    private void showJoinedState() {
        alreadyJoinText.setText("已参与");
        remindTimeRow.setVisibility(View.VISIBLE);
        remindWayRow.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.fill_in);
        // setCompoundDrawablesRelative does not set drawable bounds, so the bounds come from the
        // drawable's minimum size; otherwise it would draw at zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        remindTimeText.setCompoundDrawablesRelative(null, null, drawable, null);
        remindTimeText.setCompoundDrawablePadding(DensityUtils.dp2px(10.0F));
        remindWayText.setVisibility(View.GONE);
        remindWayLayout.setVisibility(View.VISIBLE);
        // The selector is selected for way 1, the same rule setRemindWay applies after a change.
        remindWayLayout.setSelected(detail.getRemindWay() == 1);
        messageView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
    }

    /**
     * Maps the reminder minutes to a label; for example, 15 gives "结束前15分钟", and values outside
     * -1, 0, 5, 15, 30 and 60 leave the previous text.
     */
    private void showRemindTime(int minutes) {
        switch (minutes) {

            case -1:
                remindTimeText.setText("不提醒");
                break;

            case 0:
                remindTimeText.setText("结束时间");
                break;

            case 5:
                remindTimeText.setText("结束前5分钟");
                break;

            case 15:
                remindTimeText.setText("结束前15分钟");
                break;

            case 30:
                remindTimeText.setText("结束前30分钟");
                break;

            case 60:
                remindTimeText.setText("结束前一个钟");
                break;

        }

    }

    /**
     * Sets the list to the full height of its rows so it lays out completely inside the outer
     * ScrollView; for example, 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
     */
    private void adjustListHeight(ListView listView, BaseAdapter adapter, boolean adjustPager) {
        int totalHeight = measureListHeight(listView, adapter);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = (totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1)));
        listView.setLayoutParams(params);

        if (adjustPager) {
            ViewGroup.LayoutParams params2 = viewPager.getLayoutParams();
            params2.height = params.height;
            viewPager.setLayoutParams(params2);
        }
    }


    /**
     * Creates every row with a null convertView and measures it with 0 specs, which are
     * UNSPECIFIED, so each row reports its natural height without width constraints.
     */
    private int measureListHeight(ListView listView, BaseAdapter adapter) {
        int totalHeight = 0;
        if (adapter.getCount() > 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listView);
                if (listItem != null) {
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        return totalHeight;
    }


    /**
     * Backs the member grid: one cell per member plus a trailing cell that holds the add and
     * remove controls.
     */
    private class MemberGridAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            // The extra cell is always present, so the count is at least 1 even with no members.
            return ccUsers.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return ccUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Uses a view holder; the add and remove click listeners are attached once, when a cell is
         * first inflated, and recycled cells keep them.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MemberViewHolder mholder = null;
            if (convertView == null) {
                mholder = new MemberViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.adapter_meeting_invite_people_item, null);
                mholder.headLayout = (RelativeLayout) convertView.findViewById(R.id.rl_head);
                mholder.headImage = (ImageView) convertView.findViewById(R.id.iv_head);
                mholder.statusImage = (ImageView) convertView.findViewById(R.id.iv_status);
                mholder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                mholder.addPeopleLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_people);
                mholder.addPeopleButton = (ImageView) convertView.findViewById(R.id.meeting_add_people);
                mholder.removePeopleButton = (ImageView) convertView.findViewById(R.id.meeting_remove_people);
                mholder.addPeopleButton.setOnClickListener(this);
                mholder.removePeopleButton.setOnClickListener(this);

                convertView.setTag(mholder);
            } else {
                mholder = (MemberViewHolder) convertView.getTag();
            }

            // Only member positions are filled; the trailing cell is skipped because it has no
            // entry in ccUsers.
            if (position < getCount() - 1 && ccUsers != null && ccUsers.size() > 0) {
                RichengDetailModel.ContentBean.CcUserListBean model = ccUsers.get(position);
                if (model != null) {
                    mholder.nameText.setText(model.getUserName());
                    Glide.with(appContext).load(model.getUserHeadUrl()).apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation())).into(mholder.headImage);
                    // The creator flag takes precedence over sign status; otherwise statuses 0 to
                    // 3 choose unconfirmed, confirmed, not participating and founder icons.
                    if (model.getIsCreator() == 1) {
                        mholder.statusImage.setImageResource(R.drawable.founder_ud);
                    } else {
                        switch (model.getSignStatus()) {
                            case 0:
                                mholder.statusImage.setImageResource(R.drawable.unconfirmed_ud);
                                break;
                            case 1:
                                mholder.statusImage.setImageResource(R.drawable.confirmed_ud);
                                break;
                            case 2:
                                mholder.statusImage.setImageResource(R.drawable.not_participate_ud);
                                break;
                            case 3:
                                mholder.statusImage.setImageResource(R.drawable.founder_ud);
                                break;
                        }
                    }
                }
            }

            // For creators the trailing cell shows the add layout with both buttons as inflated;
            // for others the remove button is hidden, leaving add only.
            if (isCreator == 1) {
                if (position == getCount() - 1) {
                    mholder.headLayout.setVisibility(View.GONE);
                    mholder.nameText.setVisibility(View.GONE);
                    mholder.addPeopleLayout.setVisibility(View.VISIBLE);
                } else {
                    mholder.headLayout.setVisibility(View.VISIBLE);
                    mholder.nameText.setVisibility(View.VISIBLE);
                    mholder.addPeopleLayout.setVisibility(View.GONE);
                }
            } else {
                if (position == getCount() - 1) {
                    mholder.headLayout.setVisibility(View.GONE);
                    mholder.nameText.setVisibility(View.GONE);
                    mholder.addPeopleLayout.setVisibility(View.VISIBLE);
                    mholder.addPeopleButton.setVisibility(View.VISIBLE);
                    mholder.removePeopleButton.setVisibility(View.GONE);
                } else {
                    mholder.headLayout.setVisibility(View.VISIBLE);
                    mholder.nameText.setVisibility(View.VISIBLE);
                    mholder.addPeopleLayout.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        /**
         * Add opens the friend picker under requestAddMembers; remove passes the current members
         * to the removal screen under requestRemoveMembers.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.meeting_add_people: {
                    //跳转到选择好友页面
                    Intent intent = new Intent(RichengDetailActivity.this, MeetingInviteFriendActivity.class);
                    intent.putExtra("recordId", detail.getRecordId());
                    intent.putExtra("from", RichengDetailActivity.class.getSimpleName());
                    intent.putExtra("title", "选择参与人");
                    startActivityForResult(intent, requestAddMembers);
                    break;
                }
                case R.id.meeting_remove_people: {
                    //跳转移除参会人页面
                    List<MeetingInviteModel.ContentBean.MemberBean> members = new ArrayList<>();
                    if (ccUsers != null) {
                        for (int i = 0; i < ccUsers.size(); i++) {
                            RichengDetailModel.ContentBean.CcUserListBean ccUserListBean = ccUsers.get(i);
                            MeetingInviteModel.ContentBean.MemberBean member = new MeetingInviteModel.ContentBean.MemberBean();
                            member.setHeadUrl(ccUserListBean.getUserHeadUrl());
                            member.setNickName(ccUserListBean.getUserName());
                            member.setUserId(ccUserListBean.getCcUserId());
                            members.add(member);
                        }
                    }
                    Intent intent = new Intent(RichengDetailActivity.this, MeetingRemovePeopleActivity.class);
                    intent.putExtra("members", (Serializable) members);
                    intent.putExtra("recordId", detail.getRecordId());
                    intent.putExtra("from", RichengDetailActivity.class.getSimpleName());
                    startActivityForResult(intent, requestRemoveMembers);
                    break;
                }
            }
        }


        /**
         * Caches the cell's child views so recycled cells skip findViewById.
         */
        class MemberViewHolder {
            RelativeLayout headLayout;
            ImageView headImage;
            ImageView statusImage;
            TextView nameText;
            LinearLayout addPeopleLayout;
            ImageView addPeopleButton;
            ImageView removePeopleButton;

        }
    }


    /**
     * Sizes the grid from the first cell's measured height, treating rows as three cells wide and
     * rounding up.
     */
    private void setMemberGridHeight(boolean isAll) {
        if (memberAdapter.getCount() > 0) {
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            View listItem = memberAdapter.getView(0, null, gridView);
            listItem.measure(0, 0);

            // For example, 7 members give 8 cells, so 8 / 3 = 2 with a remainder, giving 3 rows;
            // when collapsed this becomes 2 and the expand icon appears.
            int count = (ccUsers.size() + 1) / 3 + ((ccUsers.size() + 1) % 3 == 0 ? 0 : 1);
            if (!isAll) {
                if (count > 2) {
                    showMoreMemberIcon.setVisibility(View.VISIBLE);
                    count = 2;
                } else {
                    showMoreMemberIcon.setVisibility(View.GONE);
                }
            }

            // Each row adds the grid's vertical spacing, so 3 rows of 120 px with 10 px spacing
            // give 390 px.
            params.height = (listItem.getMeasuredHeight() + gridView.getVerticalSpacing()) * count;
            gridView.setLayoutParams(params);
        }
    }


    /**
     * The list-loaded callback is accepted but does nothing in this activity.
     */
    @Override
    public void onListLoaded(ArrayList<String> imgs) {

    }

    /**
     * Keeps the address row and the tab bar pinned once scrolled past their tops; for example,
     * with addressTop 400 a scrollY of 550 shifts the address down by 150, while a scrollY of 300
     * leaves it at 0.
     */
    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        addressLayout.setTranslationY(addressTop - scrollY <= 0 ? (scrollY - addressTop) : 0);
        tabIndicator.setTranslationY(pageContainerTop - scrollY <= 0 ? (scrollY - pageContainerTop) : 0);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Ignores edits until a detail with a record id is loaded, because the friend picker needs
     * that id.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (detail == null) return;
        if (TextUtils.isEmpty(detail.getRecordId())) return;
        String input = s.toString();

        // Only growth counts: typing "hi@" after "hi" opens the picker, but deleting from "hi@x"
        // back to "hi@" does not; pasting text that ends in "@" also opens it.
        if (input.length() > lastInput.length()) {
            int index = input.lastIndexOf("@");
            if (index == input.length() - 1) {
                Intent intent1 = new Intent(this, RichengReplyAiTeFriendActivity.class);
                intent1.putExtra("taskId", detail.getRecordId());
                startActivityForResult(intent1, requestAtFriend);

            }
        }
        lastInput = input;

        // The send button is visible only while the input has text.
        if (TextUtils.isEmpty(input)) {
            sendMsgText.setVisibility(View.GONE);
        } else {
            sendMsgText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Serves the two prebuilt pages; instantiateItem adds the stored view and returns it as its
     * own key, which is why isViewFromObject compares by identity.
     */
    private class DetailPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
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
            // The titles come from pageTitles, which bindDetail updates before it creates this
            // adapter.
            return pageTitles[position];
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancelTag cancels the pending OkGo requests tagged with this activity.
        // This keeps callbacks from touching destroyed views.
        OkGo.getInstance().cancelTag(this);
        // This matches the registration in onCreate, so the destroyed activity receives no more
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
