package com.renrerio.live.activity.recruit_square;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.adapter.RecruitPositionListAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.GeneralModel;
import com.renrerio.live.model.RecruitPositionDetailModel;
import com.renrerio.live.model.RecruitPositionListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.SalaryRangePopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The positions of a recruitment. Opened from the recruitment form with its positions
 * ("positionData") and the position fields being filled in: a position is written (name, head
 * count, salary range from the position option lists, requirements) and added to the list, a
 * position can be removed, and the confirm button returns the list with those fields
 * (RESULT_OK). Opened on a published recruitment ("recordId"), confirm adds the listed positions
 * to it first.
 */
public class RecruitPositionActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    private ArrayList<RecruitPositionListModel> positions;
    private RecruitPositionListAdapter adapter;
    private EditText nameEdit;
    private EditText numberEdit;
    private EditText requirementEdit;
    private TextView salaryText;
    private final List<GeneralModel> salaryList = new ArrayList<>();
    private GeneralModel salaryMin;
    private GeneralModel salaryMax;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_position);
        titleTextView.setText("招聘职位");
        positions = getIntent().getParcelableArrayListExtra("positionData");
        if (positions == null) {
            positions = new ArrayList<>();
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecruitPositionListAdapter(positions, this);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        nameEdit = findViewById(R.id.et_position_name);
        numberEdit = findViewById(R.id.et_recruit_num);
        requirementEdit = findViewById(R.id.et_requirement);
        salaryText = findViewById(R.id.tv_salary_range);
        salaryText.setOnClickListener(this);
        findViewById(R.id.tv_add_position).setOnClickListener(this);
        findViewById(R.id.confirm_tv).setOnClickListener(this);
        loadSalaries();
    }

    /** The salary list of the position option lists. */
    private void loadSalaries() {
        OkGo.<String>get("http://console.app.example/admin/api/invite/invitePositionDetail/0")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            for (RecruitPositionDetailModel.ContentBean.PayListBean pay : new Gson().fromJson(response.body(),
                                    RecruitPositionDetailModel.class).getContent().getPayList()) {
                                salaryList.add(new GeneralModel(pay.getId(), pay.getName()));
                            }
                        } else {
                            ToastUtil.showShort(status.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_salary_range:
                if (salaryList.size() == 0) {
                    ToastUtil.showShort("薪资为空 请检查网络");
                    return;
                }
                new SalaryRangePopup(this, salaryList, new SalaryRangePopup.SalaryRangeListener() {
                    @Override
                    public void onSalaryRangeSelected(GeneralModel min, GeneralModel max) {
                        salaryMin = min;
                        salaryMax = max;
                        salaryText.setText(min.getName() + " - " + max.getName());
                    }
                }).showPopupWindow();
                break;
            case R.id.tv_add_position:
                addPosition();
                break;
            case R.id.confirm_tv:
                if (getIntent().getStringExtra("recordId") != null) {
                    addToRecruitment(getIntent().getStringExtra("recordId"));
                    break;
                }
                Intent result = new Intent();
                if (getIntent().getExtras() != null) {
                    result.putExtras(getIntent().getExtras());
                }
                result.putParcelableArrayListExtra("positionData", positions);
                setResult(RESULT_OK, result);
                finish();
                break;
        }
    }

    private void addToRecruitment(String recordId) {
        if (positions.isEmpty()) {
            ToastUtil.showShort("请填写招聘职位");
            return;
        }
        JSONArray list = new JSONArray();
        for (RecruitPositionListModel position : positions) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", position.getPositionName());
            map.put("number", position.getRecruitNum());
            map.put("salaryMin", position.getMinSalaryId());
            map.put("salaryMax", position.getMaxSalaryId());
            map.put("workCityName", position.getCity());
            map.put("workAreaName", position.getDistrict());
            map.put("detail", position.getContent());
            list.put(new JSONObject(map));
        }
        Map<String, Object> params = new HashMap<>();
        params.put("inviteId", recordId);
        params.put("invitePositions", list);
        OkGo.<String>post("http://console.app.example/admin/api/invite/addPositions")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .upJson(new JSONObject(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showShort(status.getMsg());
                        }
                    }
                });
    }

    private void addPosition() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            ToastUtil.showShort("请填写职位名称");
        } else if (TextUtils.isEmpty(numberEdit.getText().toString())) {
            ToastUtil.showShort("请填写招聘人数");
        } else if (salaryMin == null) {
            ToastUtil.showShort("请选择薪资范围");
        } else {
            RecruitPositionListModel position = new RecruitPositionListModel();
            position.setPositionName(nameEdit.getText().toString());
            position.setRecruitNum(numberEdit.getText().toString());
            position.setMinSalaryId(salaryMin.getId());
            position.setMaxSalaryId(salaryMax.getId());
            position.setSalary(salaryText.getText().toString());
            position.setContent(requirementEdit.getText().toString());
            position.setCity("");
            position.setDistrict("");
            positions.add(position);
            adapter.notifyDataSetChanged();
            nameEdit.setText("");
            numberEdit.setText("");
            requirementEdit.setText("");
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        positions.remove(position);
        adapter.notifyItemRemoved(position);
    }
}
