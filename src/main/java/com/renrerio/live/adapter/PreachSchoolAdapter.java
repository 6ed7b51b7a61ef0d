/*
 * Binds the schools invited to a preach session into online_preach_schools_list_item rows: the
 * school name, its created date in tv_live_status, a circle-cropped logo, and a delete icon.
 * convert casts each item to InviteSchoolsBean and passes it to bindSchoolItem.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.RecruitDetailModel;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class PreachSchoolAdapter extends BaseQuickAdapter {
    public PreachSchoolAdapter(@Nullable List data) {
        super(R.layout.online_preach_schools_list_item, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        RecruitDetailModel.ContentBean.InviteSchoolsBean inviteSchoolsBean = (RecruitDetailModel.ContentBean.InviteSchoolsBean) item;
        bindSchoolItem(helper,inviteSchoolsBean);
    }

    protected void bindSchoolItem(BaseViewHolder helper,RecruitDetailModel.ContentBean.InviteSchoolsBean schoolsBean){
        helper.setText(R.id.tv_school,schoolsBean.getName());
        helper.setText(R.id.tv_live_status,schoolsBean.getCreatedDate());
        ImageView imageView = helper.getView(R.id.iv_icon);
        Glide.with(mContext)
                .load(schoolsBean.getLogo())
                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                .into(imageView);
        // For a creator row, the delete icon is both registered with the item-child click listener
        // and made visible. Every other row hides it, so a recycled row never keeps a delete icon
        // it should not have.
        if(schoolsBean.isCreator()){
            helper.addOnClickListener(R.id.iv_delete).setVisible(R.id.iv_delete,true);
        }else{
            helper.setVisible(R.id.iv_delete,false);
        }
    }
}
