/*
 * A full-screen PopupWindow with one text field that, depending on mode, creates a department,
 * sets a remark name, deletes a department or disbands an organization through the admin API. The
 * constructor that is used decides which id is filled in: orgId for modes 1 and 4, and
 * remarkRecordId, plus targetName for the label, for modes 2 and 3. The confirm button sends the
 * input to one request method. Each request shows a loading dialog, posts an EventBus event on
 * success so listening screens can refresh, and in onFinish closes both the loading dialog and
 * this popup. The host context must be a BaseActivity: it is dimmed on construction and restored
 * in onDismiss.
 */
package com.renrerio.live.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.event.CountHolder;
import com.renrerio.live.event.IntWrapper;
import com.renrerio.live.event.LevelModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 添加部门组织 popupWindow
 */

public class DepartmentEditPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * The full-screen backdrop; a tap on it dismisses the popup.
     */
    private View rootLayout;
    private EditText nameInput;
    /**
     * remarkRecordId also serves as the department id in the delete request (mode 3).
     */
    private String remarkRecordId, targetName, orgId;
    /**
     * Expected to be 1–4; any other value keeps the layout's default labels, and confirm then does
     * nothing.
     */
    private int mode;

    protected Context context;

    /**
     * 1: 添加部门组织   2.备注名字  3.删除部门组织  4.解散组织
     */
    public DepartmentEditPopup(Context context, String orgId, int mode) {
        super(context);
        this.orgId = orgId;
        this.context = context;
        this.mode = mode;
        initView();
        ((BaseActivity) this.context).setWindowAlpha(0.5f);
        setOnDismissListener(this);
    }

    public DepartmentEditPopup(Context context, int mode, String remarkRecordId) {
        super(context);
        this.remarkRecordId = remarkRecordId;
        this.context = context;
        this.mode = mode;
        initView();
        ((BaseActivity) this.context).setWindowAlpha(0.5f);
        setOnDismissListener(this);
    }

    /**
     * For mode 3, where targetName appears in the label as "删除 <name>".
     */
    public DepartmentEditPopup(Context context, int mode, String remarkRecordId, String targetName) {
        super(context);
        this.remarkRecordId = remarkRecordId;
        this.context = context;
        this.mode = mode;
        this.targetName = targetName;
        initView();
        ((BaseActivity) this.context).setWindowAlpha(0.5f);
        setOnDismissListener(this);
    }

    /**
     * Fills the screen and is focusable, so the EditText can take the keyboard; the background
     * drawable together with outside touch lets taps outside and the back key dismiss it. Mode 1
     * keeps the layout's own hint and label.
     */
    protected void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.add_department_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        rootLayout = view.findViewById(R.id.rl_add_depart_layout);
        rootLayout.setVisibility(View.VISIBLE);
        nameInput = view.findViewById(R.id.et_department_name);
        TextView tv_des = view.findViewById(R.id.tv_des);
        if (mode == 2) {
            nameInput.setHint("请输入备注姓名");
            tv_des.setText("备注名称");
        } else if (mode == 3) {
            nameInput.setHint("请输入英文 'yes' 按确定删除");
            tv_des.setText("删除 " + targetName);
        } else if (mode == 4) {
            nameInput.setHint("请输入英文 'yes' 按确定解散");
            tv_des.setText("解散当前组织");
        }
        rootLayout.setOnClickListener(this);
        // The inner card has its own listener, so taps on it are consumed instead of falling
        // through to the backdrop; its id has no case in onClick, so those taps do nothing.
        view.findViewById(R.id.ll_add_depart_layout).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add_depart_layout:
                dismiss();
                break;
            case R.id.tv_sure:
                // The input is passed untrimmed, and modes 1 and 2 reject only empty text, so a
                // name made only of spaces is sent.
                String input = nameInput.getText().toString();
                switch (mode) {
                    case 1:
                        addDepartment(input);
                        break;
                    case 2:
                        addRemark(input);
                        break;
                    case 3:
                        deleteDepartment(input);
                        break;
                    case 4:
                        disbandOrganization(input);
                        break;
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Posts the JSON {orgId, departmentName} with the session token in the Authentication header;
     * on success it posts CountHolder(0).
     */
    private void addDepartment(String departmentName) {
        if (TextUtils.isEmpty(departmentName)) {
            ToastUtil.showShort("名称不能为空");
            return;
        }
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(context, context.getString(R.string.loading));
        Map<String, Object> params = new HashMap<>();
        params.put("orgId", orgId);
        params.put("departmentName", departmentName);
        OkGo.<String>post("http://console.streaming.example/admin/api/organization/additionDepartment").tag(this).headers("Authentication", BaseActivity.userPrefs.getSessionToken()).upJson(new JSONObject(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i("AB>>>", "创建部门组织 response.body(): " + response.body());
                StatusModel status = StatusParser.parseStatus("status", response.body());
                // A non-zero success flag means the server accepted the request; zero shows the
                // server's message instead.
                if (status.getSuccess() != 0) {
                    ToastUtil.showShort("添加成功");
                    EventBus.getDefault().post(new CountHolder(0));
                } else {
                    ToastUtil.showShort(status.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showShort("网络错误");
            }

            // Runs after success or error alike, so the popup closes even when the request fails.
            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.dismissDialog(loadingDialog);
                dismiss();
            }
        });
    }

    /**
     * If remarkRecordId is empty, nothing is sent, no toast is shown and the popup stays open. On
     * success it posts IntWrapper(0) rather than the event used for department changes.
     */
    private void addRemark(String remark) {
        if (TextUtils.isEmpty(remark)) {
            ToastUtil.showShort("名称不能为空");
            return;
        }
        if (!TextUtils.isEmpty(remarkRecordId)) {
            final Dialog loadingDialog = DialogUtils.showLoadingDialog(context, context.getString(R.string.loading));
            Map<String, Object> params = new HashMap<>();
            params.put("recordId", remarkRecordId);
            params.put("remark", remark);
            OkGo.<String>post("http://console.streaming.example/admin/api/organization/addRemark").tag(this).headers("Authentication", BaseActivity.userPrefs.getSessionToken()).upJson(new JSONObject(params)).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Log.i("AB>>>", "创建部门组织 response.body(): " + response.body());
                    StatusModel status = StatusParser.parseStatus("status", response.body());
                    if (status.getSuccess() != 0) {
                        ToastUtil.showShort("设置成功");
                        EventBus.getDefault().post(new IntWrapper(0));
                    } else {
                        ToastUtil.showShort(status.getMsg());
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    ToastUtil.showShort("网络错误");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    DialogUtils.dismissDialog(loadingDialog);
                    dismiss();
                }
            });
        }
    }

    /**
     * The confirmation is compared without case, so "YES" or "Yes" also passes. The department id
     * is appended to the path of a GET request, and success posts the same CountHolder(0) event as
     * adding a department.
     */
    private void deleteDepartment(String confirmation) {
        if (!confirmation.equalsIgnoreCase("yes")) {
            ToastUtil.showShort("请输入 yes");
            return;
        }
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(context, context.getString(R.string.loading));
        OkGo.<String>get("http://console.streaming.example/admin/api/organization/deleteDepartment/" + remarkRecordId).tag(this).headers("Authentication", BaseActivity.userPrefs.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel status = StatusParser.parseStatus("status", response.body());
                if (status.getSuccess() != 0) {
                    ToastUtil.showShort("删除成功");
                    EventBus.getDefault().post(new CountHolder(0));
                } else {
                    ToastUtil.showShort(status.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showShort("网络错误");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.dismissDialog(loadingDialog);
                dismiss();
            }
        });
    }

    /**
     * Like deleteDepartment, but uses orgId in the path, and success posts LevelModel(0).
     */
    private void disbandOrganization(String confirmation) {
        if (!confirmation.equalsIgnoreCase("yes")) {
            ToastUtil.showShort("请输入 yes");
            return;
        }
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(context, context.getString(R.string.loading));
        OkGo.<String>get("http://console.streaming.example/admin/api/organization/deleteOrganization/" + orgId).tag(this).headers("Authentication", BaseActivity.userPrefs.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel status = StatusParser.parseStatus("status", response.body());
                if (status.getSuccess() != 0) {
                    ToastUtil.showShort("解散成功");
                    EventBus.getDefault().post(new LevelModel(0));
                } else {
                    ToastUtil.showShort(status.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showShort("网络错误");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.dismissDialog(loadingDialog);
                dismiss();
            }
        });
    }

    /**
     * Runs on every way of closing: cancel, a backdrop tap, the back key, or the end of a request.
     * Cancelling the tag stops the callbacks of any request still in flight.
     */
    @Override
    public void onDismiss() {
        OkGo.getInstance().cancelTag(this);
        ((BaseActivity) context).setWindowAlpha(1f);
    }
}
