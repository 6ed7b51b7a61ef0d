/*
 * Shows the detail page of an online recruitment event, picked by the "recordId" intent extra. It
 * loads the event over HTTP, stores it in recruitDetail and passes it to the header, three of the
 * four tab fragments and the video player. inviteType and whether the current user published the
 * event decide which buttons appear. Until that load succeeds recruitDetail stays null, so every
 * click handler does nothing. The click handlers then run follow toggling, sharing, deletion, and
 * opening a live room after a confirmation and an authentication check, each as its own request
 * with the session token header. On scroll, the tab indicator is held at the top once the content
 * scrolls past it.
 */
package com.renrerio.live.activity.recruit_square;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.renrerio.live.R;
import com.renrerio.live.activity.LiveMeetingActivity;
import com.renrerio.live.adapter.TabPagerAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.NoArgCallback;
import com.renrerio.live.event.EventMessage;
import com.renrerio.live.fragment.company.detail.CompanyCommentFragment;
import com.renrerio.live.fragment.company.detail.QualificationFragment;
import com.renrerio.live.fragment.company.detail.RecruitContentFragment;
import com.renrerio.live.fragment.company.detail.RecruitVideoFragment;
import com.renrerio.live.model.CreateLiveModel;
import com.renrerio.live.model.RecruitDetailModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.SwitchVideoModel;
import com.renrerio.live.popup.ShareLinkPopup;
import com.renrerio.live.popup.StartLiveSurePopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.display.DensityUtils;
import com.renrerio.live.widget.ZoomInScrollView;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.tabbar.TabPageIndicator;
import com.renrerio.live.widget.video.SampleVideo;
import com.renrerio.live.widget.viewpager.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 在线招聘会-详情
 */
public class OnlineRecruitDetailActivity extends BaseActivity implements View.OnClickListener, ZoomInScrollView.OnScrollListener {

    /**
     * Stays hidden unless roomStatus is 1 or 2; all players are released in onDestroy.
     */
    private SampleVideo videoPlayer;
    private MyViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private ImageView coverImage;
    private ZoomInScrollView scrollView;
    /**
     * Top of the tab indicator as measured on the last layout pass; it is 0 before the first pass,
     * so early scroll events move the indicator by the whole scroll offset.
     */
    private int indicatorTop;
    private TextView focusButton;
    /**
     * Set only in showRecruitDetail (inviteType 1 gives 3, 2 gives 2) and otherwise left at 0;
     * createLiveRoom sends it as liveTrailerType.
     */
    private int liveType;
    /**
     * Null until the detail request succeeds; showRecruitDetail, onClick and the request methods
     * all read it.
     */
    private RecruitDetailModel.ContentBean recruitDetail;
    /**
     * Kept as fields so showRecruitDetail can push the loaded detail into the content, video and
     * company fragments; the comment fragment only gets the record id through its arguments.
     */
    private QualificationFragment companyFragment;
    private RecruitContentFragment contentFragment;
    private RecruitVideoFragment relatedVideoFragment;
    private CompanyCommentFragment commentFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_recruit_detail);
        // Read before initView because initView copies it into the comment fragment's argument
        // bundle.
        presentationId = getIntent().getStringExtra("recordId");
        initView();
    }

    private void initView() {
        scrollView = (ZoomInScrollView) findViewById(R.id.scrollView);
        scrollView.setOnScrollListener(this);
        coverImage = (ImageView) findViewById(R.id.iv_coverPic);
        videoPlayer = (SampleVideo) findViewById(R.id.video_player);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        // The listener is never removed, so indicatorTop is measured again after every layout, for
        // example when the video player becomes visible and the header grows.
        tabIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 布局加载完成回调
                indicatorTop = tabIndicator.getTop();
            }
        });
        viewPager = (MyViewPager) findViewById(R.id.viewPager);
        viewPager.setNoScroll(true);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_start_live).setOnClickListener(this);
        tabIndicator.setTabPadding((int) getResources().getDimension(R.dimen.dp_23));
        tabIndicator.setTextSize(getResources().getDimension(R.dimen.text_size_13));

        // Tab order is content, related videos, company info, comments; the indicator takes its
        // titles from these addTab calls.
        TabPagerAdapter tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        contentFragment = new RecruitContentFragment();
        relatedVideoFragment = new RecruitVideoFragment();
        companyFragment = new QualificationFragment();
        commentFragment = new CompanyCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("recordId", presentationId);
        commentFragment.setArguments(bundle);
        tabAdapter.addTab(contentFragment, "招聘内容");
        tabAdapter.addTab(relatedVideoFragment, "相关视频");
        tabAdapter.addTab(companyFragment, "公司信息");
        tabAdapter.addTab(commentFragment, "评论 (10)");
        viewPager.setAdapter(tabAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setFromPreach(true);
        // With four pages a limit of 4 keeps every page alive, so fragments filled by
        // showRecruitDetail keep their views while the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        // The request starts only after the fragments exist, because its success path calls into
        // them.
        loadRecruitDetail(getIntent().getStringExtra("recordId"));

    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // While the scroll offset t is at or above indicatorTop the indicator stays at 0; past it,
        // the indicator moves down by the overshoot. With indicatorTop 600, t 450 gives 0 and t
        // 750 gives 150, which keeps it at the top of the visible area.
        int target = indicatorTop - t >= 0 ? 0 : t - indicatorTop;
        tabIndicator.setTranslationY(target);
    }

    /**
     * Shows a loading dialog, then sends a GET with the session token. The status is checked
     * first, and only success 1 parses the full model and renders it; any other status shows the
     * server message. Both paths close the dialog.
     */
    private void loadRecruitDetail(String recordId) {
        Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        OkGo.<String>get("https://console.live-platform.example/admin/api/invite/inviteDetail/" + recordId)
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only the "status" part is parsed here, so a failed reply never has to
                        // match RecruitDetailModel.
                        StatusModel model = StatusParser.parseStatus("status", response.body());
                        if (model.getSuccess() == 1) {
                            RecruitDetailModel recruitDetailModel = JSON.parseObject(response.body(), RecruitDetailModel.class);
                            recruitDetail = recruitDetailModel.getContent();
                            showRecruitDetail();
                        } else {
                            ToastUtil.showShort(model.getMsg());
                        }
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The toast shows the HTTP code followed by "onError"; recruitDetail stays
                        // null, so the page's buttons stay inert.
                        Toast.makeText(OnlineRecruitDetailActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    /**
     * Requires recruitDetail to be set; it is called only from the success path of
     * loadRecruitDetail.
     */
    private void showRecruitDetail() {
        //展示招聘详情
        setTextIfNotEmpty(titleTextView, recruitDetail.getCompany());
        Glide.with(this).load(recruitDetail.getConvertPic()).into(coverImage);
        contentFragment.bindContent(recruitDetail);
        companyFragment.setRecruitDetail(recruitDetail);
        relatedVideoFragment.setContent(recruitDetail);

        // inviteType 0 and 3 hide the start-live area, while 1 and 2 choose liveType. Any other
        // value matches no case, which leaves liveType at 0 and the area as laid out.
        switch (recruitDetail.getInviteType()) {
            case 0:
                //不展示开启直播按钮
                findViewById(R.id.ll_start).setVisibility(View.GONE);
                break;
            case 1:
                liveType = 3;
                break;
            case 2:
                liveType = 2;
                break;
            case 3:
                //不展示开启直播按钮
                findViewById(R.id.ll_start).setVisibility(View.GONE);
                break;
        }

        // roomStatus 0 keeps only the cover image, and 1 or 2 reveal the player and start the
        // stream; other values change nothing.
        switch (recruitDetail.getRoomStatus()) {
            case 0:
                //展示直播封面
                Glide.with(this).load(recruitDetail.getConvertPic()).into(coverImage);
                break;
            case 1:
                //播放视频
                videoPlayer.setVisibility(View.VISIBLE);
                startLivePlayback();
                break;
            case 2:
                //播放视频
                videoPlayer.setVisibility(View.VISIBLE);
                startLivePlayback();
                break;
        }

        //根据是否为发布者 显示和隐藏按钮
        if(recruitDetail.getUserId() == userPrefs.getRecordId()){
            //自己的
            ImageView deleteImage = (ImageView) findViewById(R.id.iv_delete);
            deleteImage.setVisibility(View.VISIBLE);
            deleteImage.setOnClickListener(this);
        }else {
            //别人的
            findViewById(R.id.ll_start).setVisibility(View.GONE);
            //分享按钮
            ImageView shareImage = (ImageView) findViewById(R.id.iv_add_friends);
            shareImage.setImageResource(R.drawable.zp_share);
            shareImage.setVisibility(View.VISIBLE);
            shareImage.setOnClickListener(this);
            focusButton = (TextView) findViewById(R.id.confirm_tv);
            // isFocus 1 shows the followed label; any other value shows the follow prompt.
            focusButton.setText(recruitDetail.getIsFocus() == 1 ? "已关注" : "+关注");
            focusButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // Padding is converted from dp so the button keeps the same physical size on every
            // screen density.
            focusButton.setPadding(DensityUtils.dp2px(5f), DensityUtils.dp2px(3f), DensityUtils.dp2px(5f), DensityUtils.dp2px(3f));
            focusButton.setBackgroundResource(R.drawable.radius_bg_stroke_shape5);
            focusButton.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            focusButton.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) focusButton.getLayoutParams()).rightMargin = DensityUtils.dp2px(15f);
            focusButton.setOnClickListener(this);
        }

    }

    private void startLivePlayback() {
        // With no pull URL a toast is shown and playback is skipped, though the caller has already
        // made the player visible.
        if(TextUtils.isEmpty(recruitDetail.getPullUrl())){
            ToastUtil.showShort("直播链接不存在");
            return;
        }
        // The player takes a list of sources; here it holds the one stream, titled with the invite
        // title.
        SwitchVideoModel switchVideoModel = new SwitchVideoModel(recruitDetail.getInviteTitle(), recruitDetail.getPullUrl());

        List<SwitchVideoModel> list = new ArrayList<>();
        list.add(switchVideoModel);

        //开始播放
        videoPlayer.setUpWithSwitchList(list, true, recruitDetail.getInviteTitle());
        // setShowType is a static call, so the full-screen display type is a global setting rather
        // than one tied to this player.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).load(recruitDetail.getConvertPic()).into(imageView);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onClick(View v) {
        // Every action needs the loaded detail, so clicks on the share bar or start-live button
        // before a successful load are ignored.
        if (recruitDetail == null) return;
        switch (v.getId()) {
            case R.id.confirm_tv:
                toggleFocus();
                break;
            case R.id.iv_add_friends:
                if (recruitDetail != null){
                    //弹出分享
                    ShareLinkPopup sharePopup = new ShareLinkPopup(this);
                    String content = "";
                    // The text for the top share icon names the company and the first invited
                    // school, and only if the school list is non-empty; otherwise the content is
                    // an empty string. The bottom share bar sends the description instead.
                    if(recruitDetail.getInviteSchools() != null && recruitDetail.getInviteSchools().size() > 0){
                        content = recruitDetail.getCompany() + "的" + recruitDetail.getInviteSchools().get(0).getName() + "等学校的宣讲招聘会";
                    }
                    sharePopup.setShareContent(recruitDetail.getShareUrl(), recruitDetail.getInviteTitle(), recruitDetail.getConvertPic(), content);
                    sharePopup.show();
                }
                break;
            case R.id.ll_share:
                if (recruitDetail != null){
                    //弹出分享
                    ShareLinkPopup sharePopup = new ShareLinkPopup(this);
                    sharePopup.setShareContent(recruitDetail.getShareUrl(), recruitDetail.getInviteTitle(), recruitDetail.getConvertPic(), recruitDetail.getDescription());
                    sharePopup.show();
                }
                break;
            case R.id.ll_start_live:
                //开启直播
                new StartLiveSurePopup(this, "是否确认开启", new StartLiveSurePopup.OnSureListener() {
                    @Override
                    public void onSure() {
                        //执行正常开启流程
                        checkAuthenticationStatus(new NoArgCallback() {
                            @Override
                            public void onComplete() {
                                createLiveRoom();
                            }
                        });
                    }
                }).show();
                break;
            case R.id.iv_delete:
                // Deletion also waits for confirmation in the same popup type, with different
                // text.
                new StartLiveSurePopup(this, "是否确认删除", new StartLiveSurePopup.OnSureListener() {
                    @Override
                    public void onSure() {
                        //删除招聘信息
                        deleteRecruit();
                    }
                }).show();
                break;
        }
    }

    /**
     * Flips isFocus before the request, and the URL carries the new value. Success updates the
     * label to match, while a failure status or error flips the value back, so the unchanged label
     * stays right. Example: 0 becomes 1 and the request ends in "/1"; if it fails, the value
     * returns to 0.
     */
    private void toggleFocus() {

        Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        recruitDetail.setIsFocus(recruitDetail.getIsFocus() == 1 ? 0 : 1);
        OkGo.<String>get("https://console.live-platform.example/admin/api/inviteUser/inviteFocus/" + recruitDetail.getRecordId() + "/" + recruitDetail.getIsFocus())
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel model = StatusParser.parseStatus("status", response.body());
                        if (model.getSuccess() == 1) {
                            focusButton.setText(recruitDetail.getIsFocus() == 1 ? "已关注" : "+关注");
                            // The toast text is chosen from the new value, after the flip.
                            ToastUtil.showShort(recruitDetail.getIsFocus() == 1 ? "已关注" : "关注成功");
                        } else {
                            recruitDetail.setIsFocus(recruitDetail.getIsFocus() == 1 ? 0 : 1);
                            ToastUtil.showShort(model.getMsg());
                        }
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        recruitDetail.setIsFocus(recruitDetail.getIsFocus() == 1 ? 0 : 1);
                        Toast.makeText(OnlineRecruitDetailActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    /**
     * Success sets RESULT_OK and closes the page so the caller can tell the event was deleted; a
     * failure shows the server message and keeps the page open.
     */
    private void deleteRecruit() {
        Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        OkGo.<String>get("https://console.live-platform.example/admin/api/invite/deleteInvite/" + recruitDetail.getRecordId())
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel model = StatusParser.parseStatus("status", response.body());
                        if (model.getSuccess() == 1) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showShort(model.getMsg());
                        }
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(OnlineRecruitDetailActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    /**
     * Posts a JSON body with the record id, screenDirection 1 and liveTrailerType taken from
     * liveType, which stays 0 unless inviteType was 1 or 2.
     */
    private void createLiveRoom() {//开启直播
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        DialogUtils.setLoadingCancelable(false);
        Map<String, Object> map = new HashMap<>();
        map.put("liveTrailerId", recruitDetail.getRecordId());
        map.put("screenDirection", 1);
        map.put("liveTrailerType", liveType);
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<String>post("https://api.live-platform.example/app/api/liveRoom/createLiveRoom")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .upJson(jsonObject)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Any non-200 reply is shown as a network error before the body is parsed.
                        if (response.code() != 200) {
                            DialogUtils.dismissDialog(loadingDialog);
                            ToastUtil.showShort("网络错误");
                            return;
                        }
                        Log.i("hjh>>>", "创建直播:" + response.body());
                        StatusModel model = StatusParser.parseStatus("status", response.body());
                        // success 0 is a failure. Code 6000 opens the contact-service dialog with
                        // the server message. Any other code shows the message and posts an
                        // EventMessage on the default EventBus, with fields naming
                        // CreateLiveActivity, for any subscriber.
                        if (model.getSuccess() == 0) {
                            if (model.getCode() == 6000) {
                                DialogUtils.showContactServiceDialog(OnlineRecruitDetailActivity.this, model.getMsg());
                            } else {
                                ToastUtil.showShort(model.getMsg());
                                EventBus.getDefault().post(new EventMessage("存在未结束直播", "CreateLiveActivity", 250));
                            }
                        } else {
                            // On success the body is parsed with Gson into CreateLiveModel, and
                            // its content opens LiveMeetingActivity. This page then finishes, so
                            // going back skips it.
                            CreateLiveModel createLiveModel = new Gson().fromJson(response.body(), CreateLiveModel.class);
                            LiveMeetingActivity.start(OnlineRecruitDetailActivity.this, createLiveModel.getContent(), true, true);
                            finish();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误"+response.code());
                    }

                    @Override
                    public void onFinish() {
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("GD>>>", "onDestroy");
        // The callback is cleared and all players are released, a static call, so playback stops
        // once this page is destroyed.
        videoPlayer.setStandardVideoAllCallBack(null);
        GSYVideoPlayer.releaseAllVideos();
    }
}
