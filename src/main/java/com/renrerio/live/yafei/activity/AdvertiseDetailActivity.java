/*
 * Shows the detail screen for one live-stream trailer, identified by the "roomId" intent extra,
 * and lets the user share it, start a live room from it, authorize it or delete it. onCreate
 * builds the layout inside a scroll view: an info block, a tab bar and a pager. It then fetches
 * the trailer detail over HTTP and binds the result into those three parts. Tab selection, touch
 * and scroll listeners share currentTab, currentTabIndex, userScrolling and the scroll view's
 * offset. They use these to pin the tab bar once the page scrolls past 290dp, to keep a separate
 * scroll position for each tab and to size the pager to the current tab's list.
 */
package com.renrerio.live.yafei.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.LiveMeetingActivity;
import com.renrerio.live.activity.recruit_square.AdvanceAuthorizeMemberActivity;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.event.EventMessage;
import com.renrerio.live.model.CreateLiveModel;
import com.renrerio.live.model.LiveAdvanceDetailModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.ShareLinkPopup;
import com.renrerio.live.popup.StartLiveSurePopup;
import com.renrerio.live.popup.DeleteConfirmPopup;
import com.renrerio.live.popup.BottomMenuPopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.yafei.customui.BottomScrollView;
import com.renrerio.live.yafei.customui.MyListView;
import com.renrerio.live.yafei.detail.AdvertisePagerAdapter;
import com.renrerio.live.yafei.detail.AdvertiseTabBar;
import com.renrerio.live.yafei.detail.AdvertiseInfoView;
import com.renrerio.live.yafei.fragment.BaseFragment;
import com.renrerio.live.utils.display.DensityUtils;
import com.renrerio.live.yafei.utils.ListUtils;
import com.renrerio.live.widget.display.ScreenSize;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 预告详情
 */

public class AdvertiseDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Trailer id taken from the intent. It is used in the detail and delete URLs, as the
     * "recordId" extra for authorization and as "liveTrailerId" when creating a room.
     */
    private String roomId;
    private ImageView deleteIcon;
    private LinearLayout shareLayout, startLiveLayout;
    /**
     * Stays null until the detail request succeeds with content; the share and authorize handlers
     * return early while it is null.
     */
    private LiveAdvanceDetailModel.ContentBean advertiseDetail;
    private DeleteConfirmPopup deleteDialog;
    private BottomMenuPopup bottomMenu;
    int screenHeight;
    int navigationHeight;
    BottomScrollView scrollView;
    AdvertiseInfoView infoHolder;
    AdvertiseTabBar tabBar;
    AdvertisePagerAdapter pagerAdapter;
    BaseFragment currentTab;
    /**
     * True after a touch and false right after a tab switch, so that only user-driven scrolling
     * updates the saved offsets and the programmatic scrollTo in onTabSelected does not overwrite
     * them.
     */
    boolean userScrolling;
    RelativeLayout loadMoreLayout;
    private Dialog loadingDialog;

    /**
     * API 23 is needed because setupListeners registers a View.OnScrollChangeListener, which
     * exists only from that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise_detail);
        titleTextView.setText("预告详情");
        screenHeight = ScreenSize.getScreenHeight(this);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        deleteIcon.setImageResource(R.drawable.more_schedule);
        deleteIcon.setVisibility(View.VISIBLE);
        deleteIcon.setOnClickListener(this);
        roomId = getIntent().getStringExtra("roomId");
        scrollView = (BottomScrollView) findViewById(R.id.bottomScrollView);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        startLiveLayout = (LinearLayout) findViewById(R.id.ll_start_live);
        shareLayout.setOnClickListener(this);
        startLiveLayout.setOnClickListener(this);
        // The scroll view's first child is the vertical container that setupTabs fills with the
        // info view, the tab bar and the pager content, in that order.
        LinearLayout content = (LinearLayout) scrollView.getChildAt(0);
        loadMoreLayout = (RelativeLayout) findViewById(R.id.loadMore);
        View navigationBar = findViewById(R.id.navigationBar);
        // Measuring with unspecified specs gives the bar's natural height before layout; that
        // height becomes the scroll view's footer height and the pager's header height.
        navigationBar.measure(0, 0);
        navigationHeight = navigationBar.getMeasuredHeight();
        scrollView.footerHeight =  navigationHeight;
        // The tabs must exist before the scroll callback reads currentTab and before the detail
        // response binds into infoHolder, tabBar and pagerAdapter.
        setupTabs(content);
        setupScrollCallback();
        loadAdvertiseDetail();
    }

    private void setupScrollCallback(){
        // Pulling shifts the current tab's list by setting its top padding to distance minus its
        // headerHeight; with headerHeight 120 and distance 40 the padding is -80, revealing 40px
        // of the header. Tab 0 is left unchanged.
        scrollView.setBottomScrollViewCallBack(new BottomScrollView.ScrollCallBack() {
            @Override
            public void onPullDistance(int distance) {

                if (currentTabIndex==0) {
                    // the first tab has no list to pad

                } else if (currentTabIndex == 1) {
                    currentTab.listView.setPadding(0,-currentTab.listView.headerHeight+distance,0,0);

                } else if (currentTabIndex==2){
                    currentTab.listView.setPadding(0,-currentTab.listView.headerHeight+distance,0,0);
                } else {
                    currentTab.listView.setPadding(0,-currentTab.listView.headerHeight+distance,0,0);
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setupTabs(LinearLayout content) {
        infoHolder = new AdvertiseInfoView(this);
        content.addView(infoHolder.rootView);
        tabBar = new AdvertiseTabBar(this);         // 导航栏
        content.addView(tabBar.rootView);
        AdvertisePagerAdapter adapter = new AdvertisePagerAdapter(this,getSupportFragmentManager());
        pagerAdapter = adapter;
        content.addView(pagerAdapter.contentView);
        adapter.screenHeight = screenHeight;
        adapter.headerHeight = navigationHeight;
        int tabHeight = (int)Math.ceil(25 * this.getResources().getDisplayMetrics().density);
        screenHeight = screenHeight;
        int infoViewHeight = DensityUtils.dpToPx(this, 80);
        int footerHeight = navigationHeight;
        // The first fragment starts as the current tab, matching currentTabIndex 0, and
        // userScrolling starts true so the first scrolls are recorded against it.
        currentTab = adapter.fragments.get(0);
        userScrolling = true;
        setupListeners();
    }

    /**
     * Connects a tab's list to the scroll view, the fragment and the shared load-more footer, then
     * sizes the pager content to the larger of the list's measured height and the space left on
     * screen.
     */
    private void adjustListHeight(MyListView listView,BaseFragment fragment) {
        scrollView.listView = listView;
        fragment.listView = listView;
        fragment.listView.footerLayout = loadMoreLayout;
        // Space left after 80dp and the navigation bar; for example, at density 3 with a 1920px
        // screen and a 150px bar this is 1920 - 240 - 150 = 1530.
        int listHeight = screenHeight - DensityUtils.dpToPx(this,80) - navigationHeight;
        int listViewHeight = ListUtils.getListViewHeight(listView);
        Log.i("SSSS",listHeight+"---"+listViewHeight);
        // A list that measures shorter, say 900px, is stretched to the 1530px, so the pager is
        // never shorter than the remaining screen.
        if (listHeight > listViewHeight) {
            listViewHeight = listHeight;
        }
                    Log.i("ddd","条目高度"+DensityUtils.dpToPx(this,80));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listViewHeight);
        pagerAdapter.contentView.setLayoutParams(params);
        scrollView.loadMoreLayout = loadMoreLayout;
        // The scroll view is told the total scrollable height, which is the pager height plus
        // 330dp; in the example above that is 1530 + 990 = 2520px.
        scrollView.contentHeight = listViewHeight + DensityUtils.dpToPx(this,330);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                showMoreMenu();
                break;
            case R.id.ll_share:
                // Sharing needs the shared URL, name, picture and subject from the loaded detail.
                if (advertiseDetail == null) {
                    return;
                }
                ShareLinkPopup shareLinkPopup = new ShareLinkPopup(this);
                shareLinkPopup.setShareContent(advertiseDetail.getShareUrl(),advertiseDetail.getRoomName(),advertiseDetail.getConvertPic(),advertiseDetail.getSubject());
                shareLinkPopup.show();
                break;
            case R.id.ll_start_live:
                // The live room is created only after the user confirms in the popup.
                new StartLiveSurePopup(this, "确定开启招聘?", new StartLiveSurePopup.OnSureListener() {
                    @Override
                    public void onSure() {
                        createLiveRoom();
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * Creates the menu popup on first use, anchored at the toolbar's bottom edge. The listener is
     * set again on every call, and a menu that is already showing is dismissed before it is shown
     * again.
     */
    private void showMoreMenu() {
        if (bottomMenu == null) {
            bottomMenu = new BottomMenuPopup(this,toolbar.getBottom());
        }
        bottomMenu.setMenuItemListener(new BottomMenuPopup.MenuItemListener() {
            @Override
            public void onMenuItemSelected(int position) {
                switch (position) {
                    case 0:       // 广告授权

                        if (advertiseDetail == null) {
                            return;
                        }
                        // When authorizedType is 2 and authorizedStatus is 0, only a
                        // pending-confirmation toast is shown; otherwise the authorize screen
                        // opens with roomId and this screen finishes.
                        if (advertiseDetail.getAuthorizedType() == 2 && advertiseDetail.getAuthorizedStatus() == 0){
                            ToastUtil.showShort("已授权 等待对方确认");
                            return;
                        }

                        Intent intent = new Intent(AdvertiseDetailActivity.this, AdvanceAuthorizeMemberActivity.class);
                        intent.putExtra("recordId",roomId);
                        startActivity(intent);
                        finish();
                        break;
                    case 1:
                        showDeleteConfirm();
                        break;
                    default:
                        break;
                }
            }
        });
        if (bottomMenu.isShowing()) {
            bottomMenu.dismiss();
        }
        bottomMenu.show();
    }

    /**
     * A new confirm popup is made on each request; confirming runs deleteTrailer, and the message
     * is set after the popup is shown.
     */
    private void showDeleteConfirm() {
        deleteDialog = new DeleteConfirmPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTrailer(roomId);
            }
        });
        deleteDialog.show();
        deleteDialog.setContent("是否确定删除？");
    }

    /**
     * Closes the confirm popup, shows a loading dialog and sends the delete request with the
     * session token. Any nonzero success value returns RESULT_OK to the caller and finishes;
     * otherwise the server message is shown, or a generic one if it is empty.
     */
    private void deleteTrailer(String roomId) {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        // A local final dialog, so the callback dismisses exactly the dialog this call opened.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, appContext.getString(R.string.loading));
        OkGo.<String>get("https://console.livestream.example/admin/api/trailer/delete/" + roomId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() != 0) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            if (TextUtils.isEmpty(status.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(status.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ToastUtil.showShort("网络错误");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish dismisses the loading dialog after either success or error.
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    /**
     * Posts the trailer id with screenDirection 1 and liveTrailerType 1 as JSON. On HTTP 200 with
     * a nonzero success value, it parses the room with Gson, opens LiveMeetingActivity with both
     * flags true and finishes.
     */
    private void createLiveRoom() {
        loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        DialogUtils.setLoadingCancelable(false);
        Map<String, Object> params = new HashMap<>();
        params.put("liveTrailerId", roomId);
        params.put("screenDirection", 1);
        params.put("liveTrailerType", 1);
        JSONObject body = new JSONObject(params);
        OkGo.<String>post("https://api.livestream.example/livestream/api/liveRoom/createLiveRoom")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .upJson(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        int code = response.code();
                        // A non-200 response is treated as a network error before the body is
                        // parsed.
                        if (code != 200) {
                            DialogUtils.dismissDialog(loadingDialog);
                            ToastUtil.showShort("网络错误");
                            return;
                        }
                        Log.i("hjh>>>", "创建直播:" + response.body());
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() != 0) {
                            CreateLiveModel model = new Gson().fromJson(response.body(), CreateLiveModel.class);
                            LiveMeetingActivity.start(AdvertiseDetailActivity.this, model.getContent(), true, true);
                            finish();
                        } else {
                            //未结束直播问题，code==6000
                            if (status.getCode() == 6000) {
                                DialogUtils.showContactServiceDialog(AdvertiseDetailActivity.this, status.getMsg());
                            } else {
                                ToastUtil.showShort(status.getMsg());
                                EventBus.getDefault().post(new EventMessage("存在未结束直播", "CreateLiveActivity", 250));
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误" + response.code());
                    }

                    @Override
                    public void onFinish() {
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }
    /**
     * Index of the selected tab; the pull callback reads it to decide whether to pad a list.
     */
    private int  currentTabIndex=0;

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setupListeners() {
        // Switching tabs moves the pager and makes the chosen fragment current. It clears
        // userScrolling so that the following scrollTo is not recorded as that fragment's
        // position.
        tabBar.setTabSelectListener(new AdvertiseTabBar.TabSelectListener() {

            @Override
            public void onTabSelected(int index) {
                currentTabIndex = index;
                pagerAdapter.viewPager.setCurrentItem(index, true);
                currentTab = pagerAdapter.fragments.get(index);
                userScrolling = false;
                // Only when the page is already past 290dp, so the tab bar is pinned, does it
                // restore the new tab's saved position, clamped to at least 290dp. At density 3
                // the threshold is 870px, so an offset of 1200 with a saved 500 scrolls to 870.
                if (scrollView.offset > DensityUtils.dpToPx(AdvertiseDetailActivity.this,290)) {

                    if (currentTab.scrollPosition > DensityUtils.dpToPx(AdvertiseDetailActivity.this, 290)) {
                        scrollView.scrollTo(0, currentTab.scrollPosition);
                    } else {
                        scrollView.scrollTo(0, DensityUtils.dpToPx(AdvertiseDetailActivity.this, 290));
                    }
                }
                // Tab 0 has no list, so load-more is turned off; tabs 1, 2 and any higher index
                // look up their own list view and resize the pager through adjustListHeight.
                if (index ==0) {
                    scrollView.loadMoreLayout = null;
                    int tabHeight = (int)Math.ceil(25 * getResources().getDisplayMetrics().density);
                } else if (index==1) {
                    MyListView listView = (MyListView) currentTab.getView().findViewById(R.id.sign_up_name_list_ListView);
                     adjustListHeight(listView,currentTab);
                } else if (index==2) {
                    MyListView listView = (MyListView) currentTab.getView().findViewById(R.id.interviewListView);
                    adjustListHeight(listView,currentTab);
                } else {
                    MyListView listView = (MyListView) currentTab.getView().findViewById(R.id.relative_video_ListView);
                    adjustListHeight(listView,currentTab);
                    Log.i("DDD", "点击的方法");
                }
            }
        });
        // Any touch marks the scroll as user-driven; returning false lets the scroll view still
        // handle the event.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userScrolling = true;
                return false;
            }
        });
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The offset and the current tab's position are stored only for user scrolls.
                if (userScrolling) {
                    scrollView.offset = scrollY;
                    currentTab.scrollPosition = scrollY;

                    // Scrolling upward to or above the 290dp threshold resets every tab's saved
                    // position to 0, so a later tab switch does not jump back down.
                    if ((scrollY <= DensityUtils.dpToPx(AdvertiseDetailActivity.this, 290)) && (oldScrollY - scrollY > 0)) {
                        for (BaseFragment fragment : pagerAdapter.fragments) {
                            fragment.scrollPosition = 0;
                        }
                    }
                }
                // Past the threshold the tab bar is translated down by the excess, which cancels
                // the scroll and keeps it at the top: with scrollY 1000 and a threshold of 870 it
                // moves 130px.
                if (DensityUtils.dpToPx(AdvertiseDetailActivity.this,290) <= scrollY) {
                    tabBar.rootView.setTranslationY(scrollY - DensityUtils.dpToPx(AdvertiseDetailActivity.this,290));
                } else {
                    tabBar.rootView.setTranslationY(0);
                }
            }
        });
    }

    /**
     * Fetches the trailer detail under a loading dialog and accepts only a success value of
     * exactly 1. It then parses the body with fastjson, stores the content and binds it into the
     * info view, the tab bar count and the pager. The dialog is dismissed inside both onSuccess
     * and onError.
     */
    private void loadAdvertiseDetail() {
        loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        DialogUtils.setLoadingCancelable(false);
        OkGo.<String>get("https://console.livestream.example/admin/api/trailer/trailerDetail/" + roomId)
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        Log.i("ggg","response.body():    "+response.body());
                        if (status.getSuccess() == 1) {
                            LiveAdvanceDetailModel advertiseDetailsModel = JSON.parseObject(response.body(),LiveAdvanceDetailModel.class);
                            advertiseDetail = advertiseDetailsModel.getContent();
                            Log.i("ggg","advertiseDetailsModel:    "+advertiseDetailsModel.toString());
                            // For authorizedType 2 the more-menu icon is hidden, so neither
                            // authorize nor delete can be reached.
                            if(advertiseDetail != null && advertiseDetail.getAuthorizedType() == 2){
                                deleteIcon.setVisibility(View.GONE);
                            }
                            if (advertiseDetailsModel.getContent() != null) {
                                infoHolder.bindDetail(advertiseDetailsModel);
                                tabBar.updateSignUpCount(advertiseDetailsModel);
                                pagerAdapter.bindDetail(advertiseDetailsModel);
                            } else {
                                Toast.makeText(AdvertiseDetailActivity.this, "数据是空的", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ToastUtil.showShort(status.getMsg());
                        }
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(AdvertiseDetailActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the info view's resources after the base class has finished its own teardown.
        infoHolder.release();
    }
}
