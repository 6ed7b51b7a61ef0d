/*
 * Form for adding or editing one education record: school, major, degree and a start and end date.
 * onCreate reads an optional "bean" to prefill the form and a "recordId" that marks an existing
 * record, then starts loadDegrees to fill the degree options asynchronously. Typing in the school
 * field and submitting it, or pulling the list, runs searchSchools; picking a result fills the
 * school name and fetches that school's majors. Saving first passes checkInput and then posts the
 * record, and deleting asks for confirmation first. Both set RESULT_OK and finish when the server
 * reports success.
 */
package com.renrerio.live.activity.recruit_square;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.adapter.SearchSchoolAdapter;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.TripleStringCallback;
import com.renrerio.live.model.GeneralModel;
import com.renrerio.live.model.GetArrayModel;
import com.renrerio.live.model.MajorModel;
import com.renrerio.live.model.SearchSchoolModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.StudentInfoModel;
import com.renrerio.live.pickers.util.DateUtils;
import com.renrerio.live.popup.RecruitGeneralPopup;
import com.renrerio.live.popup.StartLiveSurePopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddEducationActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        TextView.OnEditorActionListener, EasyRefreshLayout.EasyEvent,
        BaseQuickAdapter.OnItemClickListener {

    private TextView confirmText;
    private EditText schoolEdit;
    private EditText majorEdit;
    private RecyclerView recyclerView;
    private EasyRefreshLayout refreshLayout;
    private SearchSchoolAdapter schoolAdapter;
    private List<SearchSchoolModel.ContentBean> schools = new ArrayList<>();
    /**
     * Degree options for the popup, filled only by loadDegrees; until that response arrives it is
     * empty, and showDegreePopup refuses to open.
     */
    private List<GeneralModel> educations = new ArrayList<>();
    private TextView startTimeText;
    private TextView endTimeText;
    /**
     * Set by the start-date picker as year-month-day; for example, picks 2015, 09 and 01 give
     * "2015-09-01", while the label shows "2015.09".
     */
    private String startDate = "";
    private String endDate = "";
    private TextView deleteText;
    private TextView finishText;
    private StudentInfoModel.ContentBean.UserEducationsBean educationBean;
    /**
     * Empty for a new record, which hides the finish and delete buttons; otherwise it names the
     * record to delete and is sent with every save.
     */
    private String recordId;
    private RelativeLayout majorLayout;
    private RelativeLayout educationLayout;
    private TextView majorText;
    private TextView educationText;
    private int degree;//学历
    private String professional;//专业
    private List<MajorModel.ContentBean> majors;
    /**
     * Holds the raw option id chosen in the degree popup; degree holds the same id as an int.
     */
    private String educationLevel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_education);
        educationBean = getIntent().getParcelableExtra("bean");
        recordId = getIntent().getStringExtra("recordId");
        initView();
        loadDegrees();
    }

    /** The degrees the degree popup offers. */
    private void loadDegrees() {
        OkGo.<String>get("https://console.example/admin/api/system/optionList/0/2331").tag(this)
                .headers("Authentication", userPrefs.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel status = StatusParser.parseStatus("status", response.body());
                // Only a success value of exactly 1 counts here, whereas the save and delete
                // callbacks accept any nonzero value.
                if (status.getSuccess() == 1) {
                    for (GetArrayModel.ContentBean bean : JSON.parseObject(response.body(), GetArrayModel.class).getContent()) {
                        // Appends without clearing, so each successful response adds its options
                        // to whatever is already in the list.
                        educations.add(new GeneralModel(bean.getId(), bean.getName()));
                    }
                } else {
                    ToastUtil.showShort(status.getMsg());
                }
            }
        });
    }

    private void initView() {
        titleTextView.setText("教育经历");
        confirmText = findViewById(R.id.confirm_tv);
        confirmText.setText("保存");
        confirmText.setVisibility(View.VISIBLE);
        confirmText.setOnClickListener(this);

        schoolEdit = findViewById(R.id.et_school);
        majorEdit = findViewById(R.id.et_major);
        schoolEdit.addTextChangedListener(this);
        schoolEdit.setOnEditorActionListener(this);
        majorLayout = findViewById(R.id.rl_major);
        majorText = findViewById(R.id.tv_major);
        educationLayout = findViewById(R.id.rl_education);
        educationText = findViewById(R.id.tv_education);
        startTimeText = findViewById(R.id.tv_startTime);
        endTimeText = findViewById(R.id.tv_endTime);
        deleteText = findViewById(R.id.tv_delete);
        finishText = findViewById(R.id.tv_finish);

        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        schoolAdapter = new SearchSchoolAdapter(schools);
        recyclerView.setAdapter(schoolAdapter);
        schoolAdapter.setOnItemClickListener(this);
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.addEasyEvent(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        finishText.setOnClickListener(this);
        majorLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);

        // The search icon stays hidden, so searches start only from the keyboard action on the
        // school field or from the refresh layout.
        findViewById(R.id.iv_search_school).setVisibility(View.GONE);
        findViewById(R.id.iv_search_school).setOnClickListener(this);
        if (TextUtils.isEmpty(recordId)) {
            finishText.setVisibility(View.GONE);
            deleteText.setVisibility(View.GONE);
        }
        // When editing, only the labels and the school field are prefilled; majorEdit is left
        // empty.
        if (educationBean != null) {
            schoolEdit.setText(educationBean.getSchoolName());
            setTextIfNotEmpty(majorText, educationBean.getProfessionText());
            setTextIfNotEmpty(startTimeText, educationBean.getStartDate());
            setTextIfNotEmpty(endTimeText, educationBean.getEndDate());
            // degree and professional start from the bean; the degree popup changes degree.
            degree = educationBean.getDegree();
            professional = educationBean.getProfessional();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                // Deletion runs only after the user confirms in the popup.
                new StartLiveSurePopup(this, "确定删除教育经历?", new StartLiveSurePopup.OnSureListener() {
                    @Override
                    public void onSure() {
                        deleteEducation();
                    }
                }).showPopup();
                break;
            // The bottom finish button and the toolbar save text follow the same
            // validate-then-save path.
            case R.id.tv_finish:
                if (checkInput()) {
                    saveEducation();
                }
                break;
            case R.id.confirm_tv:
                if (checkInput()) {
                    saveEducation();
                }
                break;
            case R.id.tv_startTime:
                DateUtils.showDatePicker(this, new TripleStringCallback() {
                    @Override
                    public void onValuesPicked(String year, String month, String day) {
                        // The label keeps only year.month, and that label text is what checkInput
                        // validates and saveEducation sends.
                        startTimeText.setText(year + "." + month);
                        startDate = year + "-" + month + "-" + day;
                    }
                });
                break;
            case R.id.tv_endTime:
                DateUtils.showDatePicker(this, new TripleStringCallback() {
                    @Override
                    public void onValuesPicked(String year, String month, String day) {
                        endTimeText.setText(year + "." + month);
                        endDate = year + "-" + month + "-" + day;
                    }
                });
                break;
            case R.id.rl_education:
                showDegreePopup();
                break;
        }
    }

    /**
     * Checks run in the order school, both dates, then major, and only the first missing field is
     * reported. Dates are read from the labels, so dates prefilled from the bean pass without
     * being picked again.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(schoolEdit.getText())) {
            ToastUtil.showShort("请填写学校名称");
            return false;
        }
        if (TextUtils.isEmpty(startTimeText.getText()) || TextUtils.isEmpty(
                endTimeText.getText())) {
            ToastUtil.showShort("请填写时间段");
            return false;
        }
        // The major is read from majorEdit, not the prefilled majorText, so an edited record
        // passes only after a major is typed.
        if (TextUtils.isEmpty(majorEdit.getText())) {
            ToastUtil.showShort("请填写专业");
            return false;
        }
        return true;
    }

    private void showDegreePopup() {
        if (educations.size() == 0) {
            ToastUtil.showShort("学历获取失败");
            return;
        }
        new RecruitGeneralPopup(this, "学历要求", educations,
                new RecruitGeneralPopup.OnGeneralSelectListener() {
                    @Override
                    public void onSelected(String text, String id) {
                        educationLevel = id;
                        // Integer.parseInt throws NumberFormatException if the selected option id
                        // is not numeric.
                        degree = Integer.parseInt(id);
                        educationText.setText(text);
                    }
                }).showPopup();
    }

    /**
     * Sends a JSON array holding one object. degree stays 0 if neither the bean nor the popup set
     * it, and the dates go out in the label's year.month form.
     */
    private void saveEducation() {
        Map<String, Object> map = new HashMap<>();
        map.put("schoolName", schoolEdit.getText().toString());
        map.put("startDate", startTimeText.getText().toString());
        map.put("endDate", endTimeText.getText().toString());
        map.put("degree", degree);
        map.put("professional", majorEdit.getText().toString());
        map.put("recordId", recordId);
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(map);
        JSONArray jsonArray = new JSONArray(list);
        OkGo.<String>post("https://console.example/admin/api/inviteUser/saveEducationExperience").tag(this)
                .headers("Authentication", userPrefs.getSessionToken()).upJson(jsonArray)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // Any nonzero success value counts as saved. On failure the server message
                        // is shown, or a generic server-error toast if the message is empty.
                        if (status.getSuccess() != 0) {
                            ToastUtil.showShort("保存成功");
                            setResult(RESULT_OK);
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
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Picking a result copies its name into the school field, puts the cursor at the end,
        // hides the result list and fetches majors using the school's recordId.
        SearchSchoolModel.ContentBean contentBean = schools.get(position);
        schoolEdit.setText(contentBean.getName());
        schoolEdit.setSelection(schoolEdit.length());
        refreshLayout.setVisibility(View.GONE);
        loadMajors(contentBean.getRecordId());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        searchSchools(false);
        return true;
    }

    /**
     * Each successful response replaces majors wholesale; a failed status leaves the previous list
     * unchanged.
     */
    private void loadMajors(String schoolId) {
        OkGo.<String>get("https://console.example/admin/api/inviteUser/getcollegeList/" + schoolId).tag(this)
                .headers("Authentication", userPrefs.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel status = StatusParser.parseStatus("status", response.body());
                if (status.getSuccess() == 1) {
                    MajorModel majorModel = JSON.parseObject(response.body(), MajorModel.class);
                    majors = majorModel.getContent();
                } else {
                    ToastUtil.showShort(status.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Shows the HTTP status code next to "onError".
                Toast.makeText(AddEducationActivity.this, response.code() + "onError",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void deleteEducation() {
        // The loading dialog is dismissed on both the success and error paths; finish only
        // schedules the close, so the dismiss after it still runs.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this,
                getString(R.string.loading));
        OkGo.<String>get("https://console.example/admin/api/inviteUser/deleteUserEducation/" + recordId)
                .tag(this).headers("Authentication",
                ZrApplication.preferences.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel status = StatusParser.parseStatus("status", response.body());
                if (status.getSuccess() != 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    if (TextUtils.isEmpty(status.getMsg())) {
                        ToastUtil.showShort("服务器异常");
                    } else {
                        ToastUtil.showShort(status.getMsg());
                    }
                }
                DialogUtils.dismissDialog(loadingDialog);
            }
            @Override
            public void onError(Response<String> response) {
                ToastUtil.showShort("错误");
                DialogUtils.dismissDialog(loadingDialog);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The three TextWatcher callbacks only log, so typing alone never starts a search.
        Log.i("GD>>>", "-------beforeTextChanged------");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.i("GD>>>", "=========== onTextChanged ==========");
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.i("GD>>>", "-------  afterTextChanged  ------");
    }

    /**
     * Sends the whole current school text as "value" and replaces schools with the response.
     * onRefreshing and onLoadMore therefore both repeat the same query instead of paging.
     */
    private void searchSchools(boolean loadMore) {
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this,
                getString(R.string.loading));
        Map<String, Object> map = new HashMap<>();
        map.put("value", schoolEdit.getText().toString());
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<String>post("https://console.example/admin/api/inviteUser/searchSchools").tag(this)
                .headers("Authentication", userPrefs.getSessionToken()).upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() != 0) {
                            SearchSchoolModel searchSchoolModel = JSON.parseObject(response.body(),
                                    SearchSchoolModel.class);
                            List<SearchSchoolModel.ContentBean> tempContentItems =
                                    searchSchoolModel.getContent();
                            // A null content field keeps the previous results; an empty list hides
                            // the result layout, and a non-empty one shows it.
                            if (tempContentItems != null) {
                                schools.clear();
                                schools.addAll(tempContentItems);
                                if (schools.size() > 0) {
                                    refreshLayout.setVisibility(View.VISIBLE);
                                } else {
                                    refreshLayout.setVisibility(View.GONE);
                                }
                            }
                            schoolAdapter.notifyDataSetChanged();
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
                        refreshLayout.loadMoreComplete();
                        refreshLayout.refreshComplete();
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        searchSchools(true);
    }

    @Override
    public void onRefreshing() {
        searchSchools(false);
    }
}
