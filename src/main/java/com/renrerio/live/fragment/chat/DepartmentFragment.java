/*
 * Shows an organization's departments and their members in an expandable list, and lets the user
 * chat with, rename, assign a position to, or remove a member. onActivityCreated registers with
 * EventBus, wires the views and the pull-to-refresh layout, then calls loadDepartments.
 * loadDepartments clears the departments list that the adapter shares and refills it from the
 * server response. Member actions open popups that call setDuty or deleteMember; on success these
 * post an IntWrapper event, whose handler reloads the list. Requests are tagged with the fragment
 * so they can be cancelled when the view or fragment is destroyed.
 */
package com.renrerio.live.fragment.chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ajguan.library.EasyRefreshLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.CreateOrgActivity;
import com.renrerio.live.activity.ImMsgActivityOrg;
import com.renrerio.live.adapter.DepartmentExpandableAdapter2;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.event.CountHolder;
import com.renrerio.live.event.IndexModel;
import com.renrerio.live.event.IntWrapper;
import com.renrerio.live.event.LevelModel;
import com.renrerio.live.event.StepModel;
import com.renrerio.live.model.OrgDepartListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.DepartmentEditPopup;
import com.renrerio.live.popup.ExitLivePopup;
import com.renrerio.live.popup.OrgEditPopup;
import com.renrerio.live.popup.SelectPositionPopup;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 部门列表
 */

public class DepartmentFragment extends AuthenticationFragment implements View.OnClickListener {

    /**
     * ButterKnife fills these view fields in onCreateView and sets them back to null on unbind;
     * the network callbacks test friendEasylayout for null to tell that the view is gone.
     */
    @BindView(R.id.depart_listView)
    ExpandableListView mDepartListView;
    @BindView(R.id.friend_easylayout)
    EasyRefreshLayout friendEasylayout;
    @BindView(R.id.at_once_create)
    ImageView ivAtOnceCreate;
    @BindView(R.id.ll_no_org)
    LinearLayout llNoOrg;
    @BindView(R.id.rl_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.iv_editOrg)
    ImageView ivEditOrg;
    private View rootView;
    /**
     * The adapter is built on the same departments list instance, so clearing or filling that list
     * and then calling notifyDataSetChanged is what redraws the rows.
     */
    private DepartmentExpandableAdapter2 adapter;
    private OrgEditPopup editPopup;
    Unbinder unbinder;
    /**
     * Built only on first use; its click listener reads pendingDeleteId when it fires, so a reused
     * popup deletes the member chosen most recently.
     */
    private ExitLivePopup confirmPopup;
    //待删除成员的记录id
    private String pendingDeleteId;
    /**
     * Last compile value the server sent in otherParameters, passed to OrgEditPopup; it stays 0
     * until a load returns that block.
     */
    private int compileFlag;
    /**
     * Raised before each load-more and lowered again when that load fails, so a page of 2 that
     * fails returns to 1.
     */
    private int pageNo = 1;
    /**
     * Group positions from the list and indices from IndexModel events are used directly as
     * indices into this list.
     */
    List<OrgDepartListModel.ContentBean> departments = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_department, container, false);
        // Views must be bound here, before onActivityCreated touches them in initViews and
        // initRefresh.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Handlers below run on the main thread; registration is undone in onDestroyView.
        EventBus.getDefault().register(this);
        // initViews must run before loadDepartments, which calls notifyDataSetChanged on the
        // adapter created there.
        initViews();
        initRefresh();
        // First load passes false so that a failure does not change pageNo.
        loadDepartments(false);
    }

    private void initViews() {
        ivAtOnceCreate.setOnClickListener(this);
        ivEditOrg.setOnClickListener(this);
        adapter = new DepartmentExpandableAdapter2(getActivity(), departments, mRlRoot);
        mDepartListView.setAdapter(adapter);
        // Returning false keeps the list's default expand and collapse on header taps.
        mDepartListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });
        // A child click only attaches listeners to that row's sub-views and consumes the click;
        // the actions themselves run on later taps on those sub-views.
        mDepartListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                bindChildActions(v, groupPosition, childPosition);
                return true;
            }
        });
    }

    /**
     * 绑定Item子项点击
     *
     * @param itemView      每个Item子项布局View
     * @param groupPosition 父项位置
     * @param childPosition 子项位置
     */
    private void bindChildActions(View itemView, final int groupPosition, final int childPosition) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions are read at click time, since the row view may be reused for another
                // member.
                long packed = mDepartListView.getExpandableListPosition(mDepartListView.getPositionForView(v));
                // A view that no longer maps to a child row, for example a group header or a
                // detached view with an invalid position, has a non-child packed type and is
                // ignored.
                if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) return;
                int group = ExpandableListView.getPackedPositionGroup(packed);
                int child = ExpandableListView.getPackedPositionChild(packed);
                // Each sub-view id maps to one action code of onChildAction, as listed in its
                // javadoc.
                switch (v.getId()) {
                    case R.id.rl_child_item_root://跳转到聊天界面
                        onChildAction(group, child, 4);
                        break;
                    case R.id.iv_name://编辑成员昵称
                        onChildAction(group, child, 1);
                        break;
                    case R.id.iv_remove_people://移除人员
                        onChildAction(group, child, 3);
                        break;
                    case R.id.iv_post://设置职位
                        onChildAction(group, child, 2);
                        break;
                }
            }
        };
        // One listener is shared by all four sub-views; binding the row again replaces the earlier
        // listeners rather than adding more.
        itemView.findViewById(R.id.rl_child_item_root).setOnClickListener(onClickListener);
        itemView.findViewById(R.id.iv_name).setOnClickListener(onClickListener);
        itemView.findViewById(R.id.iv_remove_people).setOnClickListener(onClickListener);
        itemView.findViewById(R.id.iv_post).setOnClickListener(onClickListener);
    }

    /**
     * 多个子项的点击事件
     *
     * @param groupPosition 父项位置
     * @param childPosition 子项位置
     * @param action        1--编辑昵称，2--设置职位，3--移除成员，4--跳转聊天
     */
    private void onChildAction(int groupPosition, int childPosition, int action) {
        // Looks up the department, its member list and the member in turn, returning silently if
        // any of them is null.
        OrgDepartListModel.ContentBean department = departments.get(groupPosition);
        if (department == null) return;
        List<OrgDepartListModel.ContentBean.MemberBean> members = department.getMember();
        if (members == null) return;
        // Final because the position-select listener below reads it later.
        final OrgDepartListModel.ContentBean.MemberBean member = members.get(childPosition);
        if (member == null) return;
        switch (action) {
            case 1://编辑人员--昵称
                // Opens the nickname editor centred over the root layout, keyed by the member's
                // record id.
                new DepartmentEditPopup(context, 2, member.getRecordId())
                        .showAtLocation(mRlRoot, Gravity.CENTER, 0, 0);
                break;
            case 2: {
                SelectPositionPopup selectPositionPopup = new SelectPositionPopup(getActivity());
                selectPositionPopup.show();
                // The chosen position type is sent to the server as the role through setDuty.
                selectPositionPopup.setOnPositionSelectListener(new SelectPositionPopup.PositionSelectListener() {
                    @Override
                    public void onPositionSelected(int positionType) {
                        setDuty(positionType, member.getRecordId());
                    }
                });
                break;
            }
            case 3://删除成员
                // Removal goes through a confirmation popup; deleteMember runs only once it is
                // confirmed.
                showDeleteConfirm(member.getRecordId());
                break;
            case 4://跳转到聊天页面
                Log.i("GD>>>", "*****getRecordId: "+member.getRecordId());
                Log.i("GD>>>", "*****getHeadUrl: "+member.getHeadUrl());
                Log.i("GD>>>", "*****getNickName: "+member.getNickName());
                Log.i("GD>>>", "*****getUserId: "+member.getUserId());
                // Opens the chat screen, passing the member's YunXin id as account together with
                // the member's profile fields.
                Intent intent = new Intent(getActivity(), ImMsgActivityOrg.class);
                intent.putExtra("account", member.getYunXinId());
                intent.putExtra("headUrl", member.getHeadUrl());
                intent.putExtra("nickName", member.getNickName());
                intent.putExtra("userId", member.getUserId());
                intent.putExtra("isFriend", member.getIsFriend());
                startActivity(intent);
                break;
        }
    }

    //删除成员
    private void showDeleteConfirm(final String memberRecordId) {
        // Stored before the popup is shown, because the lazily built listener reads this field
        // rather than the argument of the first call.
        pendingDeleteId = memberRecordId;
        final View view = getActivity().getLayoutInflater().inflate(R.layout.popup_sure, null);
        if (confirmPopup == null) {
            confirmPopup = new ExitLivePopup(view, mRlRoot, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteMember(pendingDeleteId);
                }
            });
        }
        confirmPopup.showAtAnchor();
        // The prompt text is set on every call, after the popup is shown.
        confirmPopup.setButtonText("是否删除成员");

    }

    //删除成员
    private void deleteMember(String memberRecordId) {
        // The loading dialog is closed in onFinish, which runs after either onSuccess or onError.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(context, context.getString(R.string.loading));
        // Tagged with this fragment so the cancelTag calls in onDestroyView and onDestroy can drop
        // it; the session token goes in the Authentication header.
        OkGo.<String>get("https://console.app.example/admin/api/organization/deleteDepartmentMember/" + memberRecordId)
                .tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                // Any non-zero success code counts as success here, whereas loadDepartments
                // accepts only 1; a reply with code 3 would show the success toast.
                if (statusModel.getSuccess() != 0) {
                    ToastUtil.showShort("删除成功");
                    // This fragment's IntWrapper handler receives the event and reloads the
                    // department list.
                    EventBus.getDefault().post(new IntWrapper(0));
                } else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showShort("网络错误: " + response.body());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.dismissDialog(loadingDialog);
            }
        });

    }

    //设置职位
    private void setDuty(int role, String memberRecordId) {
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(context, context.getString(R.string.loading));
        // Record id and role are passed as the last two path segments, in that order.
        OkGo.<String>get("https://console.app.example/admin/api/organization/addDuty/" + memberRecordId + "/" + role)
                .tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                // Same rule as deleteMember: any non-zero code is success and triggers a reload
                // through IntWrapper.
                if (statusModel.getSuccess() != 0) {
                    ToastUtil.showShort("设置成功");
                    EventBus.getDefault().post(new IntWrapper(0));
                } else {
                    ToastUtil.showShort(statusModel.getMsg());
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
            }
        });
    }

    //加载部门列表
    private void loadDepartments(final boolean loadMore) {
        // The list is emptied and redrawn before the request, so it stays empty if the request
        // fails.
        departments.clear();
        adapter.notifyDataSetChanged();
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(context, getString(R.string.loading));
        OkGo.<String>get("https://console.app.example/admin/api/organization/departmentOrganization")
                .tag(this)
                .headers("Authentication", new UserPrefs(getActivity()).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A null bound view means onDestroyView has run, so the result is dropped.
                        if (friendEasylayout == null) return;
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Code 1 fills the list, 3 means the user has no organization, and any
                        // other code shows the server message.
                        if (statusModel.getSuccess() == 1) {
                            OrgDepartListModel orgDepartListModel = new Gson().fromJson(response.body(), OrgDepartListModel.class);
                            //获取 其他参数
                            OrgDepartListModel.OtherParametersBean otherParametersBean = orgDepartListModel.getOtherParameters();
                            if (otherParametersBean != null) {
                                // The adapter gets the organization id, department id and compile
                                // flag before the rows are added.
                                adapter.setOrgInfo(otherParametersBean.getOrgId(), otherParametersBean.getDepartmentId(), otherParametersBean.getCompile());
                                compileFlag = otherParametersBean.getCompile();
                            }
                            //部门列表
                            List<OrgDepartListModel.ContentBean> departmentList = orgDepartListModel.getContent();
                            // A null or empty list leaves departments empty and the view
                            // visibilities as they were.
                            if (departmentList != null && departmentList.size() > 0) {
                                mDepartListView.setVisibility(View.VISIBLE);
                                llNoOrg.setVisibility(View.GONE);
                                ivEditOrg.setVisibility(View.VISIBLE);
                                departments.addAll(departmentList);
                                adapter.notifyDataSetChanged();
                            }
                        } else if (statusModel.getSuccess() == 3) {//没有组织
                            llNoOrg.setVisibility(View.VISIBLE);
                            ivEditOrg.setVisibility(View.GONE);
                        } else {
                            // Only a load-more rolls back pageNo and ends the load-more indicator;
                            // a plain refresh just shows the message.
                            if (loadMore) {
                                pageNo = pageNo - 1;
                                friendEasylayout.loadMoreComplete();
                            }
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }


                    @Override
                    public void onError(Response<String> response) {
                        if (friendEasylayout == null) return;
                        // Shows the raw response body followed by onError.
                        Toast.makeText(getActivity(), response.body() + "onError", Toast.LENGTH_SHORT).show();
                        if (loadMore) {
                            pageNo = pageNo - 1;
                            friendEasylayout.loadMoreFail();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Dismissed before the null check, since the dialog is tied to the context
                        // and not to the bound views.
                        DialogUtils.dismissDialog(loadingDialog);
                        if (friendEasylayout == null) return;
                        // Both indicators are stopped because either a refresh or a load-more may
                        // have started this request.
                        friendEasylayout.refreshComplete();
                        friendEasylayout.loadMoreComplete();
                    }
                });
    }

    private void initRefresh() {
        // Load-more raises pageNo and then reloads with loadMore true; a pull-to-refresh reloads
        // without touching pageNo.
        friendEasylayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {

            @Override
            public void onLoadMore() {
                pageNo++;
                loadDepartments(true);
            }

            @Override
            public void onRefreshing() {
                loadDepartments(false);
            }
        });
    }

    //把指定部门及其成员切换为编辑状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexModel indexModel) {
        // The event value is used as a group index; that department and each of its members are
        // flagged for editing, and the list is then redrawn once.
        OrgDepartListModel.ContentBean department = departments.get(indexModel.getValue());
        if (department == null) return;
        department.setEdit(true);
        List<OrgDepartListModel.ContentBean.MemberBean> members = department.getMember();
        if (members != null) {
            for (int i = 0; i < members.size(); i++) {
                OrgDepartListModel.ContentBean.MemberBean childItem = members.get(i);
                childItem.setEdit(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    //清空列表,显示无组织界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LevelModel levelModel) {
        // Clears the data and switches to the no-organization layout, also closing the
        // organization edit popup if it is open.
        departments.clear();
        adapter.notifyDataSetChanged();
        mDepartListView.setVisibility(View.GONE);
        llNoOrg.setVisibility(View.VISIBLE);
        ivEditOrg.setVisibility(View.GONE);
        if (editPopup != null && editPopup.isShowing()) {
            editPopup.dismiss();
        }
    }

    //重新加载列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountHolder countHolder) {
        // Reloads the department list from the server.
        loadDepartments(false);
    }

    //刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StepModel stepModel) {
        // Only redraws the current rows without a request.
        adapter.notifyDataSetChanged();
    }

    //刷新组织列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntWrapper intWrapper) {
        // Posted by deleteMember and setDuty after a successful change.
        loadDepartments(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.at_once_create:
                startActivity(new Intent(context, CreateOrgActivity.class));
                break;
            case R.id.iv_editOrg://编辑组织
                // A new popup is built on each tap with the current compileFlag; it is kept in
                // editPopup so the LevelModel handler can dismiss it.
                editPopup = new OrgEditPopup(getActivity(), mRlRoot, compileFlag);
                editPopup.show();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which the pending callbacks check before touching
        // views.
        unbinder.unbind();
        OkGo.getInstance().cancelTag(this);
        //注销注册,防止内存泄漏
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels again here for any request still tagged with this fragment after its view was
        // destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
