/*
 * Lets the user add or edit one work-experience entry on a student profile. onCreate reads an
 * optional "bean" to prefill the form and a "recordId" that marks an existing entry, and initView
 * then binds the views and fills them in. Taps open a company-name popup, a position picker
 * activity whose result returns through onActivityResult, or date pickers. Saving runs checkInput
 * before posting the form as a one-element JSON array. Deleting asks for confirmation and then
 * calls the server with recordId. When either call succeeds, the screen finishes with RESULT_OK.
 */
package com.renrerio.live.activity.recruit_square;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.TripleStringCallback;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.StudentInfoModel;
import com.renrerio.live.pickers.util.DateUtils;
import com.renrerio.live.popup.InputPopup;
import com.renrerio.live.popup.StartLiveSurePopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AddWorkExperienceActivity extends BaseActivity implements View.OnClickListener {

    private TextView saveTv; // 保存
    private EditText describeEt; // 描述
    private TextView desNumberTv; // 描述数量
    private RelativeLayout companyLayout;
    private TextView companyTv;
    private RelativeLayout positionLayout;
    private TextView positionTv;
    private TextView startTimeTv;
    private TextView endTimeTv;
    /**
     * Id of the entry being edited, read from the intent. When it is empty the finish and delete
     * buttons are hidden. It is sent as "recordId" when saving and appended to the delete URL.
     */
    private String recordId;
    /**
     * Entry used to prefill the form. It may be null, and then every field starts blank.
     */
    private StudentInfoModel.ContentBean.ExperiencesBean experience;
    private TextView deleteTv;
    private final int maxLength = 300;
    private TextView finishTv;
    /**
     * Set only from the position picker's "id" extra and never sent in the save request.
     */
    private int positionId; // 具体职位
    /**
     * positionType and topPositionType come from the prefilled entry or from the picker, and are
     * sent as "type" and "topType".
     */
    private int positionType; // 职位大类
    private int topPositionType; // 顶层职位大类
    /**
     * The date pickers fill these as year-month-day with a fixed time. Picking 2021, 03, 15 gives
     * "2021-03-15 10:20:00". The save request reads the dates from the text views instead, in
     * year.month form.
     */
    private String startDate = "";
    private String endDate = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_work_experience);
        // Both extras are absent for a brand-new entry, so experience and recordId can be null
        // here.
        experience = getIntent().getParcelableExtra("bean");
        recordId = getIntent().getStringExtra("recordId");
        initView();
    }

    private void initView() {

        titleTextView.setText("工作经历");
        saveTv = (TextView) findViewById(R.id.confirm_tv);
        saveTv.setText("保存");
        saveTv.setVisibility(View.VISIBLE);
        saveTv.setOnClickListener(this);

        companyLayout = (RelativeLayout) findViewById(R.id.ll_recruit_company_name);
        companyTv = (TextView) findViewById(R.id.tv_company_name);
        positionLayout = (RelativeLayout) findViewById(R.id.ll_recruit_position);
        positionTv = (TextView) findViewById(R.id.tv_recruit_position);
        startTimeTv = (TextView) findViewById(R.id.tv_startTime);
        endTimeTv = (TextView) findViewById(R.id.tv_endTime);
        describeEt = (EditText) findViewById(R.id.et_work_describe);
        desNumberTv = (TextView) findViewById(R.id.tv_des_number);
        deleteTv = (TextView) findViewById(R.id.tv_delete);
        finishTv = (TextView) findViewById(R.id.tv_finish);

        companyLayout.setOnClickListener(this);
        positionLayout.setOnClickListener(this);
        startTimeTv.setOnClickListener(this);
        endTimeTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        finishTv.setOnClickListener(this);

        // A new entry has nothing to delete, so only the title-bar save button stays visible.
        if (TextUtils.isEmpty(recordId)) {
            finishTv.setVisibility(View.GONE);
            deleteTv.setVisibility(View.GONE);
        }

        if (experience != null) {
            setTextIfNotEmpty(companyTv, experience.getCompany());
            setTextIfNotEmpty(positionTv, experience.getPosition());
            setTextIfNotEmpty(startTimeTv, experience.getStartDate());
            setTextIfNotEmpty(endTimeTv, experience.getEndDate());
            if (!TextUtils.isEmpty(experience.getDescription())) {
                describeEt.setText(experience.getDescription());
            }
            // Copying the stored categories keeps type and topType correct on a save where the
            // user does not pick the position again.
            positionType = experience.getType();
            topPositionType = experience.getTopType();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_tv:
                // The title-bar save and the finish button run the same validate-then-save path.
                if (checkInput()) {
                    saveWorkExperience();
                }
                break;

            case R.id.ll_recruit_company_name:
                showCompanyNamePopup();
                break;

            case R.id.ll_recruit_position:
                // Request code 300 must match the check in onActivityResult, or the picked
                // position is ignored.
                startActivityForResult(new Intent(this, SelectedPositionTypeActivity.class), 300);
                break;

            case R.id.tv_startTime:
                DateUtils.showDatePicker(AddWorkExperienceActivity.this, new TripleStringCallback() {
                    @Override
                    public void onValuesPicked(String year, String month, String day) {
                        // Only year and month are shown, for example "2021.03". This text is what
                        // checkInput tests and what saveWorkExperience sends.
                        startTimeTv.setText(year + "." + month);
                        startDate = year + "-" + month + "-" + day + " 10:20:00";
                    }
                });
                break;

            case R.id.tv_endTime:
                DateUtils.showDatePicker(AddWorkExperienceActivity.this, new TripleStringCallback() {
                    @Override
                    public void onValuesPicked(String year, String month, String day) {
                        endTimeTv.setText(year + "." + month);
                        endDate = year + "-" + month + "-" + day + " 10:20:00";
                    }
                });
                break;

            case R.id.tv_delete:
                // The delete request runs only after the user confirms in the popup.
                new StartLiveSurePopup(AddWorkExperienceActivity.this, "确定删除工作经历?", new StartLiveSurePopup.OnSureListener() {
                    @Override
                    public void onSure() {
                        deleteWorkExperience();
                    }
                }).showPopup();
                break;


            case R.id.tv_finish:
                if (checkInput()) {
                    saveWorkExperience();
                }
                break;
        }
    }

    /**
     * Checks company, then position, then both dates, in that order. The first empty one shows a
     * toast and returns false. The description may stay empty.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(companyTv.getText())) {
            ToastUtil.showShort("请填写公司");
            return false;
        } else if (TextUtils.isEmpty(positionTv.getText())) {
            ToastUtil.showShort("请填选择职位");
            return false;
        } else if (TextUtils.isEmpty(startTimeTv.getText()) || TextUtils.isEmpty(endTimeTv.getText())) {
            ToastUtil.showShort("请填填写时间段");
            return false;
        }

        return true;
    }

    private void saveWorkExperience() {
        // Field values are read straight from the views at save time, so whatever the popups and
        // pickers last set is what gets sent.
        Map<String, Object> map = new HashMap<>();
        map.put("company", companyTv.getText().toString());
        map.put("description", describeEt.getText().toString());
        map.put("position", positionTv.getText().toString());
        map.put("startDate", startTimeTv.getText().toString());
        map.put("endDate", endTimeTv.getText().toString());
        map.put("type", positionType);
        map.put("topType", topPositionType);
        // For a new entry this puts null under "recordId".
        map.put("recordId", recordId);

        List<Map<String, Object>> list = new ArrayList<>();
        list.add(map);
        // The request body is a JSON array that holds this single map.
        JSONArray jsonContents = new JSONArray(list);

        // The session token travels in the "Authentication" header. The tag lets requests be
        // cancelled by this activity.
        OkGo.<String>post("https://console.app.example/admin/api/inviteUser/saveWorkExprience")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .upJson(jsonContents).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                // A nonzero success flag means the save worked. Otherwise the server's message is
                // shown, or a generic server-error toast if that message is empty.
                if (statusModel.getSuccess() != 0) {
                    ToastUtil.showShort("保存成功");
                    // RESULT_OK tells the calling screen that the data changed.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    if (TextUtils.isEmpty(statusModel.getMsg())) {
                        ToastUtil.showShort("服务器异常");
                    } else {
                        ToastUtil.showShort(statusModel.getMsg());
                    }
                }
            }

            // A failed request leaves the screen open with the form unchanged, so the user can
            // retry.
            @Override
            public void onError(Response<String> response) {
                ToastUtil.showShort("网络错误");
            }
        });
    }

    private void deleteWorkExperience() {
        // The loading dialog is dismissed in both the success and error callbacks, so it never
        // stays up after the request ends.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // The button that leads here is visible only when recordId is non-empty, so the path
        // always carries an id.
        OkGo.<String>get("https://console.app.example/admin/api/inviteUser/deleteWorkExprience/" + recordId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Deleting succeeds the same way saving does, but with no toast. The
                        // screen just closes with RESULT_OK.
                        if (statusModel.getSuccess() != 0) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                        }
                        // This runs after either branch, so the dialog also closes when the server
                        // rejects the delete.
                        DialogUtils.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ToastUtil.showShort("错误");
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });
    }

    private void showCompanyNamePopup() {
        // Opens with the current company name, trimmed, so the user edits it instead of retyping.
        InputPopup inputPopup = new InputPopup(this, companyTv.getText().toString().trim(), "填写公司名称");
        inputPopup.showPopup();
        // The listener is attached after the popup is shown. Only a confirmed input replaces the
        // company text.
        inputPopup.setOnInputConfirmListener(new InputPopup.OnInputConfirmListener() {
            @Override
            public void onInputConfirm(String inputStr) {
                companyTv.setText(inputStr);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 300 with non-null data updates the position. A
        // cancelled pick keeps the previous values.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 300) {
                if (data != null) {
                    String name = data.getStringExtra("name");
                    // Missing int extras fall back to 0 for the id and both category fields.
                    positionId = data.getIntExtra("id", 0);
                    positionType = data.getIntExtra("positionTypeId", 0);
                    topPositionType = data.getIntExtra("topPositionTypeId", 0);
                    positionTv.setText(name);
                }
            }
        }
    }
}
