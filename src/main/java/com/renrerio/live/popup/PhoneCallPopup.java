/*
 * Shows a popup for inviting people into a live room, with four swipeable pages: recent calls, an
 * organization tree, in-app friends, and the phone's contacts with share and SMS options. A
 * ViewPager fed by CallPagerAdapter attaches prebuilt page views, and instantiateItem runs each
 * page's init method, which wires its list, adapter and click listeners and starts that page's
 * loading. The recent-call and friend pages share selectedUserIds, while the organization page
 * keeps selectedDepartUserIds, and onClick sends whichever list belongs to the tapped call button
 * to callFriends. Every OkGo request is tagged with this popup, so onDismiss can cancel them all.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;
import com.renrerio.live.R;
import com.renrerio.live.adapter.DepartmentExpandableAdapter;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.CallHistoryRecordModel;
import com.renrerio.live.model.CallPhoneInfo;
import com.renrerio.live.model.OrgDepartListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.PhoneUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.live.SpacingItemDecoration;
import com.renrerio.live.widget.popup.BasePopup;
import com.renrerio.live.widget.tabbar.TabPageIndicator;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class PhoneCallPopup extends BasePopup implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Root view inflated by createContentView; initView, getAnimaView and getDismissView all look
     * up their children from it, so it must be set before any of them runs.
     */
    private View contentView;
    private Activity activity;


    /**
     * Appended to the call, call-history and address-book endpoints, so every room-scoped request
     * depends on it.
     */
    private String roomId;
    /**
     * Share payload built once in initView from the share URL, inviter, organization, room number
     * and thumbnail, then reused by every share tap.
     */
    private UMWeb shareWeb;
    /**
     * Closed by the result, error and cancel callbacks of shareListener; onStart leaves it alone.
     */
    private ProgressDialog loadingDialog;
    /**
     * Read by FriendAdapter and LastCallAdapter to restore each row's selected state when it
     * rebinds, and posted by the iv_call button on either of those pages.
     */
    private List<String> selectedUserIds = new ArrayList<>(); //最近呼叫和企V好友添加的人
    private boolean isHost;
    private String shareUrl;
    private String orgName;
    private String inviterName;
    private String roomNumber;
    private String thumbUrl;
    private ViewPager viewPager;
    /**
     * Page order here fixes the indexes used by the instantiateItem switch and by getPageTitle: 0
     * recent, 1 organization, 2 friends, 3 contacts.
     */
    private ArrayList<View> pageViews;

    private EasyRefreshLayout refreshLayout;
    private ExpandableListView departListView;

    private DepartmentExpandableAdapter departAdapter;
    private EditText searchInput;

    private LinearLayout animView;
    private RecyclerView phoneRecycler, friendRecycler, latestRecycler;
    private TabPageIndicator tabIndicator;
    private TextView callButton;
    private PhoneNumAdapter phoneAdapter;
    private FriendAdapter friendAdapter;
    private LastCallAdapter lastCallAdapter;

    /**
     * Stays null until initPhonePage calls loadContacts; PhoneNumAdapter is given this same list
     * object, so filterContacts reorders what the adapter shows.
     */
    private List<CallPhoneInfo> phoneList; //手机通讯录
    private List<String> selectedDepartUserIds = new ArrayList<>();//组织架构选中去请求的信息
    /**
     * Handed to FriendAdapter and refilled in place by loadCallHistory, so the adapter keeps the
     * same reference.
     */
    private List<CallHistoryRecordModel.ContentBean.CallMyfriendListsBean> friendList = new ArrayList<>();
    /**
     * Handed to DepartmentExpandableAdapter; loadDepartments clears and refills this same list
     * rather than replacing it.
     */
    private List<OrgDepartListModel.ContentBean> departs = new ArrayList<>();
    /**
     * Handed to LastCallAdapter and refilled in place, like friendList, by the same call-history
     * response.
     */
    private List<CallHistoryRecordModel.ContentBean.LastCallListBean> lastCallList = new ArrayList<>();
    /**
     * Grows by one contact per tap on the phone page; addPhoneCall posts the whole list each time.
     */
    private List<CallPhoneInfo> selectedPhones = new ArrayList<>();
    /**
     * Raised by a load-more and lowered again when that load fails; the department request itself
     * does not send it.
     */
    private int page = 1;
    /**
     * Each bar is assigned only when its own page is instantiated.
     */
    private ProgressBar latestProgress, friendProgress, departProgress;

    /**
     * Each result callback shows a toast and closes loadingDialog so the progress dialog does not
     * outlive the share.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, "成功了", Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(loadingDialog);
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(loadingDialog);
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, "取消了", Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(loadingDialog);
        }
    };

    /**
     * Cancelling by this popup's tag stops every pending request, so no callback updates views
     * after the popup is gone.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Stores the room, share and display values first, because initView reads them to build the
     * share payload; webUrl is also used in the SMS text.
     */
    public PhoneCallPopup(Activity context, String roomId, boolean isHost, final String webUrl, String orgName, String inviterName, String roomNumber, String thumbImage) {
        super(context);
        this.roomId = roomId;
        this.shareUrl = webUrl;
        this.activity = context;
        this.isHost = isHost;
        this.orgName = orgName;
        this.inviterName = inviterName;
        this.roomNumber = roomNumber;
        this.thumbUrl = thumbImage;

        initView();
    }

    @Override
    public View createContentView() {
        // Inflated without a parent; BasePopup is responsible for attaching the returned view.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_call_friend, null);
        return contentView;
    }

    /**
     * Does nothing before the pager exists; valid indexes are 0 to 3, matching pageViews.
     */
    public void setCurrentPage(int statePageIndex) {
        if (viewPager != null) {
            viewPager.setCurrentItem(statePageIndex);
        }
    }

    /**
     * Runs only if contentView is already set; otherwise no tab, pager or share payload is
     * created.
     */
    private void initView() {
        if (null != contentView) {
            tabIndicator = (TabPageIndicator) contentView.findViewById(R.id.popup_indicator);
            tabIndicator.setTabPadding((int) activity.getResources().getDimension(R.dimen.dp_8));
            tabIndicator.setTextSize(activity.getResources().getDimension(R.dimen.text_size_12));
            viewPager = (ViewPager) contentView.findViewById(R.id.popup_vp_content);
            // With four pages, every page lies within three of the current one, so the pager keeps
            // all of them attached instead of rebuilding them on each swipe.
            viewPager.setOffscreenPageLimit(3);
            View latestPage = View.inflate(activity, R.layout.call_friend_pop_latest_page, null);
            View orgPage = View.inflate(activity, R.layout.call_friend_pop_org_page, null);
            // The friend page reuses the recent-call layout, so it has the same progressBar,
            // recyclerView and iv_call ids, and onClick treats both iv_call buttons alike.
            View friendPage = View.inflate(activity, R.layout.call_friend_pop_latest_page, null);
            View otherPage = View.inflate(activity, R.layout.call_friend_pop_otherfriend_page, null);
            pageViews = new ArrayList<>();
            pageViews.add(latestPage);
            pageViews.add(orgPage);
            pageViews.add(friendPage);
            pageViews.add(otherPage);
            CallPagerAdapter pagerAdapter = new CallPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            // The indicator takes its tab titles from the adapter's getPageTitle.
            tabIndicator.setViewPager(viewPager);

            // Created here so the share callbacks always have a dialog to close.
            loadingDialog = new ProgressDialog(activity);
            // UMWeb gets a non-empty string even when no share URL was passed.
            shareWeb = new UMWeb(TextUtils.isEmpty(shareUrl) ? "http" : shareUrl);
            shareWeb.setTitle(inviterName + "\t邀请您参与视频互动");
            // Without a room thumbnail, the current user's head photo from the application
            // preferences is used instead.
            if (TextUtils.isEmpty(thumbUrl)) {
                shareWeb.setThumb(new UMImage(activity, ZrApplication.preferences.getHeadPhoto()));
            } else {
                shareWeb.setThumb(new UMImage(activity, thumbUrl));
            }
            shareWeb.setDescription(orgName + "\t房间号:\t" + roomNumber);
        }
    }

    @Override
    public View getAnimaView() {
        // The view BasePopup animates on show and hide.
        return contentView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation createAnimation() {
        return getDefaultAnimation();
    }

    @Override
    public View getDismissView() {
        // The view BasePopup treats as the tap-to-close area.
        return contentView.findViewById(R.id.click_to_dismiss);
    }

    /**
     * Page views are built ahead of time in initView; this adapter only attaches and detaches them
     * and triggers each page's init on attach.
     */
    public class CallPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in pageViews, so if the pager instantiates this position again, the
            // page's init method runs again on the same view.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            // Position selects the init method; any position beyond 3 is only attached, with no
            // setup.
            switch (position) {
                case 0:
                    initLatestPage(view);
                    break;
                case 1:
                    initDepartPage(view);
                    break;
                case 2:
                    initFriendPage(view);
                    break;
                case 3:
                    initPhonePage(view);
                    break;
                default:
                    break;
            }

            container.addView(view);
            // The view itself serves as the page key, which is what the identity check in
            // isViewFromObject expects.
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 to 2 have their own titles, and every other position gets the last
            // title.
            switch (position) {
                case 0:
                    return "最近呼叫";
                case 1:
                    return "组织架构";
                case 2:
                    return "企V好友";
                default:
                    return "其他好友";
            }
        }

    }


    /**
     * Sets up the recent-call list and starts loadCallHistory, whose single response fills both
     * this page and the friend page.
     */
    private void initLatestPage(View page) {
        latestProgress = (ProgressBar) page.findViewById(R.id.progressBar);
        latestRecycler = (RecyclerView) page.findViewById(R.id.recyclerView);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(1);
        latestRecycler.addItemDecoration(itemDecoration);
        latestRecycler.setLayoutManager(new LinearLayoutManager(activity));
        lastCallAdapter = new LastCallAdapter(lastCallList);
        latestRecycler.setAdapter(lastCallAdapter);
        final View callFriend = page.findViewById(R.id.iv_call);
        callFriend.setOnClickListener(this);
        // The call button stays disabled until at least one id is in selectedUserIds.
        callFriend.setEnabled(false);
        loadCallHistory();
        // Example: tapping an unselected row whose user is not in the room selects it, adds its id
        // and enables the button; tapping it again removes the id and, if the list is now empty,
        // disables the button.
        lastCallAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CallHistoryRecordModel.ContentBean.LastCallListBean item = lastCallList.get(position);
                int isInRoom = item.getIsInRoom();
                String userId = String.valueOf(item.getUserId());
                // A value of 1 means the user is already in this room; a toast is shown and the
                // row's selected state is left unchanged.
                if (isInRoom == 1) {
                    ToastUtil.showShort("该用户已在此房间...");
                } else {
                    // The new state comes from list membership rather than the view's own flag, so
                    // a recycled row always ends up matching selectedUserIds.
                    view.setSelected(!selectedUserIds.contains(userId));
                }
                if (view.isSelected()) {
                    if (!selectedUserIds.contains(userId)) {
                        selectedUserIds.add(userId);
                    }
                } else {
                    selectedUserIds.remove(userId);
                }
                if (selectedUserIds.size() > 0) {
                    callFriend.setEnabled(true);
                } else {
                    callFriend.setEnabled(false);
                }
            }
        });
    }

    /**
     * Sets up the organization tree and its call button, loads the departments and enables
     * pull-to-refresh and load-more.
     */
    private void initDepartPage(View orgPage) {
        departProgress = (ProgressBar) orgPage.findViewById(R.id.progressBar);
        departListView = (ExpandableListView) orgPage.findViewById(R.id.depart_listView);
        refreshLayout = (EasyRefreshLayout) orgPage.findViewById(R.id.friend_easyLayout);
        departAdapter = new DepartmentExpandableAdapter(activity, departs);
        departListView.setAdapter(departAdapter);
        callButton = (TextView) orgPage.findViewById(R.id.tv_call);
        callButton.setEnabled(false);
        callButton.setOnClickListener(this);
        // Called with false, so the department list is cleared and loaded without touching the
        // page counter.
        loadDepartments(false);
        bindRefresh();
        departListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                onDepartClick(v, groupPosition);
                // Returning false lets the ExpandableListView still expand or collapse the group
                // after its selection changes.
                return false;
            }
        });
        departListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The tapped member is toggled directly.
                toggleMember(groupPosition, childPosition);
                // Returning true marks the child click as handled.
                return true;
            }
        });
    }

    /**
     * Unlike the other pages, this one starts no request; its list is filled by the call-history
     * response started from the recent-call page.
     */
    private void initFriendPage(View friendPage) {
        friendProgress = (ProgressBar) friendPage.findViewById(R.id.progressBar);
        friendRecycler = (RecyclerView) friendPage.findViewById(R.id.recyclerView);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(1);
        friendRecycler.addItemDecoration(itemDecoration);
        friendRecycler.setLayoutManager(new LinearLayoutManager(activity));
        friendAdapter = new FriendAdapter(friendList);
        friendRecycler.setAdapter(friendAdapter);
        final View callFriend = friendPage.findViewById(R.id.iv_call);
        callFriend.setEnabled(false);
        callFriend.setOnClickListener(this);
        friendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CallHistoryRecordModel.ContentBean.CallMyfriendListsBean friend = friendList.get(position);
                String userId = String.valueOf(friend.getFriendUserId());
                // As on the recent-call page, the new state is the opposite of whether the id is
                // already selected.
                view.setSelected(!selectedUserIds.contains(userId));
                Log.i("GD>>>", "userId: " + userId);
                if (view.isSelected()) {
                    selectedUserIds.add(userId);
                } else {
                    selectedUserIds.remove(userId);
                }
                if (selectedUserIds.size() > 0) {
                    callFriend.setEnabled(true);
                } else {
                    callFriend.setEnabled(false);
                }
                Log.i("GD>>>", "mUserIdList: " + selectedUserIds.toString());
            }
        });
    }

    /**
     * Wires the share, contact-list and back buttons, reads the device contacts and enables search
     * reordering.
     */
    private void initPhonePage(View phonePage) {
        phonePage.findViewById(R.id.tv_weiChat).setOnClickListener(this);
        phonePage.findViewById(R.id.tv_phoneNum).setOnClickListener(this);
        phonePage.findViewById(R.id.iv_back_page3).setOnClickListener(this);
        searchInput = (EditText) phonePage.findViewById(R.id.popup_search_input);
        animView = (LinearLayout) phonePage.findViewById(R.id.ll_anim_view);
        phoneRecycler = (RecyclerView) phonePage.findViewById(R.id.recyclerView);

        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(1);
        phoneRecycler.addItemDecoration(itemDecoration);
        phoneRecycler.setLayoutManager(new LinearLayoutManager(activity));
        // Must run before the adapter is built, because it is what assigns phoneList.
        loadContacts();
        phoneAdapter = new PhoneNumAdapter(phoneList);
        phoneRecycler.setAdapter(phoneAdapter);
        phoneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap does not toggle a selection; it posts this contact right away.
                CallPhoneInfo info = phoneList.get(position);
                addPhoneCall(info);
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke reorders the list again.
                filterContacts(s);
            }
        });

    }

    /**
     * Example: in a group of 3 with all members selected, select stays false and the whole group
     * is cleared; if even 1 of the 3 is unselected, all 3 become selected.
     */
    private void onDepartClick(View v, int groupPosition) {
        // A group is selected when any of its members is unselected, and cleared otherwise.
        boolean select = false;
        OrgDepartListModel.ContentBean group = departs.get(groupPosition);
        List<OrgDepartListModel.ContentBean.MemberBean> member = group != null ? group.getMember() : null;
        for (int i = 0; member != null && i < member.size(); i++) {
            if (!member.get(i).isSelected()) {
                select = true;
            }
        }
        selectDepart(groupPosition, select);
    }

    /**
     * Sets every member of one group to the given state, keeps selectedDepartUserIds in step, sets
     * the group's count to all or none and refreshes the tree and call button.
     */
    private void selectDepart(int groupPosition, final boolean selected) {
        // This local list shadows the field, so the shared selectedUserIds of the recent and
        // friend pages is not changed here.
        List<String> selectedUserIds = new ArrayList<>();
        OrgDepartListModel.ContentBean group = departs.get(groupPosition);
        if (group != null) {
            List<OrgDepartListModel.ContentBean.MemberBean> member = group.getMember();
            if (member != null) {
                for (int i = 0; i < member.size(); i++) {
                    OrgDepartListModel.ContentBean.MemberBean memberBean = member.get(i);
                    memberBean.setSelected(selected);
                    String userId = String.valueOf(memberBean.getUserId());
                    if (memberBean.isSelected()) {
                        selectedUserIds.add(userId);
                        // selectedDepartUserIds holds each id once, so remove drops it fully.
                        if (!selectedDepartUserIds.contains(userId)) {
                            selectedDepartUserIds.add(userId);
                        }
                    } else {
                        selectedUserIds.remove(userId);
                        selectedDepartUserIds.remove(userId);
                    }
                }
                // The count is set straight to the group size or 0 instead of being recounted,
                // since every member was just given the same state.
                if (selected) {
                    group.setSelectedNum(member.size());
                } else {
                    group.setSelectedNum(0);
                }
                departAdapter.notifyDataSetChanged();
                // The button follows the organization-wide list, not this group alone, so clearing
                // one group leaves it enabled while another group still has selections.
                if (selectedDepartUserIds.size() > 0) {
                    callButton.setEnabled(true);
                    callButton.setTextColor(Color.WHITE);
                } else {
                    callButton.setEnabled(false);
                    callButton.setTextColor(activity.getResources().getColor(R.color.btn_cancel_color));
                }
            }
        }
    }

    /**
     * Flips one member's selection, updates selectedDepartUserIds, recounts every group's selected
     * number and refreshes the tree and call button.
     */
    private void toggleMember(int groupPosition, int childPosition) {
        // Like in selectDepart, this local list hides the field of the same name.
        List<String> selectedUserIds = new ArrayList<>();
        OrgDepartListModel.ContentBean group = departs.get(groupPosition);
        if (group != null) {
            List<OrgDepartListModel.ContentBean.MemberBean> member = group.getMember();
            if (member != null) {
                OrgDepartListModel.ContentBean.MemberBean memberBean = member.get(childPosition);
                if (memberBean != null) {
                    boolean isSelected = memberBean.isSelected();
                    memberBean.setSelected(!isSelected);
                    Log.i("GD>>>", "memberBean.getUserId(): " + memberBean.getUserId());

                    String userId = String.valueOf(memberBean.getUserId());
                    if (memberBean.isSelected()) {
                        selectedUserIds.add(userId);
                        selectedDepartUserIds.add(userId);
                    } else {
                        selectedUserIds.remove(userId);
                        selectedDepartUserIds.remove(userId);
                    }
                    // Every group's selected count is recounted from the member flags. A group of
                    // 5 with 2 flagged shows 2. A group without a member list counts 0.
                    for (int i = 0; i < departs.size(); i++) {
                        OrgDepartListModel.ContentBean group0 = departs.get(i);

                        List<OrgDepartListModel.ContentBean.MemberBean> member0 = group0.getMember();
                        int selectNum = 0;
                        for (int f = 0; member0 != null && f < member0.size(); f++) {
                            OrgDepartListModel.ContentBean.MemberBean memberBean0 = member0.get(f);
                            if (memberBean0.isSelected()) {
                                selectNum++;
                            }
                        }
                        group0.setSelectedNum(selectNum);
                    }
                    departAdapter.notifyDataSetChanged();
                    Log.i("GD>>>", "mOrgUserIdList.size(): " + selectedDepartUserIds.size());
                    if (selectedDepartUserIds.size() > 0) {
                        callButton.setEnabled(true);
                        callButton.setTextColor(Color.WHITE);
                    } else {
                        callButton.setEnabled(false);
                        callButton.setTextColor(activity.getResources().getColor(R.color.btn_cancel_color));
                    }
                }
            }
        }
    }

    /**
     * Routes clicks by view id; both iv_call buttons, on the recent and friend pages, reach the
     * same case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Slides the contact panel back in and makes it visible as the animation starts, so it
            // is on screen for the whole slide.
            case R.id.iv_back_page3: {
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_left_in);
                animView.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
            }
            case R.id.iv_call:
                // Posts the ids picked on the recent and friend pages, which share this list.
                callFriends(selectedUserIds);
                break;
            case R.id.tv_call:
                // Posts only the ids picked in the organization tree.
                callFriends(selectedDepartUserIds);
                break;
            case R.id.tv_weiChat: //weiChat
                // Shares the prebuilt shareWeb to the WEIXIN platform; the outcome is reported
                // through shareListener's toasts.
                new ShareAction(activity)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(shareWeb)
                        .setCallback(shareListener)
                        .share();
                break;
            case R.id.tv_phoneNum: //添加手机通讯录拨打
                // Slides the contact panel out and sets it GONE only when the animation ends, so
                // it stays visible while it moves.
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_left_out);
                animView.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
        }
    }

    /**
     * Posts the given user ids as a JSON array body, with the session token in the Authentication
     * header and tagged for cancellation, and reports the result with a toast.
     */
    private void callFriends(List<String> userList) {
        final Dialog dialog = DialogUtils.showLoadingDialog(activity, activity.getString(R.string.loading));
        OkGo.<String>post("https://api.livevideo.example/livevideo/api/liveRoomCall/callMyfried/" + roomId).tag(this)
                .upJson(new JSONArray(userList)).headers("Authentication", BaseActivity.userPrefs.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                // Any non-zero success value counts as a successful call; zero shows the server's
                // message, or a generic one when that message is empty.
                if (statusModel.getSuccess() != 0) {
                    ToastUtil.showSuccess(activity, "呼叫成功");
                } else {
                    String msg = statusModel.getMsg();
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showShort("服务器异常");
                    } else {
                        ToastUtil.showShort(msg);
                    }
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showShort("网络错误");
            }

            // Runs after either success or error, so the organization selection is always reset:
            // every member flag is cleared, every count is set to 0 and the tree is redrawn.
            // selectedUserIds is not cleared here.
            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.dismissDialog(dialog);
                selectedDepartUserIds.clear();
                for (int i = 0; i < departs.size(); i++) {
                    OrgDepartListModel.ContentBean group0 = departs.get(i);
                    List<OrgDepartListModel.ContentBean.MemberBean> member0 = group0.getMember();
                    for (int f = 0; member0 != null && f < member0.size(); f++) {
                        OrgDepartListModel.ContentBean.MemberBean memberBean0 = member0.get(f);
                        memberBean0.setSelected(false);
                    }
                    group0.setSelectedNum(0);
                }
                departAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Empties both lists before the request, so the recent and friend pages show nothing until the
     * response arrives.
     */
    private void loadCallHistory() {
        friendList.clear();
        lastCallList.clear();
        OkGo.<String>get("https://api.livevideo.example/livevideo/api/liveRoomCall/callList/" + roomId).tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                Log.i("GD>>>", "获取呼叫历史记录 和 企V好友： " + response.body());
                // Any non-zero success value is parsed; the whole body is mapped by Gson into
                // CallHistoryRecordModel, and its two lists fill the recent and friend pages.
                if (statusModel.getSuccess() != 0) {
                    CallHistoryRecordModel recordModel = new Gson().fromJson(response.body(), CallHistoryRecordModel.class);
                    CallHistoryRecordModel.ContentBean content = recordModel.getContent();
                    friendList.addAll(content.getCallMyfriendLists());
                    lastCallList.addAll(content.getLastCallList());
                    lastCallAdapter.notifyDataSetChanged();
                    friendAdapter.notifyDataSetChanged();
                    // Hides the organization page's bar as well as the recent-call one, so both
                    // pages depend on this response for their progress state.
                    departProgress.setVisibility(View.GONE);
                    latestProgress.setVisibility(View.GONE);
                } else {
                    String msg = statusModel.getMsg();
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showShort("服务器异常");
                    } else {
                        ToastUtil.showShort(msg);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                departProgress.setVisibility(View.GONE);
                ToastUtil.showShort("网络错误");
            }
        });
    }

    /**
     * Always empties the tree and shows a loading dialog first; isLoadMore only changes how a
     * failure is handled, since the request sends no page value and returns the whole list.
     */
    private void loadDepartments(final boolean isLoadMore) {
        departs.clear();
        departAdapter.notifyDataSetChanged();
        final Dialog dialog = DialogUtils.showLoadingDialog(activity, activity.getString(R.string.loading));
        OkGo.<String>get("https://console.livevideo.example/admin/api/organization/departmentOrganization").tag(this)
                .headers("Authentication", new UserPrefs(activity).getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i("GD>>>", "获取组织列表: " + response.body());
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                // Success value 1 fills the tree, 3 is ignored without a message, and any other
                // value shows the server message. Example: a load-more that moved page from 1 to 2
                // and then failed sets it back to 1.
                if (statusModel.getSuccess() == 1) {
                    // The tree is only filled while its list view exists; otherwise the load-more
                    // indicator is simply ended.
                    if (departListView != null) {
                        OrgDepartListModel listModel = new Gson().fromJson(response.body(), OrgDepartListModel.class);
                        OrgDepartListModel.OtherParametersBean otherParameters = listModel.getOtherParameters();
                        if (otherParameters != null) {
                            // The adapter receives the organization id from the extra parameters
                            // block, when that block is present.
                            departAdapter.setKeyword(otherParameters.getOrgId());
                        }
                        List<OrgDepartListModel.ContentBean> content = listModel.getContent();
                        // An empty or missing content list leaves the tree's visibility as it was
                        // and adds nothing.
                        if ((null != content) && (content.size() > 0)) {
                            departListView.setVisibility(View.VISIBLE);
                            departs.addAll(content);
                            departAdapter.notifyDataSetChanged();
                        }
                    } else {
                        refreshLayout.loadMoreComplete();
                    }
                } else if (statusModel.getSuccess() != 3) {
                    if (isLoadMore) {
                        page--;
                        refreshLayout.loadMoreComplete();
                    }
                    String msg = statusModel.getMsg();
                    ToastUtil.showShort(msg);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Network failures show a plain toast; only a load-more also rolls back page and
                // marks the load as failed.
                Toast.makeText(activity, "onError", Toast.LENGTH_SHORT).show();
                if (isLoadMore) {
                    page--;
                    refreshLayout.loadMoreFail();
                }
            }

            // Runs after success or error, so both refresh indicators are always ended and the
            // loading dialog always closes; it also hides friendProgress.
            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
                friendProgress.setVisibility(View.GONE);
                DialogUtils.dismissDialog(dialog);
            }
        });
    }

    /**
     * Load-more raises page before reloading; pull-to-refresh reloads with page unchanged.
     */
    private void bindRefresh() {
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                Log.i("hjh>>>", "上拉加载");
                page++;
                loadDepartments(true);
            }

            @Override
            public void onRefreshing() {
                Log.i("hjh>>>", "下拉刷新");
                loadDepartments(false);
            }
        });
    }

    /**
     * Appends the tapped contact to selectedPhones and posts the entire list. Example: tapping A
     * and then B posts [A] and then [A, B]. On success it opens the SMS composer.
     */
    private void addPhoneCall(CallPhoneInfo info) {
        // The dialog is dismissed in both onSuccess and onError, since this callback has no
        // onFinish.
        final Dialog dialog = DialogUtils.showLoadingDialog(activity, activity.getString(R.string.loading));
        selectedPhones.add(info);
        // Each contact becomes an object with mobileNo and nickName keys, the same shape that is
        // logged and uploaded.
        List<Map> maps = toMapList(selectedPhones);
        Log.i("GD>>>", "upPhoneList: " + new JSONArray(maps).toString());
        OkGo.<String>post("https://api.livevideo.example/livevideo/api/liveRoomCall/callAddressBook/" + roomId).tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .upJson(new JSONArray(maps)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogUtils.dismissDialog(dialog);
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                if (statusModel.getSuccess() != 0) {
                    sendSmsInvite();
                } else {
                    String msg = statusModel.getMsg();
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showShort("服务器异常");
                    } else {
                        ToastUtil.showShort(msg);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                DialogUtils.dismissDialog(dialog);
                ToastUtil.showShort("网络错误");
            }
        });
    }

    /**
     * Builds an invitation text from the user's nickname and the share URL and hands it to an SMS
     * app through the sms_body extra, with no recipient set, so the user chooses who receives it.
     */
    private void sendSmsInvite() {
        String nickName = BaseActivity.userPrefs.getNickName();
        String smsStr = nickName+"正在参与视频互动,现在邀请您参与进来,点击链接"+shareUrl+"即可参与互动!";
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);

        // 设置短信内容
        intent.putExtra("sms_body", smsStr);
        // 设置短信的类型
        intent.setType("vnd.android-dir/mms-sms");
        activity.startActivity(intent);
    }

    /**
     * Reads every phone row from the contacts provider on the calling thread and keeps only
     * numbers PhoneUtil accepts; a contact with two numbers yields two entries.
     */
    private List<CallPhoneInfo> loadContacts() {
        phoneList = new ArrayList<>();
        ContentResolver resolver = activity.getContentResolver();
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, null, null, null, null);
        while (phoneCursor.moveToNext()) {
            String nickName = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.DISPLAY_NAME));
            String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
            // Rows without a number are skipped before the whitespace cleanup, which would
            // otherwise fail on null.
            if (phoneNumber == null) {
                continue;
            }
            // Removes all whitespace. Example: "123 456 7890" becomes "1234567890" before
            // validation.
            phoneNumber = phoneNumber.replaceAll("\\s*", "");
            if (PhoneUtil.isValidPhone(phoneNumber)) {
                CallPhoneInfo info = new CallPhoneInfo(nickName, phoneNumber);
                phoneList.add(info);
            }
        }
        phoneCursor.close();
        return phoneList;
    }

    /**
     * Moves every contact that matches the keyword to the top, notifying each move and scrolling
     * to the top; nothing is removed, and an empty keyword leaves the current order as it is.
     */
    private void filterContacts(Editable s) {
        if (phoneList == null || phoneList.size() <= 0)
            return;
        if (s != null && phoneAdapter != null && phoneRecycler != null) {
            String keyWord = s.toString();
            if (!TextUtils.isEmpty(keyWord)) {
                Log.i("hjh>>Editable", "" + keyWord);
                for (int i = 0; i < phoneList.size(); i++) {
                    CallPhoneInfo callPhoneInfo = phoneList.get(i);
                    String mobileNo = callPhoneInfo.getMobileNo();
                    String nickName = callPhoneInfo.getNickName();
                    // The number and name are joined with nothing between them, so a keyword can
                    // match across the boundary, for example the last digits of a number followed
                    // by the first letters of a name.
                    String searchText = mobileNo + nickName;
                    if (searchText.contains(keyWord)) {
                        Log.i("hjh>>>contains", searchText + "/" + i);
                        CallPhoneInfo info = phoneList.get(i);
                        // Removing at i and inserting at 0 shifts items 0 to i-1 down by one and
                        // leaves the items after i in place, so the loop still visits each later
                        // item. Example: a match at index 5 goes to 0, and the old items 0 to 4
                        // move to 1 to 5.
                        phoneList.remove(i);
                        phoneList.add(0, info);
                        phoneAdapter.notifyItemMoved(i, 0);
                        phoneRecycler.scrollToPosition(0);
                    }
                }
            }
        }
    }

    /**
     * Keeps the input order and builds one raw map per contact, which JSONArray serializes as a
     * JSON object.
     */
    private List<Map> toMapList(List<CallPhoneInfo> data) {
        List<Map> maps = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            CallPhoneInfo phoneInfo = data.get(i);
            Map map = new HashMap();
            map.put("mobileNo", phoneInfo.getMobileNo());
            map.put("nickName", phoneInfo.getNickName());
            maps.add(map);
        }
        return maps;
    }

    /**
     * Each page sets its own item listener on its adapter, so this interface method has nothing to
     * do.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }


    /**
     * Binds in-app friends using the shared row layout; the selected state comes from
     * selectedUserIds.
     */
    private class FriendAdapter extends BaseQuickAdapter<CallHistoryRecordModel.ContentBean.CallMyfriendListsBean, BaseViewHolder> {

        public FriendAdapter(@Nullable List<CallHistoryRecordModel.ContentBean.CallMyfriendListsBean> data) {
            super(R.layout.call_friend_pop_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CallHistoryRecordModel.ContentBean.CallMyfriendListsBean item) {
            bindFriend(helper, item);
        }

        protected void bindFriend(BaseViewHolder helper, CallHistoryRecordModel.ContentBean.CallMyfriendListsBean item) {
            helper.setText(R.id.name_tv, item.getNickName());
            // Restoring selection from the shared list keeps a recycled row from showing another
            // friend's state.
            helper.itemView.setSelected(selectedUserIds.contains(String.valueOf(item.getFriendUserId())));
            // An isCalled value of 1 shows a status label; any other value writes an empty string,
            // so a reused row loses old text.
            helper.setText(R.id.tv_status, item.getIsCalled() == 1 ? "邀请过" : "");
            ImageView iv = helper.getView(R.id.iv_head);
            // Glide loads the head image and crops it to a circle.
            Glide
                    .with(mContext)
                    .load(item.getHeadUrl())
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(iv);
        }
    }


    /**
     * Binds recent calls with a source icon, a call-status label and a date header.
     */
    private class LastCallAdapter extends BaseQuickAdapter<CallHistoryRecordModel.ContentBean.LastCallListBean, BaseViewHolder> {
        /**
         * The date of the last header this adapter showed; it changes in bind order, which follows
         * scrolling, not list order.
         */
        private String lastDate;

        public LastCallAdapter(@Nullable List<CallHistoryRecordModel.ContentBean.LastCallListBean> data) {
            super(R.layout.call_friend_pop_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CallHistoryRecordModel.ContentBean.LastCallListBean item) {
            bindLastCall(helper, item);
        }

        protected void bindLastCall(BaseViewHolder helper, CallHistoryRecordModel.ContentBean.LastCallListBean item) {
            // Sources 1 and 2 set their own icon; 0 and any other value leave the icon as it is.
            int source = item.getSource();
            switch (source) {
                case 0:
                    break;
                case 1:
                    helper.setImageResource(R.id.iv_choose, R.drawable.shouji);
                    break;
                case 2:
                    helper.setImageResource(R.id.iv_choose, R.drawable.weixinweixin);
                    break;
            }
            int callStatus = item.getCallStatus();
            // Codes 0 to 4 each map to a status label; 3 also shows the refusal text and 4 clears
            // it, while other codes leave both text views unchanged.
            switch (callStatus) {
                case 0:
                    helper.setText(R.id.tv_status, "未知");
                    break;
                case 1:
                    helper.setText(R.id.tv_status, "呼叫中");
                    break;
                case 2:
                    helper.setText(R.id.tv_status, "超时");
                    break;
                case 3:
                    helper.setText(R.id.tv_status, "挂断");
                    helper.setText(R.id.tv_reason, item.getRefusedContent());
                    break;
                case 4:
                    helper.setText(R.id.tv_status, "已接听");
                    helper.setText(R.id.tv_reason, "");
                    break;
            }
            // The header is shown when a row's date differs from the last one shown. Example: rows
            // dated D1, D1, D2 bound in order show the header on the first and third.
            if (!TextUtils.isEmpty(item.getCreatedDate()) && !item.getCreatedDate().equals(lastDate)) {
                TextView tv = helper.getView(R.id.tv_createDate);
                tv.setText(item.getCreatedDate());
                tv.setVisibility(View.VISIBLE);
                lastDate = item.getCreatedDate();
            }
            helper.itemView.setSelected(selectedUserIds.contains(String.valueOf(item.getUserId())));
            helper.setText(R.id.name_tv, item.getNickName());
            ImageView iv = helper.getView(R.id.iv_head);
            Glide
                    .with(mContext)
                    .load(item.getHeadUrl())
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(iv);
        }
    }

    /**
     * Binds device contacts by name and number; its data is the same phoneList that filterContacts
     * reorders.
     */
    private class PhoneNumAdapter extends BaseQuickAdapter<CallPhoneInfo, BaseViewHolder> {

        public PhoneNumAdapter(@Nullable List<CallPhoneInfo> data) {
            super(R.layout.call_friend_pop_phonenum_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CallPhoneInfo item) {
            bindPhone(helper, item);
        }

        protected void bindPhone(BaseViewHolder helper, CallPhoneInfo phoneInfo) {
            helper.setText(R.id.name_tv, phoneInfo.getNickName());
            helper.setText(R.id.tv_num, phoneInfo.getMobileNo());
        }
    }
}
