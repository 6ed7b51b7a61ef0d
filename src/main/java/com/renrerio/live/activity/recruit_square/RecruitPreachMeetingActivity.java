/*
 * Lets the user pick a region, then a school from that region's list fetched from the server, then
 * majors from the chosen school's colleges, and a degree from the position detail loaded at start.
 * Choices must follow that order: the region fills provinceName and cityName, loadSchools fills
 * schoolsContent, the school popup fills schoolId, colleges and schoolLevel, and the major popup
 * fills the two selected-major lists. In list mode, each completed choice becomes a
 * CreateEducationModel row, and confirm returns the whole list to the caller. When the "from"
 * extra equals RecruitContentFragment, the list is hidden and confirm posts the current school and
 * majors to the invite endpoint.
 */
package com.renrerio.live.activity.recruit_square;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.adapter.EducationTagAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.CreateEducationModel;
import com.renrerio.live.model.GeneralModel;
import com.renrerio.live.model.RecruitPositionDetailModel;
import com.renrerio.live.model.SchoolsListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.pickers.picker.AddressPicker;
import com.renrerio.live.pickers.entity.City;
import com.renrerio.live.pickers.entity.County;
import com.renrerio.live.pickers.entity.Province;
import com.renrerio.live.popup.MajorTwoLinkagePopup;
import com.renrerio.live.popup.RecruitGeneralPopup;
import com.renrerio.live.popup.SchoolTwoLinkagePopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * description: 招聘广场--开宣讲会
 */
public class RecruitPreachMeetingActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * 添加学校选项
     */
    private RelativeLayout areaLayout, selectSchoolLayout, majorLayout, educationLayout;
    /**
     * 教育学历等
     */
    private TextView majorText, areaText, schoolText, educationText;
    /**
     * 确定
     */
    private TextView confirmTv, finishButton;
    private LinearLayout noDataLayout;

    private RecyclerView recyclerView;
    /**
     * Holds the same selectedSchools list instance, so adding to or removing from that list and
     * then notifying the adapter is how rows change.
     */
    private EducationTagAdapter schoolAdapter;
    /**
     * 专业
     */
    private List<String> selectedMajorIds = new ArrayList<>();
    /**
     * 选定的专业和专业显示
     */
    private List<Map> selectedMajors = new ArrayList<>();
    /**
     * 选择的学校集合
     */
    private List<CreateEducationModel> selectedSchools = new ArrayList<>();
    /**
     * Kept as a field only so onDestroy can cancel the picker's background task if it is still
     * running.
     */
    private AddressPicker areaPicker;
    /**
     * Set together by the area picker; the school button refuses to open until both are non-empty.
     */
    private String provinceName, cityName;
    /**
     * Content of the last successful getSchools response; stays null until one arrives, and the
     * school button does nothing while it is null.
     */
    private SchoolsListModel.ContentBean schoolsContent;
    /**
     * Built once per school list and reused; loadSchools sets it back to null so the next open
     * uses the new city's schools.
     */
    private SchoolTwoLinkagePopup schoolPicker;
    /**
     * Built for the current school's colleges; it is set to null whenever the school changes or a
     * school row is generated, so it cannot show another school's majors.
     */
    private MajorTwoLinkagePopup majorPicker;
    /**
     * Colleges of the chosen school; null means no school is chosen yet, which blocks the major
     * button.
     */
    private List<SchoolsListModel.ContentBean._1Bean.CollegesBean> colleges;
    /**
     * Filled by loadPositionDetail and read only for its degree list; while null, the education
     * button does nothing.
     */
    private RecruitPositionDetailModel.ContentBean positionDetail;
    /**
     * Both come from the school popup; validateSelection needs both, and schoolLevel is copied
     * into each selected major entry.
     */
    private String schoolLevel, schoolId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_preach_meeting);

        // 接收传递过来的数据
        ArrayList<CreateEducationModel> passedSchools = getIntent().getParcelableArrayListExtra("schools");
        // The caller's earlier rows seed the list before initView builds the adapter on it, so the
        // first layout already shows them.
        if (passedSchools != null) {
            selectedSchools.addAll(passedSchools);
        }
        initView();
        // Started at once so the degree list is usually ready before the user reaches the
        // education picker.
        loadPositionDetail();
    }

    /**
     * 初始化控件及监听事件
     */
    private void initView() {
        titleTextView.setText("线上宣讲会");
        confirmTv = (TextView) findViewById(R.id.confirm_tv);
        confirmTv.setVisibility(View.VISIBLE);
        confirmTv.setText("确定");

        // 初始化View
        areaLayout = (RelativeLayout) findViewById(R.id.ll_school_area);
        areaText = (TextView) findViewById(R.id.tv_school_area);

        selectSchoolLayout = (RelativeLayout) findViewById(R.id.ll_select_school);
        schoolText = (TextView) findViewById(R.id.tv_select_school);

        majorLayout = (RelativeLayout) findViewById(R.id.ll_major);
        majorText = (TextView) findViewById(R.id.tv_major);

        educationLayout = (RelativeLayout) findViewById(R.id.ll_education);
        educationText = (TextView) findViewById(R.id.tv_education);

        finishButton = (TextView) findViewById(R.id.tv_finish_selected);

        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives selectedSchools itself, not a copy made here.
        schoolAdapter = new EducationTagAdapter(selectedSchools, this);
        schoolAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(schoolAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);

        // 设置监听事件
        areaLayout.setOnClickListener(this);
        selectSchoolLayout.setOnClickListener(this);
        majorLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        confirmTv.setOnClickListener(this);

        // In invite mode only one school is sent directly, so the generate button and the row list
        // are hidden.
        if (getIntent().getStringExtra("from").equals("RecruitContentFragment")) {
            finishButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_school_area:// 选择区域
                showAreaPicker();
                break;
            case R.id.ll_select_school:// 选择学校
                // School data is fetched only after a region is picked; if the fetch is still
                // pending or failed, schoolsContent is null and the tap is ignored.
                if (TextUtils.isEmpty(provinceName) || TextUtils.isEmpty(cityName)) {
                    ToastUtil.showShort("请先选择学校区域");
                    return;
                }
                if (schoolsContent != null) {
                    showSchoolPicker();
                }
                break;
            case R.id.ll_major:// 选择专业
                // colleges is set only by the school popup, so this enforces school-before-major.
                if (colleges == null) {
                    ToastUtil.showShort("请先选择学校");
                    return;
                }
                showMajorPicker();
                break;
            case R.id.ll_education:// 学历
                showEducationPicker();
                break;
            case R.id.tv_finish_selected: // 生成学校按钮
                // On success a row is appended and the school, major and degree fields are reset
                // for the next school.
                if (validateSelection()) {
                    addSelectedSchool();
                }
                break;
            case R.id.confirm_tv:// 头部确定按钮
                // In invite mode the current selection is posted; otherwise the accumulated rows
                // are returned.
                if (getIntent().getStringExtra("from").equals("RecruitContentFragment")) {
                    addSchoolToInvite();
                } else {
                    // At least one generated row is required. The rows go back under "schools",
                    // the same key onCreate reads, so reopening the screen restores them.
                    if (selectedSchools.size() <= 0) {
                        ToastUtil.showShort("请先完成学校选择");
                        return;
                    }
                    Intent intent = new Intent();
                    // The cast holds because the field is created as an ArrayList and the elements
                    // are read back as Parcelable extras.
                    intent.putParcelableArrayListExtra("schools", (ArrayList<? extends Parcelable>) selectedSchools);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
        }
    }

    /**
     * 提交选择的学校信息
     */
    private void addSchoolToInvite() {
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // The loading dialog cannot be dismissed by the user; each callback dismisses it.
        DialogUtils.setLoadingCancelable(false);

        Map<String, Object> map = new HashMap<>();
        map.put("inviteId", getIntent().getStringExtra("recordId"));
        // Uses the school currently picked in the popup, since no rows are generated in this mode.
        map.put("schoolId", schoolId);
        StringBuilder buffer = new StringBuilder();
        // Joins the ids with commas and no trailing separator, for example ["12","40"] gives
        // "12,40" and an empty list gives "".
        for (int i = 0; i < selectedMajorIds.size(); i++) {
            buffer.append(selectedMajorIds.get(i));
            if (i < selectedMajorIds.size() - 1) {
                buffer.append(",");
            }
        }
        map.put("professtions", buffer.toString());

        JSONObject jsonObject = new JSONObject(map);
        // Sends the session token in the Authentication header, and tags the request with this
        // activity.
        OkGo.<String>post("https://console.recruit.example/admin/api/invite/addSchool").tag(this).headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // A status of 1 closes the screen with RESULT_OK and no data; any other
                        // status shows the server message and the screen stays open.
                        if (statusModel.getSuccess() == 1) {
                            ToastUtil.showShort("添加学校成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                        // Runs after both branches, so the dialog closes whether or not the add
                        // succeeded.
                        DialogUtils.dismissDialog(dialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The toast shows the HTTP code followed by the text "onError".
                        Toast.makeText(RecruitPreachMeetingActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    /**
     * 将选择的学校信息构造成实体类
     */
    private void addSelectedSchool() {
        CreateEducationModel educationModel = new CreateEducationModel();
        // The school name is taken from the label the school popup filled, not from
        // schoolsContent.
        educationModel.setSchoolName(schoolText.getText().toString());
        educationModel.setSchoolId(schoolId);
        educationModel.setCity(cityName);
        List<CreateEducationModel.TagModel> tagModels = new ArrayList<>();
        // Builds one tag per selected major, each carrying the schoolLevel stored when the major
        // was picked.
        for (int i = 0; i < selectedMajors.size(); i++) {
            Map map = selectedMajors.get(i);
            CreateEducationModel.TagModel tagModel = new CreateEducationModel.TagModel();
            tagModel.setMajor((String) map.get("major"));
            tagModel.setEducation((String) map.get("schoolLevel"));
            tagModels.add(tagModel);
        }
        educationModel.setTagModelList(tagModels);
        // 选定的专业Id
        StringBuilder stringBuilder = new StringBuilder();
        // Builds the same comma-joined id string as addSchoolToInvite.
        for (int i = 0; i < selectedMajorIds.size(); i++) {
            stringBuilder.append(selectedMajorIds.get(i));
            if (i < selectedMajorIds.size() - 1) {
                stringBuilder.append(",");
            }
        }
        educationModel.setMajors(stringBuilder.toString());

        // The row is appended to the list the adapter shares, so a full refresh is enough to show
        // it.
        selectedSchools.add(educationModel);
        schoolAdapter.notifyDataSetChanged();

        ToastUtil.showShort("生成学校成功");
        // 置空
        schoolId = null;
        colleges = null;
        majorPicker = null;
        schoolLevel = null;
        majorText.setText("");
        schoolText.setText("");
        educationText.setText("");
        selectedMajorIds.clear();
        selectedMajors.clear();
    }

    /**
     * 完成选择之前的选项校验
     *
     * @return true表示通过false表示嘎嘎没通过
     */
    private boolean validateSelection() {
        // schoolId and schoolLevel arrive together from the school popup, so either being empty
        // means no school was chosen.
        if (TextUtils.isEmpty(schoolId) || TextUtils.isEmpty(schoolLevel)) {
            ToastUtil.showShort("请先选择学校");
            return false;
        }
        // The major popup fills selectedMajors, so an empty list means no major was confirmed for
        // the current school.
        if (selectedMajors.size() <= 0) {
            ToastUtil.showShort("请先选择专业");
            return false;
        }
        return true;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Any child click the adapter reports on a row removes that row; notifyItemRemoved updates
        // only that position.
        CreateEducationModel model = selectedSchools.get(position);
        selectedSchools.remove(model);
        schoolAdapter.notifyItemRemoved(position);
    }

    /**
     * 打开选择学校的对话框
     */
    private void showSchoolPicker() {
        if (schoolPicker == null) {
            // The popup is built with the cityName current at creation time, and it is rebuilt
            // only after loadSchools clears it.
            schoolPicker = new SchoolTwoLinkagePopup(this, schoolsContent, cityName,
                    new SchoolTwoLinkagePopup.OnSchoolSelectListener() {
                        @Override
                        public void onSchoolSelected(String schoolId, String schoolName, List<SchoolsListModel.ContentBean._1Bean.CollegesBean> colleges, String schoolLevel) {
                            schoolText.setText(schoolName);
                            // The qualified this is needed because the callback parameters shadow
                            // the fields.
                            RecruitPreachMeetingActivity.this.schoolId = schoolId;
                            RecruitPreachMeetingActivity.this.colleges = colleges;
                            // A new school makes the cached major popup and the chosen majors
                            // stale, so both are dropped here.
                            majorPicker = null;
                            RecruitPreachMeetingActivity.this.schoolLevel = schoolLevel;
                            /** 选择学校后把专业id集合和专业集合清空*/
                            selectedMajorIds.clear();
                            selectedMajors.clear();
                            majorText.setText("");
                            schoolPicker.closePopup();
                        }
                    });
        }
        schoolPicker.showPopup();
    }

    /**
     * 打开选择专业的对话框
     */
    private void showMajorPicker() {
        // Built lazily from the current colleges and school name label, then reused until the
        // school changes or a row is generated.
        if (majorPicker == null) majorPicker = new MajorTwoLinkagePopup(this, colleges, schoolText.getText().toString(),
                new MajorTwoLinkagePopup.OnMajorSelectListener() {
                    @Override
                    public void onMajorSelected(List<String> ids, List<String> list) {
                        // The label shows only the first chosen major's name.
                        majorText.setText(list.get(0));
                        selectedMajorIds.clear();
                        selectedMajors.clear();
                        // ids and list are parallel, so ids ["7","9"] with names ["A","B"] give
                        // selectedMajorIds ["7","9"] and two maps, each holding its name and the
                        // current schoolLevel.
                        for (int i = 0; i < list.size(); i++) {
                            selectedMajorIds.add(ids.get(i));
                            Map map = new HashMap();
                            map.put("schoolLevel", schoolLevel);
                            map.put("major", list.get(i));
                            selectedMajors.add(map);
                            majorPicker.closePopup();
                        }
                    }

                }
        );
        majorPicker.showPopup();
    }

    private void showEducationPicker() {
        // 弹出框获取学历要求
        List<GeneralModel> educationRequirements = new ArrayList<>();
        // Returns without feedback when the position detail has not loaded yet.
        if (positionDetail == null) {
            return;
        }
        List<RecruitPositionDetailModel.ContentBean.DegreeListBean> degreeLists = positionDetail.getDegreeList();
        // Each degree becomes a GeneralModel carrying its id and name, which is the form the
        // generic popup lists.
        for (int i = 0; i < degreeLists.size(); i++) {
            educationRequirements.add(new GeneralModel(degreeLists.get(i).getId(), degreeLists.get(i).getName()));
        }
        new RecruitGeneralPopup(RecruitPreachMeetingActivity.this, "学历要求",
                educationRequirements, new RecruitGeneralPopup.OnGeneralSelectListener() {
            @Override
            public void onSelected(String name, String id) {
                // Only the label is updated with the chosen name.
                educationText.setText(name);
            }
        }).showPopup();
    }

    /***
     * 打开学校区域选择器
     */
    private void showAreaPicker() {
        // A new picker is created on every tap; the field keeps the latest one for onDestroy.
        areaPicker = new AddressPicker(this);
        // With the county column hidden, only the province and city of the result are used.
        areaPicker.setHideCounty(true);
        areaPicker.setListener(new AddressPicker.AddressPickerListener() {
            @Override
            public void onDataInitFailed() {
                ToastUtil.showShort(getString(R.string.data_initialization_failed));
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // Picking a region immediately fetches that city's schools.
                provinceName = province.getAreaName();
                cityName = city.getAreaName();
                areaText.setText(city.getAreaName());
                loadSchools();
            }
        });
        // The picker runs as an AsyncTask, as onDestroy's status check shows, and the two string
        // resources are passed as its arguments.
        areaPicker.execute(getString(R.string.gd), getString(R.string.gz));
    }

    /**
     * 去拉去详情
     */
    private void loadPositionDetail() {
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // The loading dialog cannot be dismissed by the user; each callback dismisses it.
        DialogUtils.setLoadingCancelable(false);

        OkGo.<String>get("https://console.recruit.example/admin/api/invite/invitePositionDetail/0").tag(this).headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        Log.i("GD>>>", "response.body(): " + response.body());
                        if (statusModel.getSuccess() == 1) {
                            // The body is parsed twice: first for the status, then as the full
                            // detail model.
                            RecruitPositionDetailModel positionDetailModel = new Gson().fromJson(response.body(), RecruitPositionDetailModel.class);
                            positionDetail = positionDetailModel.getContent();
                            schoolAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                        DialogUtils.dismissDialog(dialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(RecruitPreachMeetingActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    /**
     * 根据所选省市获取学校列表
     */
    private void loadSchools() {
        final Dialog dialog = DialogUtils.showLoadingDialog(this, "正在获取学校内容");
        Map<String, Object> map = new HashMap<>();
        // Removes every "省" and "市" character, so "广东省" and "广州市" are sent as "广东" and "广州".
        map.put("provinceName", provinceName.replace("省", ""));
        map.put("cityName", cityName.replace("市", ""));
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<String>post("https://console.recruit.example/admin/api/invite/getSchools").tag(this).headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                // Only a status of 0 counts as failure here; any other value is parsed as a school
                // list. An empty message falls back to a generic server-error toast.
                if (statusModel.getSuccess() == 0) {
                    if (TextUtils.isEmpty(statusModel.getMsg())) {
                        ToastUtil.showShort("服务器异常");
                    } else {
                        ToastUtil.showShort(statusModel.getMsg());
                    }
                } else {
                    SchoolsListModel schoolsListModel = new Gson().fromJson(response.body(), SchoolsListModel.class);
                    schoolsContent = schoolsListModel.getContent();
                    // The school popup is built again with the new city's schools.
                    schoolPicker = null;
                }
                // Runs after both branches, so the dialog closes on server failure as well as
                // success.
                DialogUtils.dismissDialog(dialog);
            }

            @Override
            public void onError(Response<String> response) {
                ToastUtil.showShort("网络错误");
                DialogUtils.dismissDialog(dialog);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task is cancelled only while it is still running; a finished picker is left as it
        // is.
        if (areaPicker != null && areaPicker.getStatus() == AsyncTask.Status.RUNNING) {
            areaPicker.cancel(true);
            areaPicker = null;
        }
    }

}
