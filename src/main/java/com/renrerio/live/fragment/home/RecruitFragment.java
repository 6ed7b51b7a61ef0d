/*
 * Drives the recruitment tab: a server role lookup decides whether the user gets the student job
 * list or the HR list, and the same RecyclerView is then given the matching adapter plus a shared
 * filter header. The sort, city, company and requirement popups and the top position-type strip
 * write into fragment fields, and the list loaders read those fields each time they build a
 * request, so a filter change just calls a loader again. Paging runs through one pageNumber field,
 * which refresh resets to 1 and load-more increments before fetching. The requirement options load
 * as a chain (education, then experience, then salary). A pinned copy of the header's filter bar
 * appears once the header's own bar scrolls past the top. A second page holds two child fragments
 * in a ViewPager, reached by a tap or by an EventBus event.
 */
package com.renrerio.live.fragment.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.recruit_square.CreateRecruitActivity;
import com.renrerio.live.activity.recruit_square.HrLookResumeDetailActivity;
import com.renrerio.live.activity.recruit_square.OnlineRecruitDetailActivity;
import com.renrerio.live.activity.recruit_square.PositionListManagerActivity;
import com.renrerio.live.activity.recruit_square.StudentLookPositionDetailActivity;
import com.renrerio.live.adapter.PositionScreenAdapter;
import com.renrerio.live.adapter.RecruitHrAdapter;
import com.renrerio.live.adapter.FragmentTabAdapter;
import com.renrerio.live.adapter.StudentPositionAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.event.CounterModel;
import com.renrerio.live.event.OffsetModel;
import com.renrerio.live.fragment.invite2.MyAuthorizeFragment;
import com.renrerio.live.fragment.invite2.OnlinePreachFragment;
import com.renrerio.live.model.GeneralModel;
import com.renrerio.live.model.GetArrayModel;
import com.renrerio.live.model.HrGetPositionListModel;
import com.renrerio.live.model.HrInfoModel;
import com.renrerio.live.model.JpushModel;
import com.renrerio.live.model.PositionSceenModel;
import com.renrerio.live.model.RecruitTopPositionListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.StudentGetPositionListModel;
import com.renrerio.live.popup.RecruitCompanyPopup;
import com.renrerio.live.popup.RecruitRecommendPopup;
import com.renrerio.live.popup.RequireFilterPopup;
import com.renrerio.live.popup.StudentScreenPopup;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.flexiblerv.HorizontalListView;
import com.renrerio.live.widget.live.SpacingItemDecoration;
import com.renrerio.live.widget.tabbar.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

//招聘页面
public class RecruitFragment extends AuthenticationFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Page index used in the list request path, shared by both the student and HR loaders. Loaders
     * reset it to 1 unless they are loading more, and onLoadMore bumps it first, so a load-more
     * from page 1 requests page 2.
     */
    private int pageNumber = 1;
    /**
     * Inflated in onCreateView. Every later findViewById on the fragment's own layout goes through
     * it, so it must be set before initViews or initHeaderView run.
     */
    private View rootView;
    private ImageView createRecruitIcon;
    //==========================招聘方式
    private LinearLayout recruitMethodLayout;
    private View positionView;//职位招聘
    private View schoolRecruitView;//校园宣讲

    //===========================菜单指示器
    TabLayout tabLayout;
    private TabPageIndicator indicator;
    private ViewPager viewPager;
    /**
     * Holds the two child fragments of page two. Built in initViews and dropped in onDestroyView.
     */
    private FragmentTabAdapter pagerAdapter;

    //================================职位招聘
    private RelativeLayout pageOneLayout;
    /**
     * Refresh and load-more container around the list. Both loaders' onFinish call its
     * refreshComplete and loadMoreComplete, so the spinner stops whether the request worked or
     * failed.
     */
    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Only one of these two adapters is created per initHeaderView call, picked by
     * MainActivity.eventFlag. Calls that reach the other adapter assume the role branch that built
     * it.
     */
    private RecruitHrAdapter hrAdapter;
    private StudentPositionAdapter studentAdapter;
    /**
     * Backs studentAdapter. A fresh load clears and refills it in place, and load-more appends to
     * it, so the adapter keeps the same list instance throughout.
     */
    private List<StudentGetPositionListModel.ContentBean> studentList = new ArrayList<>();
    /**
     * Backs hrAdapter, with the same clear-or-append handling as studentList.
     * checkCreatedAndOpenResume reads the tapped row from it.
     */
    private List<HrGetPositionListModel.ContentBean> hrList = new ArrayList<>();

    //======================================归属用户
    private HrInfoModel.ContentBean hrInfo;

    //============================递增的筛选部分
    private RecruitCompanyPopup industryPopup;
    private RequireFilterPopup salaryPopup;
    private RecruitRecommendPopup sortPopup;
    /**
     * Sort choice sent as "recommand". It is set to 0 or 1 only by the sort popup's first two tabs
     * and starts at 0.
     */
    private int recommendType;
    //公司类型筛选
    private int stageId;
    /**
     * stageId, scaleId and industryId come only from the company popup's confirm callback. They
     * stay 0 until the user confirms there and are sent with every student list request.
     */
    private int scaleId;
    private int industryId;

    //学历和经验、薪资
    private int experienceId;
    /**
     * experienceId, educationId and salaryId are filled by the requirement popup's confirm
     * callback and default to 0 before any choice.
     */
    private int educationId;
    private int salaryId;

    //地址
    private int areaId;
    /**
     * Picked city name, null until the city popup reports a pick. It is sent as-is in the request
     * map, alongside areaId.
     */
    private String cityName;
    /**
     * Created lazily on the first city tap and reused afterwards, so its pick listener is bound
     * once.
     */
    private StudentScreenPopup cityPopup;
    //===========================HorizontalListView
    private HorizontalListView gridView;
    /**
     * The position-type strip inside the list header. gridView is the copy in the pinned bar, and
     * both share topPositionAdapter.
     */
    private HorizontalListView headGridView;
    /**
     * Shared by both strips, so a selection change and one notifyDataSetChanged refresh both
     * copies at once.
     */
    private PositionScreenAdapter topPositionAdapter;
    private View headView;//广场头部
    /**
     * The pinned filter bar in the fragment layout. The scroll listener shows it once the header's
     * own filter bar has scrolled above the list top.
     */
    private View suspensionView;//置顶的View
    /**
     * Index of the last tapped strip item, starting at 0. It tells onItemClick which item to clear
     * when another item is chosen.
     */
    private int selectedTopIndex;
    /**
     * Id of the selected position type, or 0 when none is selected. It is sent by both loaders and
     * passed on to the resume detail screen.
     */
    private int positionType;
    private String[] tagNames = new String[]{"产品经理", "后端", "技术", "UI设计师", "运营管理", "人力资源管理", "音视频工程师"};

    //===================================多用户混合适配部分
    private List<PositionSceenModel> screenList = new ArrayList<>();
    /**
     * Position types shown in both strips. loadPositionTypes replaces its contents, and each
     * item's selected flag (1 or 0) drives the toggle logic in onItemClick.
     */
    private List<RecruitTopPositionListModel.ContentBean> topPositionList = new ArrayList<>();
    /**
     * educationList, experienceList and salaryList are appended to by the three option loaders.
     * showSalaryPopup refuses to open until all three hold at least one entry.
     */
    private List<GeneralModel> educationList = new ArrayList<>();
    private List<GeneralModel> experienceList = new ArrayList<>();
    private List<GeneralModel> salaryList = new ArrayList<>();
    //获取学生发布的招聘列表的参数
    Map<String, Object> requestParams = new HashMap<>();

    /**
     * Top of the header's filter bar in pixels, within the header view. It is refreshed on every
     * layout of that bar, used as the scroll threshold for the pinned bar, and used as the
     * distance for the scroll in onClick.
     */
    private int suspensionTop;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates. All view lookups wait until the role request succeeds, because the layout
        // wiring depends on the role.
        rootView = inflater.inflate(R.layout.recruit_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered guard keeps a second onActivityCreated from registering twice, which
        // EventBus would reject. onDestroy undoes this registration.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Two request chains start here and run independently: the role lookup, which then builds
        // the views, and the requirement option chain. Neither waits for the other.
        loadInviteRole();
        loadEducationOptions();
    }

    /**
     * 获取身份，1==hr；其余为学生
     */
    private void loadInviteRole() {
        // Fetches the user's role. On success it stores the role in the static
        // MainActivity.eventFlag, which every role branch in this class reads, and then builds the
        // views.
        OkGo.<String>get("http://api.example/admin/api/inviteUser/getInviteUserRole")
                .tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //判断是否请求成功后作进一步处理
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            // The response content is parsed as an integer. 1 is logged as HR, and
                            // initHeaderView treats 0 and -1 as student and any other value as HR.
                            MainActivity.eventFlag = Integer.valueOf(new Gson().fromJson(response.body(),
                                    JpushModel.class).getContent());
                            Log.i("GD>>>", "获取身份: " + (MainActivity.eventFlag == 1 ? "HR" : "学生"));
                            // The order matters: initViews sets recyclerView and
                            // createRecruitIcon, which initHeaderView uses; initHeaderView creates
                            // topPositionAdapter, which loadPositionTypes notifies.
                            initViews();
                            initHeaderView();
                            loadPositionTypes();
                        } else {
                            //失败，弹出服务器给予的提示
                            ToastUtil.showShort(status.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Shows the HTTP status code followed by "onError". On this path the views
                        // are never built.
                        Toast.makeText(getActivity(), response.code() + "onError",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initViews() {
        // Looks up the fixed views of both pages, fills the ViewPager and wires the scroll
        // listener. It runs once per successful role lookup.
        refreshLayout = (EasyRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        recyclerView.addItemDecoration(new SpacingItemDecoration(3, true));
        pageOneLayout = (RelativeLayout) rootView.findViewById(R.id.ll_page1);
        pageTwoLayout = (LinearLayout) rootView.findViewById(R.id.ll_page2);
        recruitMethodLayout = (LinearLayout) rootView.findViewById(R.id.ll_recruit_method);
        positionView = rootView.findViewById(R.id.view_position);
        schoolRecruitView = rootView.findViewById(R.id.view_school_recruit);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_tl);
        createRecruitIcon = (ImageView) rootView.findViewById(R.id.iv_create_recruit);
        indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_content);
        // The child fragment manager ties the pager's fragments to this fragment's lifecycle
        // rather than the activity's.
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(new OnlinePreachFragment(), "线上宣讲会");
        pagerAdapter.addFragment(new MyAuthorizeFragment(), "现场招聘会");
        viewPager.setAdapter(pagerAdapter);
        tabLayout.addTab(tabLayout.newTab().setText("线上宣讲会"));
        tabLayout.addTab(tabLayout.newTab().setText("现场招聘会"));
        // setupWithViewPager rebuilds the tab row from the pager adapter's page titles, so the
        // tabs added just above are replaced by the adapter's entries.
        tabLayout.setupWithViewPager(viewPager);
        positionView.setOnClickListener(this);
        schoolRecruitView.setOnClickListener(this);
        createRecruitIcon.setOnClickListener(this);
        // setHasFixedSize tells the RecyclerView that adapter changes don't alter its own size.
        // This lets it skip a full layout pass for the list container.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Compares the estimated scroll distance with suspensionTop on each scroll. Example:
        // suspensionTop 400 and offset 450 gives -50, so the pinned bar becomes visible; an offset
        // of 300 gives 100 and hides it.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrollYDistanceY = getSuspensionOffset();
                Log.i("GD>>>", "mSuspensionViewTo: " + suspensionTop + "         " + "mSuspensionViewTop - scrollYDistanceY: " + (suspensionTop - scrollYDistanceY));
                //头部的筛选条滑出顶部后显示悬浮的筛选条
                if (suspensionTop - scrollYDistanceY <= 0) {
                    suspensionView.setVisibility(View.VISIBLE);
                } else {
                    suspensionView.setVisibility(View.GONE);
                }
            }
        });

        // Registered last because setupRefresh needs refreshLayout, which is looked up at the
        // start of this method.
        setupRefresh();
    }

    /**
     * Sticky subscription, so a CounterModel posted earlier is also delivered at registration.
     * Each delivery rebuilds the header and adapter for the current eventFlag and reloads page 1.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CounterModel event) {
        initHeaderView();
    }

    public void initHeaderView() {
        // Everything here is rebuilt on each call. A new header view is inflated each time, and
        // the new adapter is given that new header.
        suspensionView = rootView.findViewById(R.id.ll_suspension);
        gridView = (HorizontalListView) rootView.findViewById(R.id.position_gridView);
        // Inflated without a parent so the adapter can attach it as its header row. It carries its
        // own copies of the filter bar and the position strip.
        headView = View.inflate(getActivity(), R.layout.position_recruit_headview, null);
        headGridView = (HorizontalListView) headView.findViewById(R.id.position_gridView);
        // The student branch covers eventFlag 0 and -1. Any other value, including 1, takes the HR
        // branch.
        if (MainActivity.eventFlag == 0 || MainActivity.eventFlag == -1) {
            // The student branch alone loads HR info, because the company filter popup needs it.
            loadHrInfo();
            studentAdapter = new StudentPositionAdapter(studentList, getActivity());
            studentAdapter.setOnItemClickListener(this);
            studentAdapter.setOnItemChildClickListener(this);
            // The header becomes adapter row 0, so the first data item sits below it on screen.
            studentAdapter.addHeaderView(headView);
            recyclerView.setAdapter(studentAdapter);
            createRecruitIcon.setVisibility(View.GONE);
            headView.findViewById(R.id.ll_student).setVisibility(View.VISIBLE);
            headView.findViewById(R.id.ll_HR).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_student).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_HR).setVisibility(View.GONE);
            // false resets pageNumber to 1, so a rebuild always starts from the first page.
            loadStudentPositions(false);
        } else {
            hrAdapter = new RecruitHrAdapter(hrList, getActivity());
            hrAdapter.setOnItemClickListener(this);
            hrAdapter.addHeaderView(headView);
            recyclerView.setAdapter(hrAdapter);
            // The HR branch hides both the student and the HR filter groups in both the header and
            // the pinned bar. Only the position strip and the create button remain.
            headView.findViewById(R.id.ll_HR).setVisibility(View.GONE);
            headView.findViewById(R.id.ll_student).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_HR).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_student).setVisibility(View.GONE);
            createRecruitIcon.setVisibility(View.VISIBLE);
            loadHrPositions(false);
        }

        // The same ids exist in the header and in the pinned bar, and each copy gets this fragment
        // as its listener. onClick then treats a tap on either copy the same way.
        headView.findViewById(R.id.tv_recommend).setOnClickListener(this);
        headView.findViewById(R.id.tv_require).setOnClickListener(this);
        headView.findViewById(R.id.iv_add_position).setOnClickListener(this);
        rootView.findViewById(R.id.tv_recommend).setOnClickListener(this);
        rootView.findViewById(R.id.tv_require).setOnClickListener(this);
        rootView.findViewById(R.id.iv_add_position).setOnClickListener(this);
        headView.findViewById(R.id.tv_student_recommend).setOnClickListener(this);
        headView.findViewById(R.id.tv_city).setOnClickListener(this);//城市
        headView.findViewById(R.id.tv_company).setOnClickListener(this);//公司
        headView.findViewById(R.id.tv_student_require).setOnClickListener(this);
        rootView.findViewById(R.id.tv_student_recommend).setOnClickListener(this);
        rootView.findViewById(R.id.tv_city).setOnClickListener(this);
        rootView.findViewById(R.id.tv_company).setOnClickListener(this);
        rootView.findViewById(R.id.tv_student_require).setOnClickListener(this);

        // One adapter feeds both strips, so both show the same list and the same selection.
        topPositionAdapter = new PositionScreenAdapter(getActivity(), topPositionList);
        gridView.setAdapter(topPositionAdapter);
        headGridView.setAdapter(topPositionAdapter);
        gridView.setOnItemClickListener(this);
        headGridView.setOnItemClickListener(this);

        // Each layout of the header's bar records its current top in suspensionTop. This keeps the
        // pinned-bar threshold correct after the header is rebuilt or resized.
        final View headSuspensionView = headView.findViewById(R.id.ll_suspension);
        headSuspensionView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                suspensionTop = headSuspensionView.getTop();
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears the previously selected item only when a different item is tapped. Tapping the
        // same item falls through to the toggle below, so a second tap deselects it.
        if (position != selectedTopIndex) {
            topPositionList.get(selectedTopIndex).setSelected(0);
        }

        RecruitTopPositionListModel.ContentBean contentBean = topPositionList.get(position);
        // Flips the tapped item between 1 and 0. Example: item 2 unselected and item 0 selected;
        // tapping item 2 clears item 0 and sets item 2 to 1.
        contentBean.setSelected(contentBean.getSelected() == 1 ? 0 : 1);
        selectedTopIndex = position;
        topPositionAdapter.notifyDataSetChanged();

        // A selected item sends its id; a deselected one sends 0, meaning no type filter. The list
        // then reloads from page 1 through the role's loader.
        positionType = contentBean.getSelected() == 1 ? topPositionList.get(position).getId() : 0;
        if (MainActivity.eventFlag == 0 || MainActivity.eventFlag == -1) {
            loadStudentPositions(false);
        } else {
            loadHrPositions(false);
        }
    }

    /**
     * Estimates how far the list has scrolled. It treats every row above the first visible one as
     * having that row's height, then adds the part of that row already hidden above the top.
     */
    public int getSuspensionOffset() {
        int firstVisPos;
        View firstVisView;
        int top;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        firstVisPos = layoutManager.findFirstVisibleItemPosition();

        firstVisView = layoutManager.findViewByPosition(firstVisPos);
        // No view is found for the first visible position when nothing is laid out yet. In that
        // case the offset is 0 and the pinned bar stays hidden while suspensionTop is positive.
        if (firstVisView == null) {//列表未显示任何一项（高度为0）时没有偏移
            return 0;
        }
        int Hight = firstVisView.getHeight();
        top = firstVisView.getTop();
        // Example: first visible position 2, height 300, top -50 gives 2 * 300 - (-50) = 650
        // pixels.
        return firstVisPos * Hight - top;
    }

    /**
     * Found in initViews. It is the second page that onClick and the OffsetModel handler switch
     * to.
     */
    private LinearLayout pageTwoLayout;

    @Override
    public void onClick(View view) {
        // Handles taps from both copies of the filter bar and from the page switch and create
        // buttons. Ids not listed are ignored.
        switch (view.getId()) {
            case R.id.view_position://职位招聘
                // The selected state of recruitMethodLayout marks which page is showing: false for
                // the job page, true for the school page.
                recruitMethodLayout.setSelected(false);
                pageOneLayout.setVisibility(View.VISIBLE);
                pageTwoLayout.setVisibility(View.GONE);
                break;
            case R.id.view_school_recruit://校园宣讲
                recruitMethodLayout.setSelected(true);
                pageOneLayout.setVisibility(View.GONE);
                pageTwoLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_recommend:
                showSortPopup(view);
                break;
            case R.id.tv_require:
                // Scrolls by the header bar's top offset so the bar reaches the list top before
                // the requirement popup opens under it.
                recyclerView.smoothScrollBy(0, suspensionTop);
                showSalaryPopup(view);
                break;
            case R.id.tv_student_require:
                showSalaryPopup(view);
                break;
            case R.id.tv_student_recommend:
                showSortPopup(view);
                break;
            case R.id.tv_city:
                showCityPopup(view);
                break;
            case R.id.tv_company:
                showIndustryPopup(view);
                break;
            case R.id.iv_add_position:
                // Both copies of the add button open the position manager screen.
                startActivity(new Intent(getActivity(), PositionListManagerActivity.class));
                break;
            case R.id.iv_create_recruit:
                startActivity(new Intent(getActivity(), CreateRecruitActivity.class));
                break;
        }
    }

    /**
     * Switches pages from outside this fragment: 1 shows page two and 0 shows page one. Other
     * values leave the page as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OffsetModel event) {
        Log.i("GD>>>", "积分界面点击查看宣讲会列表");
        if (event.getValue() == 1) {
            recruitMethodLayout.setSelected(true);
            pageOneLayout.setVisibility(View.GONE);
            pageTwoLayout.setVisibility(View.VISIBLE);
        } else if (event.getValue() == 0) {
            recruitMethodLayout.setSelected(false);
            pageOneLayout.setVisibility(View.VISIBLE);
            pageTwoLayout.setVisibility(View.GONE);
        }
    }


    /**
     * The popup is built once with 0 and reused, but its listener is set again on every open. Each
     * callback therefore reaches the current fragment state.
     */
    private void showSortPopup(final View anchor) {
        if (null == sortPopup) {
            sortPopup = new RecruitRecommendPopup(getActivity(), 0);
        }
        sortPopup.setListener(new RecruitRecommendPopup.OnRecommendTabListener() {
            @Override
            public void onTabSelected(int position) {
                // Tabs 0 and 1 set recommendType and close the popup. Any other tab keeps the
                // popup open and the old sort value.
                switch (position) {
                    case 0:
                        recommendType = 0;
                        sortPopup.dismiss();
                        break;
                    case 1:
                        recommendType = 1;
                        sortPopup.dismiss();
                        break;
                    default:
                        break;
                }
                // Runs for every tab position, including the default case, so each selection
                // reloads the student list from page 1.
                loadStudentPositions(false);
            }
        });
        // Clears the anchor's highlight however the popup closes, pairing with the
        // setSelected(true) below.
        sortPopup.setOnDismissListener(new com.renrerio.live.widget.popup.BasePopup.PopupDismissListener() {
            @Override
            public void onDismiss() {
                anchor.setSelected(false);
            }
        });

        // Closes an open popup first, then shows it again at the new anchor. Unlike the other
        // popups, a tap here always ends with the popup visible.
        if (sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
        anchor.setSelected(true);
        sortPopup.showPopupWindow(anchor);
    }

    private void showCityPopup(final View anchor) {
        if (null == cityPopup) {
            // Built on first use with its listener bound then. Later picks reuse this same
            // callback.
            cityPopup = new StudentScreenPopup(getActivity(), new StudentScreenPopup.OnCityPickedListener() {
                @Override
                public void onPicked(String pickedCity, int cityId) {
                    // cityName and areaId are stored even when the pick is empty, so an empty pick
                    // still reaches the request.
                    cityName = pickedCity;
                    areaId = cityId;
                    if (!TextUtils.isEmpty(pickedCity)) {
                        // String.replace removes every "市" character, not just a trailing one.
                        // Example: "北京市" becomes "北京", and the label is updated only in the header
                        // copy of the bar.
                        String realName = pickedCity.contains("市") ? pickedCity.replace("市", "") : pickedCity;
                        ((TextView) headView.findViewById(R.id.tv_city)).setText(realName);
                    }
                    // Any pick, empty or not, reloads the student list from page 1 with the new
                    // location fields.
                    loadStudentPositions(false);
                }

            });
        }
        // Toggles: a second tap on the city label closes the open popup instead of reopening it.
        if (cityPopup.isShowing()) {
            cityPopup.dismiss();
        } else {
            cityPopup.showAsDropDown(anchor);
        }
    }

    private void showIndustryPopup(final View anchor) {
        // The company popup needs hrInfo from loadHrInfo. Until that request succeeds, a tap only
        // shows a retry toast.
        if (null != hrInfo) {
            if (null == industryPopup) {
                // Built with the hrInfo available at first use and reused afterwards, so later
                // hrInfo values don't reach an existing popup.
                industryPopup = new RecruitCompanyPopup(getActivity(), hrInfo);
            }
            // Re-set on each open. A confirm copies the three ids into the fragment fields and
            // reloads page 1.
            industryPopup.setOnFilterConfirmListener(new RecruitCompanyPopup.OnFilterConfirmListener() {
                @Override
                public void onConfirm(int stageId, int scaleId, int industryId) {
                    Log.i("GD>>>", "stageId: " + stageId + "   scaleId: " + scaleId + "   industryId:" + industryId);
                    RecruitFragment.this.stageId = stageId;
                    RecruitFragment.this.scaleId = scaleId;
                    RecruitFragment.this.industryId = industryId;
                    loadStudentPositions(false);
                }
            });

            if (industryPopup.isShowing()) {
                industryPopup.dismiss();
            } else {
                industryPopup.showAsDropDown(anchor);
            }
        } else {
            ToastUtil.showShort("请检查网络 稍后再试");
        }
    }

    private void showSalaryPopup(final View anchor) {
        // The requirement popup is built from the three option lists. If any chain step failed or
        // hasn't returned yet, a list is empty and only a toast is shown.
        if (salaryList.size() <= 0 || experienceList.size() <= 0 || educationList.size() <= 0) {
            ToastUtil.showShort("请检查网络 稍后再试");
            return;
        }
        // Built once from the lists as they are at that moment and reused on later opens.
        if (null == salaryPopup) {
            salaryPopup = new RequireFilterPopup(getActivity(), educationList, experienceList, salaryList);
        }
        // A confirm stores the three chosen ids and reloads the student list from page 1.
        salaryPopup.setListener(new RequireFilterPopup.OnFilterConfirmListener() {
            @Override
            public void onFilterConfirmed(int education, int experience, int salary) {
                Log.i("GD>>>", "educationId: " + education + "   experienceId: " + experience + "   salaryId:" + salary);
                educationId = education;
                experienceId = experience;
                salaryId = salary;
                loadStudentPositions(false);
            }
        });

        // Same toggle as the city popup: a tap closes the popup if it is open, otherwise shows it
        // below the anchor.
        if (salaryPopup.isShowing()) {
            salaryPopup.dismiss();
        } else {
            salaryPopup.showAsDropDown(anchor);
        }
    }

    //============================获取学生发布的招聘列表
    private void loadStudentPositions(final boolean isLoadMore) {
        // A fresh load (isLoadMore false) forces page 1. Load-more relies on the caller having
        // already incremented pageNumber.
        if (!isLoadMore) {
            pageNumber = 1;
        }
        List<StudentGetPositionListModel.ContentBean> contentBeen = new ArrayList<>();
        // requestParams is a field reused across calls. put overwrites each key, so every request
        // carries the latest value of every filter, including ones not touched by the triggering
        // action.
        requestParams.put("recommand", recommendType);
        requestParams.put("education", educationId);
        requestParams.put("experience", experienceId);
        requestParams.put("salary", salaryId);
        requestParams.put("stage", stageId);
        requestParams.put("scale", scaleId);
        requestParams.put("industry", industryId);

        //================位置信息筛选部分
        requestParams.put("cityName", cityName);
        // The city name and area id are both sent as the location filter.
        requestParams.put("areaId", areaId);

        requestParams.put("positionType", positionType);

        // A loading dialog is shown for every list request and closed in onFinish, whatever the
        // outcome.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        // The page number goes in the path and the filter map goes in the JSON body.
        OkGo.<String>post("http://api.example/admin/api/inviteUser/getInvitePositionBySearch/" + pageNumber)
                .tag(this)
                .headers("Authentication", new UserPrefs(getActivity()).getSessionToken())
                .upJson(new JSONObject(requestParams))
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("hjh>>>", "获取职位列表：" + response.body());
                        //判断是否请求成功后作进一步处理
                        StatusModel statusModel = StatusParser.parseStatus("pageStatus", response.body());
                        // Success here is read from the "pageStatus" key and means any nonzero
                        // value. The role, option and info requests instead check "status" for 1.
                        if (statusModel.getSuccess() != 0) {
                            StudentGetPositionListModel requestModel = new Gson().fromJson(response.body(),
                                    StudentGetPositionListModel.class);

                            if (null != requestModel) {
                                // Load-more appends the new page. A fresh load clears first so the
                                // list shows only page 1.
                                if (isLoadMore) {
                                    studentList.addAll(requestModel.getContent());
                                } else {
                                    studentList.clear();
                                    studentList.addAll(requestModel.getContent());
                                }
                                // notifyDataSetChanged redraws the whole list, header included,
                                // after the content changes.
                                studentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            //失败，弹出服务器给予的提示
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Error toast showing the response body followed by "onError".
                        Toast.makeText(getActivity(), response.body() + "onError",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        // OkGo calls onFinish after either success or error. Closing the dialog
                        // and ending both refresh states here covers both paths.
                        super.onFinish();
                        DialogUtils.dismissDialog(loadingDialog);
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                    }
                });
    }

    //============================获取HR的职位列表
    private void loadHrPositions(final boolean isLoadMore) {
        // Same page handling as the student loader. The HR request sends only positionType as a
        // filter.
        if (!isLoadMore) {
            pageNumber = 1;
        }

        final Dialog loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        // A new map per call holding just positionType, so the student filters never reach this
        // request.
        Map params = new HashMap();
        params.put("positionType", positionType);
        OkGo.<String>post("http://api.example/admin/api/invite/getInterviewBySearch/" + pageNumber)
                .tag(this)
                .upJson(new JSONObject(params))
                .headers("Authentication", new UserPrefs(getActivity()).getSessionToken())
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        //判断是否请求成功后作进一步处理
                        Log.i("hjh>>>", "hr获取职位列表：" + response.body());
                        StatusModel statusModel = StatusParser.parseStatus("pageStatus", response.body());
                        // Uses the same nonzero "pageStatus" success rule as the student loader.
                        if (statusModel.getSuccess() != 0) {
                            HrGetPositionListModel requestModel = new Gson().fromJson(response.body(), HrGetPositionListModel.class);
                            if (null != requestModel) {
                                if (isLoadMore) {
                                    hrList.addAll(requestModel.getContent());
                                } else {
                                    hrList.clear();
                                    hrList.addAll(requestModel.getContent());
                                }
                                hrAdapter.notifyDataSetChanged();
                            }
                        } else {
                            //失败，弹出服务器给予的提示
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(getActivity(), response.body() + "onError",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(loadingDialog);
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                    }
                });
    }

    /**
     * 获取职位类型
     */
    private void loadPositionTypes() {
        // Fills the position-type strip. It runs after the role is known and again on every
        // pull-to-refresh.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        // eventFlag 1 selects the HR endpoint for position types, and any other value selects the
        // user endpoint. This is a narrower HR test than initHeaderView's.
        OkGo.<String>get(MainActivity.eventFlag == 1 ? "http://api.example/admin/api/invite/getInvitePositionTypes" :
                "http://api.example/admin/api/inviteUser/getInterviewPositionTypes")
                .tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //判断是否请求成功后作进一步处理
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        Log.i("GD>>>", "response.body(): " + response.body());
                        if (status.getSuccess() == 1) {
                            RecruitTopPositionListModel requestModel = new Gson().fromJson(response.body(),
                                    RecruitTopPositionListModel.class);
                            List<RecruitTopPositionListModel.ContentBean> requestModels = requestModel.getContent();
                            if (null != requestModels) {
                                // Replaces the list only when the response has content. A null
                                // content list keeps the old entries and their selection flags.
                                topPositionList.clear();
                                topPositionList.addAll(requestModels);
                                topPositionAdapter.notifyDataSetChanged();
                            }
                        } else {
                            //失败，弹出服务器给予的提示
                            ToastUtil.showShort(status.getMsg());
                        }
                        // Closed on both the success and failure branches. onError closes it as
                        // well, so the dialog never outlives the request.
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(getActivity(), response.code() + "" + "onError",
                                Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    /**
     * 获取教育需求
     */
    private void loadEducationOptions() {
        // First step of the option chain. Each step starts the next only on success, so a failure
        // here leaves experience and salary unloaded too.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        OkGo.<String>get("http://api.example/admin/api/system/optionList/0/2331")
                .tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            // These option responses are parsed with fastjson, while the list and
                            // role responses use Gson.
                            GetArrayModel array = JSON.parseObject(response.body(), GetArrayModel.class);
                            List<GetArrayModel.ContentBean> arrays = array.getContent();
                            for (int i = 0; i < arrays.size(); i++) {
                                // Each entry is reduced to an id and name pair and appended. The
                                // list is not cleared first.
                                GeneralModel educationModel = new GeneralModel(arrays.get(i).getId(), arrays.get(i).getName());
                                educationList.add(educationModel);
                            }
                            // The next step starts only after this list is filled, keeping the
                            // three requests in sequence.
                            loadExperienceOptions();
                        } else {
                            //失败，弹出服务器给予的提示
                            ToastUtil.showShort(status.getMsg());
                        }
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(getActivity(), response.code() + "" + "onError",
                                Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    /**
     * 获取经验要求
     */
    private void loadExperienceOptions() {
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        // Second step of the chain. Same parsing, appending to experienceList, then salary.
        OkGo.<String>get("http://api.example/admin/api/system/optionList/0/2332")
                .tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            GetArrayModel array = JSON.parseObject(response.body(), GetArrayModel.class);
                            List<GetArrayModel.ContentBean> arrays = array.getContent();
                            for (int i = 0; i < arrays.size(); i++) {
                                GeneralModel educationModel = new GeneralModel(arrays.get(i).getId(), arrays.get(i).getName());
                                experienceList.add(educationModel);
                            }
                            // Starts the final step only on success.
                            loadSalaryOptions();
                        } else {
                            //失败，弹出服务器给予的提示
                            ToastUtil.showShort(status.getMsg());
                        }
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(getActivity(), response.code() + "" + "onError",
                                Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    /**
     * 获取薪资要求
     */
    private void loadSalaryOptions() {
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        // Last step of the chain. Once it succeeds, all three lists are non-empty and
        // showSalaryPopup can open.
        OkGo.<String>get("http://api.example/admin/api/system/optionList/0/2337")
                .tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            GetArrayModel array = JSON.parseObject(response.body(), GetArrayModel.class);
                            List<GetArrayModel.ContentBean> arrays = array.getContent();
                            for (int i = 0; i < arrays.size(); i++) {
                                GeneralModel educationModel = new GeneralModel(arrays.get(i).getId(), arrays.get(i).getName());
                                salaryList.add(educationModel);
                            }
                        } else {
                            //失败，弹出服务器给予的提示
                            ToastUtil.showShort(status.getMsg());
                        }
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(getActivity(), response.code() + "" + "onError",
                                Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    //===============================获取HR信息，供公司筛选使用
    private void loadHrInfo() {
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        // Requests HR info by the stored record id. The result is only used to build the company
        // filter popup.
        OkGo.<String>get("http://api.example/admin/api/invite/getHrInfo/" + BaseActivity.userPrefs.getRecordId())
                .tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //判断是否请求成功后作进一步处理
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            HrInfoModel hrInfoModel = JSON.parseObject(response.body(), HrInfoModel.class);
                            // Stays null if this fails, which keeps showIndustryPopup on its toast
                            // branch.
                            hrInfo = hrInfoModel.getContent();
                        } else {
                            //失败，弹出服务器给予的提示
                            ToastUtil.showShort(status.getMsg());
                        }
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(getActivity(), response.code() + "" + "onError",
                                Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Row taps on either list. Students open the job detail for the tapped studentList entry;
        // other roles first go through the HR check request.
        Log.i("GD>>>", "position: " + position);
        if (MainActivity.eventFlag == 0 || MainActivity.eventFlag == -1) {
            Intent intent = new Intent(getActivity(), StudentLookPositionDetailActivity.class);
            intent.putExtra("recordId", studentList.get(position).getRecordId());
            Log.i("GD>>>", "mStudentDatas.get(position).getRecordId(): " + studentList.get(position).getRecordId());
            startActivity(intent);
        } else {
            // The detail screen opens from this callback only after the check request succeeds.
            checkCreatedAndOpenResume(position);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Child-view taps come only from studentAdapter, which alone registers this listener. The
        // tapped row's invite id is passed as recordId.
        Intent intent = new Intent(getActivity(), OnlineRecruitDetailActivity.class);
        intent.putExtra("recordId", studentList.get(position).getInviteId());
        startActivity(intent);
    }

    /**
     * 查询是否已创建职位，成功后打开简历详情
     */
    private void checkCreatedAndOpenResume(final int position) {
        // Asks the server whether positions have been created. A success status opens the resume
        // detail for the hrList row at position, along with the current positionType.
        OkGo.<String>get("http://api.example/admin/api/invite/isCreatedPositions")
                .tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            JpushModel jpushModel = new Gson().fromJson(response.body(),
                                    JpushModel.class);
                            Boolean isAble = Boolean.valueOf(jpushModel.getContent());
                            Intent intent = new Intent(getActivity(), HrLookResumeDetailActivity.class);
                            // Reads hrList when the response arrives, so the row is the one at
                            // that index at that moment.
                            intent.putExtra("recordId", hrList.get(position).getRecordId());
                            intent.putExtra("positionType", positionType);
                            startActivity(intent);
                        } else {
                            ToastUtil.showShort(status.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Runs the base error handling first, then shows a generic server-error
                        // toast.
                        super.onError(response);
                        ToastUtil.showShort("服务器异常");
                    }
                });
    }

    /**
     * Binds pull-to-refresh and load-more to the role's loader. Both paths pass through the same
     * pageNumber field.
     */
    private void setupRefresh() {
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Increments before loading, so the loader, which skips its reset when isLoadMore
                // is true, requests the next page and appends it.
                pageNumber++;
                if (MainActivity.eventFlag == 0 || MainActivity.eventFlag == -1) {
                    loadStudentPositions(true);
                } else {
                    loadHrPositions(true);
                }
            }

            @Override
            public void onRefreshing() {
                // Resets to page 1 and reloads the list with the current filters.
                pageNumber = 1;
                if (MainActivity.eventFlag == 0 || MainActivity.eventFlag == -1) {
                    loadStudentPositions(false);
                } else {
                    loadHrPositions(false);
                }
                // Refresh also reloads the position types. This clears every item's selected flag
                // in the strip, while positionType keeps its old value.
                loadPositionTypes();
            }
        });
    }

    @Override
    public void onResume() {
        // The page name is set ahead of the superclass call, so it is already in place when that
        // call runs.
        pageName = "RecruitFragment";
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the pager adapter with the view. initViews creates a new one if the views are
        // built again.
        pagerAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending request tagged with this fragment, which covers all requests made
        // in this class.
        OkGo.getInstance().cancelTag(this);
        // Pairs with the registration in onActivityCreated. The guard makes a repeated call
        // harmless.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
