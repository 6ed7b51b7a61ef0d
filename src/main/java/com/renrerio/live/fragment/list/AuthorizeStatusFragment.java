package com.renrerio.live.fragment.list;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.MyAuthorizeActivity;
import com.renrerio.live.adapter.AuthorizeListAdapter;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.event.ResultModel;
import com.renrerio.live.model.MyAuthorizeListModel;
import com.renrerio.live.model.StatusModel;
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
 * 我的授权 申请列表
 */
public class AuthorizeStatusFragment extends AuthenticationFragment
        implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Inflated view kept so onActivityCreated can look up the child views.
     */
    private View rootView;
    private ImageView emptyImage;
    private TextView tabMyAuthorize, tabOtherApply;
    private View redDotMy, redDotOther;
    private EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AuthorizeListAdapter adapter;
    /**
     * Page number appended to the request URL: reset to 1 on a tab switch or refresh, and advanced
     * by one before each load-more.
     */
    private int pageIndex = 1;
    /**
     * The adapter is built on this exact list, so responses must clear and fill it in place for
     * notifyDataSetChanged to show them.
     */
    private List<MyAuthorizeListModel.ContentBean> authorizeList = new ArrayList<>();


    public AuthorizeStatusFragment() {    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_authorize_status, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered guard keeps EventBus from registering this fragment twice when the
        // activity is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycleView);
        emptyImage = rootView.findViewById(R.id.iv_no_news);
        tabMyAuthorize = rootView.findViewById(R.id.tv_my_authorize);
        // The own-authorizations tab starts selected, so the first load fetches myAuthorizedList.
        tabMyAuthorize.setSelected(true);
        redDotMy = rootView.findViewById(R.id.view_red_circle_my);
        redDotOther = rootView.findViewById(R.id.view_red_circle_other);
        tabOtherApply = rootView.findViewById(R.id.tv_other_apply);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new AuthorizeListAdapter(authorizeList);
        recyclerView.setAdapter(adapter);

        tabMyAuthorize.setOnClickListener(this);
        tabOtherApply.setOnClickListener(this);

        // The first page loads before the refresh listener is attached, so the list is filled
        // without a pull gesture.
        loadAuthorizeList(false);
        setupRefresh();

        adapter.setOnItemChildClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_my_authorize: {//我的授权
                tabMyAuthorize.setSelected(true);
                tabOtherApply.setSelected(false);
                // Switching tabs restarts paging at page 1 and, because showMore is false,
                // replaces the list instead of appending.
                pageIndex = 1;
               loadAuthorizeList(false);
                break;
            }
            case R.id.tv_other_apply: {// 他人申请
                // Opening the other-applications tab clears its red dot, which the event handler
                // below sets again on the next ResultModel.
                redDotOther.setVisibility(View.GONE);
                tabMyAuthorize.setSelected(false);
                tabOtherApply.setSelected(true);
                pageIndex = 1;
               loadAuthorizeList(false);
                break;
            }

        }
    }

    /**
     * Sticky delivery hands over a ResultModel posted before registration, on the main thread,
     * where the view's visibility may be changed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultModel resultModel) {
        redDotOther.setVisibility(View.VISIBLE);
    }


    private void loadAuthorizeList(boolean showMore) {
        // 显示loading
        final Dialog dialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));

        String myAuthorizedUrl = "http://console.live-service.example/admin/api/authorized/myAuthorizedList/" + pageIndex;

        String toMeAuthorizedUrl = "http://console.live-service.example/admin/api/authorized/toMeAuthorizedList/" + pageIndex;
        // The endpoint follows whichever tab is selected when the request is built; for example,
        // page 2 on the other-applications tab requests toMeAuthorizedList/2.
        String url = tabOtherApply.isSelected() ? toMeAuthorizedUrl : myAuthorizedUrl;

        OkGo.<String>get(url)
                .tag(this)
                .headers("Authentication", new UserPrefs(getActivity()).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("hjh>>>","直播预告："+response.body());

                        // The status is read from the "pageStatus" key; 0 shows only the server
                        // message, and any other value counts as success and parses the body.
                        StatusModel pageStatus = StatusParser.parseStatus("pageStatus", response.body());
                        if (pageStatus.getSuccess()==0) {
                            ToastUtil.showShort(pageStatus.getMsg());
                        }else {
                            MyAuthorizeListModel authorizeListModel=new Gson().fromJson(response.body(),MyAuthorizeListModel.class);
                            if (authorizeListModel != null ) {
                                // Load-more appends the page to the existing rows, while a first
                                // load, tab switch or refresh replaces them; for example, 10 rows
                                // plus a 10-row page gives 20.
                                if (showMore) {
                                    authorizeList.addAll(authorizeListModel.getContent());
                                } else {
                                    authorizeList.clear();
                                    authorizeList.addAll(authorizeListModel.getContent());
                                }

                                // The empty image is hidden as soon as the list holds at least one
                                // row.
                                if (authorizeList!=null&&authorizeList.size() > 0)
                                    emptyImage.setVisibility(View.GONE);

                                adapter.notifyDataSetChanged();
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(getActivity(), response.body() + "onError", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(dialog);
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        switch (view.getId()) {
            case R.id.content: {
                Intent intent=new Intent(getActivity(),MyAuthorizeActivity.class);
                // position indexes authorizeList, the same list the adapter displays.
                MyAuthorizeListModel.ContentBean contentBean=authorizeList.get(position);
                // The detail screen opens only for a row with a non-empty record id; otherwise the
                // tap does nothing.
                if (contentBean!=null&&!TextUtils.isEmpty(contentBean.getInfoRecordId())){
                    intent.putExtra("recordId",contentBean.getInfoRecordId());
                    startActivity(intent);
                }

                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is only logged.
        Log.i("GD>>>", "onActivityResult requestCode: " + requestCode + "    resultCode: " + resultCode);
    }

    private void setupRefresh() {
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // The page number advances before the request, which then appends that page to the
                // list.
                pageIndex++;
                loadAuthorizeList(true);
            }

            @Override
            public void onRefreshing() {
               // A refresh goes back to page 1 and replaces the list.
               pageIndex = 1;
               loadAuthorizeList(false);
            }
        });
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling by this fragment's tag stops pending callbacks from reaching views that are
        // being torn down.
        OkGo.getInstance().cancelTag(this);
        // Unregisters what onActivityCreated registered, so a re-created view can register again
        // without a duplicate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels by tag once more when the fragment itself is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

}
