/*
 * Runs the screen for creating an organization: the user types an organization name and edits a
 * list of department names that starts with five defaults, then both are posted as JSON. initViews
 * wires every click listener and the list, and onClick routes the add-panel, add and save buttons,
 * while a delete tap on a row goes through showDeleteConfirm, a shared popup and deleteDepartment.
 * The departments list is both what the adapter was built from and what saveOrganization sends, so
 * each change to it is followed by notifyDataSetChanged. On a successful save a CountHolder(1)
 * event is posted and the screen closes.
 */
package com.renrerio.live.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.adapter.EditDepartmentAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.event.CountHolder;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.ExitLivePopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.live.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CreateOrgActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.confirm_tv)
    TextView conFirmTv;

    /**
     * These three views are looked up with findViewById in initViews rather than bound, so they
     * stay null until initViews has run.
     */
    private RelativeLayout rlAddDepartLayout;
    private EditText etDepartmentName;
    private EditText etCompanyName;
    @BindView(R.id.tv_addDepartment)
    TextView tvAddDepartment;
    @BindView(R.id.rl_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * This initial list is replaced in initViews before the adapter is created.
     */
    List<String> departments = new ArrayList<>();
    private ExitLivePopup deleteConfirmPopup;
    private EditDepartmentAdapter departmentAdapter;
    // The popup is reused, so the position to delete is kept here rather than captured once
    private int pendingDeletePosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_org_activity);
        // Binding must come before initViews, which uses conFirmTv, tvAddDepartment and
        // mRecyclerView.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // titleTextView is not declared here, so it is inherited from BaseActivity.
        titleTextView.setText(R.string.create_org);
        titleTextView.setVisibility(View.VISIBLE);
        conFirmTv.setVisibility(View.VISIBLE);
        conFirmTv.setText("完成");
        etCompanyName = (EditText) findViewById(R.id.et_companyName);
        rlAddDepartLayout = (RelativeLayout) findViewById(R.id.rl_add_depart_layout);
        etDepartmentName = (EditText) findViewById(R.id.et_department_name);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        conFirmTv.setOnClickListener(this);
        tvAddDepartment.setOnClickListener(this);
        // The list always starts with these five defaults, so saving without edits still sends
        // five departments.
        departments = new ArrayList<>();
        departments.add("客服部");
        departments.add("运营部");
        departments.add("技术部");
        departments.add("人力资源部");
        departments.add("销售部");
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(3));
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        departmentAdapter = new EditDepartmentAdapter(departments);
        departmentAdapter.openLoadAnimation();
        departmentAdapter.setNotDoAnimationCount(3);//前三条不会执行动画
        departmentAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);//设置为渐显效果
        mRecyclerView.setAdapter(departmentAdapter);
        // With isFirstOnly(false) the alpha-in animation plays each time a row comes into view,
        // not only the first time.
        departmentAdapter.isFirstOnly(false);
        // Only the iv_delete child is handled, and any other child click does nothing.
        departmentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        showDeleteConfirm(position);
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Four ids are routed here: add opens the input panel, cancel hides it, sure adds a
        // department, and confirm saves.
        switch (v.getId()) {
            case R.id.tv_addDepartment:
                rlAddDepartLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancel:
                rlAddDepartLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_sure:
                String departmentName = etDepartmentName.getText().toString();
                // TextUtils.isEmpty only rejects null or zero length, so a name of only spaces
                // passes and is added untrimmed.
                if (TextUtils.isEmpty(departmentName)) {
                    ToastUtil.showShort("部门名称不能为空");
                    return;
                }
                addDepartment(departmentName);
                break;
            case R.id.confirm_tv:
                String companyName = etCompanyName.getText().toString();
                // The organization name gets the same check, and an empty name stops the request
                // before it is sent.
                if (TextUtils.isEmpty(companyName)) {
                    ToastUtil.showShort("组织名称不能为空");
                    return;
                }
                saveOrganization(companyName);
                break;
            default:
                break;
        }
    }

    private void saveOrganization(String companyName) {
        // new JSONObject(map) turns the list into a JSON array, so the body looks like
        // {"departmentName":["a","b"],"orgDescription":"X"}.
        Map<String, Object> map = new HashMap<>();
        map.put("departmentName", departments);
        map.put("orgDescription", companyName);
        // tag(this) ties the request to this activity so OkGo can cancel it by tag, and the
        // session token from preferences goes in the Authentication header.
        OkGo.<String>post("http://api.example/admin/api/organization/saveOrganization")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(new JSONObject(map))
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i("GD>>>", "创建部门组织 response.body(): " + response.body());
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                // Any non-zero success value counts as success, and zero shows the server's msg
                // instead.
                if (statusModel.getSuccess() != 0) {
                    ToastUtil.showShort("创建成功");
                    // The event is posted before finish() so subscribers hear of the new
                    // organization even though this screen is closing.
                    EventBus.getDefault().post(new CountHolder(1));
                    finish();
                } else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showShort("网络错误: ");
            }
        });
    }

    /**
     * The name is appended to the end of the list with no duplicate check, and the whole list is
     * refreshed.
     */
    private void addDepartment(String departmentName) {
        rlAddDepartLayout.setVisibility(View.GONE);
        departments.add(departmentName);
        departmentAdapter.notifyDataSetChanged();
        etDepartmentName.clearComposingText();
    }

    private void showDeleteConfirm(final int position) {
        View contentView = getLayoutInflater().inflate(R.layout.popup_sure, null);
        // The position is stored on every call, so the listener made only for the first popup
        // reads the latest row when it fires.
        pendingDeletePosition = position;
        // The popup is built lazily on the first delete and reused afterwards.
        if (deleteConfirmPopup == null) {
            deleteConfirmPopup = new ExitLivePopup(contentView, mRlRoot, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDepartment(pendingDeletePosition);
                }
            });
        }
        deleteConfirmPopup.showAtAnchor();
    }

    private void deleteDepartment(int position) {
        // The guard only skips removal on an empty list, yet the toast below still reports success
        // in that case.
        if (departments != null && departments.size() > 0) {
            departments.remove(position);
        }
        departmentAdapter.notifyDataSetChanged();
        // The popup is dismissed after the list changes, so it closes only once the row is gone.
        if (deleteConfirmPopup != null && deleteConfirmPopup.isShowing()) {
            deleteConfirmPopup.dismiss();
        }
        ToastUtil.showShort("删除成功");
    }
}
