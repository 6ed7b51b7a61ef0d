/*
 * Shows the people who have finished one task. It reads the task id from the fragment arguments,
 * fetches that task's completion list with the session token in an Authentication header, and
 * fills a RecyclerView from the response's finish list. Pull-to-refresh and load-more both rerun
 * the same fetch. A button opens a popup whose confirm action posts every listed person in one
 * notify request. All requests are tagged with the fragment, so destroying its view or the
 * fragment cancels them, and onActivityCreated must run first because it creates the list, adapter
 * and refresh layout that every callback uses.
 */
package com.renrerio.live.fragment.task;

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
import com.renrerio.live.adapter.NotFinishTaskAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.model.NotFinishModel;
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
 * 已完成
 */
public class CompletedFragment extends AuthenticationFragment implements View.OnClickListener {

    private View rootView;
    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NotFinishTaskAdapter adapter;
    /**
     * Rows shown in the list; loadList clears and refills it in place, and sendInformAll reads it
     * to build the notify body.
     */
    private List<NotFinishModel.ContentBean.UnfinishListBean> dataList;

    /**
     * Raised by onLoadMore and lowered again when that load fails, so a failed page 2 returns the
     * counter to 1.
     */
    private int pageNumber = 1;
    /**
     * Set only by the inform-all-user case in onClick; the confirm case later dismisses this same
     * instance.
     */
    private NotifyAllMemberPopup informPopup;
    /**
     * Task whose completion list is fetched; read from the arguments key taskId and appended to
     * the request path, so callers must supply it.
     */
    private String taskId;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_completed, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshLayout = (EasyRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        dataList = new ArrayList<>();
        adapter = new NotFinishTaskAdapter(dataList);
        recyclerView.setAdapter(adapter);

        rootView.findViewById(R.id.tv_inform_all_user).setOnClickListener(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            taskId = arguments.getString("taskId");
        }
        // The first load counts as a refresh, so a failure here never touches pageNumber.
        loadList(false);
        initRefresh();
    }

    /**
     * Every call clears the visible rows before the request and appends what the response holds,
     * so refresh and load-more both end showing one response's finish list. isLoadMore only
     * decides whether a failure undoes the pageNumber increment and ends the load-more footer.
     */
    private void loadList(final boolean isLoadMore) {
        dataList.clear();
        adapter.notifyDataSetChanged();
        // 获取分配了任务的员工
        OkGo.<String>get("http://console.live.example/admin/api/task/finishedSituationUserList/" + taskId)
                .tag(this)
                .headers("Authentication", new UserPrefs(getActivity()).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Both spinners stop on any response that arrives here, whichever gesture
                        // started the request.
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        Log.i("GD>>>", "获取未完成列表: " + response.body());
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // A nonzero success value is the success path; zero falls through to
                        // showing the status message.
                        if (statusModel.getSuccess() != 0) {
                            NotFinishModel notFinishModel = new Gson().fromJson(response.body(), NotFinishModel.class);
                            if (notFinishModel != null && notFinishModel.getContent() != null) {
                                List<NotFinishModel.ContentBean.UnfinishListBean> finishList = notFinishModel.getContent().getFinishList();
                                // Each row is flagged finished before display, since the same
                                // adapter class also backs NotFinishFragment, where the flag is
                                // left as parsed.
                                for (int i = 0; i < finishList.size(); i++) {
                                    finishList.get(i).setFinish(true);
                                }
                                dataList.addAll(finishList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Only a failed load-more rolls the counter back, e.g. 2 to 1 after
                            // onLoadMore raised it.
                            if (isLoadMore) {
                                pageNumber--;
                                refreshLayout.loadMoreComplete();
                            }
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }


                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(getActivity(), response.body()+"onError", Toast.LENGTH_SHORT).show();
                        refreshLayout.refreshComplete();
                        if (isLoadMore) {
                            pageNumber--;
                            refreshLayout.loadMoreFail();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every request tagged with this fragment so no callback reaches the released
        // views; unregister runs only when this fragment is registered with EventBus.
        OkGo.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels again at destroy for any request still tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
    }

    private void initRefresh() {
        // Load-more raises pageNumber before fetching; refresh leaves it as it is.
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                pageNumber++;
                loadList(true);
            }

            @Override
            public void onRefreshing() {
                loadList(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The first case opens the popup and hands it this fragment as click listener; the second
        // case relies on informPopup having been set by the first.
        switch (v.getId()) {
            case R.id.tv_inform_all_user:
                informPopup = new NotifyAllMemberPopup(getActivity(), this);
                informPopup.show();
                break;
            case R.id.tv_inform_all:
                sendInformAll();
                informPopup.dismiss();
                break;
        }
    }

    private void sendInformAll() {
        // With no rows, nothing is sent and no message is shown.
        if (dataList != null && dataList.size() > 0) {
            Map<String, Object> hashMap = new HashMap<>();

            List<Map<String, Object>> maps = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                // One map per row with four values from the bean; the key names do not match the
                // getters that fill them, e.g. getNickName fills departmentName.
                Map<String, Object> itemMap = new HashMap<>();
                NotFinishModel.ContentBean.UnfinishListBean unfinish = dataList.get(i);
                itemMap.put("departmentName", unfinish.getNickName());
                itemMap.put("invitationUserId", unfinish.getTaskId());
                itemMap.put("departmentId", unfinish.getPerformUserId());
                itemMap.put("createdDate", unfinish.getCreatedDate());
                maps.add(itemMap);
            }
            // All rows go under informUsers in a single request body.
            hashMap.put("informUsers", maps);

            Log.i("GD>>>", "hashMap: " + hashMap.toString());
            postInform(hashMap);
        }
    }

    /**
     * Shows a loading dialog, posts the map as a JSON body, and closes the dialog in both
     * onSuccess and onError; a nonzero success value shows a success toast, otherwise the returned
     * message.
     */
    private void postInform(Map<String, Object> maps) {
        Dialog loadingDialog = DialogUtils.showLoadingDialog(context, getString(R.string.loading));

        OkGo.<String>post("http://console.live.example/admin/api/organization/informAllUser")
                .tag(this)
                .upJson(new JSONObject(maps))
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(loadingDialog);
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
                        ToastUtil.showShort("onError msg: " + response.message());
                    }
                });

    }
}
