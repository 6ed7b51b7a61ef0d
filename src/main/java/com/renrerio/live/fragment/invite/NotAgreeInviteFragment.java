/*
 * Shows the members who have not yet accepted an invitation, and lets the user send a notice to
 * all of them at once. onActivityCreated wires the list and fetches rows through loadList, which
 * the pull-to-refresh and load-more events call again. Every successful response replaces
 * friendList in place and redraws the adapter. A tv_inform_all_user tap opens a popup; a later
 * tv_inform_all click runs submitInform, which turns the loaded rows and the orgId argument into a
 * JSON body for postInform. Requests carry tag(this), so onDestroyView and onDestroy can cancel
 * them.
 */
package com.renrerio.live.fragment.invite;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.adapter.NotAgreeFriendAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.model.NotAgreeFriendListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.NotifyAllMemberPopup;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Serves as the click listener both for its own tv_inform_all_user view and for the popup it hands
 * itself to, so onClick dispatches on the view id.
 */
public class NotAgreeInviteFragment extends AuthenticationFragment implements View.OnClickListener {

    private View rootView;
    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NotAgreeFriendAdapter adapter;
    /**
     * Null until the first tv_inform_all_user tap, and replaced on every tap after that.
     */
    private NotifyAllMemberPopup informDialog;
    /**
     * Advanced by the load-more event and stepped back when a load-more request fails or returns
     * an unsuccessful status.
     */
    private int pageIndex = 1;
    /**
     * Read from the "orgId" argument. It stays null when no arguments were set, and it is put
     * as-is into the inform request body.
     */
    private String orgId;

    /**
     * Holds the rows shown by the adapter and also supplies the data that submitInform sends.
     */
    private List<NotAgreeFriendListModel.ContentBean> friendList;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
        savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_not_agree_invite,container,false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are looked up on rootView, so this must run after onCreateView has inflated
        // it.
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        friendList = new ArrayList<>();
        // The adapter receives this list instance; loadList later changes it only through clear
        // and addAll and never assigns a new list.
        adapter = new NotAgreeFriendAdapter(friendList);
        recyclerView.setAdapter(adapter);

        rootView.findViewById(R.id.tv_inform_all_user).setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            orgId = bundle.getString("orgId");
        }

        // The first fetch counts as a refresh (loadMore false), so a failure here never changes
        // pageIndex.
        loadList(false);
        setRefreshListener();

    }

    private void loadList(final boolean loadMore){
        OkGo.<String>get("https://console.example/admin/api/organization/noConsentMember")
            .tag(this)
            .headers("Authentication",new UserPrefs(getActivity()).getSessionToken())
            .execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // Both indicators are stopped before the body is inspected, whichever gesture
                    // started the request.
                    refreshLayout.refreshComplete();
                    refreshLayout.loadMoreComplete();
                    Log.i("QX>>>","获取未同意的好友列表"+response.body());
                    // The status is read from the "status" field. A nonzero getSuccess counts as
                    // success, and zero falls to the else branch.
                    StatusModel statusModel = StatusParser.parseStatus("status",response.body());
                    if(statusModel.getSuccess()!=0) {
                       NotAgreeFriendListModel model = new Gson().fromJson(response.body(), NotAgreeFriendListModel.class);
                       // A null model or null content leaves the current rows on screen unchanged.
                       if(model!=null){
                           if(model.getContent()!=null) {
                               // Each response replaces the rows instead of appending, even on
                               // load-more.
                               friendList.clear();
                               friendList.addAll(model.getContent());
                               adapter.notifyDataSetChanged();
                           }
                       }
                    }else{
                        if(loadMore) {
                            // Undoes the increment made in onLoadMore; for example, a failed
                            // request for page 3 returns pageIndex to 2.
                            --pageIndex;
                            refreshLayout.loadMoreComplete();
                        }
                        ToastUtil.showShort(statusModel.getMsg());
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    // Does no UI work at all when refreshLayout has not been assigned.
                    if(refreshLayout==null) return;
                    // The toast shows the raw response body with the literal text "onError"
                    // appended.
                    Toast.makeText(getActivity(), response.body() + "onError", Toast.LENGTH_SHORT).show();
                    refreshLayout.refreshComplete();
                    if (loadMore) {
                        --pageIndex;
                        // On a transport failure the load-more state is marked as failed, not
                        // complete as in the unsuccessful-status path.
                        refreshLayout.loadMoreFail();
                    }
                }
            });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the OkGo requests that loadList and postInform started with tag(this).
        OkGo.getInstance().cancelTag(this);
        // The isRegistered check lets this run whether or not the fragment was ever subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels by the same tag again when the fragment itself is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    private void setRefreshListener() {
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                Log.i("ln>>>","上拉加载");
                // The counter is raised before the request, so that a failure inside
                // loadList(true) can step it back.
                pageIndex++;
                loadList(true);
            }

            @Override
            public void onRefreshing() {
                Log.i("ln>>>","下拉刷新");
                // A refresh leaves pageIndex unchanged, because loadList(false) never adjusts it.
                loadList(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_inform_all_user:
                //弹窗提醒
                informDialog = new NotifyAllMemberPopup(getActivity(),NotAgreeInviteFragment.this);
                informDialog.show();
                break;
            // submitInform runs before dismiss. informDialog must already hold the popup from the
            // branch above, or the dismiss call fails on null.
            case R.id.tv_inform_all:
                submitInform();
                informDialog.dismiss();
                break;
        }
    }

    private void submitInform(){
        // With no loaded rows nothing is sent, but onClick still dismisses the popup afterwards.
        if(friendList == null || friendList.size() <= 0){
            return;
        }

        Map<String, Object> hashMap = new HashMap<>();
        List<Map<String,Object>> informUsers = new ArrayList<>();
        // Builds one map per row. For example, two rows give informUsers a list of two maps, each
        // with departmentName, invitationUserId, departmentId and createdDate, next to the single
        // orgId.
        for (int i = 0; i < friendList.size(); i++) {
            Map<String,Object> informUser = new HashMap<>();
            NotAgreeFriendListModel.ContentBean bean = friendList.get(i);
            informUser.put("departmentName", bean.getDepartmentName());
            informUser.put("invitationUserId", bean.getInvitationUserId());
            informUser.put("departmentId", bean.getDepartmentId());
            informUser.put("createdDate", bean.getCreatedDate());
            informUsers.add(informUser);
        }
        hashMap.put("informUsers", informUsers);
        hashMap.put("orgId", orgId);
        Log.i("QX>>>","hashMap: "+hashMap.toString());
        postInform(hashMap);
    }

    private void postInform(Map<String,Object> map){
        // The dialog uses the base class's context field. It is closed in both onSuccess and
        // onError.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(this.context, getString(R
            .string.loading));
        // upJson sends the map as the JSON body. The session token comes from the static
        // BaseActivity.userPrefs, not from a new UserPrefs as in loadList.
        OkGo.<String>post("https://console.example/admin/api/organization/informAllUser")
            .tag(this)
            .upJson(new JSONObject(map))
            .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
            .execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    DialogUtils.dismissDialog(loadingDialog);
                    // Uses the same "status" rule as loadList: nonzero getSuccess shows the
                    // success toast, and zero shows the server message.
                    StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                    if (statusModel.getSuccess() != 0) {
                        ToastUtil.showShort("通知成功");
                    } else {
                        ToastUtil.showShort(statusModel.getMsg());
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    DialogUtils.dismissDialog(loadingDialog);
                    // Shows the HTTP response message, not the body.
                    ToastUtil.showShort("onError msg: "+response.message());
                }
            });
    }
}
