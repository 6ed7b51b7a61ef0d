/*
 * Edits one project-experience entry of a profile. The launch intent may carry a parcelable "bean"
 * whose values prefill the form, and a "recordId" naming the stored entry. The name comes from a
 * text popup and the start and end months from a date picker, while a text watcher keeps the
 * description counter current. Saving posts the entry as a one-element JSON array, and deleting
 * sends a GET carrying the record id; either one, on a server success flag, sets RESULT_OK and
 * finishes so the launching screen can reload. With no record id the form acts as an add screen
 * and hides delete and finish.
 */
package com.renrerio.live.activity.recruit_square;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class AddProjectExperienceActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private TextView saveTv; // 保存
    private RelativeLayout projectNameLayout;
    private TextView projectNameTv;
    private TextView startTimeTv;
    private TextView endTimeTv;
    private EditText describeEt; // 描述
    private TextView desNumberTv; // 描述数量
    /**
     * Id of the stored entry being edited; null or empty means a new entry, which hides the delete
     * and finish buttons, and it is sent unchanged in the save body.
     */
    private String recordId;
    private TextView deleteTv;
    private TextView finishTv;
    /**
     * Entry passed in by the caller for prefilling; null when adding, in which case the form
     * starts blank.
     */
    private StudentInfoModel.ContentBean.ProjectExperiencesBean projectExperience;
    private String startDate = "";
    private String endDate = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_project_experience);

        // Both extras are read before initView, which relies on them to decide button visibility
        // and prefill values.
        projectExperience = getIntent().getParcelableExtra("bean");
        recordId = getIntent().getStringExtra("recordId");
        initView();
    }

    private void initView() {

        titleTextView.setText("项目经验");
        saveTv = (TextView) findViewById(R.id.confirm_tv);
        saveTv.setText("保存");
        saveTv.setVisibility(View.VISIBLE);
        saveTv.setOnClickListener(this);

        projectNameLayout = (RelativeLayout) findViewById(R.id.ll_project_name);
        projectNameTv = (TextView) findViewById(R.id.tv_project_name);
        startTimeTv = (TextView) findViewById(R.id.tv_startTime);
        endTimeTv = (TextView) findViewById(R.id.tv_endTime);
        describeEt = (EditText) findViewById(R.id.et_project_describe);
        desNumberTv = (TextView) findViewById(R.id.tv_des_number);
        deleteTv = (TextView) findViewById(R.id.tv_delete);
        finishTv = (TextView) findViewById(R.id.tv_finish);

        // The watcher is registered before the description is prefilled below, so setting that
        // text fires afterTextChanged and the counter starts at the loaded length.
        describeEt.addTextChangedListener(this);


        projectNameLayout.setOnClickListener(this);
        startTimeTv.setOnClickListener(this);
        endTimeTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        finishTv.setOnClickListener(this);

        // Without a stored record there is nothing to delete, so only the top save button remains
        // for submitting.
        if (TextUtils.isEmpty(recordId)) {
            finishTv.setVisibility(View.GONE);
            deleteTv.setVisibility(View.GONE);
        }

        if (projectExperience != null) {
            setTextIfNotEmpty(projectNameTv, projectExperience.getProjectName());
            setTextIfNotEmpty(startTimeTv, projectExperience.getStartDate());
            setTextIfNotEmpty(endTimeTv, projectExperience.getEndDate());
            describeEt.setText(projectExperience.getDescription());
        }
    }

    @Override
    public void onClick(View v) {
        // The top save button and the bottom finish button run the same validate-then-save path.
        switch (v.getId()) {
            case R.id.confirm_tv:
                if (checkInput()) {
                    saveProjectExperience();
                }
                break;

            case R.id.ll_project_name:
                showProjectNamePopup();
                break;

            case R.id.tv_startTime:
                DateUtils.showDatePicker(AddProjectExperienceActivity.this, new TripleStringCallback() {
                    @Override
                    public void onValuesPicked(String year, String month, String day) {
                        // Only year and month are shown, joined by a dot, e.g. year 2021 and month
                        // 03 display as 2021.03; this displayed text is what saveProjectExperience
                        // later sends as the date.
                        startTimeTv.setText(year + "." + month);
                        startDate = year + "-" + month + "-" + day + " 10:20:00";
                    }
                });
                break;

            case R.id.tv_endTime:
                DateUtils.showDatePicker(AddProjectExperienceActivity.this, new TripleStringCallback() {
                    @Override
                    public void onValuesPicked(String year, String month, String day) {
                        endTimeTv.setText(year + "." + month);
                        endDate = year + "-" + month + "-" + day + " 10:20:00";
                    }
                });
                break;

            case R.id.tv_delete:
                // Deletion proceeds only after the user confirms in the popup.
                new StartLiveSurePopup(AddProjectExperienceActivity.this, "确定删除项目经验?", new StartLiveSurePopup.OnSureListener() {
                    @Override
                    public void onSure() {
                        deleteProjectExperience();
                    }
                }).showPopup();
                break;

            case R.id.tv_finish:
                if (checkInput()) {
                    saveProjectExperience();
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a single toast: the name first, then
     * both dates; the description may be empty.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(projectNameTv.getText())) {
            ToastUtil.showShort("请填项目名称");
            return false;
        } else if (TextUtils.isEmpty(startTimeTv.getText()) || TextUtils.isEmpty(endTimeTv.getText())) {
            ToastUtil.showShort("请填填写时间段");
            return false;
        }

        return true;
    }

    private void showProjectNamePopup() {
        // The popup is seeded with the current trimmed name so editing starts from the existing
        // value; the confirmed string is written back untrimmed.
        InputPopup inputPopup = new InputPopup(this, projectNameTv.getText().toString().trim(), "填写项目名称");
        inputPopup.showPopup();
        inputPopup.setOnInputConfirmListener(new InputPopup.OnInputConfirmListener() {
            @Override
            public void onInputConfirm(String inputStr) {
                projectNameTv.setText(inputStr);
            }
        });
    }

    private void saveProjectExperience() {
        // Every value is read from the views at save time, so the dates sent are the year.month
        // strings shown on screen.
        Map<String, Object> map = new HashMap<>();
        map.put("projectName", projectNameTv.getText().toString());
        map.put("startDate", startTimeTv.getText().toString());
        map.put("endDate", endTimeTv.getText().toString());
        map.put("description", describeEt.getText().toString());
        map.put("recordId", recordId);

        List<Map<String, Object>> list = new ArrayList<>();
        list.add(map);
        // The single map is wrapped in a list so the body is serialized as a JSON array holding
        // one object.
        JSONArray jsonContents = new JSONArray(list);

        // The request is tagged with this activity so it can be cancelled by tag, and the session
        // token goes in the Authentication header.
        OkGo.<String>post("http://console.app.example/admin/api/inviteUser/saveProjectExperience")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .upJson(jsonContents).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                // A non-zero success flag counts as success; otherwise the server message is
                // shown, or a generic server-error toast when it is empty, and the form stays open
                // for another try.
                if (statusModel.getSuccess() != 0) {
                    ToastUtil.showShort("保存成功");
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

            // On transport failure only a network-error toast is shown; the entered values remain
            // so the user can save again.
            @Override
            public void onError(Response<String> response) {
                ToastUtil.showShort("网络错误");
            }
        });

    }

    private void deleteProjectExperience() {
        // The loading dialog is shown before the request and dismissed at the end of both
        // callbacks, so it closes on success, server rejection and network error alike.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // The record id is appended as the last path segment; the delete button that leads here is
        // hidden when the id is empty.
        OkGo.<String>get("http://console.app.example/admin/api/inviteUser/deleteProjectExperience/" + recordId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() != 0) {
                            // RESULT_OK tells the caller the stored list changed; unlike saving,
                            // no success toast is shown.
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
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

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the current length against 800, e.g. 25 characters display as 25/800; it runs on
        // every edit and on the initial prefill.
        desNumberTv.setText(s.length() + "/" + 800);
    }
}
