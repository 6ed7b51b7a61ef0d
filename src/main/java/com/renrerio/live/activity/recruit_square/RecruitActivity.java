/*
 * Shows a paged recruiting list in one of two modes chosen by MainActivity.eventFlag: when it is
 * 0, positions are searched with many filters and the company-info and requirement popups are
 * used; otherwise the list is filtered only by position type. Every filter popup, the
 * position-type strip and pull-to-refresh store their choice in fields and then call the mode's
 * loader with isLoadMore false, which resets pageNo and replaces the list; load-more raises pageNo
 * and appends. A header view inside the RecyclerView repeats the filter bar and the type strip,
 * and a floating copy in the activity layout becomes visible once the header's bar scrolls out of
 * view. Both copies share one click handler and one type adapter. At creation the experience,
 * education and salary option lists load one after another and feed the requirement popup.
 */
package com.renrerio.live.activity.recruit_square;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.adapter.PositionScreenAdapter;
import com.renrerio.live.adapter.RecruitHrAdapter;
import com.renrerio.live.adapter.StudentPositionAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.GeneralModel;
import com.renrerio.live.model.GetArrayModel;
import com.renrerio.live.model.HrGetPositionListModel;
import com.renrerio.live.model.HrInfoModel;
import com.renrerio.live.model.JpushModel;
import com.renrerio.live.model.RecruitTopPositionListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.StudentGetPositionListModel;
import com.renrerio.live.popup.RecruitCompanyPopup;
import com.renrerio.live.popup.RecruitRecommendPopup;
import com.renrerio.live.popup.RequireFilterPopup;
import com.renrerio.live.popup.StudentScreenPopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.widget.flexiblerv.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.renrerio.live.widget.popup.BasePopup;

//HR和学生的招聘广场
@SuppressWarnings("ALL")
public class RecruitActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    //筛选
    private LinearLayout screenLayout;
    //职位类型
    private HorizontalListView positionGridView;
    /**
     * The type strip inside headView; it and positionGridView share positionTypeAdapter, so a
     * selection shows in both strips.
     */
    private HorizontalListView headPositionGridView;
    private PositionScreenAdapter positionTypeAdapter;
    private RecyclerView recyclerView;
    /**
     * The three lists are the adapters' backing lists: loaders clear them and addAll in place
     * instead of assigning new lists, so the adapters keep seeing the same objects.
     */
    private List<StudentGetPositionListModel.ContentBean> studentPositions = new ArrayList<>();
    private List<HrGetPositionListModel.ContentBean> hrPositions = new ArrayList<>();
    private List<RecruitTopPositionListModel.ContentBean> topPositions = new ArrayList<>();
    private RecruitHrAdapter hrAdapter;
    private StudentPositionAdapter studentAdapter;
    /**
     * Both list loaders call refreshComplete and loadMoreComplete on it when a request finishes.
     */
    private EasyRefreshLayout refreshLayout;
    /**
     * Page number put in the list request path, starting at 1. Load-more adds one to it and
     * pull-to-refresh sets it back to 1. Any load that is not load-more also sets it back to 1,
     * so filter and type changes ask for the first page.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit);

        // The order matters. initView finds refreshLayout, creates positionTypeAdapter
        // and picks the list adapter. The callbacks started by the next two calls use those
        // objects.
        initView();
        loadPositionTypes();
        loadExperienceOptions();
    }


    private ImageView addPositionIcon;
    private ImageView searchPositionIcon;
    private RecruitRecommendPopup recommendPopup;//推荐/最新

    //HR
    private LinearLayout hrLayout;
    private TextView recommendText;
    /**
     * Set to 0 or 1 by the recommend popup tabs and sent as the "recommand" key.
     */
    private int recommendType;

    //学生
    private LinearLayout studentLayout;
    private TextView studentRecommendText;
    private TextView cityText;
    /**
     * Stays null until a city is picked in the city popup, and is sent as it is.
     */
    private String cityName;
    /**
     * Region id from the city popup, 0 until a city is picked.
     */
    private int areaId;
    private StudentScreenPopup cityPopup;
    private TextView companyText, studentRequireText;
    private RecruitCompanyPopup stageIndustryPopup;
    /**
     * Ids from the company popup, 0 until it is confirmed; only the filtered list loader sends
     * them.
     */
    private int stageId, scaleId, industryId;

    //公用
    private TextView requireText;
    private RequireFilterPopup filterPopup;
    /**
     * Ids from the requirement popup, 0 until it is confirmed.
     */
    private int educationId, experienceId, salaryId;
    /**
     * Filled once by the chain started in onCreate; showSalaryPopup opens only when all three
     * lists are non-empty.
     */
    private List<GeneralModel> salaryOptions = new ArrayList<>();
    private List<GeneralModel> experienceOptions = new ArrayList<>();
    private List<GeneralModel> educationOptions = new ArrayList<>();

    /**
     * Top of the filter bar inside headView, refreshed on every layout change of that bar;
     * compared with the scrolled distance and also used as a scroll amount in onClick.
     */
    private int suspensionTop;
    /**
     * The floating copy of the filter bar in the activity layout.
     */
    private View suspensionLayout;
    /**
     * Index in topPositions of the last tapped type; starts at 0 even when no type is selected.
     */
    private int selectedTopIndex;
    private int positionType;//招聘职位 0不限
    /**
     * Kept between calls: loadStudentPositions overwrites every key each time before sending it,
     * while loadHrPositions builds its own local map.
     */
    Map<String, Object> requestParams = new HashMap<>();
    /**
     * Becomes the adapter's header, so it is adapter position 0 and scrolls away with the list.
     */
    private View headView;//recyclerView的HeadView


    private void initView() {
        // Title comes from the "title" extra of the starting intent.
        titleTextView.setText(getIntent().getStringExtra("title"));
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.refresh_layout);

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        screenLayout = (LinearLayout) findViewById(R.id.ll_position_screen);
        addPositionIcon = (ImageView) findViewById(R.id.iv_add_position);
        searchPositionIcon = (ImageView) findViewById(R.id.iv_search_position);

        //HR
        hrLayout = (LinearLayout) findViewById(R.id.ll_HR);
        recommendText = (TextView) findViewById(R.id.tv_recommend);
        requireText = (TextView) findViewById(R.id.tv_require);

        //学生
        studentLayout = (LinearLayout) findViewById(R.id.ll_student);
        studentRecommendText = (TextView) findViewById(R.id.tv_student_recommend);
        cityText = (TextView) findViewById(R.id.tv_city);
        companyText = (TextView) findViewById(R.id.tv_company);
        studentRequireText = (TextView) findViewById(R.id.tv_student_require);

        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // On every scroll, shows the floating bar once the list has scrolled at least as far as
        // the header's bar sits from the top.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrollHeight = getScrolledDistance();//已滚动的距离
                // Example: suspensionTop 400 and a scrolled distance of 650 give -250, so the
                // floating copy is shown; a distance of 300 gives 100 and hides it.
                suspensionLayout.setVisibility((suspensionTop - scrollHeight) <= 0 ? View.VISIBLE : View.GONE);
            }
        });
        // Assigned after the listener is registered; the listener reads this field only when a
        // scroll event arrives.
        suspensionLayout = findViewById(R.id.ll_suspension);

        positionGridView = (HorizontalListView) findViewById(R.id.position_gridView);


        // Inflated with no parent; adding it as the header gives it a parent later.
        headView = View.inflate(this, R.layout.position_recruit_headview, null);
        headPositionGridView = (HorizontalListView) headView.findViewById(R.id.position_gridView);
        // Mode choice: 0 uses the student adapter and the filtered loader, any other value uses
        // the HR adapter and the type-only loader.
        if (MainActivity.eventFlag == 0) {
            // Only this mode fetches hrInfoContent, which the company popup needs.
            loadHrInfo();

            // Registers both item and child click listeners, so onItemChildClick is only ever
            // fired by this adapter.
            studentAdapter = new StudentPositionAdapter(studentPositions, this);//求职者的view
            studentAdapter.setOnItemClickListener(this);
            studentAdapter.setOnItemChildClickListener(this);
            studentAdapter.addHeaderView(headView);
            recyclerView.setAdapter(studentAdapter);

            // Shows the student filter bar both in the header and in the floating copy, and hides
            // the HR bar in both.
            headView.findViewById(R.id.ll_student).setVisibility(View.VISIBLE);
            headView.findViewById(R.id.ll_HR).setVisibility(View.GONE);
            findViewById(R.id.ll_student).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_HR).setVisibility(View.GONE);
            loadStudentPositions(false);
        } else {

            // No child-click listener here, which is why onItemChildClick can read
            // studentPositions without checking the mode.
            hrAdapter = new RecruitHrAdapter(hrPositions, this);//HR的view
            hrAdapter.setOnItemClickListener(this);
            hrAdapter.addHeaderView(headView);
            recyclerView.setAdapter(hrAdapter);

            // In this mode both filter bars are hidden in the header and in the floating copy.
            headView.findViewById(R.id.ll_HR).setVisibility(View.GONE);
            headView.findViewById(R.id.ll_student).setVisibility(View.GONE);
            findViewById(R.id.ll_HR).setVisibility(View.GONE);
            findViewById(R.id.ll_student).setVisibility(View.GONE);

            // Loads the first page with positionType 0.
            loadHrPositions(false);
        }


        // The same ids exist in headView and in the activity layout, so listeners are set on both
        // copies and onClick tells buttons apart by id alone.
        headView.findViewById(R.id.tv_recommend).setOnClickListener(this);
        headView.findViewById(R.id.tv_require).setOnClickListener(this);
        headView.findViewById(R.id.iv_add_position).setOnClickListener(this);

        findViewById(R.id.tv_recommend).setOnClickListener(this);
        findViewById(R.id.tv_require).setOnClickListener(this);
        findViewById(R.id.iv_add_position).setOnClickListener(this);

        headView.findViewById(R.id.tv_student_recommend).setOnClickListener(this);
        headView.findViewById(R.id.tv_city).setOnClickListener(this);
        headView.findViewById(R.id.tv_company).setOnClickListener(this);
        headView.findViewById(R.id.tv_student_require).setOnClickListener(this);

        findViewById(R.id.tv_student_recommend).setOnClickListener(this);
        findViewById(R.id.tv_city).setOnClickListener(this);
        findViewById(R.id.tv_company).setOnClickListener(this);
        findViewById(R.id.tv_student_require).setOnClickListener(this);


        // One adapter over topPositions drives both strips, so one notifyDataSetChanged updates
        // both.
        positionTypeAdapter = new PositionScreenAdapter(this, topPositions);
        positionGridView.setAdapter(positionTypeAdapter);
        headPositionGridView.setAdapter(positionTypeAdapter);

        positionGridView.setOnItemClickListener(this);
        headPositionGridView.setOnItemClickListener(this);

        final View suspensionView = headView.findViewById(R.id.ll_suspension);
        // Keeps suspensionTop current whenever the header's bar is laid out again.
        suspensionView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                suspensionTop = suspensionView.getTop();
            }
        });

        // Must come after refreshLayout is found above.
        initRefreshListener();
    }

    //职位类型
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Toggle logic. Example: index 2 selected and index 5 tapped clears 2, flips 5 to 1 and
        // sets positionType to 5's id; tapping 5 again flips it to 0 and positionType goes back to
        // 0.
        if (position != selectedTopIndex) {
            topPositions.get(selectedTopIndex).setSelected(0);//取消上一个选中
        }
        RecruitTopPositionListModel.ContentBean bean = topPositions.get(position);
        bean.setSelected(bean.getSelected() == 1 ? 0 : 1);
        selectedTopIndex = position;
        positionTypeAdapter.notifyDataSetChanged();

        // 0 means no type filter; otherwise the tapped type's id is sent.
        this.positionType = bean.getSelected() == 1 ? topPositions.get(position).getId() : 0;

        // Reloads the first page of the current mode's list with the new type.
        if (MainActivity.eventFlag == 0) {
            loadStudentPositions(false);
        } else {
            loadHrPositions(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Log.i("GD>>>", "position: " + position);
        if (MainActivity.eventFlag == 0) {
            // Opens the position detail with its recordId.
            Intent intent = new Intent(this, StudentLookPositionDetailActivity.class);
            intent.putExtra("recordId", studentPositions.get(position).getRecordId());
            Log.i("GD>>>", "mStudentDatas.get(position).getRecordId(): " + studentPositions.get(position).getRecordId());
            startActivity(intent);
        } else {//当前是HR
            // HR mode checks with the server before opening the resume.
            checkAndOpenHrResume(position);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Fired only by the student adapter; sends inviteId under the "recordId" extra key.
        Intent intent = new Intent(this, OnlineRecruitDetailActivity.class);
        intent.putExtra("recordId", studentPositions.get(position).getInviteId());
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Header and floating buttons share ids, so each case covers both copies.
        switch (view.getId()) {
            case R.id.iv_add_position://管理职位
                startActivity(new Intent(this, PositionListManagerActivity.class));
                break;
            case R.id.tv_recommend://推荐/最新
                // Both recommend buttons open the same popup.
                showRecommendMenu(view);
                break;
            case R.id.tv_require://职位要求
                // Scrolls by suspensionTop so the header's bar moves up before the popup is
                // anchored to the tapped view; the student requirement case does not scroll.
                recyclerView.smoothScrollBy(0, suspensionTop);
                showSalaryPopup(view);
                break;
            case R.id.tv_student_recommend://推荐/最新
                showRecommendMenu(view);
                break;
            case R.id.tv_city://城市
                showCityPopup(view);
                break;
            case R.id.tv_company://企业性质
                showStageIndustryPopup(view);
                break;
            case R.id.tv_student_require://薪资要求
                showSalaryPopup(view);
                break;
        }
    }


    //==================其他======================
    private void checkAndOpenHrResume(final int position) {
        // No loading dialog is shown for this check.
        OkGo.<String>get("https://console.example/admin/api/invite/isCreatedPositions")
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel model = StatusParser.parseStatus("status", response.body());
                        // success must be exactly 1 here; otherwise the server message is shown.
                        if (model.getSuccess() == 1) {
                            JpushModel jpushModel = new Gson().fromJson(response.body(), JpushModel.class);
                            // Opens the resume only when content evaluates to true; otherwise a
                            // toast asks the user to publish a position before viewing resumes.
                            if (Boolean.valueOf(jpushModel.getContent())) {
                                Intent intent = new Intent(RecruitActivity.this, HrLookResumeDetailActivity.class);
                                // The index is looked up in hrPositions when the response arrives,
                                // so a reload in between can change which entry it points to.
                                intent.putExtra("recordId", hrPositions.get(position).getRecordId());
                                // Passes the currently selected type, 0 when none is selected.
                                intent.putExtra("positionType", positionType);
                                startActivity(intent);
                            } else {
                                ToastUtil.showShort("请先发布职位 才能查看简历");
                            }
                        } else {
                            ToastUtil.showShort(model.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("服务器异常");
                    }
                });
    }

    /**
     * First step of a chain: experience, then education, then salary, each started only after the
     * previous one succeeds.
     */
    private void loadExperienceOptions() {
        // Each step shows its own dialog; the next step is started before this dialog is
        // dismissed, so a dialog stays up across the chain.
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        OkGo.<String>get("https://console.example/admin/api/system/optionList/0/2332")
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        StatusModel model = StatusParser.parseStatus("status", response.body());
                        if (model.getSuccess() == 1) {
                            // Parsed with fastjson here, while the list loaders use Gson.
                            GetArrayModel optionListModel = com.alibaba.fastjson.JSON.parseObject(response.body(), GetArrayModel.class);
                            List<GetArrayModel.ContentBean> options = optionListModel.getContent();
                            // Each item is copied into a GeneralModel by id and name, appended to
                            // the list without clearing it.
                            for (int i = 0; i < options.size(); i++) {
                                GeneralModel optionModel = new GeneralModel(options.get(i).getId(), options.get(i).getName());
                                experienceOptions.add(optionModel);
                            }
                            // A failed status stops the chain, leaving the later lists empty, so
                            // showSalaryPopup then shows its network toast.
                            loadEducationOptions();
                        } else {
                            ToastUtil.showShort(model.getMsg());
                        }
                        DialogUtils.dismissDialog(dialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(RecruitActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(dialog);
                    }
                });


    }

    /**
     * Second step of the chain, started from loadExperienceOptions on success.
     */
    private void loadEducationOptions() {
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        OkGo.<String>get("https://console.example/admin/api/system/optionList/0/2331")
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        StatusModel model = StatusParser.parseStatus("status", response.body());
                        if (model.getSuccess() == 1) {
                            GetArrayModel optionListModel = com.alibaba.fastjson.JSON.parseObject(response.body(), GetArrayModel.class);
                            List<GetArrayModel.ContentBean> options = optionListModel.getContent();
                            for (int i = 0; i < options.size(); i++) {
                                GeneralModel optionModel = new GeneralModel(options.get(i).getId(), options.get(i).getName());
                                educationOptions.add(optionModel);
                            }
                            // Last step of the chain, started only on success.
                            loadSalaryOptions();
                        } else {
                            ToastUtil.showShort(model.getMsg());
                        }
                        DialogUtils.dismissDialog(dialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(RecruitActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(dialog);
                    }
                });

    }

    /**
     * End of the chain; it starts no further request.
     */
    private void loadSalaryOptions() {
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        OkGo.<String>get("https://console.example/admin/api/system/optionList/0/2337")
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        StatusModel model = StatusParser.parseStatus("status", response.body());
                        if (model.getSuccess() == 1) {
                            GetArrayModel optionListModel = com.alibaba.fastjson.JSON.parseObject(response.body(), GetArrayModel.class);
                            List<GetArrayModel.ContentBean> options = optionListModel.getContent();
                            for (int i = 0; i < options.size(); i++) {
                                GeneralModel optionModel = new GeneralModel(options.get(i).getId(), options.get(i).getName());
                                // Once this list is non-empty, all three lists needed by
                                // showSalaryPopup are filled.
                                salaryOptions.add(optionModel);
                            }
                        } else {
                            ToastUtil.showShort(model.getMsg());
                        }
                        DialogUtils.dismissDialog(dialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(RecruitActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(dialog);
                    }
                });


    }

    /**
     * Null until loadHrInfo succeeds; showStageIndustryPopup refuses to open while it is null.
     */
    private HrInfoModel.ContentBean hrInfoContent;//hr的阶段、性质、行业

    //加载HR信息
    private void loadHrInfo() {
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // The record id stored in the application preferences is added to the request path.
        OkGo.<String>get("https://console.example/admin/api/invite/getHrInfo/" + ZrApplication.preferences.getRecordId())
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        StatusModel model = StatusParser.parseStatus("status", response.body());
                        if (model.getSuccess() == 1) {
                            HrInfoModel hrInfoModel = com.alibaba.fastjson.JSON.parseObject(response.body(), HrInfoModel.class);
                            // Stored only on success; on failure the field stays null.
                            hrInfoContent = hrInfoModel.getContent();
                        } else {
                            ToastUtil.showShort(model.getMsg());
                        }
                        DialogUtils.dismissDialog(dialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(RecruitActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    //推荐 最新
    private void showRecommendMenu(final View view) {
        // The popup is created once, but its listeners are replaced on every call.
        if (recommendPopup == null) {
            recommendPopup = new RecruitRecommendPopup(this, 0);
        }

        recommendPopup.setListener(new RecruitRecommendPopup.OnRecommendTabListener() {
            @Override
            public void onTabSelected(int position) {
                // Tabs 0 and 1 set recommendType and close the popup; any other tab leaves both
                // unchanged.
                switch (position) {
                    case 0:
                        recommendType = 0;
                        recommendPopup.dismiss();
                        break;
                    case 1:
                        recommendType = 1;
                        recommendPopup.dismiss();
                        break;
                }
                // Every tab reloads through the filtered loader, whichever mode the activity is
                // in.
                loadStudentPositions(false);
            }
        });
        // Clears the anchor's selected state when the popup closes.
        recommendPopup.setOnDismissListener(new BasePopup.PopupDismissListener() {
            @Override
            public void onDismiss() {
                view.setSelected(false);
            }
        });

        // Closes an open popup before showing it again at the newly tapped anchor.
        if (recommendPopup.isShowing()) {
            recommendPopup.dismiss();
        }
        // Marks the anchor selected while the popup is open.
        view.setSelected(true);
        recommendPopup.showPopupWindow(view);
    }

    //选择城市
    private void showCityPopup(View view) {
        // Created once with its pick listener; later calls reuse it.
        if (cityPopup == null) {
            cityPopup = new StudentScreenPopup(this, new StudentScreenPopup.OnCityPickedListener() {
                @Override
                public void onPicked(String cityName, int regionId) {
                    RecruitActivity.this.cityName = cityName;
                    areaId = regionId;
                    // Example: a picked name ending in 市 is shown with that character removed; an
                    // empty name keeps the old label text.
                    if (!TextUtils.isEmpty(cityName)) {
                        String city = cityName.contains("市") ? cityName.replace("市", "") : cityName;
                        // Only the header copy of the city label is updated, not the floating one.
                        TextView cityText = (TextView) headView.findViewById(R.id.tv_city);
                        cityText.setText(city);
                    }
                    // Reloads even when the picked name is empty, sending that empty name and the
                    // region id.
                    loadStudentPositions(false);

                }
            });
        }
        // A tap while the popup is open closes it; otherwise it drops down under the tapped view.
        if (cityPopup.isShowing()) {
            cityPopup.dismiss();
        } else {
            cityPopup.showAsDropDown(view);
        }

    }

    //阶段、性质、行业
    private void showStageIndustryPopup(View view) {
        // Needs the HR info from loadHrInfo; without it a toast asks the user to check the network
        // and try later.
        if (hrInfoContent != null) {
            if (stageIndustryPopup == null) {
                // The popup keeps the hrInfoContent it was first built with.
                stageIndustryPopup = new RecruitCompanyPopup(this, hrInfoContent);
            }
            // Replaced on each open; confirming stores all three ids and reloads the first page.
            stageIndustryPopup.setOnFilterConfirmListener(new RecruitCompanyPopup.OnFilterConfirmListener() {
                @Override
                public void onConfirm(int stageId, int scaleId, int industryId) {
                    Log.i("GD>>>", "stageId: " + stageId + "   scaleId: " + scaleId + "   industryId:" + industryId);
                    RecruitActivity.this.stageId = stageId;
                    RecruitActivity.this.scaleId = scaleId;
                    RecruitActivity.this.industryId = industryId;
                    loadStudentPositions(false);
                }
            });

            if (stageIndustryPopup.isShowing()) {
                stageIndustryPopup.dismiss();
            } else {
                stageIndustryPopup.showAsDropDown(view);
            }
        } else {
            ToastUtil.showShort("请检查网络 稍后再试");
        }

    }

    //学历、经验、薪资
    private void showSalaryPopup(View view) {
        // Opens only when all three option lists from the chain are filled.
        if (educationOptions.size() > 0 && experienceOptions.size() > 0 && salaryOptions.size() > 0) {
            if (filterPopup == null) {
                // Built once from the three lists as they were at that time.
                filterPopup = new RequireFilterPopup(this, educationOptions, experienceOptions, salaryOptions);
            }

            filterPopup.setListener(new RequireFilterPopup.OnFilterConfirmListener() {
                @Override
                public void onFilterConfirmed(int educationId, int experienceId, int salaryId) {
                    Log.i("GD>>>", "educationId: " + educationId + "   experienceId: " + experienceId + "   salaryId:" + salaryId);
                    RecruitActivity.this.educationId = educationId;
                    RecruitActivity.this.experienceId = experienceId;
                    RecruitActivity.this.salaryId = salaryId;
                    // Reloads through the filtered loader, which resets to page 1.
                    loadStudentPositions(false);
                }
            });

            if (filterPopup.isShowing()) {
                filterPopup.dismiss();
            } else {
                filterPopup.showAsDropDown(view);
            }

        } else {
            ToastUtil.showShort("请检查网络 稍后再试");
        }

    }


    //加载职位（求职者的视角）
    private void loadStudentPositions(final boolean isLoadMore) {
        // Any load that is not load-more asks for page 1 again.
        if (!isLoadMore) {
            pageNo = 1;
        }
        List<StudentGetPositionListModel.ContentBean> results = new ArrayList<>();
        // All filter fields are written on every call, so the request always carries the latest
        // values, including zeros for unset filters.
        requestParams.put("recommand", recommendType);
        requestParams.put("education", educationId);
        requestParams.put("experience", experienceId);
        requestParams.put("salary", salaryId);
        requestParams.put("stage", stageId);
        requestParams.put("scale", scaleId);
        requestParams.put("industry", industryId);
        requestParams.put("cityName", cityName);
        requestParams.put("areaId", areaId);
        requestParams.put("positionType", positionType);//为0为不限

        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // The page number goes in the request path and the filters in the JSON body.
        OkGo.<String>post("https://console.example/admin/api/inviteUser/getInvitePositionBySearch/" + pageNo)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .tag(this)
                .upJson(new JSONObject(requestParams))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("hjh>>>", "获取职位列表：" + response.body());

                        // Reads the "pageStatus" key, and any success value other than 0 counts as
                        // success here.
                        StatusModel model = StatusParser.parseStatus("pageStatus", response.body());
                        if (model.getSuccess() != 0) {
                            StudentGetPositionListModel positionListModel = new Gson().fromJson(response.body(), StudentGetPositionListModel.class);
                            if (positionListModel != null) {
                                // Load-more appends the new page; any other load replaces the list
                                // contents.
                                if (isLoadMore) {
                                    studentPositions.addAll(positionListModel.getContent());
                                } else {
                                    studentPositions.clear();
                                    studentPositions.addAll(positionListModel.getContent());
                                }
                                studentAdapter.notifyDataSetChanged();//更新adapter
                            }
                        } else {
                            ToastUtil.showShort(model.getMsg());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Shows the response body, not the code, in the error toast.
                        Toast.makeText(RecruitActivity.this, response.body() + "onError", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(dialog);
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                    }
                });

    }

    //HR加载职位（hr的视角）
    private void loadHrPositions(final boolean isLoadMore) {
        // Same paging rule as loadStudentPositions.
        if (!isLoadMore) {
            pageNo = 1;
        }
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));

        // This local map hides the requestParams field, so only positionType is sent and the other
        // filters are ignored.
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("positionType", positionType);

        // Page number in the path, position type in the JSON body.
        OkGo.<String>post("https://console.example/admin/api/invite/getInterviewBySearch/" + pageNo)
                .tag(this)
                .upJson(new JSONObject(requestParams))
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("hjh>>>", "hr获取职位列表：" + response.body());

                        // Same "pageStatus" check as the filtered loader.
                        StatusModel model = StatusParser.parseStatus("pageStatus", response.body());
                        if (model.getSuccess() != 0) {
                            HrGetPositionListModel positionListModel = new Gson().fromJson(response.body(), HrGetPositionListModel.class);
                            if (positionListModel != null) {
                                // Appends on load-more, replaces otherwise.
                                if (isLoadMore) {
                                    hrPositions.addAll(positionListModel.getContent());
                                } else {
                                    hrPositions.clear();
                                    hrPositions.addAll(positionListModel.getContent());
                                }

                                hrAdapter.notifyDataSetChanged();//更新adapter
                            }
                        } else {
                            ToastUtil.showShort(model.getMsg());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(RecruitActivity.this, response.body() + "onError", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(dialog);
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                    }
                });
    }

    //加载顶部的职位类型
    private void loadPositionTypes() {
        // Loads the type strip; called from onCreate and again on every pull-to-refresh.
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // The endpoint is picked by eventFlag == 1, not by the == 0 test used elsewhere.
        OkGo.<String>get(MainActivity.eventFlag == 1 ? "https://console.example/admin/api/invite/getInvitePositionTypes" : "https://console.example/admin/api/inviteUser/getInterviewPositionTypes")
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        StatusModel model = StatusParser.parseStatus("status", response.body());
                        Log.i("GD>>>", "response.body(): " + response.body());
                        if (model.getSuccess() == 1) {
                            Gson gson = new Gson();
                            RecruitTopPositionListModel topPositionListModel = gson.fromJson(response.body(), RecruitTopPositionListModel.class);
                            List<RecruitTopPositionListModel.ContentBean> topResults = topPositionListModel.getContent();
                            // A null content leaves the strip as it was; otherwise its items are
                            // replaced, taking their selected flags from the server data.
                            if (topResults != null) {
                                topPositions.clear();
                                topPositions.addAll(topResults);
                                positionTypeAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.showShort(model.getMsg());
                        }
                        DialogUtils.dismissDialog(dialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(RecruitActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }


    //RecyclerView已滚动的距离
    public int getScrolledDistance() {
        // Estimates pixels scrolled from the first visible item alone, assuming every item before
        // it has that item's height.
        int totalHeight;

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int itemPosition = layoutManager.findFirstVisibleItemPosition();//此方法返回当前RecyclerView的第一个item的Positon值

        View item = layoutManager.findViewByPosition(itemPosition);

        // Example: first visible position 2, height 300 and top -50 give 2 * 300 + 50 = 650.
        totalHeight = itemPosition * item.getHeight() - item.getTop();
        return totalHeight;
    }


    /**
     * Called once from initView; both events reuse the mode's loader.
     */
    private void initRefreshListener() {
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {

            @Override
            public void onLoadMore() {
                // Raised before the call, and the loader keeps it because isLoadMore is true.
                // Example: after page 2 this asks for page 3 and appends it.
                pageNo++;
                if (MainActivity.eventFlag == 0) {
                    loadStudentPositions(true);
                } else {
                    loadHrPositions(true);
                }

            }

            @Override
            public void onRefreshing() {
                // Goes back to page 1 and replaces the list. The filters are kept; the selected
                // type is cleared.
                pageNo = 1;
                // Guards against an index left over from a longer earlier type list.
                if (selectedTopIndex < topPositions.size()) {
                    topPositions.get(selectedTopIndex).setSelected(0);
                }
                selectedTopIndex = 0;
                positionType = 0;
                positionTypeAdapter.notifyDataSetChanged();
                if (MainActivity.eventFlag == 0) {
                    loadStudentPositions(false);
                } else {
                    loadHrPositions(false);
                }
                // Runs alongside the list reload and replaces the strip's items when it returns.
                loadPositionTypes();
            }

        });
    }

}
