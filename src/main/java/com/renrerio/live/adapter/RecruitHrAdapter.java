/*
 * Binds job-seeker profiles into position_recruit_hr_item rows. Each row shows a circle-cropped
 * head image with a placeholder, a sex icon, name, salary, position, experience, degree, age, work
 * state, highlights and schooling. convert casts each item to HrGetPositionListModel.ContentBean
 * and passes it to bindHrItem. The context passed to the constructor drives the Glide loads.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.HrGetPositionListModel;

import java.util.Calendar;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class RecruitHrAdapter extends BaseQuickAdapter {
    private Context context;
    public RecruitHrAdapter(@Nullable List<HrGetPositionListModel.ContentBean> data, Context context) {
        super(R.layout.position_recruit_hr_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        HrGetPositionListModel.ContentBean contentBean = (HrGetPositionListModel.ContentBean) item;
        bindHrItem(helper,contentBean);
    }

    protected void bindHrItem(BaseViewHolder helper, HrGetPositionListModel.ContentBean contentBean){
        ImageView imageView = helper.getView(R.id.iv_head);
        // The chain is given the head URL, an option built from a new CropCircleTransformation with the zhanwei
        // drawable, and the head view as target.
        Glide.with(context)
                .load(contentBean.getHeadUrl())
                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation())
                        .placeholder(R.drawable.zhanwei))
                .into(imageView);
        ImageView sexView = helper.getView(R.id.iv_sex);
        // Only "1" gives sex_boy; any other value, empty included, gives sex_girl. getSex must not
        // be null, since equals is called on it.
        if(contentBean.getSex().equals("1")){//男
            sexView.setImageResource(R.drawable.sex_boy);
        }else{
            sexView.setImageResource(R.drawable.sex_girl);
        }
        helper.setText(R.id.tv_name,contentBean.getName());
        // Only an exact "面议" is shown alone; otherwise min and max each get a K suffix, so 10 and
        // 15 become "10K - 15K".
        if(contentBean.getSalaryMin().equals("面议")){
            helper.setText(R.id.tv_salary,contentBean.getSalaryMin());
        }else {
            helper.setText(R.id.tv_salary, contentBean.getSalaryMin() + "K - " + contentBean.getSalaryMax() + "K");
        }

        helper.setText(R.id.tv_position,contentBean.getPositionName());
        // The position view is hidden when its text is null or empty and made visible otherwise,
        // which matters for recycled rows.
        if(TextUtils.isEmpty(contentBean.getPositionName())){
            helper.getView(R.id.tv_position).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.tv_position).setVisibility(View.VISIBLE);
        }

        // Years get a 年 suffix, so "3" becomes "3年"; the value 应届生 is then rewritten without the
        // suffix.
        helper.setText(R.id.tv_experience,contentBean.getWorkYears()+"年");
        if(contentBean.getWorkYears().equals("应届生")){
            helper.setText(R.id.tv_experience,contentBean.getWorkYears());
        }

        helper.setText(R.id.tv_education,contentBean.getDegreeText());

        // The age is the current calendar year minus getBirthday parsed as an integer, so a birth
        // year 25 below the current one shows "25岁". The value must hold only a year number, or
        // Integer.valueOf throws NumberFormatException.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int age = year-Integer.valueOf(contentBean.getBirthday());
        helper.setText(R.id.tv_age,age+"岁");

        helper.setText(R.id.tv_work_status,contentBean.getWorkStateText());

        helper.setText(R.id.tv_detail_introduce,contentBean.getBright());
        // Like the position line, the highlights view is shown only when getBright has text.
        if(TextUtils.isEmpty(contentBean.getBright())){
            helper.getView(R.id.tv_detail_introduce).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.tv_detail_introduce).setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.tv_school,contentBean.getSchool());
        helper.setText(R.id.tv_major,contentBean.getProfessional());
        // The study period joins the start and end dates with " - ", exactly as they are stored.
        helper.setText(R.id.tv_learn_time,contentBean.getSchoolStartDate()+" - "+contentBean.getSchoolEndDate());

    }
}
