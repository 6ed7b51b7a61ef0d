/*
 * Bottom popup for a live room's presentation slides: one tab pages through the current deck in a
 * ViewPager, and the other lists the room's uploaded presentations from the server. The deck lives
 * in LivePlayerBaseActivity's static pptPageList and currentPageIndex. Flip responses, switch and
 * download responses and incoming custom notifications all update these fields, and initPager then
 * rebuilds the pages from them. Hosts flip pages with arrow buttons whose request must succeed
 * before the pager moves, while viewers follow page changes pushed through the NIM notification
 * observer. Every OkGo request is tagged with the popup, so onDismiss can cancel them all when it
 * unregisters the observer.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.renrerio.live.model.PresentationlistModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.SwitchPptModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.PPTScrollView;
import com.renrerio.live.widget.popup.BasePopup;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.dialog.PdfSelectDialog;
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
 * Serves as the click listener for its own views and for the PdfSelectDialog rows. It is also the
 * StringListCallback registered with BaseActivity, which calls onListLoaded on it.
 */
public class PPTpopup extends BasePopup implements View.OnClickListener, StringListCallback {
    private Context context;
    private View contentView;
    private String roomId;
    private Dialog loadingDialog;
    private TextView showPptText, postedPptText, addPptText;
    private ImageView liveLockImage;
    private RecyclerView pptRecycler;
    /**
     * Filled in place on each successful list load, so listAdapter keeps reading the same list
     * object; set to null in onDismiss.
     */
    private List<PresentationlistModel.ContentBean> presentationItems = new ArrayList<>();
    private PresentationlistAdapter listAdapter;
    private PresentationlistModel presentationList;
    private EasyRefreshLayout refreshLayout;
    /**
     * isHost chooses the pager's no-scroll flag, whether the flip arrows show and whether a row
     * can be switched to; hasPermission only gates the live_lock screen.
     */
    private boolean isHost;
    private boolean hasPermission;
    private SwitchPptModel pptSwitchModel;
    private Observer<CustomNotification> notificationObserver;
    private RelativeLayout popupAnima;
    private ImageView exitButton, liftButton, rightButton;
    private NonScrollViewPager pptPager;
    private ArrayList<PPTScrollView> pageViews;
    private PptPagerAdapter pagerAdapter;
    private RelativeLayout controlBar;
    private Dialog uploadDialog;
    private PdfSelectDialog selectorDialog;
    private ImageView notPptImage;

    /**
     * The steps must run in this order: initPager needs the pptPager found by initViews, and
     * initRefresh needs refreshLayout. The list request and the notification observer both start
     * here, so the popup receives data and notifications as soon as it is built, before it is
     * shown.
     */
    public PPTpopup(Activity context, String roomId, boolean isHost, boolean hasPermission, int orientation) {
        super(context);
        this.context = context;
        this.roomId = roomId;
        this.isHost = isHost;
        this.hasPermission = hasPermission;
        // Must be set before the landscape check below; it is also forwarded to the upload
        // activity as screenDirection.
        this.orientation = orientation;
        layoutMode = 0;
        setDismissWhenTouchOutside(true);
        initViews();
        if (orientation == 1) {
            setupLandscape();
        }
        initPager();
        initNotificationObserver();
        initData();
        initRefresh();

        // Lets the upload flow call onListLoaded on this popup.
        BaseActivity.setUploadCallback(this);
    }


    /**
     * Passed as the last argument of the show animation.
     */
    final protected int FADE_DEFAULT_TIME = 300;

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500,0,FADE_DEFAULT_TIME);
    }

    @Override
    public View getClickToDismissView() {
        return contentView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View createPopupView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.ppt_p, null);
        return contentView;
    }

    @Override
    public View getAnimaView() {
        return contentView.findViewById(R.id.popup_anima);
    }

    /**
     * If contentView is still null, nothing runs and every view field stays null.
     */
    private void initViews() {
        if (contentView != null) {
            showPptText = contentView.findViewById(R.id.show_ppt);
            postedPptText = contentView.findViewById(R.id.posted_ppt);
            liveLockImage = contentView.findViewById(R.id.live_lock);
            addPptText = contentView.findViewById(R.id.add_ppt);
            pptRecycler = contentView.findViewById(R.id.ppt_array);
            notPptImage = contentView.findViewById(R.id.iv_not_ppt);

            pptRecycler.setLayoutManager(new LinearLayoutManager(context));
            listAdapter = new PresentationlistAdapter();
            pptRecycler.setAdapter(listAdapter);

            refreshLayout = contentView.findViewById(R.id.ppt_refreshLayout);
            refreshLayout.setRefreshHeadView(new MySimpleRefreshHeaderView(context));
            refreshLayout.setLoadMoreView(new MySimpleLoadMoreView(context));


            showPptText.setOnClickListener(this);
            postedPptText.setOnClickListener(this);
            liveLockImage.setOnClickListener(this);
            addPptText.setOnClickListener(this);

            popupAnima = contentView.findViewById(R.id.popup_anima);
            exitButton = contentView.findViewById(R.id.exit_window);
            liftButton = contentView.findViewById(R.id.pdf_lift);
            rightButton = contentView.findViewById(R.id.pdf_right);
            pptPager = contentView.findViewById(R.id.ppt_pager);
            // The host pager gets setNoScroll(true), and only the host sees the arrows below; an
            // arrow flip moves the pager only after the server accepts the page.
            if (isHost) {
                pptPager.setNoScroll(true);
            } else {
                pptPager.setNoScroll(false);
            }

            exitButton.setOnClickListener(this);
            liftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
            popupAnima.setOnClickListener(this);

            if (!isHost) {
                liftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, false);
        OkGo.getInstance().cancelTag(this);
        presentationItems.clear();
        presentationItems = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.show_ppt:
                // Slide tab: highlights its label, greys the other one and hides the presentation
                // list.
                showPptText.setTextColor(Color.parseColor("#ffffa018"));
                postedPptText.setTextColor(Color.parseColor("#ffcfcfcf"));
                refreshLayout.setVisibility(View.GONE);
                break;
            case R.id.posted_ppt:
                // layoutMode 1 switches between controlBar and postedLayout instead of recolouring
                // the tabs; the constructor sets layoutMode to 0.
                if (layoutMode == 1){
                    controlBar.setVisibility(View.GONE);
                    postedLayout.setVisibility(View.VISIBLE);
                }else {
                    postedPptText.setTextColor(Color.parseColor("#ffffa018"));
                    showPptText.setTextColor(Color.parseColor("#ffcfcfcf"));
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.live_lock:
                // The new activity receives the room id and this popup's orientation under
                // "screenDirection"; NEW_TASK lets it start from a plain Context.
                if (hasPermission) {
                    Intent intent = new Intent(context, PermissionPostPPTActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("roomId", roomId);
                    intent.putExtra("screenDirection", orientation);
                    context.startActivity(intent);
                } else {
                    ToastUtil.showShort("无权限");
                }
                break;
            case R.id.add_ppt:
                checkUploadPermission();
                break;
            case R.id.exit_window:
                dismiss();
                break;
            case R.id.pdf_lift:
                // Previous page with wrap-around. Both arrows stay disabled until loadPage's
                // request answers, so only one flip is in flight at a time.
                int liftPage = getFlippedPage(0);
                loadPage(liftPage);
                liftButton.setEnabled(false);
                rightButton.setEnabled(false);
                Log.i("dbg>>>", "Flip:" + liftPage);
                break;
            case R.id.pdf_right:
                // Next page with wrap-around, with the same lock on the arrows until the request
                // answers.
                int rightPage = getFlippedPage(1);
                loadPage(rightPage);
                liftButton.setEnabled(false);
                rightButton.setEnabled(false);
                Log.i("dbg>>>", "Flip:" + rightPage);
                break;
            // picture and file are rows of the selector dialog, which gets this popup as its
            // listener in showSelector, so selectorDialog is already set when they arrive. Each
            // one posts a TripleHolder on the default EventBus and then closes the dialog.
            case R.id.picture:
                EventBus.getDefault().post(new TripleHolder(2, 2, "PPTpopup"));
                selectorDialog.dismiss();
                break;
            case R.id.file:
                EventBus.getDefault().post(new TripleHolder(1, 2, "PPTpopup"));
                selectorDialog.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * A new dialog is created on every call, and the field keeps the latest one for the click
     * handler.
     */
    private void showSelector() {
        selectorDialog = new PdfSelectDialog(context, R.style.selectorDialog, this);
        selectorDialog.show();
    }

    //翻页
    private void loadPage(int pageIndex) {
        // Pages without a uuid are skipped. The request sends the page entry's uuid and a
        // one-based page number, so index 2 goes out as page 3.
        if (LivePlayerBaseActivity.pptPageList.get(pageIndex) == null || TextUtils.isEmpty(LivePlayerBaseActivity.pptPageList.get(pageIndex).getUuid())) {
            return;
        }
        String presentationId = LivePlayerBaseActivity.pptPageList.get(pageIndex).getUuid();
        Log.i("dbg>>>白板翻页：", "http://api.livestream.example/live/api/liveRoomPart/goBoardPage/" + roomId + "/" + presentationId + "/" + (pageIndex + 1));
        OkGo.<String>get("https://api.livestream.example/live/api/liveRoomPart/goBoardPage/" + roomId + "/" + presentationId + "/" + (pageIndex + 1))
                .tag(this)
                .headers("Authentication", new UserPrefs(context).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("dbg>>>", "Flip->response:" + response.body());
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {//成功
                            liftButton.setEnabled(true);
                            rightButton.setEnabled(true);
                            // The pager moves only after the status parses as success. Both
                            // outcomes and onError re-enable the arrows that the click handler
                            // disabled.
                            pptPager.setCurrentItem(pageIndex);
                            // Stored in the static field so initPager starts any later pager on
                            // this page.
                            LivePlayerBaseActivity.currentPageIndex = pptPager.getCurrentItem();
                        } else {
                            liftButton.setEnabled(true);
                            rightButton.setEnabled(true);
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        liftButton.setEnabled(true);
                        rightButton.setEnabled(true);
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds one PPTScrollView holding a single full-width ImageView for each pptPageList entry;
     * the images load later, in instantiateItem. A fresh adapter is set on every call, so after a
     * deck switch the pager shows only the new list.
     */
    private void initPager() {
        pageViews = new ArrayList<>();
        for (int i = 0; i < LivePlayerBaseActivity.pptPageList.size(); i++) {
            PPTScrollView scrollView = new PPTScrollView(context);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = ViewPager.LayoutParams.MATCH_PARENT;
            params.height = ViewPager.LayoutParams.MATCH_PARENT;
            scrollView.setLayoutParams(params);
            ImageView iamgeView = new ImageView(context);
            ViewGroup.LayoutParams itemParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iamgeView.setLayoutParams(itemParams);
            scrollView.addView(iamgeView);
            pageViews.add(scrollView);
            // -1 means no page has been chosen yet: the first entry flagged isCurrentPage 1
            // becomes the start page. An index that is already set, such as one kept by a flip or
            // a notification, wins, which is why the deck switches reset it to -1 before calling
            // here.
            if (LivePlayerBaseActivity.pptPageList.get(i).getIsCurrentPage() == 1 && LivePlayerBaseActivity.currentPageIndex == -1) {
                LivePlayerBaseActivity.currentPageIndex = i;
                Log.i("dbg>>>首次进入，页码是：", "" + LivePlayerBaseActivity.currentPageIndex);
            }
        }

        pagerAdapter = new PptPagerAdapter();
        pptPager.setAdapter(pagerAdapter);
        pptPager.setCurrentItem(LivePlayerBaseActivity.currentPageIndex);
        Log.i("dbg>>>从这页开始，页码是：", "" + LivePlayerBaseActivity.currentPageIndex);
        // With reverse drawing order set to true, the left page is drawn above the page to its
        // right while that page fades under it.
        pptPager.setPageTransformer(true, new ScaleFadeTransformer());
    }

    /**
     * Pages at or left of centre (position -1 to 0) are drawn normally. A page to the right (0 to
     * 1) is translated back by its own offset so it stays put while it fades and shrinks toward 75
     * %. At position 0.5 it gets alpha 0.5, translationX of minus half its width and scale 0.75 +
     * 0.5 × 0.25 = 0.875. Pages beyond ±1 are fully transparent.
     */
    public class ScaleFadeTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) {
                view.setAlpha(0);

            } else if (position <= 0) {
                view.setAlpha(1);
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) {
                view.setAlpha(1 - position);
                view.setTranslationX(pageWidth * -position);
                float scaleFactor = 0.75f + (1 - Math.abs(position)) * 0.25f;
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            } else {
                view.setAlpha(0);
            }
        }
    }

    /**
     * Hands out the prebuilt views from pageViews instead of inflating new ones. destroyItem only
     * detaches a view, so a page that scrolls away is reattached intact when it returns.
     */
    private class PptPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Also sets the arrows' visibility on every call: shown for a host when pages exist,
            // hidden for everyone when there are none.
            if (pageViews != null && pageViews.size() > 0) {
                if (isHost){
                    liftButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.VISIBLE);
                }
                return pageViews.size();
            } else {
                liftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ScrollView scrollView = pageViews.get(position);
            // The child at 0 is the ImageView added in initPager. Glide loads from the same index
            // into pptPageList, so pageViews and pptPageList must have the same length, which
            // holds because initPager runs after each list assignment.
            ImageView imageView = (ImageView) scrollView.getChildAt(0);
            Glide.with(context)
                    .load(LivePlayerBaseActivity.pptPageList.get(position).getPicUrl())
                    .into(imageView);
            container.addView(pageViews.get(position));
            // The listener is set again on each instantiation, replacing the previous one on this
            // reused view.
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            if (layoutMode == 1){
                                if (controlBar.getVisibility() == View.VISIBLE){
                                    controlBar.setVisibility(View.GONE);
                                }else {
                                    controlBar.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so scrolling still works. In
                    // layoutMode 1, lifting a finger toggles controlBar.
                    return false;
                }
            });
            return pageViews.get(position);
        }

    }

    /**
     * direction 0 steps back and any other value steps forward, wrapping at both ends. With 5
     * pages: from 0 back goes to 4, from 4 forward goes to 0, and from 2 forward goes to 3.
     * getCount is called for the bound, which also updates the arrows' visibility.
     */
    private int getFlippedPage(int direction) {
        int pageIndex = pptPager.getCurrentItem();
        if (direction == 0) {
            if (pageIndex == 0) {
                pageIndex = pagerAdapter.getCount() - 1;
            } else {
                pageIndex = pageIndex - 1;
            }
        } else {
            if (pageIndex == pagerAdapter.getCount() - 1) {
                pageIndex = 0;
            } else {
                pageIndex = pageIndex + 1;
            }
        }

        return pageIndex;
    }

    @Override
    public void onListLoaded(ArrayList<String> pptList) {
        Log.i("DB>>>", "PPT收到回调");
        if (isShowing()) {
            if (layoutMode == 1){
                controlBar.setVisibility(View.GONE);
                postedLayout.setVisibility(View.VISIBLE);
            }else {
                postedPptText.setTextColor(Color.parseColor("#ffffa018"));
                showPptText.setTextColor(Color.parseColor("#ffcfcfcf"));
                refreshLayout.setVisibility(View.VISIBLE); }
        }
    }


    /**
     * Only notifications with non-empty content are handled. The content is parsed as JSON into
     * CustomMsgModel and dispatched on its code string.
     */
    private void initNotificationObserver() {
        //注册自定义通知的观察者
        notificationObserver = new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification customNotification) {
                Log.i("dbg>>>收到自定义通知", "" + customNotification.getContent());
                if (!TextUtils.isEmpty(customNotification.getContent())) {
                    Gson gson = new Gson();
                    CustomMsgModel customMsgModel = gson.fromJson(customNotification.getContent(), CustomMsgModel.class);
                    if (customMsgModel.getCode().equals("013")) {
                        if (pptPager != null && isHost) {
                            // boardPageCode is one-based and the pager zero-based, so code 3 moves
                            // to item 2. Nothing happens when the pager is already on that page,
                            // as it is after the host's own successful flip.
                            if (pptPager.getCurrentItem() != (customMsgModel.getExtendParameters().getBoardPageCode() - 1)) {
                                int page = customMsgModel.getExtendParameters().getBoardPageCode() - 1;
                                pptPager.setCurrentItem(page);
                                LivePlayerBaseActivity.currentPageIndex = pptPager.getCurrentItem();
                            }
                        }

                        if (pptPager != null && !isHost) {
                            // A viewer gets the same move plus a toast, and the page index is
                            // stored directly rather than read back from the pager.
                            if (pptPager.getCurrentItem() != (customMsgModel.getExtendParameters().getBoardPageCode() - 1)) {
                                int page = customMsgModel.getExtendParameters().getBoardPageCode() - 1;
                                pptPager.setCurrentItem(page);
                                LivePlayerBaseActivity.currentPageIndex = page;
                                ToastUtil.showShort("主播们邀请您浏览此页");
                            }
                        }
                    } else if (customMsgModel.getCode().equals("018")) {
                        String presentationId = customMsgModel.getExtendParameters().getUuid();
                        // Another code carries a deck uuid, which replaces the shown slides
                        // through downloadPresentation.
                        downloadPresentation(presentationId);
                    } else if (customMsgModel.getCode().equals("027")) {
                        // These codes reload the presentation list; for the first one, the host
                        // also gets a toast.
                        loadPresentationList();
                        if (isHost) {
                            ToastUtil.showShort("收到新上传演示稿");
                        }
                    } else if (customMsgModel.getCode().equals("029")) {
                        loadPresentationList();
                    }
                }
            }
        };

        // Registered with true here; onDismiss passes false with the same instance to remove it.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, true);
    }


    /**
     * Shows a loading dialog, fetches the deck by uuid and, on success, makes it the shown deck.
     * Both callbacks close the dialog.
     */
    private void downloadPresentation(String presentationId) {
        loadingDialog = DialogUtils.showLoadingDialog(context, context.getString(R.string.loading));
        OkGo.<String>get("https://api.livestream.example/live/api/demoPresentation/downLoad/" + presentationId)
                .tag(this)
                .headers("Authentication", new UserPrefs(context).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("dbg>>>下载演示文稿", response.body());
                        DialogUtils.dismissDialog(loadingDialog);
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {//成功
                            Gson gson = new Gson();
                            pptSwitchModel = gson.fromJson(response.body(), SwitchPptModel.class);
                            // Replaces the shared deck and resets currentPageIndex to -1, so
                            // initPager opens on the page the new deck flags as current.
                            LivePlayerBaseActivity.pptPageList = pptSwitchModel.getContent();
                            refreshLayout.setVisibility(View.GONE);
                            showPptText.setTextColor(Color.parseColor("#ffffa018"));
                            postedPptText.setTextColor(Color.parseColor("#ffcfcfcf"));
                            LivePlayerBaseActivity.currentPageIndex = -1;
                            initPager();
                        } else {
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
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

    private void initData() {
        loadPresentationList();
    }

    //获取演示文稿列表
    public void loadPresentationList() {
        OkGo.<String>get("https://api.livestream.example/live/api/demoPresentation/presentationList/" + roomId)
                .tag(this)
                .headers("Authentication", new UserPrefs(context).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("dbg>>>演示文稿列表", response.body());
                        // Called before the status check so the refresh spinner stops on every
                        // outcome; onError does the same.
                        refreshLayout.refreshComplete();
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {//成功
                            Gson gson = new Gson();
                            presentationList = gson.fromJson(response.body(), PresentationlistModel.class);
                            // Null once onDismiss has run, and then the response is dropped.
                            if (presentationItems != null) {
                                presentationItems.clear();
                                presentationItems.addAll(presentationList.getContent());
                                listAdapter.notifyDataSetChanged();
                                // Hides the no-presentation image whenever a load succeeds, even
                                // when the content is empty.
                                notPptImage.setVisibility(View.GONE);
                            }
                        } else {
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                        refreshLayout.refreshComplete();
                    }
                });
    }

    /**
     * Reads presentationItems directly, so any change to that list must be followed by
     * notifyDataSetChanged.
     */
    class PresentationlistAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = View.inflate(context, R.layout.presentation_item, null);
            MyViewHolder holder = new MyViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder myviewholder, int position) {
            PresentationlistModel.ContentBean presentationContent = presentationItems.get(position);

            MyViewHolder viewHolder = ((MyViewHolder) myviewholder);
            viewHolder.whoPpt.setText(presentationContent.getNickName() + " 上传的文稿");
            Glide.with(context).load(presentationContent.getConvertPicUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(0, 0, RoundedCornersTransformation.CornerType.ALL)).placeholder(R.mipmap.default_image).error(R.mipmap.default_image))
                    .into(viewHolder.pptImage);

            // Stored on every bind so a recycled holder always carries its current row for the
            // click.
            viewHolder.setPosition(position);

            // When isSpilted is 1, the show button replaces the progress bar. For any other value
            // only the progress bar shows, so showPresentation can't be reached from that row.
            if (presentationContent.getIsSpilted() == 1) {
                viewHolder.showPpts.setVisibility(View.VISIBLE);
                viewHolder.ppt_progress.setVisibility(View.GONE);

            } else {
                viewHolder.showPpts.setVisibility(View.GONE);
                viewHolder.ppt_progress.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            // Returns 0 once onDismiss has nulled the list.
            if (presentationItems != null && presentationItems.size() > 0) {
                return presentationItems.size();
            } else {
                return 0;
            }
        }


        /**
         * ButterKnife.bind fills the annotated fields through the generated binding, which also
         * sends taps on show_ppts to OnClick.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.ppt_image)
            ImageView pptImage;

            @OnClick(R.id.show_ppts)
            public void OnClick(View view) {
                showPresentation(position);
            }

            @BindView(R.id.show_ppts)
            TextView showPpts;

            @BindView(R.id.ppt_progress)
            ProgressBar ppt_progress;

            @BindView(R.id.who_ppt)
            TextView whoPpt;

            private int position;

            MyViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void setPosition(int position) {
                this.position = position;
            }
        }
    }


    //切换展示文件
    private void showPresentation(int position) {
        if (!isHost) {
            ToastUtil.showShort("抱歉，观众无权限");
            return;
        }
        // position comes from the tapped holder and indexes presentationItems as last loaded.
        String presentationId = presentationItems.get(position).getPptUuId();
        String demoId = presentationItems.get(position).getRecordId();
        loadingDialog = DialogUtils.showLoadingDialog(context, context.getString(R.string.loading));
        OkGo.<String>get("https://api.livestream.example/live/api/demoPresentation/show/" + roomId + "/" + presentationId + "/" + demoId)
                .tag(this)
                .headers("Authentication", new UserPrefs(context).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("dbg>>>切换展示演示文稿", response.body());
                        DialogUtils.dismissDialog(loadingDialog);
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {//成功
                            Gson gson = new Gson();
                            pptSwitchModel = gson.fromJson(response.body(), SwitchPptModel.class);
                            // As in downloadPresentation, the deck is replaced and the index reset
                            // so initPager picks the flagged start page.
                            LivePlayerBaseActivity.pptPageList = pptSwitchModel.getContent();
                            if (layoutMode == 1){
                                postedLayout.setVisibility(View.GONE);
                            }else {
                                refreshLayout.setVisibility(View.GONE);
                            }
                            showPptText.setTextColor(Color.parseColor("#ffffa018"));
                            postedPptText.setTextColor(Color.parseColor("#ffcfcfcf"));
                            LivePlayerBaseActivity.currentPageIndex = -1;
                            initPager();
                        } else {
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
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

    /**
     * Load-more is switched off, so onLoadMore does nothing; pulling down reloads the whole list.
     */
    private void initRefresh() {
        refreshLayout.setLoadMoreModel(LoadModel.NONE);
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefreshing() {
                loadPresentationList();
            }
        });
    }

    /**
     * Shows its own loading dialog, separate from loadingDialog, and asks the server whether the
     * user may upload to this room.
     */
    private void checkUploadPermission() {
        uploadDialog = DialogUtils.showLoadingDialog(context, context.getString(R.string.loading));
        OkGo.<String>get("https://api.livestream.example/live/api/demoPresentation/getUserUploadPremission/" + roomId)
                .tag(this)
                .headers("Authentication", new UserPrefs(context).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(uploadDialog);
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {//成功
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                // content must parse as an integer: 1 opens the picture/file
                                // selector, and any other value shows a toast. A JSONException is
                                // only printed, and the dialog is already closed at that point.
                                int hasPermission = jsonObject.getInt("content");
                                if (hasPermission != 1) {
                                    ToastUtil.showShort("暂无权限");
                                    return;
                                } else {
                                    showSelector();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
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
     * orientation is forwarded to the upload activity. layoutMode selects between the two panel
     * layouts in the click, list-loaded, switch and touch handlers.
     */
    private int layoutMode, orientation;
    private LinearLayout postedLayout;

    /**
     * Runs from the constructor only when orientation is 1, after initViews and before initPager.
     */
    private void setupLandscape() {
    }

}
