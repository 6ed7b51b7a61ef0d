/*
 * Shows a popup with two swipeable tabs, room members and interview candidates, plus a sliding
 * panel that previews a candidate's resume as a PDF or a web page. Each tab is a paged
 * pull-to-refresh list loaded over HTTP with OkGo. The constructor stores the ids and calls
 * initViews, which builds the ViewPager; the pager adapter sets up a tab's list, adapter and
 * refresh handlers when it instantiates that page, then starts the first load. Row buttons either
 * schedule an interview through a date-time picker and a POST, or invite a member on stage after
 * checking how many guests are streaming. Every request is tagged with the popup so onDismiss can
 * cancel them together.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.lidong.pdf.PDFView;
import com.lidong.pdf.listener.OnDrawListener;
import com.lidong.pdf.listener.OnLoadCompleteListener;
import com.lidong.pdf.listener.OnPageChangeListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.LiveMeetingActivity;
import com.renrerio.live.activity.live.ReplaceGuestActivity;
import com.renrerio.live.adapter.ApplyEnterRoomAdapter;
import com.renrerio.live.adapter.AudienceRecruitAdapter;
import com.renrerio.live.adapter.InterviewerRecruitAdapter;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.AudienceModel;
import com.renrerio.live.model.InteractGuestListModel;
import com.renrerio.live.model.InterviewerListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.pickers.picker.DateTimePicker;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.date.DateUtils2;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.live.SpacingItemDecoration;
import com.renrerio.live.widget.loadmore.MySimpleLoadMoreView;
import com.renrerio.live.widget.loadmore.MySimpleRefreshHeaderView;
import com.renrerio.live.widget.popup.BasePopup;
import com.renrerio.live.widget.tabbar.TabPageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 房间成员与面试列表弹窗
 */

public class AudienceInterviewPopup extends BasePopup implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener, OnDrawListener, OnLoadCompleteListener, OnPageChangeListener,
        ApplyEnterRoomAdapter.OnAgreeCallback {

    /**
     * Root view returned by createView; initViews does nothing while it is still null.
     */
    protected View popupView;
    protected EasyRefreshLayout audienceRefreshLayout;
    protected AudienceRecruitAdapter audienceAdapter;
    protected InterviewerRecruitAdapter interviewerAdapter;
    protected ViewPager viewPager;
    protected ArrayList<View> pageViews;
    protected TabPageIndicator tabIndicator;
    protected TextView countText;
    private RecyclerView audienceRecycler;
    private RecyclerView interviewerRecycler;
    private ProgressBar loadingBar1;
    private ProgressBar loadingBar2;
    /**
     * 1-based page counters for the two lists. Load-more bumps a counter before its request, and
     * onError or a failed status rolls it back, so a failed page is asked for again next time.
     */
    protected int audiencePage = 1;
    protected int interviewPage = 1;
    /**
     * Backing lists handed to the two adapters; the load callbacks clear or append to these same
     * instances and then notify the adapter, so assigning new list objects here would leave the
     * adapters showing the old ones.
     */
    protected List<AudienceModel.ContentBean> audienceList = new ArrayList<>();
    protected List<InterviewerListModel.ContentBean> interviewerList = new ArrayList<>();
    /**
     * Last parsed list responses; audienceListData also supplies the member total shown in
     * countText.
     */
    private AudienceModel audienceListData;
    private InterviewerListModel interviewerListData;
    /**
     * trailerId keys the interview list and setInterview; roomId keys the member and guest-stream
     * requests and must parse as an int when inviteAudience is called.
     */
    protected String trailerId;
    protected String roomId;
    protected Activity activity;
    private EasyRefreshLayout interviewRefreshLayout;
    private View webContainer;
    private WebView webView;
    private PDFView pdfView;
    private SpinKitView spinView;
    private ScrollView scrollView;
    private LinearLayout imageContainer;
    private DateTimePicker dateTimePicker;
    /**
     * Last picker choice kept as strings across picker openings, parsed back to ints to preselect
     * the picker.
     */
    private String selectedMinute;
    private String selectedHour;
    private String selectedDay;
    private String selectedMonth;
    private String selectedYear;
    /**
     * Built by the picker listener just before setInterview reads it, so a request always sends
     * the choice that triggered it.
     */
    private String interviewTime = "";
    /**
     * Passed to both row adapters and decides whether loadingBar2 starts visible.
     */
    private boolean showProgressBar = false;
    private RelativeLayout clickReplaceLayout;
    /**
     * Row from the latest member-row button click; setInterview marks it interviewed when called
     * with type 1.
     */
    private AudienceModel.ContentBean selectedAudience;

    @Override
    public void onDismiss() {
        super.onDismiss();
        // All requests in this class are tagged with this popup, so this drops every pending list
        // load, scheduling call and invitation, and their callbacks no longer touch the closed
        // views.
        OkGo.getInstance().cancelTag(this);
    }

    public AudienceInterviewPopup(Activity activity, String trailerId, String roomId, boolean showProgressBar) {
        super(activity);

        this.trailerId = trailerId;
        this.roomId = roomId;
        this.activity = activity;
        this.showProgressBar = showProgressBar;

        // Needs popupView to be inflated already; initViews returns early otherwise.
        initViews();
    }

    @Override
    public View createView() {
        // Inflated without a parent; kept in popupView for initViews and the view lookups below.
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.meeting_audience_pop, null);
        return popupView;
    }

    /**
     * Arrow buttons that step through pageUrls in the web view.
     */
    private ImageView pdfLiftButton;
    private ImageView pdfRightButton;

    /**
     * 初始化布局
     */

    protected void initViews() {
        if (popupView == null) {
            return;
        }
        tabIndicator = (TabPageIndicator) popupView.findViewById(R.id.popup_indicator);
        // Padding and text size are read from dimension resources as pixel values.
        tabIndicator.setTabPadding((int) activity.getResources().getDimension(R.dimen.dp_40));
        tabIndicator.setTextSize(activity.getResources().getDimension(R.dimen.text_size_14));
        viewPager = (ViewPager) popupView.findViewById(R.id.popup_vp_content);
        webContainer = popupView.findViewById(R.id.rl_webView);
        webView = (WebView) popupView.findViewById(R.id.webView);
        pdfView = (PDFView) popupView.findViewById(R.id.pdfView);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        imageContainer = (LinearLayout) findViewById(R.id.ll_image_container);
        spinView = (SpinKitView) findViewById(R.id.spinView);
        clickReplaceLayout = (RelativeLayout) popupView.findViewById(R.id.rl_click_replace_image);
        pdfLiftButton = (ImageView) popupView.findViewById(R.id.pdf_lift);
        pdfRightButton = (ImageView) popupView.findViewById(R.id.pdf_right);

        // JavaScript is on for loaded resume pages, while file and content-provider access are
        // turned off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 自适应手机屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        // Keeps link navigation inside this WebView by loading the clicked URL itself, then
        // returns the superclass result.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Hides the spinner when page progress reaches 100; loadComplete does the same for PDFs.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    spinView.setVisibility(View.GONE);
                }
            }
        });

        ImageView backImage = (ImageView) popupView.findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);
        pdfLiftButton.setOnClickListener(this);
        pdfRightButton.setOnClickListener(this);
        // Both tab pages are inflated here but set up only when the pager instantiates them; their
        // order in pageViews makes tab 0 the members and tab 1 the interviews, matching
        // getPageTitle.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View audiencePageView = inflater.inflate(R.layout.audience_pop_item1, null);
        View interviewerPageView = inflater.inflate(R.layout.audience_pop_item2, null);
        pageViews = new ArrayList<View>();
        pageViews.add(audiencePageView);
        pageViews.add(interviewerPageView);

        AudiencePagerAdapter pagerAdapter = new AudiencePagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        // Bound after the adapter is set so the indicator can read the page count and titles.
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    public View getPopupAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation createAnimation() {
        return getDefaultScaleAnimation();
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    /**
     * Draw callback required by OnDrawListener; nothing is drawn on top of PDF pages.
     */
    @Override
    public void onLayerDrawn(Canvas canvas, float startX, float startY, int page) {

    }

    /**
     * 初始化观众加载更多
     */

    private void initAudienceRefresh() {
        // Pull-up advances audiencePage and appends that page; pull-down asks for page 1 and
        // replaces the list.
        audienceRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                audiencePage++;
                loadAudienceList(true);
            }

            @Override
            public void onRefreshing() {
                loadAudienceList(false);
            }
        });
    }

    /**
     * 初始化面试加载更多
     */

    private void initInterviewerRefresh() {
        // Same pattern as the member list, driven by interviewPage and loadInterviewerList.
        interviewRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                interviewPage++;
                loadInterviewerList(true);
            }

            @Override
            public void onRefreshing() {
                loadInterviewerList(false);
            }
        });
    }

    /**
     * 关闭弹窗
     */
    @Override
    public void onAgreed() {
        // Callback from ApplyEnterRoomAdapter once a request is agreed; it closes the whole popup.
        dismiss();
    }

    /**
     * pdf 加载完成回调
     */
    @Override
    public void loadComplete(int nbPages) {
        // Called by PDFView when the file has loaded; the page count is not used.
        spinView.setVisibility(View.GONE);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    /**
     * 观众列表
     */

    private void initAudienceTab(View pageView) {

        // The refresh layout and countText are assigned before the first load, because the load
        // callbacks call refreshComplete and set the count text.
        loadingBar1 = (ProgressBar) pageView.findViewById(R.id.progressBar1);
        countText = (TextView) pageView.findViewById(R.id.tv_current_audienceCount);
        audienceRecycler = (RecyclerView) pageView.findViewById(R.id.audience_recyclerview);
        SpacingItemDecoration spacingDecoration = new SpacingItemDecoration(8);
        audienceRecycler.addItemDecoration(spacingDecoration);
        audienceRecycler.setLayoutManager(new LinearLayoutManager(activity));
        audienceRefreshLayout = (EasyRefreshLayout) pageView.findViewById(R.id.recycle_refreshLayout);
        audienceRefreshLayout.setRefreshHeadView(new MySimpleRefreshHeaderView(activity));
        audienceRefreshLayout.setLoadMoreView(new MySimpleLoadMoreView(activity));
        setupAudienceAdapter();
        initAudienceRefresh();
        // First load asks for page 1 and replaces any existing rows.
        loadAudienceList(false);
    }

    /**
     * 面试列表
     */

    private void initInterviewerTab(View pageView) {

        loadingBar2 = (ProgressBar) pageView.findViewById(R.id.progressBar2);
        // Visibility follows showProgressBar here; setupInterviewerAdapter, called below, sets the
        // bar to GONE.
        if (showProgressBar) {
            loadingBar2.setVisibility(View.VISIBLE);
        } else {
            loadingBar2.setVisibility(View.GONE);
        }
        interviewRefreshLayout = (EasyRefreshLayout) pageView.findViewById(R.id.recycle_refreshLayout2);
        interviewRefreshLayout.setRefreshHeadView(new MySimpleRefreshHeaderView(activity));
        interviewRefreshLayout.setLoadMoreView(new MySimpleLoadMoreView(activity));
        // Turns off the load-more model for this tab, although an onLoadMore handler is still
        // registered in initInterviewerRefresh.
        interviewRefreshLayout.setLoadMoreModel(LoadModel.NONE);

        interviewerRecycler = (RecyclerView) pageView.findViewById(R.id.audience_recyclerview2);
        SpacingItemDecoration spacingDecoration = new SpacingItemDecoration(8);
        interviewerRecycler.addItemDecoration(spacingDecoration);
        interviewerRecycler.setLayoutManager(new LinearLayoutManager(activity));
        setupInterviewerAdapter();
        // The first load starts before the refresh listener is attached; its onFinish only needs
        // interviewRefreshLayout, which is already set.
        loadInterviewerList(false);
        initInterviewerRefresh();
    }

    /**
     * 初始化观众列表适配器
     */

    private void setupAudienceAdapter() {

        // The adapter gets the ids and flag together with the shared audienceList; loadingBar1 is
        // hidden as soon as it is attached.
        audienceAdapter = new AudienceRecruitAdapter(audienceList, activity, trailerId, roomId, showProgressBar);
        audienceRecycler.setAdapter(audienceAdapter);
        loadingBar1.setVisibility(View.GONE);

        audienceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

                // position indexes audienceList directly because the adapter shows that same list;
                // the row is kept in a field so setInterview can reach it later.
                selectedAudience = audienceList.get(position);

                switch (view.getId()) {
                    case R.id.tv_at_once_interviewer:
                        if (selectedAudience != null) {
                            // The row's record id is passed as the user id for the stage
                            // invitation.
                            startGuestReplace(selectedAudience.getRecordId());
                        }
                        break;
                }
            }
        });
    }

    /**
     * 初始化面试列表适配器
     */

    private void setupInterviewerAdapter() {
        interviewerAdapter = new InterviewerRecruitAdapter(interviewerList, activity, trailerId, roomId, showProgressBar);
        interviewerRecycler.setAdapter(interviewerAdapter);
        loadingBar2.setVisibility(View.GONE);

        interviewerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

                // position indexes interviewerList directly, as the adapter shares that list.
                final InterviewerListModel.ContentBean contentBean = interviewerList.get(position);

                switch (view.getId()) {
                    case R.id.tv_at_once_interviewer:
                        // 立即面试
                        if (contentBean != null) {
                            // Online or not, the picker opens with type 2, so setInterview leaves
                            // selectedAudience alone for interview rows.
                            if (contentBean.getIsOnline() == 1) {
                                showDateTimePicker(contentBean.getUserId(), view, position, 2);
                            } else {
                                showDateTimePicker(contentBean.getUserId(), view, position, 2);
                            }
                        }
                        break;
                    case R.id.tv_queue_up_interviewer:
                        // 排队面试
                        if (contentBean != null) {

                            // A null or empty attachment URL only shows a warning; no panel opens.
                            if (TextUtils.isEmpty(contentBean.getAttachmentUrl())) {
                                ToastUtil.showWarning(activity, "简历不存在");
                            } else {
                                // Extension matching is case-sensitive, so a name ending in ".PDF"
                                // falls through to the last branch and is loaded as a plain URL.
                                // The popup serves as the PDFView listeners so loadComplete can
                                // hide the spinner.
                                if (contentBean.getAttachmentUrl().endsWith(".pdf")) {
                                    Animation inAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_right_in);
                                    webContainer.startAnimation(inAnimation);
                                    webContainer.setVisibility(View.VISIBLE);
                                    pdfView.setVisibility(View.VISIBLE);
                                    webView.setVisibility(View.GONE);
                                    scrollView.setVisibility(View.GONE);
                                    pdfView.fileFromLocalStorage(AudienceInterviewPopup.this, AudienceInterviewPopup.this, AudienceInterviewPopup.this,
                                            contentBean.getAttachmentUrl(), contentBean.getUserName() + "的附件");
                                } else if (contentBean.getAttachmentUrl().endsWith(".doc") ||
                                        contentBean.getAttachmentUrl().endsWith(".docx") ||
                                        contentBean.getAttachmentUrl().endsWith(".ppt") ||
                                        contentBean.getAttachmentUrl().endsWith(".pptx")) {
                                    Animation inAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_right_in);
                                    webContainer.startAnimation(inAnimation);
                                    webContainer.setVisibility(View.VISIBLE);
                                    webView.setVisibility(View.VISIBLE);
                                    pdfView.setVisibility(View.GONE);
                                    scrollView.setVisibility(View.GONE);
                                    // Office documents are shown through a web page keyed by the
                                    // resume record id rather than by opening the file URL.
                                    webView.loadUrl("http://console.streaming.example/appWeb/android-list.html?recordId=" + contentBean.getResumeRecordId());
                                } else {
                                    Animation inAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_right_in);
                                    webContainer.startAnimation(inAnimation);
                                    webContainer.setVisibility(View.VISIBLE);
                                    webView.setVisibility(View.VISIBLE);
                                    pdfView.setVisibility(View.GONE);
                                    scrollView.setVisibility(View.GONE);
                                    // Any other attachment, for example an image or an HTML page,
                                    // is loaded directly in the WebView.
                                    webView.loadUrl(contentBean.getAttachmentUrl());
                                }
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (pdfView != null) {
                    // Releases the PDF before the panel slides out; this runs even when the web
                    // view was the one showing.
                    pdfView.recycle();
                }
                Animation outAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_right_out);
                webContainer.startAnimation(outAnimation);
                webContainer.setVisibility(View.GONE);
                clickReplaceLayout.setVisibility(View.GONE);
                break;
            case R.id.pdf_lift:
                // Left clamps at index 0 and still reloads page 0. The toast shows the zero-based
                // index, so on a 3-page list it reports page 0 to 2.
                if (pageUrls != null && pageUrls.size() > 0) {
                    pageIndex--;
                    if (pageIndex <= 0) {
                        pageIndex = 0;
                    }
                    ToastUtil.showShort("总共" + pageUrls.size() + "页   翻到了第" + pageIndex + "页");
                    webView.loadUrl(pageUrls.get(pageIndex));
                }
                break;
            case R.id.pdf_right:
                if (pageUrls != null && pageUrls.size() > 0) {
                    pageIndex++;
                    // On the last page the index is restored and the method returns without a
                    // toast or reload; for example, 3 pages at index 2 goes to 3, is reset to 2,
                    // and returns.
                    if (pageIndex >= pageUrls.size()) {
                        pageIndex = pageUrls.size() - 1;
                        return;
                    }
                    ToastUtil.showShort("总共" + pageUrls.size() + "页   翻到了第" + pageIndex + "页");
                    webView.loadUrl(pageUrls.get(pageIndex));
                }
                break;
            default:
                break;
        }
    }

    private void showDateTimePicker(final int userId, final View view, final int position, final int type) {

        // A fresh picker is built on every opening, so range and preselection are recalculated
        // from the current time each time.
        dateTimePicker = new DateTimePicker(activity, DateTimePicker.YEAR_MONTH_DAY, DateTimePicker.HOUR_24);
        int[] now = DateUtils2.getCurrentDateTime();
        // now is read as year, month, day, hour, minute; dates run from today to December 31 of
        // the next year, and times from the current hour and minute up to 23:59.
        dateTimePicker.setDateRangeStart(now[0], now[1], now[2]);
        dateTimePicker.setDateRangeEnd(now[0] + 1, 12, 31);
        dateTimePicker.setTimeRangeStart(now[3], now[4]);
        dateTimePicker.setTimeRangeEnd(23, 59);
        dateTimePicker.setCycleDisable(true);
        dateTimePicker.setUseWeight(true);
        // The previous choice is restored only when all its parts are set; the year is stored
        // together with them in the listener, so it is set whenever they are.
        if (!TextUtils.isEmpty(selectedMonth) && !TextUtils.isEmpty(selectedDay)
                && !TextUtils.isEmpty(selectedHour) && !TextUtils.isEmpty(selectedMinute)) {
            dateTimePicker.setSelectedItem(Integer.parseInt(selectedYear), Integer.parseInt(selectedMonth), Integer.parseInt(selectedDay),
                    Integer.parseInt(selectedHour), Integer.parseInt(selectedMinute));
        }
        Calendar calendar = Calendar.getInstance();
        // This last setSelectedItem call before show selects the current date and time; the month
        // is shifted by 1 because Calendar months start at 0.
        dateTimePicker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        dateTimePicker.setOnDateTimeSelectedListener(new DateTimePicker.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(String year, String month, String day, String hour, String minute) {
                selectedYear = year;
                selectedMonth = month;
                selectedDay = day;
                selectedHour = hour;
                selectedMinute = minute;
                // Joins the picker strings unchanged and appends seconds; for example, hour "14"
                // and minute "30" give a time part of "14:30:00".
                interviewTime = selectedYear + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
                // Schedules right after each confirmed choice, passing on the row, position and
                // type captured when the picker opened.
                setInterview(userId, view, position, type);
            }
        });
        dateTimePicker.show();
    }

    private void setInterview(int userId, final View view, final int position, final int type) {

        // A loading dialog is shown and the clicked button disabled until the response arrives;
        // both the success and error paths undo them.
        final Dialog dialog = DialogUtils.showLoadingDialog(activity, activity.getString(R.string.loading));
        view.setEnabled(false);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("interviewTime", interviewTime);
        paramsMap.put("liveTrailerId", trailerId);
        paramsMap.put("userId", userId);
        // JSON body built from the map; userId goes as a number and interviewTime as the string
        // from the picker.
        JSONObject jsonObject = new JSONObject(paramsMap);

        OkGo.<String>post("http://console.streaming.example/admin/api/trailer/setInterview").tag(this)
                .upJson(jsonObject)
                .headers("Authentication", new UserPrefs(activity).getSessionToken())
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(dialog);
                        view.setEnabled(true);
                        StatusModel pageStatusModel = StatusParser.parseStatus("status", response.body());
                        // Only a success value of exactly 1 counts as scheduled; anything else
                        // shows the server message, or a generic error when it is empty.
                        if (pageStatusModel.getSuccess() == 1) {
                            ToastUtil.showShort("安排面试成功");
                            if (type == 1) {
                                selectedAudience.setIsInterview(1);
                            }
                            // Refreshes the row at position in the member adapter for both types.
                            audienceAdapter.notifyItemChanged(position);
                        } else {
                            if (TextUtils.isEmpty(pageStatusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(pageStatusModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.dismissDialog(dialog);
                        view.setEnabled(true);
                        ToastUtil.showShort("网络错误");
                    }
                });
    }

    /**
     * 房主邀请观众上麦 替换下一个
     */

    private void startGuestReplace(final int audienceUserId) {
        final Dialog dialog = DialogUtils.showLoadingDialog(activity, activity.getString(R.string.loading));
        // Fetches the guests currently streaming in the room to decide whether a seat is free.
        OkGo.<String>get("http://api.streaming.example/live/api/liveRoom/guestStreamList/" + roomId).tag(this).headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel pageModel = StatusParser.parseStatus("status", response.body());
                        // Any nonzero success value is treated as success here, unlike
                        // setInterview, which requires 1.
                        if (pageModel.getSuccess() != 0) {
                            Gson gson = new Gson();
                            InteractGuestListModel guestListModel = gson.fromJson(response.body(), InteractGuestListModel.class);
                            List<InteractGuestListModel.ContentBean> list = guestListModel.getContent();
                            Log.i("GD>>>", "list.size(): " + (list == null ? 0 : list.size()));
                            // Fewer than three guests, or no list at all, invites directly with
                            // exchangeUserId 0; for example, 2 guests lead to inviteAudience.
                            // Three or more open the replace screen.
                            if (list == null || list.size() < 3) {
                                inviteAudience(audienceUserId, Integer.parseInt(roomId), 0);
                            } else {
                                Intent intent = new Intent(activity, ReplaceGuestActivity.class);
                                // Gson fills a List field with an ArrayList, which can travel as a
                                // Serializable extra. The host activity must be a
                                // LiveMeetingActivity or the cast throws; request code 600
                                // identifies the result.
                                intent.putExtra("data", (Serializable) list);
                                intent.putExtra("audienceUserId", audienceUserId);
                                ((LiveMeetingActivity) activity).startActivityForResult(intent, 600);
                            }
                        } else {
                            ToastUtil.showShort("获取失败: msg = " + pageModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs whether the request succeeded or failed, so the loading
                        // dialog closes on both paths.
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    /**
     * 邀请观众互动
     */
    private void inviteAudience(final int userId, final int roomId, final int exchangeUserId) {

        Log.i("GD>>>", "exchangeUserId: " + exchangeUserId);

        final Dialog dialog = DialogUtils.showLoadingDialog(activity, activity.getString(R.string.loading));
        Map<String, Object> paramsMap = new HashMap<>();
        // exchangeUserId 0 is what startGuestReplace sends when a seat is free.
        paramsMap.put("audienceUserId", userId);
        paramsMap.put("roomId", roomId);
        paramsMap.put("exchangeUserId", exchangeUserId);
        JSONObject jsonObject = new JSONObject(paramsMap);

        OkGo.<String>post("http://api.streaming.example/live/api/liveRoom/invicationAudience").tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(jsonObject)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel pageStatusModel = StatusParser.parseStatus("status", response.body());
                        // A success value of 0 shows the server message or a generic error; any
                        // other value is only logged.
                        if (pageStatusModel.getSuccess() == 0) {
                            if (TextUtils.isEmpty(pageStatusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(pageStatusModel.getMsg());
                            }
                        } else {
                            Log.i("GD>>>", "房主邀请观众互动 替换下一个 出去的");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(dialog);
                    }
                });

    }

    /**
     * 加载观众
     */

    private void loadAudienceList(final boolean isMore) {

        // A refresh always requests page 1; load-more requests the already incremented
        // audiencePage.
        OkGo.<String>get("http://api.streaming.example/live/api/liveRoom/getChatRoomUser/" + roomId + "/" + (isMore ? audiencePage : 1)).tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Both indicators are stopped, since either a refresh or a load-more may
                        // have started this request.
                        audienceRefreshLayout.refreshComplete();
                        audienceRefreshLayout.loadMoreComplete();
                        StatusModel pageStatusModel = StatusParser.parseStatus("status", response.body());
                        if (pageStatusModel.getSuccess() != 0) {
                            audienceListData = new Gson().fromJson(response.body(), AudienceModel.class);
                            // Load-more appends the page; a refresh clears first so rows are not
                            // duplicated.
                            if (isMore) {
                                audienceList.addAll(audienceListData.getContent());
                            } else {
                                audienceList.clear();
                                audienceList.addAll(audienceListData.getContent());
                            }
                            audienceAdapter.notifyDataSetChanged();
                            // The count comes from the server total, not from the number of loaded
                            // rows.
                            countText.setText("房间成员" + "(" + audienceListData.getOtherParameters().getTotal() + ")人");
                        } else {
                            ToastUtil.showShort(pageStatusModel.getMsg());
                            if (isMore) {
                                // A failed status undoes the load-more increment, so the same page
                                // is requested next time.
                                audiencePage--;
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        audienceRefreshLayout.refreshComplete();
                        audienceRefreshLayout.loadMoreComplete();
                        if (isMore) {
                            audiencePage--;
                        }
                    }
                });
    }

    /**
     * 加载面试者列表
     */

    protected void loadInterviewerList(final boolean isMore) {

        OkGo.<String>get("http://console.streaming.example/admin/api/trailer/trailerInterviewList/" + trailerId + "/" + (isMore ? interviewPage : 1)).tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // This endpoint reports its status under "pageStatus", not under "status"
                        // as the other calls here do.
                        StatusModel pageStatusModel = StatusParser.parseStatus("pageStatus", response.body());
                        if (pageStatusModel.getSuccess() != 0) {
                            interviewerListData = new Gson().fromJson(response.body(), InterviewerListModel.class);
                            if (isMore) {
                                interviewerList.addAll(interviewerListData.getContent());
                            } else {
                                interviewerList.clear();
                                interviewerList.addAll(interviewerListData.getContent());
                            }
                            // Renumbers the whole list after every load, so appended pages
                            // continue the sequence; 10 rows plus a 10-row page become 1 to 20.
                            if (interviewerList != null && interviewerList.size() > 0) {
                                for (int i = 0; i < interviewerList.size(); i++) {
                                    InterviewerListModel.ContentBean contentBean = interviewerList.get(i);
                                    contentBean.setNum(i + 1);
                                }
                            }
                            interviewerAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShort(pageStatusModel.getMsg());
                            if (isMore) {
                                interviewPage--;
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (isMore) {
                            // Network errors roll back a load-more page just as a failed status
                            // does.
                            interviewPage--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or error, so the refresh and load-more indicators
                        // always stop.
                        interviewRefreshLayout.refreshComplete();
                        interviewRefreshLayout.loadMoreComplete();
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    private ArrayList<String> pageUrls;
    private int pageIndex;

    /**
     * Serves the two prebuilt views from pageViews and runs a tab's setup each time the pager
     * instantiates that page.
     */
    public class AudiencePagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, so identity comparison is enough.
            return view == object;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles read by the tab indicator; any position other than 0 or 1 gets an empty
            // title.
            switch (position) {
                case 0:
                    return "房间成员";
                case 1:
                    return "面试列表";
            }
            return "";
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pageViews and is reused if the pager
            // instantiates that position again.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            switch (position) {
                case 0:
                    // Instantiating a page also runs its tab setup and first load, so the lists
                    // load when the pager builds their pages.
                    initAudienceTab(view);
                    break;
                case 1:
                    initInterviewerTab(view);
                    break;
            }
            container.addView(view);
            // Returns the view itself as the page key, which isViewFromObject relies on.
            return pageViews.get(position);

        }
    }
}
