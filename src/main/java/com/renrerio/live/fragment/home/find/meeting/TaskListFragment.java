/*
 * Shows a paged list of the user's tasks, fetched from the backend with the session token, with
 * pull-to-refresh, load-more and an empty-state view. Start-up, pull, return from a task screen,
 * finishing or reopening a task and an AlphaModel event all call loadTaskList(false). That call
 * replaces the list and resets the page counter. Load-more advances pageNumber first and rolls it
 * back if the request fails. After each successful load, the summed dynamic counts of all tasks
 * are posted on the event bus.
 */
package com.renrerio.live.fragment.home.find.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.TaskDetailActivity;
import com.renrerio.live.adapter.TaskListAdapter;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.event.AlphaModel;
import com.renrerio.live.event.SizeModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.TaskListModel;
import com.renrerio.live.popup.AddItemPopup;
import com.renrerio.live.popup.TaskFinishPopup;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.live.SpacingItemDecoration;
import com.renrerio.live.widget.loadmore.MySimpleLoadMoreView;
import com.renrerio.live.widget.loadmore.MySimpleRefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskListFragment extends AuthenticationFragment implements View.OnClickListener{
    private EasyRefreshLayout refreshLayout;
    private RelativeLayout rootLayout;
    private RecyclerView recyclerView;
    private LinearLayout noTaskLayout;
    private ImageView publishTaskView;
    private ImageView arrowNoTask;
    private TaskListAdapter taskAdapter;
    private UserPrefs session;
    private View rootView;
    /**
     * Last page requested for load-more. Every successful reload sets it to 1; it is incremented
     * before a load-more request and decremented if that request fails.
     */
    private int pageNumber = 0;
    /**
     * Shared with the adapter, which shows whatever this list holds after a notify.
     */
    private List<TaskListModel.ContentBean> taskList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.task_framgent, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initViews must run first, because it creates the session whose token loadTaskList sends,
        // plus the refresh layout and adapter that the callbacks use.
        initViews();
        loadTaskList(false);
        setupRefresh();
    }


    private void initViews() {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        refreshLayout = (EasyRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        noTaskLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_task);
        publishTaskView = (ImageView) rootView.findViewById(R.id.iv_publish_task);
        arrowNoTask = (ImageView) rootView.findViewById(R.id.iv_arrow_no_task);
        refreshLayout.setRefreshHeadView(new MySimpleRefreshHeaderView(getActivity()));
        refreshLayout.setLoadMoreView(new MySimpleLoadMoreView(getActivity()));
        session = new UserPrefs(getActivity());
        publishTaskView.setOnClickListener(this);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        int spacingInPixels = 6;
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
        taskAdapter = new TaskListAdapter(taskList, getActivity());
        taskAdapter.openLoadAnimation();
        taskAdapter.setNotDoAnimationCount(3);
        recyclerView.setAdapter(taskAdapter);
        taskAdapter.isFirstOnly(true);

        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TaskListModel.ContentBean contentBean = taskList.get(position);
                Intent intent = new Intent(context, TaskDetailActivity.class);
                intent.putExtra("recordId",contentBean.getRecordId());
               // Returning from the detail screen triggers onActivityResult, which reloads the
               // list.
               startActivityForResult(intent,100);
            }
        });
        taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_finish_task:
                        TaskListModel.ContentBean contentBean = taskList.get(position);
                        if (contentBean != null) {
                            // A selected button sends status 0, which the dialog presents as
                            // reopening the task; an unselected one sends status 1, presented as
                            // finishing it.
                            int status = view.isSelected() == true ? 0 : 1;
                            // A task that is not the user's own and is closed cannot be toggled; a
                            // toast is shown instead of the dialog.
                            if(contentBean.getIsMyself()==0&&contentBean.getIsClose()==1){
                                ToastUtil.showShort("该任务已关闭");
                                return;
                            }
                            showFinishDialog(contentBean.getRecordId(), status);
                        }
                        break;
                }

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request or result code reloads page 1 after 500 ms, on a Handler bound to the
        // calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadTaskList(false);
            }
        },500);
    }

    private void showFinishDialog(final String recordId, final int status) {
        TaskFinishPopup popup = new TaskFinishPopup(getActivity(), recordId, status, new TaskFinishPopup.TaskFinishCallback() {
            @Override
            public void onFinished() {
                // Once the popup reports completion, the whole list is reloaded from page 1 so the
                // toggled state shows.
                loadTaskList(false);

            }
        });
        popup.show();
        // The prompt text follows the status: 1 asks the user to confirm finishing, 0 asks whether
        // to reopen.
        popup.setContent(status == 1 ? "确定完成任务?" : "是否重新打开任务?");
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_publish_task:
                AddItemPopup addItemPopup = new AddItemPopup(getActivity(),3);
                addItemPopup.show();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlphaModel event) {
        Log.i("GD>>>","EventUpDateTask 收到消息了  刷新列表");
        loadTaskList(false);
    }
    private void loadTaskList(final boolean loadMore){
        Log.i("GD>>>","请求任务列表执行啦");
        // A reload always asks for page 1. A load-more asks for pageNumber, which onLoadMore has
        // already incremented.
        OkGo.<String>get("http://backend.example/admin/api/task/taskList/" +(loadMore ? pageNumber : 1)).tag(this)
                .headers("Authentication", session.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i("GD>>>","任务列表"+response.body());
                // Task responses carry their status under "pageStatus", not "status".
                StatusModel status = StatusParser.parseStatus("pageStatus",response.body());
                if(status.getSuccess()==0){
                    if(loadMore) {
                        // Undoes the increment from onLoadMore, so the next load-more retries the
                        // same page. For example, if page 2 fails, the counter returns to 1 and
                        // the next attempt asks for 2 again.
                        pageNumber--;
                    }
                    if(TextUtils.isEmpty(status.getMsg())){
                        ToastUtil.showShort("服务器异常");
                    }else{
                        ToastUtil.showShort(status.getMsg());
                    }

                }else{
                    final Gson gson = new Gson();
                    TaskListModel taskListModel = gson.fromJson(response.body(), TaskListModel.class);
                    final List<TaskListModel.ContentBean> newTaskList = taskListModel.getContent();


                    // A reload clears the list before adding, so page 1 replaces it; a load-more
                    // only appends.
                    if(!loadMore){
                        taskList.clear();
                        pageNumber = 1;
                    }
                    if (newTaskList != null && newTaskList.size() > 0) {
                        taskList.addAll(newTaskList);
                    }
                    taskAdapter.notifyDataSetChanged();
                    // Posted after every successful load, including load-more.
                    notifyTaskProgress();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if(loadMore) {
                    pageNumber--;
                }
                ToastUtil.showShort("网络错误");
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // Both spinners are stopped whichever request ran and however it ended. The empty
                // view then follows the list size, so a failed reload keeps the old rows visible.
                refreshLayout.loadMoreComplete();
                refreshLayout.refreshComplete();
                if(taskList!=null&&taskList.size()>0){
                    arrowNoTask.setVisibility(View.GONE);
                    noTaskLayout.setVisibility(View.GONE);
                }else{
                    arrowNoTask.setVisibility(View.VISIBLE);
                    noTaskLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // posts the summed dynamic increase count of all loaded tasks
    private void notifyTaskProgress(){
        // Nothing is posted for an empty list. Otherwise, per-task counts of 2, 0 and 3 post a sum
        // of 5.
        if(taskList==null||taskList.size()<=0) return;
        int sum = 0;
        for(TaskListModel.ContentBean model : taskList ){
            sum += model.getDynamiciIncreaseCount();
        }
        EventBus.getDefault().post(new SizeModel(sum));
    }

    private void setupRefresh() {
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {

                // Incremented before the request so that loadTaskList reads the next page number.
                pageNumber++;
                loadTaskList(true);
            }

            @Override
            public void onRefreshing() {
                loadTaskList(false);
            }
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with this fragment, so no callback reaches refreshLayout or
        // the adapter after destruction, then unregisters from the event bus.
        OkGo.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
