/*
 * Loads the same company-detail response as the company info page but lists only its positions,
 * and opens a position's detail screen on tap. onActivityCreated sets up the RecyclerView and
 * adapter, reads recordId and flag from the arguments, starts the request and then registers the
 * click listener. The request callback replaces the contents of positionList in place, the list
 * the adapter was built on, and then notifies the adapter.
 */
package com.renrerio.live.fragment.company;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.recruit_square.StudentLookPositionDetailActivity;
import com.renrerio.live.adapter.PositionListAdapter2;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.model.CompanyDetailModel;
import com.renrerio.live.model.MyDynamicListModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司正在招聘的职位列表
 */

public class CompanyPositionFragment extends AuthenticationFragment {
    private View rootView;
    private RecyclerView positionRecycler;
    private PositionListAdapter2 positionAdapter;
    /**
     * positionAdapter holds this list from construction on. It must be changed in place, not
     * reassigned, or the adapter keeps showing the old list.
     */
    private List<CompanyDetailModel.ContentBean.PositionListBean> positionList = new ArrayList<>();
    private List<MyDynamicListModel.ContentBean> dynamicList = new ArrayList<>();
    private String recordId;
    private int flag;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_company_position, null);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        positionRecycler = (RecyclerView) rootView.findViewById(R.id.position_recycleView);
        positionRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        positionAdapter = new PositionListAdapter2(positionList, getActivity());
        positionRecycler.setAdapter(positionAdapter);
        // Turns off nested scrolling, so the list does not take part in nested scrolling with its
        // parent.
        positionRecycler.setNestedScrollingEnabled(false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            recordId = bundle.getString("recordId");
            // Without arguments, recordId stays null and flag stays 0, so the default endpoint is
            // used with "null" as the id.
            flag = bundle.getInt("flag");
        }
        loadPositions();


        // The click reads from positionAdapter, which holds positionList, so position indexes
        // match the loaded positions. The selected position's own recordId is passed to the detail
        // activity.
        positionRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {//跳转到职位详情页面
                Intent intent = new Intent(getContext(), StudentLookPositionDetailActivity.class);
                intent.putExtra("recordId", ((CompanyDetailModel.ContentBean.PositionListBean) positionAdapter.getItem(position)).getRecordId());
                startActivity(intent);
            }
        });
    }


    private void loadPositions() {
        final Dialog dialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        String url = "https://backend.example/admin/api/inviteUser/getCompanyDetail/" + recordId;
        // A flag of 1 selects the by-record-id endpoint; every other value uses the plain
        // company-detail one.
        if (flag == 1) {//按记录id获取公司详情
            url = "https://backend.example/admin/api/inviteUser/getCompanyDetailByRecordId/" + recordId;
        }
        OkGo.<String>get(url).tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                if (statusModel.getSuccess() == 1) {
                    CompanyDetailModel companyDetailModel = JSON.parseObject(response.body(), CompanyDetailModel.class);
                    // This local variable shadows the field, hence the qualified
                    // CompanyPositionFragment.this access below.
                    List<CompanyDetailModel.ContentBean.PositionListBean> positionList = companyDetailModel.getContent().getPositionList();
                    // Clearing before adding means a repeated load replaces the rows instead of
                    // appending to them. A null position list leaves the view empty.
                    CompanyPositionFragment.this.positionList.clear();
                    if (positionList != null) {
                        CompanyPositionFragment.this.positionList.addAll(positionList);
                    }
                    positionAdapter.notifyDataSetChanged();

                } else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
                // Dismissed after both the success and the non-success status branch; onError
                // dismisses it as well.
                DialogUtils.dismissDialog(dialog);
            }

            @Override
            public void onError(Response<String> response) {
                Toast.makeText(getActivity(), response.code() + "onError", Toast.LENGTH_SHORT).show();
                DialogUtils.dismissDialog(dialog);
            }

        });
    }


}
