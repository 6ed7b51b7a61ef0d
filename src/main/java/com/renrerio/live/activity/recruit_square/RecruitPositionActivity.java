/*
 * Keeps a list of positions and a Bundle named state that holds the half-written position's picks
 * under the same keys the opening form uses as extras. The state starts as a copy of the incoming
 * extras. The popups, the picker screens' results and, on confirm, the text fields write into it,
 * and showState redraws the picked labels from it. addPosition turns the text fields and state
 * into a RecruitPositionListModel appended to the shared list. Confirm either returns state plus
 * the list to the form or, with a recordId extra, posts every listed position to that recruitment
 * and returns without data. The salary, degree, years and nature options come from two requests
 * started in onCreate.
 */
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
import com.renrerio.live.activity.richeng.MapActivity;
import com.renrerio.live.adapter.RecruitPositionListAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.GeneralModel;
import com.renrerio.live.model.GetArrayModel;
import com.renrerio.live.model.RecruitPositionDetailModel;
import com.renrerio.live.model.RecruitPositionListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.RecruitGeneralPopup;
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
 * ("positionData") and the position fields being filled in (the form's extras, kept in state): a
 * position is written (name, head count, salary range, degree and work years from the position
 * option lists, work nature, its type, skill tags, work place from the map, requirements and
 * reward) and added to the list, a position can be removed, and the confirm button returns the
 * list with those fields (RESULT_OK). Opened on a published recruitment ("recordId"), confirm adds
 * the listed positions to it first.
 */
public class RecruitPositionActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    /**
     * The same list instance is handed to the adapter, so a change here followed by a notify call
     * is what updates the screen.
     */
    private ArrayList<RecruitPositionListModel> positions;
    private RecruitPositionListAdapter adapter;
    private EditText nameEdit;
    private EditText numberEdit;
    private EditText requirementEdit;
    private TextView salaryText;
    private EditText offerEdit;
    /**
     * Option lists filled by the two loads. They stay empty until a response arrives, and the
     * pickers refuse to open while their list is empty.
     */
    private final List<GeneralModel> salaryList = new ArrayList<>();
    private final List<GeneralModel> degreeList = new ArrayList<>();
    private final List<GeneralModel> yearsList = new ArrayList<>();
    private final List<GeneralModel> natureList = new ArrayList<>();
    /** The position fields being filled in, under the names of the form's extras. */
    private Bundle state;
    /**
     * Request codes that tell the type, skill tag and map screens apart in onActivityResult.
     */
    private static final int REQUEST_TYPE = 1, REQUEST_SKILLS = 2, REQUEST_ADDRESS = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_position);
        titleTextView.setText("招聘职位");
        // The form may open this screen without positions, which starts an empty list.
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
        offerEdit = findViewById(R.id.et_offer_money);
        // A copy of all incoming extras, including positionData and recordId, so later writes
        // leave the intent's own extras unchanged. Without extras it starts empty and every lookup
        // falls back to null or 0.
        state = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        // Text fields are restored from the form's previous values; absent keys leave them empty.
        nameEdit.setText(state.getString("mPositionName"));
        numberEdit.setText(state.getString("mRecruitNum"));
        requirementEdit.setText(state.getString("inputRequirement"));
        offerEdit.setText(state.getString("offerMoney"));
        // All picker rows, the add button and confirm share onClick and are told apart by view id.
        for (int id : new int[] {R.id.tv_salary_range, R.id.tv_position_type, R.id.tv_education, R.id.tv_work_years,
                R.id.tv_nature, R.id.tv_skill_tag, R.id.tv_address, R.id.tv_add_position, R.id.confirm_tv}) {
            findViewById(id).setOnClickListener(this);
        }
        showState();
        // Both loads run at once and each fills its own lists, so their order does not matter.
        // Each is started only here, and repeated calls would append duplicate options.
        loadSalaries();
        loadNatures();
    }

    /** Shows the picked fields. */
    private void showState() {
        // The position type label is not part of this redraw; it is set only in onActivityResult
        // and is not restored from the incoming extras.
        setTextIfNotEmpty(salaryText, state.getString("salaryRange"));
        setTextIfNotEmpty((TextView) findViewById(R.id.tv_education), state.getString("education"));
        setTextIfNotEmpty((TextView) findViewById(R.id.tv_work_years), state.getString("workYears"));
        setTextIfNotEmpty((TextView) findViewById(R.id.tv_nature), state.getString("workNature"));
        setTextIfNotEmpty((TextView) findViewById(R.id.tv_skill_tag), state.getString("mSkills"));
        setTextIfNotEmpty((TextView) findViewById(R.id.tv_address), state.getString("workAddress"));
    }

    /** The work natures offered. */
    private void loadNatures() {
        // A fixed option list query whose entries become the work nature choices.
        OkGo.<String>get("http://console.app.example/admin/api/system/optionList/0/2333")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // Only success 1 fills the list; otherwise the server message is shown and
                        // the nature picker stays unavailable.
                        if (status.getSuccess() == 1) {
                            // This response is read with fastjson, while loadSalaries uses Gson;
                            // each entry keeps its id and name.
                            for (GetArrayModel.ContentBean nature : com.alibaba.fastjson.JSON.parseObject(response.body(), GetArrayModel.class).getContent()) {
                                natureList.add(new GeneralModel(nature.getId(), nature.getName()));
                            }
                        } else {
                            ToastUtil.showShort(status.getMsg());
                        }
                    }
                });
    }

    /** The salary, degree and work years lists of the position option lists. */
    private void loadSalaries() {
        OkGo.<String>get("http://console.app.example/admin/api/invite/invitePositionDetail/0")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            // One response carries the pay, degree and years lists, so all three
                            // pickers depend on this single request.
                            RecruitPositionDetailModel.ContentBean content = new Gson().fromJson(response.body(),
                                    RecruitPositionDetailModel.class).getContent();
                            for (RecruitPositionDetailModel.ContentBean.PayListBean pay : content.getPayList()) {
                                salaryList.add(new GeneralModel(pay.getId(), pay.getName()));
                            }
                            for (RecruitPositionDetailModel.ContentBean.DegreeListBean degree : content.getDegreeList()) {
                                degreeList.add(new GeneralModel(degree.getId(), degree.getName()));
                            }
                            for (RecruitPositionDetailModel.ContentBean.YeasListBean years : content.getYeasList()) {
                                yearsList.add(new GeneralModel(years.getId(), years.getName()));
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
                // The salary popup needs the loaded pay list; a tap before it arrives, or after
                // its load failed, only shows a toast.
                if (salaryList.size() == 0) {
                    ToastUtil.showShort("薪资为空 请检查网络");
                    return;
                }
                new SalaryRangePopup(this, salaryList, new SalaryRangePopup.SalaryRangeListener() {
                    @Override
                    public void onSalaryRangeSelected(GeneralModel min, GeneralModel max) {
                        // Both ids and a combined label are kept, e.g. picks named 3K and 5K store
                        // their ids and the label "3K - 5K"; addPosition checks mMinSalaryId.
                        state.putInt("mMinSalaryId", min.getId());
                        state.putInt("mMaxSalaryId", max.getId());
                        state.putString("salaryRange", min.getName() + " - " + max.getName());
                        showState();
                    }
                }).showPopupWindow();
                break;
            case R.id.tv_education:
                // Degree, work years and nature share pick, differing only in title, list and the
                // pair of state keys.
                pick("学历选择", degreeList, "mSelectEducationId", "education");
                break;
            case R.id.tv_work_years:
                pick("工作年限", yearsList, "mSelectWorkYearsId", "workYears");
                break;
            case R.id.tv_nature:
                pick("工作性质", natureList, "mSelectWorkNatureId", "workNature");
                break;
            case R.id.tv_position_type:
                startActivityForResult(new Intent(this, SelectedPositionTypeActivity.class), REQUEST_TYPE);
                break;
            case R.id.tv_skill_tag:
                // The chosen position id goes along to the tag screen; with no type picked yet it
                // is 0.
                startActivityForResult(new Intent(this, SkillTagActivity.class).putExtra("title", "技能标签")
                        .putExtra("positionId", state.getInt("mPositionId")), REQUEST_SKILLS);
                break;
            case R.id.tv_address:
                startActivityForResult(new Intent(this, MapActivity.class), REQUEST_ADDRESS);
                break;
            case R.id.tv_add_position:
                addPosition();
                break;
            case R.id.confirm_tv:
                // With a record id the positions go straight to the published recruitment and
                // nothing is handed back through state.
                if (getIntent().getStringExtra("recordId") != null) {
                    addToRecruitment(getIntent().getStringExtra("recordId"));
                    break;
                }
                Intent result = new Intent();
                // The text fields are written into state just before returning, so the form can
                // hand them back on its next visit.
                state.putString("mPositionName", nameEdit.getText().toString());
                state.putString("mRecruitNum", numberEdit.getText().toString());
                state.putString("inputRequirement", requirementEdit.getText().toString());
                state.putString("offerMoney", offerEdit.getText().toString());
                // The map's coordinates are also stored under the position-specific keys; a
                // missing coordinate reads as 0.0.
                state.putDouble("mPositionLatitude", state.getDouble("mLatitude"));
                state.putDouble("mPositionLongitude", state.getDouble("mLongitude"));
                // Every key in state goes back, including the extras received on start.
                result.putExtras(state);
                // Put after the extras so this list replaces any positionData copied into state.
                result.putParcelableArrayListExtra("positionData", positions);
                setResult(RESULT_OK, result);
                finish();
                break;
        }
    }

    private void addToRecruitment(String recordId) {
        // An empty list is refused before any request, so confirm on a published recruitment needs
        // at least one added position.
        if (positions.isEmpty()) {
            ToastUtil.showShort("请填写招聘职位");
            return;
        }
        // Each position becomes one JSON object holding its ids, texts and coordinates under the
        // field names the addPositions request uses.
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
            map.put("degree", position.getEducationId());
            map.put("skills", position.getTagId());
            map.put("customerSkills", position.getCustomTag());
            map.put("years", position.getSelectWorkYearsId());
            map.put("characteristics", position.getSelectWorkNatureId());
            map.put("type", position.getPositionTypeId());
            map.put("topType", position.getTopPositionTypeId());
            map.put("workAddress", position.getWorkAddress());
            map.put("longitude", position.getLongitude());
            map.put("latitude", position.getLatitude());
            map.put("offerMoney", position.getOfferMoney());
            list.put(new JSONObject(map));
        }
        Map<String, Object> params = new HashMap<>();
        // The recruitment is identified by the record id from the intent.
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
                            // Success returns RESULT_OK with no data, unlike the form path that
                            // returns state and the list.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showShort(status.getMsg());
                        }
                    }
                });
    }

    private void addPosition() {
        // Only name, head count and minimum salary are required. They are checked in that order,
        // with one toast for the first missing field; a missing mMinSalaryId reads as 0 and counts
        // as not picked.
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            ToastUtil.showShort("请填写职位名称");
        } else if (TextUtils.isEmpty(numberEdit.getText().toString())) {
            ToastUtil.showShort("请填写招聘人数");
        } else if (state.getInt("mMinSalaryId") == 0) {
            ToastUtil.showShort("请选择薪资范围");
        } else {
            RecruitPositionListModel position = new RecruitPositionListModel();
            position.setPositionName(nameEdit.getText().toString());
            position.setRecruitNum(numberEdit.getText().toString());
            position.setMinSalaryId(state.getInt("mMinSalaryId"));
            position.setMaxSalaryId(state.getInt("mMaxSalaryId"));
            position.setSalary(state.getString("salaryRange"));
            position.setContent(requirementEdit.getText().toString());
            position.setOfferMoney(offerEdit.getText().toString());
            // Values never picked read as 0 or null from state; only city and district fall back
            // to empty strings.
            position.setPositionId(state.getInt("mPositionId"));
            position.setPositionTypeId(state.getInt("mPositionTypeId"));
            position.setTopPositionTypeId(state.getInt("mTopPositionId"));
            position.setEducationId(state.getString("mSelectEducationId"));
            position.setEducation(state.getString("education"));
            position.setSelectWorkYearsId(state.getString("mSelectWorkYearsId"));
            position.setSelectWorkYears(state.getString("workYears"));
            position.setSelectWorkNatureId(state.getString("mSelectWorkNatureId"));
            position.setTagId(state.getString("mTagId"));
            position.setCustomTag(state.getString("mCustomTag"));
            position.setCity(state.getString("mCityName", ""));
            position.setDistrict(state.getString("mDistrictName", ""));
            position.setWorkAddress(state.getString("workAddress"));
            position.setLatitude(state.getDouble("mLatitude"));
            position.setLongitude(state.getDouble("mLongitude"));
            // Appended to the shared list, then the adapter is told to redraw it.
            positions.add(position);
            adapter.notifyDataSetChanged();
            // Only name, head count and requirement are cleared. Offer money and every pick in
            // state stay, so the next position starts with them.
            nameEdit.setText("");
            numberEdit.setText("");
            requirementEdit.setText("");
        }
    }

    /** The option popup of the list; the choice is kept under the id and name keys. */
    private void pick(String title, List<GeneralModel> list, final String idKey, final String nameKey) {
        // The list is empty until its load succeeds.
        if (list.size() == 0) {
            ToastUtil.showShort("选项为空 请检查网络");
            return;
        }
        new RecruitGeneralPopup(this, title, list, new RecruitGeneralPopup.OnGeneralSelectListener() {
            @Override
            public void onSelected(String name, String id) {
                // The popup hands the id back as a string, so these ids are stored with putString,
                // unlike the salary and type ids stored as ints.
                state.putString(idKey, id);
                state.putString(nameKey, name);
                showState();
            }
        }).showPopup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker screen changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_TYPE) {
            // The type screen sends three ids, missing ones stored as 0; its name is shown on the
            // type row directly rather than kept in state.
            state.putInt("mPositionId", data.getIntExtra("id", 0));
            state.putInt("mPositionTypeId", data.getIntExtra("positionTypeId", 0));
            state.putInt("mTopPositionId", data.getIntExtra("topPositionTypeId", 0));
            ((TextView) findViewById(R.id.tv_position_type)).setText(data.getStringExtra("name"));
        } else if (requestCode == REQUEST_SKILLS) {
            // Tag ids, their display text and any custom tag are kept separately; only the display
            // text is shown.
            state.putString("mTagId", data.getStringExtra("tagId"));
            state.putString("mSkills", data.getStringExtra("tag"));
            state.putString("mCustomTag", data.getStringExtra("customTag"));
        } else if (requestCode == REQUEST_ADDRESS) {
            state.putString("workAddress", data.getStringExtra("address"));
            // Missing coordinates become 0.0.
            state.putDouble("mLatitude", data.getDoubleExtra("latitude", 0));
            state.putDouble("mLongitude", data.getDoubleExtra("longitude", 0));
            state.putString("mCityName", data.getStringExtra("city"));
            state.putString("mDistrictName", data.getStringExtra("district"));
        }
        // Redraws after any accepted result so that skill tags and the address appear.
        showState();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Removes the tapped row from the shared list, so it is neither returned nor posted.
        positions.remove(position);
        adapter.notifyItemRemoved(position);
    }
}
