/*
 * Fetches one company's details from the backend and shows its introduction, welfare text and two
 * picture grids. onActivityCreated binds the views, empties both picture lists and attaches an
 * adapter to each before it starts the request. The adapters therefore already hold the same list
 * objects that showCompanyDetail fills later. The callback stores the parsed content in
 * companyContent and only then calls showCompanyDetail, which reads it. Each grid is resized after
 * its data changes.
 */
package com.renrerio.live.fragment.company;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.adapter.CompanyPicAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.CompanyDetailModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;
import com.renrerio.live.yafei.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司资料界面
 */

public class CompanyInfoFragment extends BaseFragment {
    private View rootView;
    private TextView companyInfoText;
    private GridView picturesGrid;
    private CompanyPicAdapter picturesAdapter;
    private TextView welfareText;
    private GridView welfareGrid;
    private CompanyPicAdapter welfareAdapter;
    /**
     * Backing list for picturesAdapter. It is filled in place and never replaced, so the adapter
     * sees new items after notifyDataSetChanged.
     */
    private List<String> picturesList = new ArrayList<>();
    private List<String> welfareList = new ArrayList<>();
    /**
     * Both values come from the fragment arguments. Without arguments, recordId stays null and
     * string concatenation puts the text "null" at the end of the request path; flag stays 0.
     */
    private String recordId;
    private int flag;
    private CompanyDetailModel.ContentBean companyContent;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_company_info, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        companyInfoText = (TextView) rootView.findViewById(R.id.tv_company_info);
        picturesGrid = (GridView) rootView.findViewById(R.id.recycleView_company_pictures);
        welfareText = (TextView) rootView.findViewById(R.id.tv_company_welfare);
        welfareGrid = (GridView) rootView.findViewById(R.id.recycleView_company_welfare);
        picturesList.clear();
        welfareList.clear();
        picturesAdapter = new CompanyPicAdapter(getActivity(), picturesList);
        picturesGrid.setAdapter(picturesAdapter);
        welfareAdapter = new CompanyPicAdapter(getActivity(), welfareList);
        welfareGrid.setAdapter(welfareAdapter);
        Bundle bundle = getArguments();
        if (bundle != null) {
            recordId = bundle.getString("recordId");
            flag = bundle.getInt("flag");
        }

        loadCompanyDetail();
    }


    private void loadCompanyDetail() {
        // The loading dialog is dismissed in both callbacks.
        final Dialog dialog = DialogUtils.showLoadingDialog(getActivity(), getString(R.string.loading));
        String url = "https://backend.example/admin/api/inviteUser/getCompanyDetail/" + recordId;
        // A flag of 1 picks the by-record-id endpoint. Any other value, including the default 0,
        // uses the plain company-detail endpoint with the same id.
        if (flag == 1) {//按记录id获取公司详情
            url = "https://backend.example/admin/api/inviteUser/getCompanyDetailByRecordId/" + recordId;
        }
        OkGo.<String>get(url).tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The status block is checked first. Only a success value of 1 leads to a full
                // parse into CompanyDetailModel; any other value shows the server's message.
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                if (statusModel.getSuccess() == 1) {
                    CompanyDetailModel companyDetailModel = JSON.parseObject(response.body(), CompanyDetailModel.class);
                    companyContent = companyDetailModel.getContent();
                    showCompanyDetail();
                } else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
                DialogUtils.dismissDialog(dialog);
            }

            @Override
            public void onError(Response<String> response) {
                // Shows the HTTP status code followed by the literal text onError, for example
                // 500onError.
                Toast.makeText(getActivity(), response.code() + "onError", Toast.LENGTH_SHORT).show();
                DialogUtils.dismissDialog(dialog);
            }

        });

    }

    /**
     * Each picture string is a comma-separated list of image URLs, so "a.jpg,b.jpg" becomes two
     * grid items. An empty or null picture string leaves its grid untouched.
     */
    private void showCompanyDetail() {
        setTextIfNotEmpty(companyInfoText, companyContent.getCompanyIntruduce());
        setTextIfNotEmpty(welfareText, companyContent.getWelfare());
        if (!TextUtils.isEmpty(companyContent.getCompanyIntruducePics())) {
            String[] introducePicUrls = companyContent.getCompanyIntruducePics().split(",");
            for (int i = 0; i < introducePicUrls.length; i++) {
                picturesList.add(introducePicUrls[i]);
                Log.i("GD>>>", "公司配图: " + introducePicUrls[i]);
            }
            picturesAdapter.notifyDataSetChanged();
            // This is reached only with at least one item, because splitting a non-empty string
            // yields at least one element, and setGridHeight needs that item for getView(0).
            setGridHeight(picturesGrid);

        }
        if (!TextUtils.isEmpty(companyContent.getWelfarePics())) {
            String[] welfarePicUrls = companyContent.getWelfarePics().split(",");
            for (int i = 0; i < welfarePicUrls.length; i++) {
                welfareList.add(welfarePicUrls[i]);
                Log.i("GD>>>", "福利配图: " + welfarePicUrls[i]);
            }
            welfareAdapter.notifyDataSetChanged();
            setGridHeight(welfareGrid);

        }

    }

    /**
     * Sizes the grid so all rows show at once. It measures the first item as a sample row height,
     * then counts rows as the item count divided by four, rounded up. For 6 items, 6 / 4 = 1 with
     * remainder 2, giving 2 rows and a height of 2 × (item height + vertical spacing).
     */
    private void setGridHeight(GridView gridView) {
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        View viewItem = gridView.getAdapter().getView(0, null, gridView);
        // Passing 0 for both specs measures in UNSPECIFIED mode, so the item reports its natural
        // height.
        viewItem.measure(0, 0);
        layoutParams.height = layoutParams.width;

        int row = gridView.getAdapter().getCount() / 4;
        if (gridView.getAdapter().getCount() % 4 != 0) {
            row++;
        }

        int height = row * (viewItem.getMeasuredHeight() + gridView.getVerticalSpacing());
        layoutParams.height = height;
        gridView.setLayoutParams(layoutParams);
    }
}
