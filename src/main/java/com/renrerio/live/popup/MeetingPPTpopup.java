/*
 * Runs a meeting's presentation popup: a ViewPager shows the pages of the current presentation,
 * and a list shows the uploaded presentations, from which hosts switch, flip and upload. Page data
 * sits in the static BaseActivity.pptPageList and the shown page in
 * LivePlayerBaseActivity.currentPageIndex, so both outlive one popup, and initViewPager rebuilds
 * the pager from them after each switch. Flips and switches are sent to the server and change the
 * pager only on a success status. NIM custom notifications move the pager or refresh the list.
 * Every request is tagged with the popup, so onDismiss can cancel them along with the observer.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.renrerio.live.R;
import com.renrerio.live.activity.live.PermissionPostPPTActivity;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.base.activity.LivePlayerBaseActivity;
import com.renrerio.live.callback.StringListCallback;
import com.renrerio.live.event.TripleHolder;
import com.renrerio.live.model.CustomMsgModel;
import com.renrerio.live.model.PptListBean;
import com.renrerio.live.model.PresentationlistModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.SwitchPptModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.PPTScrollView;
import com.renrerio.live.widget.ResizeAnimation;
import com.renrerio.live.widget.popup.BasePopup;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.dialog.PdfSelectDialog;
import com.renrerio.live.widget.imageview.RoundAngleImageView;
import com.renrerio.live.widget.loadmore.MySimpleLoadMoreView;
import com.renrerio.live.widget.loadmore.MySimpleRefreshHeaderView;
import com.renrerio.live.widget.viewpager.NonScrollViewPager;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for its own views and the select dialog, and as the
 * StringListCallback registered with BaseActivity, which receives onListLoaded.
 */
public class MeetingPPTpopup extends BasePopup implements View.OnClickListener, StringListCallback {
    private Context context;
    private RelativeLayout popupAnimaLayout;
    private RelativeLayout toolbarLayout;
    private LinearLayout landscapeListLayout;
    private EasyRefreshLayout pptRefreshLayout;
    private TextView showPptTab;
    private TextView postedPptTab;
    private ImageView lockButton;
    private TextView addPptButton;
    private ImageView emptyPptImage;
    private RecyclerView pptListView;
    private ImageView exitButton;
    private ImageView previousPageButton;
    private ImageView nextPageButton;
    private NonScrollViewPager pptPager;
    private ArrayList<PPTScrollView> pageViews;
    private PptPagerAdapter pagerAdapter;
    private PresentationlistAdapter presentationAdapter;
    private PresentationlistModel presentationList;
    private SwitchPptModel switchPptModel;
    /**
     * Stored so onDismiss can unregister the same observer instance that initNotificationObserver
     * registered.
     */
    private Observer<CustomNotification> customNotificationObserver;
    /**
     * Backs the list adapter. fetchPresentationList refills it in place, and onDismiss sets it to
     * null, which both the adapter and the fetch callback check for.
     */
    private List<PresentationlistModel.ContentBean> presentations = new ArrayList<>();
    /**
     * Shared by downloadPresentation and showPresentation; their callbacks dismiss whichever
     * dialog was stored last.
     */
    private Dialog loadingDialog;
    private Dialog uploadDialog;
    private PdfSelectDialog pptSelectDialog;
    private String roomId;
    /**
     * True for users who may drive the pages: they get the arrow buttons, setNoScroll(true) and
     * the right to switch presentations, while others get setNoScroll(false), no arrows and only
     * follow notifications.
     */
    private boolean canControl;
    /**
     * Gates the lock button that opens PermissionPostPPTActivity.
     */
    private boolean canPost;
    /**
     * Only the value 1 triggers onFirstShow, and the value is forwarded to
     * PermissionPostPPTActivity; the sizing code reads the static BaseActivity.screenDirection
     * instead.
     */
    private int screenDirection;
    /**
     * Chooses which list view the posted tab and the upload callback reveal: 1 uses the landscape
     * list and hides the toolbar, any other value uses the tabbed refresh list. Starts at 0.
     */
    private int selectedScreenDirection;
    private int screenWidth; // 屏幕宽度
    private int screenHeight; // 屏幕高度
    /**
     * Collapsed popup size computed in initViews; the enlarge toggle returns to these values.
     */
    private int smallWidth;
    private int smallHeight;
    /**
     * Whether the popup is currently at full screen size; each enlarge toggle flips it after
     * choosing the target size.
     */
    private boolean enlarged;
    private ResizeAnimation sizeAnimation;
    private RelativeLayout.LayoutParams popupLayoutParams; // ppt弹窗
    private boolean isPortraitLayout;
    private Bitmap pageBitmap = null;

    private View rootView;

    public MeetingPPTpopup(Activity context, String roomId, boolean canControl, boolean canPost, int screenDirection, boolean isPortraitLayout) {
        super(context);
        this.context = context;
        this.roomId = roomId;
        this.canControl = canControl;
        this.canPost = canPost;
        this.isPortraitLayout = isPortraitLayout;

        this.screenDirection = screenDirection;
        // 初始状态下selectedScreenDirection为0
        this.selectedScreenDirection = 0;
        setDismissWhenTouchOutside(true);
        // initViews runs first because initViewPager, the notification handler and the list
        // callbacks all use the views it looks up. It does nothing while rootView is still null.
        initViews();
        if (screenDirection == 1) {
            onFirstShow();
        }
        initViewPager();
        initNotificationObserver();
        loadPresentations();
        initRefresh();
        // 回调
        BaseActivity.setUploadCallback(this);
    }

    @Override
    protected Animation createShowAnimation() {
        return getDefaultShowAnimation();
    }

    @Override
    public View getDismissView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    /**
     * rootView is kept here, and every other view lookup in the popup goes through it.
     */
    @Override
    public View createContentView() {
        rootView = LayoutInflater.from(getContext()).
                inflate(R.layout.meeting_ppt_p, null);
        return rootView;
    }

    @Override
    public View getPopupAnimaView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    private void initViews() {
        if (rootView != null) {
            showPptTab = rootView.findViewById(R.id.show_ppt);
            rootView.findViewById(R.id.iv_enlarge).setOnClickListener(this);
            postedPptTab = rootView.findViewById(R.id.posted_ppt);
            lockButton = rootView.findViewById(R.id.live_lock);
            addPptButton = rootView.findViewById(R.id.add_ppt);
            emptyPptImage = rootView.findViewById(R.id.iv_not_ppt);
            pptListView = rootView.findViewById(R.id.ppt_array);
            pptListView.setLayoutManager(new LinearLayoutManager(context));
            presentationAdapter = new PresentationlistAdapter();
            pptListView.setAdapter(presentationAdapter);
            pptRefreshLayout = rootView.findViewById(R.id.ppt_refreshLayout);
            pptRefreshLayout.setRefreshHeadView(new MySimpleRefreshHeaderView(context));
            pptRefreshLayout.setLoadMoreView(new MySimpleLoadMoreView(context));
            popupAnimaLayout = rootView.findViewById(R.id.popup_anima);
            exitButton = rootView.findViewById(R.id.exit_window);
            previousPageButton = rootView.findViewById(R.id.pdf_lift);
            nextPageButton = rootView.findViewById(R.id.pdf_right);
            pptPager = rootView.findViewById(R.id.ppt_pager);

            // 为view设置点击事件
            showPptTab.setOnClickListener(this);
            postedPptTab.setOnClickListener(this);
            lockButton.setOnClickListener(this);
            addPptButton.setOnClickListener(this);
            exitButton.setOnClickListener(this);
            previousPageButton.setOnClickListener(this);
            nextPageButton.setOnClickListener(this);
            popupAnimaLayout.setOnClickListener(this);

            // Hosts cannot swipe, so their page changes go through the arrow buttons and the
            // server; others may swipe but have no arrows.
            if (canControl) {
                pptPager.setNoScroll(true);
            } else {
                pptPager.setNoScroll(false);
            }

            if (!canControl) {
                previousPageButton.setVisibility(View.GONE);
                nextPageButton.setVisibility(View.GONE);
            }
            // This same params object is mutated later by the enlarge toggle, so every size change
            // reuses it.
            popupLayoutParams = (RelativeLayout.LayoutParams) popupAnimaLayout.getLayoutParams();
            screenHeight = context.getResources().getDisplayMetrics().heightPixels; // 屏幕高度（px）
            screenWidth = context.getResources().getDisplayMetrics().widthPixels; // 屏幕宽度（px）
            // 获取弹窗初始高度
            smallHeight = popupLayoutParams.height;
            smallWidth = popupLayoutParams.width;
            Log.i("GD>>>", "ppt竖屏 mSmallWidth: " + smallWidth);

            // Dimension resources come back in pixels and are truncated to int.
            int dp148 = (int) context.getResources().getDimension(R.dimen.dp_148);
            int dp32 = (int) context.getResources().getDimension(R.dimen.dp_32);
            int dp90 = (int) context.getResources().getDimension(R.dimen.dp_90);

            // The collapsed size depends on the static BaseActivity.screenDirection and on
            // isPortraitLayout. With direction 1, a portrait layout gets a left padding of dp_90,
            // and on devices whose Build.BRAND is exactly HUAWEI it gets a width smaller by dp_32.
            // A non-portrait layout gets no padding.
            if (BaseActivity.screenDirection == 1) {
                if (isPortraitLayout) {
                    popupAnimaLayout.setPadding(dp90, 0, 0, 0);
                    if (Build.BRAND.equals("HUAWEI")) {
                        smallWidth = popupLayoutParams.width - dp32;
                    }
                } else {
                    // 能进到这里说明是从横屏界面来的
                    popupAnimaLayout.setPadding(0, 0, 0, 0);
                }
                popupLayoutParams.height = smallHeight;
                popupLayoutParams.width = smallWidth;
                popupAnimaLayout.setLayoutParams(popupLayoutParams);
            } else {
                if (isPortraitLayout) {
                    smallHeight = popupLayoutParams.height;
                    if (Build.BRAND.equals("HUAWEI")) {
                        smallHeight = popupLayoutParams.height - dp32;
                    }
                } else {
                    // A landscape layout ties the height to the screen: with screenHeight 1080 and
                    // dp_148 resolving to 296 px, smallHeight becomes 784. A portrait layout keeps
                    // the layout height, minus dp_32 on HUAWEI.
                    smallHeight = screenHeight - dp148;
                }
                popupLayoutParams.height = smallHeight;
                popupLayoutParams.width = smallWidth;
                popupAnimaLayout.setLayoutParams(popupLayoutParams);
            }
        }
    }

    @Override
    public void onDismiss() {
        // The false flag unregisters the observer added in initNotificationObserver. cancelTag
        // targets every request this popup started, since each one uses tag(this). presentations
        // becomes null afterwards.
        super.onDismiss();
        // 取消监听
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, false);
        OkGo.getInstance().cancelTag(this);
        presentations.clear();
        presentations = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // An upload starts with a server check; the select dialog opens only if that check
            // grants permission.
            case R.id.add_ppt:
                // 上传前发起请求，看自己有没有上传权限
                checkUploadPermission();
                break;
            case R.id.exit_window:
                dismiss();
                break;
            // The select dialog receives this popup as its listener, so its file and picture
            // choices arrive here. Each choice posts a TripleHolder with a different first value
            // and then closes the dialog.
            case R.id.file:
                EventBus.getDefault().post(new TripleHolder(1, 2, "MeetingPPTpopup"));
                pptSelectDialog.dismiss();
                break;
            // With static direction 1 the popup animates between full screen and its collapsed
            // size. Otherwise only the height jumps between smallHeight and screenHeight, and the
            // width stays.
            case R.id.iv_enlarge:
                if (BaseActivity.screenDirection == 1) {
                    animateEnlarge();
                } else {
                    if (enlarged) {
                        popupLayoutParams.height = smallHeight;
                    } else {
                        popupLayoutParams.height = screenHeight;
                    }
                    popupAnimaLayout.setLayoutParams(popupLayoutParams);
                    enlarged = !enlarged;
                }
                break;
            case R.id.live_lock:
                // 如果是有发言权限的人进来的
                if (canPost) {
                    // 跳转到授权界面
                    Intent intent = new Intent(context, PermissionPostPPTActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("roomId", roomId);
                    intent.putExtra("screenDirection", screenDirection);
                    context.startActivity(intent);
                } else {
                    ToastUtil.showShort("无权限");
                }
                break;
            // Both arrows stay disabled until the flip request answers; every flipPage callback
            // re-enables them.
            case R.id.pdf_lift:
                int flipIndexLeft = getFlipIndex(0);
                flipPage(flipIndexLeft);
                previousPageButton.setEnabled(false);
                nextPageButton.setEnabled(false);
                Log.i("hjh>>>", "Flip:" + flipIndexLeft);
                break;
            case R.id.pdf_right:
                int flipIndex = getFlipIndex(1);
                flipPage(flipIndex);
                previousPageButton.setEnabled(false);
                nextPageButton.setEnabled(false);
                Log.i("hjh>>>", "Flip:" + flipIndex);
                break;
            case R.id.picture:
                EventBus.getDefault().post(new TripleHolder(2, 2, "MeetingPPTpopup"));
                pptSelectDialog.dismiss();
                break;
            // Reveals the uploaded list. In landscape this hides the toolbar and shows the
            // landscape list; otherwise it highlights this tab and shows the refresh list.
            case R.id.posted_ppt:
                Log.i("GD>>>", "已上传/选择screenDirection: " + selectedScreenDirection);
                if (selectedScreenDirection == 1) {
                    toolbarLayout.setVisibility(View.GONE);
                    landscapeListLayout.setVisibility(View.VISIBLE);
                } else {
                    postedPptTab.setTextColor(context.getResources().getColor(R.color.color_orange_ffa018));
                    showPptTab.setTextColor(Color.BLACK);
                    pptRefreshLayout.setVisibility(View.VISIBLE);
                }
                break;
            // The show tab hides the uploaded list so the pager is visible again.
            case R.id.show_ppt:
                showPptTab.setTextColor(context.getResources().getColor(R.color.color_orange_ffa018));
                postedPptTab.setTextColor(Color.BLACK);
                pptRefreshLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void onFirstShow() {
    }

    // 以动画方式切换弹窗大小
    private void animateEnlarge() {
        // The target size is chosen from enlarged before it flips. From collapsed the popup grows
        // to screenWidth by screenHeight, and from enlarged it returns to smallWidth by
        // smallHeight. setFillAfter keeps the final size once the 500 ms animation ends.
        if (!enlarged) {
            sizeAnimation = new ResizeAnimation(popupAnimaLayout, screenWidth, screenHeight);
        } else {
            sizeAnimation = new ResizeAnimation(popupAnimaLayout, smallWidth, smallHeight);
        }
        sizeAnimation.setDuration(500);
        sizeAnimation.setFillAfter(true);
        popupAnimaLayout.startAnimation(sizeAnimation);
        enlarged = !enlarged;
    }

    private void showSelectDialog() {
        // A new dialog is made each time; the field keeps the latest one so the file and picture
        // clicks can dismiss it.
        pptSelectDialog = new PdfSelectDialog(context, R.style.selectorDialog, this);
        pptSelectDialog.show();
    }

    private void flipPage(final int position) {
        // Sends the zero-based position as position + 1, so the server sees 1-based pages, the
        // same numbering the page code notification uses. The pager moves, and currentPageIndex
        // records the page, only after a success status. An entry without a uuid sends nothing.
        PptListBean currentPageInfo = BaseActivity.pptPageList.get(position);
        if (currentPageInfo == null || TextUtils.isEmpty(currentPageInfo.getUuid())) {
            return;
        }
        String pptUuId = BaseActivity.pptPageList.get(position).getUuid();
        String url = "https://api.meeting.example/live/api/liveRoomPart/goBoardPage/" + roomId + "/" + pptUuId + "/" + (position + 1);
        Log.i("hjh>>>白板翻页：", url);
        // The session token goes in the Authentication header, and the tag lets onDismiss cancel
        // the request; every request in this class follows the same pattern.
        OkGo.<String>get(url)
                .tag(this)
                .headers("Authentication", new UserPrefs(context).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("hjh>>>", "Flip->response:" + response.body());
                        StatusModel statusInfo = StatusParser.parseStatus("status", response.body());
                        // The buttons are re-enabled on every outcome (success, failure status or
                        // network error) to undo the disable done in onClick.
                        if (statusInfo.getSuccess() == 1) {
                            previousPageButton.setEnabled(true);
                            nextPageButton.setEnabled(true);
                            pptPager.setCurrentItem(position);
                            LivePlayerBaseActivity.currentPageIndex = pptPager.getCurrentItem();
                        } else {
                            previousPageButton.setEnabled(true);
                            nextPageButton.setEnabled(true);
                            if (TextUtils.isEmpty(statusInfo.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusInfo.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        previousPageButton.setEnabled(true);
                        nextPageButton.setEnabled(true);
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Wraps around at both ends. With 5 pages: direction 0 from index 0 gives 4 and from index 3
     * gives 2; any other direction from index 4 gives 0 and from index 1 gives 2.
     */
    private int getFlipIndex(int flipDirection) {
        int currentPageIndex = pptPager.getCurrentItem();
        switch (flipDirection) {
            // 0为向左边翻页
            case 0:
                if (currentPageIndex != 0) {
                    currentPageIndex = currentPageIndex - 1;
                } else {
                    currentPageIndex = pagerAdapter.getCount() - 1;
                }
                break;
            // 其他为向右边翻页
            default:
                if (currentPageIndex != pagerAdapter.getCount() - 1) {
                    currentPageIndex = currentPageIndex + 1;
                } else {
                    currentPageIndex = 0;
                }
                break;
        }
        return currentPageIndex;
    }

    private void initViewPager() {
        // Builds one PPTScrollView for each entry of BaseActivity.pptPageList, each holding a
        // full-width RoundAngleImageView as child 0, which instantiateItem fetches to load the
        // picture. Calling it again after a switch replaces pageViews and the adapter, so the
        // pager matches the new list.
        pageViews = new ArrayList<>();
        for (int i = 0; i < BaseActivity.pptPageList.size(); i++) {
            PPTScrollView view = new PPTScrollView(context);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = ViewPager.LayoutParams.MATCH_PARENT;
            params.height = ViewPager.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(params);

            RoundAngleImageView imageView = new RoundAngleImageView(context);
            ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (BaseActivity.screenDirection == 1) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            imageView.setLayoutParams(imageParams);
            view.addView(imageView);
            pageViews.add(view);

            // 进入界面后，定位到之前退出时所定位的页数
            if (BaseActivity.pptPageList.get(i).getIsCurrentPage() == 1) {
                // 如果BaseActivity的currentPageIndex被赋值过，则不更新，否则已经置为-1了
                if (LivePlayerBaseActivity.currentPageIndex == -1) {
                    // Only the first page flagged as current is taken, and only while
                    // currentPageIndex is -1. With a flag on index 3 and a stored -1, the pager
                    // opens at 3; an index kept from an earlier popup wins over the flags.
                    LivePlayerBaseActivity.currentPageIndex = i;
                    Log.i("hjh>>>首次进入，页码是：", "" + LivePlayerBaseActivity.currentPageIndex);
                }
            }
        }
        pagerAdapter = new PptPagerAdapter();
        pptPager.setAdapter(pagerAdapter);
        // 进入界面后，定位到之前退出时所定位的页数
        pptPager.setCurrentItem(LivePlayerBaseActivity.currentPageIndex);
        Log.i("hjh>>>从这页开始，页码是：", "" + LivePlayerBaseActivity.currentPageIndex);
        // The true flag makes the pager draw pages in reverse order while ZoomFadeTransformer
        // animates them.
        pptPager.setPageTransformer(true, new ZoomFadeTransformer());
    }

    @Override
    public void onListLoaded(ArrayList<String> imagePathList) {
        Log.i("GD>>>", "PPT收到回调");
        // 这里需要判断当前界面，是否是本界面相关的才回调切换
        if (isShowing()) {
            if (selectedScreenDirection == 1) {
                toolbarLayout.setVisibility(View.GONE);
                landscapeListLayout.setVisibility(View.VISIBLE);
            } else {
                postedPptTab.setTextColor(context.getResources().getColor(R.color.color_orange_ffa018));
                showPptTab.setTextColor(Color.BLACK);
                pptRefreshLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initNotificationObserver() {
        // One observer handles all NIM custom notifications. Non-empty content is parsed as JSON
        // into CustomMsgModel and dispatched on its code string.
        customNotificationObserver = new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification customNotification) {
                handleNotification(customNotification);
            }
            // 处理收到的自定义通知
            private void handleNotification(CustomNotification customNotification) {
                Log.i("hjh>>>收到自定义通知", "" + customNotification.getContent());
                if (!TextUtils.isEmpty(customNotification.getContent())) {
                    CustomMsgModel customMsgInfo = new Gson().fromJson(customNotification.getContent(), CustomMsgModel.class);
                    // Code 013 carries a 1-based board page code, and the pager moves to code
                    // minus 1 unless it is already there. For example, code 4 while on index 2
                    // moves to index 3. Hosts only record the index, while others also record it
                    // and see a prompt.
                    if (customMsgInfo.getCode().equals("013")) {
                        if (pptPager != null && canControl) {
                            if (pptPager.getCurrentItem() != (customMsgInfo.getExtendParameters().getBoardPageCode()) - 1) {
                                int page = (customMsgInfo.getExtendParameters().getBoardPageCode()) - 1;
                                pptPager.setCurrentItem(page);
                                LivePlayerBaseActivity.currentPageIndex = pptPager.getCurrentItem();
                            }
                        }
                        if (pptPager != null && !canControl) {
                            if (pptPager.getCurrentItem() != (customMsgInfo.getExtendParameters().getBoardPageCode()) - 1) {
                                int page = (customMsgInfo.getExtendParameters().getBoardPageCode()) - 1;
                                pptPager.setCurrentItem(page);
                                LivePlayerBaseActivity.currentPageIndex = page;
                                ToastUtil.showShort("主播们邀请您浏览此页");
                            }
                        }
                    } else if (customMsgInfo.getCode().equals("018")) {
                        // Code 018 names a presentation by uuid, which is downloaded and then
                        // replaces the pager contents.
                        String pptUuId = customMsgInfo.getExtendParameters().getUuid();
                        downloadPresentation(pptUuId);
                    } else if (customMsgInfo.getCode().equals("027")) {
                        // 收到消息，刷新演示文稿列表
                        fetchPresentationList();
                        // Both 027 and 029 refetch the list; only 027 shows hosts a notice.
                        if (canControl) {
                            ToastUtil.showShort("收到新上传演示稿");
                        }
                    } else if (customMsgInfo.getCode().equals("029")) {
                        // 刷新列表
                        fetchPresentationList();
                    }
                }
            }
        };
        // 订阅在线消息
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, true);
    }

    private void downloadPresentation(String pptUuId) {
        // On success this replaces BaseActivity.pptPageList with the downloaded pages and returns
        // to the show tab. It resets currentPageIndex to -1 so initViewPager opens at the page the
        // new list flags as current. The loading dialog closes on every outcome.
        loadingDialog = DialogUtils.showLoadingDialog(context, context.getString(R.string.loading));
        String url = "https://api.meeting.example/live/api/demoPresentation/downLoad/" + pptUuId;
        OkGo.<String>get(url)
                .tag(this)
                .headers("Authentication", new UserPrefs(context).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("hjh>>>下载演示文稿", response.body());
                        DialogUtils.dismissDialog(loadingDialog);
                        StatusModel model = StatusParser.parseStatus("status", response.body());
                        if (model.getSuccess() == 1) {
                            switchPptModel = new Gson().fromJson(response.body(), SwitchPptModel.class);
                            BaseActivity.pptPageList = switchPptModel.getContent();
                            pptRefreshLayout.setVisibility(View.GONE);
                            showPptTab.setTextColor(context.getResources().getColor(R.color.color_orange_ffa018));
                            postedPptTab.setTextColor(Color.BLACK);
                            // 切换列表，重置页码
                            LivePlayerBaseActivity.currentPageIndex = -1;
                            initViewPager();
                        } else {
                            if (TextUtils.isEmpty(model.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(model.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    private void loadPresentations() {
        // 拉取pdf列表
        fetchPresentationList();
    }

    public void fetchPresentationList() {
        // Called at start, on pull to refresh and for list notifications. refreshComplete runs on
        // both success and error so the refresh header stops. The list is refilled in place
        // because the adapter reads the same object, and the null check covers a response arriving
        // after onDismiss.
        String url = "https://api.meeting.example/live/api/demoPresentation/presentationList/" + roomId;
        OkGo.<String>get(url)
                .tag(this)
                .headers("Authentication", new UserPrefs(context).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("hjh>>>演示文稿列表", response.body());
                        pptRefreshLayout.refreshComplete();
                        StatusModel model = StatusParser.parseStatus("status", response.body());
                        if (model.getSuccess() == 1) {
                            presentationList = new Gson().fromJson(response.body(), PresentationlistModel.class);
                            if (presentations != null) {
                                presentations.clear();
                                presentations.addAll(presentationList.getContent());
                                presentationAdapter.notifyDataSetChanged();
                                // The empty placeholder is hidden only when at least one
                                // presentation arrives; an empty response leaves it as it was.
                                if (presentationList.getContent().size() > 0) {
                                    emptyPptImage.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (TextUtils.isEmpty(model.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(model.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                        pptRefreshLayout.refreshComplete();
                    }
                });
    }

    // 演示文稿列表中的item点击
    private void showPresentation(int position) {
        // position indexes presentations as bound by the adapter, and the request carries that
        // row's pptUuId and recordId to switch the live presentation. Viewers get a refusal toast
        // and no request is sent.
        if (canControl) {
            // 如果是主播或管理员进来，执行下列代码
            String pptUuId = presentations.get(position).getPptUuId();
            String presentationId = presentations.get(position).getRecordId();
            loadingDialog = DialogUtils.showLoadingDialog(context, context.getString(R.string.loading));
            String url = "https://api.meeting.example/live/api/demoPresentation/show/" + roomId + "/" + pptUuId + "/" + presentationId;
            OkGo.<String>get(url)
                    .tag(this)
                    .headers("Authentication", new UserPrefs(context).getSessionToken())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.i("hjh>>>切换展示演示文稿", response.body());
                            DialogUtils.dismissDialog(loadingDialog);
                            StatusModel model = StatusParser.parseStatus("status", response.body());
                            if (model.getSuccess() == 1) {
                                switchPptModel = new Gson().fromJson(response.body(), SwitchPptModel.class);
                                BaseActivity.pptPageList = switchPptModel.getContent();
                                // After success the list view matching the selected direction is
                                // hidden and the pager is rebuilt from the new pages, with the
                                // index reset as in downloadPresentation.
                                if (selectedScreenDirection == 1) {
                                    landscapeListLayout.setVisibility(View.GONE);
                                } else {
                                    pptRefreshLayout.setVisibility(View.GONE);
                                }
                                showPptTab.setTextColor(context.getResources().getColor(R.color.color_orange_ffa018));
                                postedPptTab.setTextColor(Color.BLACK);
                                // 切换列表，重置页码
                                LivePlayerBaseActivity.currentPageIndex = -1;
                                initViewPager();
                            } else {
                                if (TextUtils.isEmpty(model.getMsg())) {
                                    ToastUtil.showShort("服务器异常");
                                } else {
                                    ToastUtil.showShort(model.getMsg());
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                            DialogUtils.dismissDialog(loadingDialog);
                        }
                    });
        } else {
            // 如果是观众进来，给出提示
            ToastUtil.showShort("抱歉，观众无权限");
        }
    }

    private void initRefresh() {
        // Only pull to refresh is active; load more is turned off.
        pptRefreshLayout.setLoadMoreModel(LoadModel.NONE);
        pptRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
            }
            @Override
            public void onRefreshing() {
                fetchPresentationList();
            }
        });
    }

    private void checkUploadPermission() {
        uploadDialog = DialogUtils.showLoadingDialog(context, context.getString(R.string.loading));
        String url = "https://api.meeting.example/live/api/demoPresentation/getUserUploadPremission/" + roomId;
        OkGo.<String>get(url)
                .tag(this)
                .headers("Authentication", new UserPrefs(context).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(uploadDialog);
                        StatusModel model = StatusParser.parseStatus("status", response.body());
                        // The server answers with an integer content. A value of 1 opens the
                        // select dialog, any other value shows a no-permission toast, and a body
                        // without an integer content is only logged.
                        if (model.getSuccess() == 1) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response.body());
                                int content = jsonObject.getInt("content");
                                if (content == 1) {
                                    showSelectDialog();
                                } else {
                                    ToastUtil.showShort("暂无权限");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (TextUtils.isEmpty(model.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(model.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(uploadDialog);
                    }
                });
    }

    /**
     * ViewPager passes position relative to the centre: 0 is centred, -1 is one page to the left
     * and 1 is one page to the right. Pages on the left move normally, while a page on the right
     * is held in place by translating it back, fading and shrinking it. At position 0.5 with a
     * 1000 px page this gives alpha 0.5, translationX -500 and scale 0.875.
     */
    public class ZoomFadeTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            if (position < -1.0f) {
                // This page is way off-screen to the left
                view.setAlpha(0f);
            } else if (position <= 0) {
                // Use the default size when the first page is in center
                view.setAlpha(1);
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);
            } else if (position <= 1) {
                // Decrease alpha and size when scrolling from first to last
                view.setAlpha(1 - (position));
                view.setTranslationX((pageWidth * -position));
                // Scale the page down (between 0.75 and 1)
                float scaleFactor = 0.75f + 0.25f * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            } else {
                // This page is way off-screen to the right
                view.setAlpha(0f);
            }
        }
    }

    /**
     * Renders presentations as rows; each row reports clicks by position through MyViewHolder.
     */
    class PresentationlistAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.presentation_item, null);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PresentationlistModel.ContentBean bean = presentations.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.whoPpt.setText(bean.getNickName() + " " + "上传的文稿");
            Glide.with(context).load(bean.getConvertPicUrl()).apply(RequestOptions
                    .bitmapTransform(new RoundedCornersTransformation(0, 0, RoundedCornersTransformation.CornerType.ALL)) // 圆角
                    .placeholder(R.mipmap.default_image)
                    .error(R.mipmap.default_image))
                    .into(myViewHolder.pptImage);
            // The holder stores the bound position so its show button passes it to
            // showPresentation; rebinding updates it.
            myViewHolder.setPosition(position);
            // isSpilted 1 shows the show button. Any other value shows the progress bar in its
            // place, so that row offers nothing to tap.
            if (bean.getIsSpilted() == 1) {
                // 已完成
                myViewHolder.showPpts.setVisibility(View.VISIBLE);
                myViewHolder.ppt_progress.setVisibility(View.GONE);
            } else {
                // 转码中
                myViewHolder.showPpts.setVisibility(View.GONE);
                myViewHolder.ppt_progress.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 once onDismiss has set presentations to null.
            if (presentations != null && presentations.size() > 0) {
                return presentations.size();
            }
            return 0;
        }

        // 在内部类中持有外部类的依赖
        class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.who_ppt)
            TextView whoPpt;
            @BindView(R.id.show_ppts)
            TextView showPpts;
            @BindView(R.id.ppt_image)
            ImageView pptImage;
            @BindView(R.id.ppt_progress)
            ProgressBar ppt_progress;

            private int position;
            MyViewHolder(View itemView) {
                super(itemView);
                // ButterKnife.bind fills the annotated fields and wires show_ppts to OnClick
                // through the view binding class.
                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.show_ppts)
            public void OnClick(View view) {
                showPresentation(position);
            }

            public void setPosition(int position) {
                this.position = position;
            }
        }
    }

    private class PptPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Besides counting, this sets the arrows' visibility: visible for hosts when there are
            // pages, and gone when there are none. The visibility is updated each time the pager
            // asks for the count.
            if (pageViews != null && pageViews.size() > 0) {
                if (canControl) {
                    previousPageButton.setVisibility(View.VISIBLE);
                    nextPageButton.setVisibility(View.VISIBLE);
                }
                return pageViews.size();
            }
            previousPageButton.setVisibility(View.GONE);
            nextPageButton.setVisibility(View.GONE);
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached; pageViews keeps it for reuse when the page comes back.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Loads the picture of the matching BaseActivity.pptPageList entry into child 0 each
            // time the page is instantiated. This relies on pageViews and pptPageList sharing
            // indexes, which initViewPager sets up by building one from the other.
            ScrollView view = pageViews.get(position);
            ImageView imageView = (ImageView) view.getChildAt(0);
            Glide.with(context)
                    .load(BaseActivity.pptPageList.get(position).getPicUrl())
                    .into(imageView);
            container.addView(pageViews.get(position));
            // 给ScrollView设置点击事件，用以处理横屏翻页按钮隐藏/显示
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On finger up with selectedScreenDirection 1 the toolbar toggles. Returning
                    // false leaves the touch to the ScrollView, so scrolling still works.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                            if (selectedScreenDirection == 1) {
                                if (toolbarLayout.getVisibility() == View.VISIBLE) {
                                    toolbarLayout.setVisibility(View.GONE);
                                } else {
                                    toolbarLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                    }
                    return false;
                }
            });
            return pageViews.get(position);
        }
    }
}
