/*
 * Shows a slide-up organization menu whose taps all go through onClick. Every action except cancel
 * first fetches the current organization from the server. It then uses the org id either to start
 * NotActiveActivity or to open a DepartmentEditPopup centred on parentView, in mode 1 for add or
 * mode 4 for disband. The compile flag gates the editing actions before any request is sent, and
 * the menu closes only after a successful lookup.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.NotActiveActivity;
import com.renrerio.live.model.OrgDepartListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.popup.BasePopup;

/**
 * Organization menu of the department page: add a department or disband the organization, both
 * through DepartmentEditPopup shown over rootView, which only organization admins (compile flag
 * other than 0) may use; or open the invited members not yet active (NotActiveActivity). The
 * organization id comes from departmentOrganization.
 */
public class OrgEditPopup extends BasePopup implements View.OnClickListener {

    private View rootView;
    private Activity activity;
    private View parentView;
    private int compile;

    /**
     * super builds the content view, so rootView is ready when the listeners are attached below.
     */
    public OrgEditPopup(Activity activity, View parentView, int compile) {
        super(activity);
        this.activity = activity;
        this.parentView = parentView;
        this.compile = compile;
        rootView.findViewById(R.id.tv_add_department).setOnClickListener(this);
        rootView.findViewById(R.id.tv_disband).setOnClickListener(this);
        rootView.findViewById(R.id.tv_not_active).setOnClickListener(this);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_org_edit, null);
        return rootView;
    }

    @Override
    protected View getAnimaView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    @Override
    protected View getDismissView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    protected Animation createShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
            return;
        }
        // The admin check runs before the request. A non-admin tapping add or disband sends
        // nothing and the menu stays open, while the not-active list stays open to everyone.
        if (compile == 0 && v.getId() != R.id.tv_not_active) {
            ToastUtil.showShort("只有组织管理员可以编辑组织");
            return;
        }
        // Only add maps to mode 1. Disband maps to 4, and so does tv_not_active, which never uses
        // the mode.
        final int mode = v.getId() == R.id.tv_add_department ? 1 : 4;
        // The session token is read from UserPrefs on every tap and sent as the Authentication
        // header.
        OkGo.<String>get("https://console.app.example/admin/api/organization/departmentOrganization")
                .tag(this)
                .headers("Authentication", new UserPrefs(activity).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // The body is parsed twice: once for the status, and into the full model
                        // only when success is 1. Otherwise model stays null and the server
                        // message is shown.
                        OrgDepartListModel model = status.getSuccess() == 1
                                ? new Gson().fromJson(response.body(), OrgDepartListModel.class) : null;
                        // A missing otherParameters block is handled like a failure, since the org
                        // id is read from it. The menu stays open so the user can tap again.
                        if (model == null || model.getOtherParameters() == null) {
                            ToastUtil.showShort(status.getMsg());
                            return;
                        }
                        if (v.getId() == R.id.tv_not_active) {
                            activity.startActivity(new Intent(activity, NotActiveActivity.class).putExtra("orgId", model.getOtherParameters().getOrgId()));
                        } else {
                            new DepartmentEditPopup(activity, model.getOtherParameters().getOrgId(), mode)
                                    .showAtLocation(parentView, Gravity.CENTER, 0, 0);
                        }
                        // The menu closes only after the next screen or popup has been started, so
                        // a failed lookup or network error leaves it visible.
                        dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误");
                    }
                });
    }
}
