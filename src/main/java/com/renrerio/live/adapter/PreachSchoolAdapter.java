package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.f.d;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.RecruitDetailModel;

import java.util.List;

import b.b.a.a.b_2;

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
        // The status field shows the creation date.
        helper.setText(R.id.tv_live_status,schoolsBean.getCreatedDate());
        ImageView imageView = helper.getView(R.id.iv_icon);
        c_2.b(mContext)
                .a(schoolsBean.getLogo())
                .a(d.a(new b_2()))
                .a(imageView);
        // Only the creator gets a visible delete icon wired for child clicks. The else hides it
        // again, because a recycled row may come from a creator's item.
        if(schoolsBean.isCreator()){
            helper.addOnClickListener(R.id.iv_delete).setVisible(R.id.iv_delete,true);
        }else{
            helper.setVisible(R.id.iv_delete,false);
        }
    }
}
