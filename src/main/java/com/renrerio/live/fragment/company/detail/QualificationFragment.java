/*
 * Shows a company's qualification details: short name, credit code, type, size, website, legal
 * representative, registration date, registered capital and description. The layout is inflated
 * first, and the text views are looked up once the activity exists. setRecruitDetail keeps the
 * detail model supplied from outside.
 */
package com.renrerio.live.fragment.company.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.model.RecruitDetailModel;
import com.renrerio.live.yafei.fragment.BaseFragment;

public class QualificationFragment extends BaseFragment {

    private View rootView;
    private RecruitDetailModel.ContentBean recruitDetail;
    private TextView companyText;
    private TextView creditText;
    private TextView natureText;
    private TextView scaleText;
    private TextView officialWebsiteText;
    private TextView legalPersonText;
    private TextView registerDateText;
    private TextView registerMoneyText;
    private TextView describeText;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_company_qualification, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // rootView is set in onCreateView, so these lookups depend on that call having run first.
        super.onActivityCreated(savedInstanceState);

        companyText = (TextView) rootView.findViewById(R.id.tv_company);//公司简称
        creditText = (TextView) rootView.findViewById(R.id.tv_company_credit);//信用代码
        natureText = (TextView) rootView.findViewById(R.id.tv_company_nature);//企业性质
        scaleText = (TextView) rootView.findViewById(R.id.tv_company_scale);//企业规模
        officialWebsiteText = (TextView) rootView.findViewById(R.id.tv_company_official_website);//企业官网
        legalPersonText = (TextView) rootView.findViewById(R.id.tv_company_legal_person);//法人代表
        registerDateText = (TextView) rootView.findViewById(R.id.tv_company_register_date);//注册日期
        registerMoneyText = (TextView) rootView.findViewById(R.id.tv_company_register_money);//注册资本
        describeText = (TextView) rootView.findViewById(R.id.tv_company_describe);//企业简介

    }

    /**
     * Only stores the reference as given and updates no view, so it can be called before or after
     * the views are looked up.
     */
    public void setRecruitDetail(RecruitDetailModel.ContentBean recruitDetail) {
        this.recruitDetail = recruitDetail;
    }
}
