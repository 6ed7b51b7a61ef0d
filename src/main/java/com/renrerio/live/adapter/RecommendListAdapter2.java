/*
 * Fills recommendation rows from position list entries: convert calls bindRecommend, which sets
 * the name and company texts and loads the head image URL into the cover ImageView with Glide.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.StudentGetPositionListModel;

import java.util.List;

public class RecommendListAdapter2 extends BaseQuickAdapter<StudentGetPositionListModel.ContentBean,BaseViewHolder>{

    @Override
    protected void convert(BaseViewHolder helper, StudentGetPositionListModel.ContentBean item) {
        bindRecommend(helper,item);
    }

    public RecommendListAdapter2(@Nullable List<StudentGetPositionListModel.ContentBean> data) {
        super(R.layout.recommend_list_item, data);
    }

    protected void bindRecommend(BaseViewHolder helper, StudentGetPositionListModel.ContentBean item){
        helper.setText(R.id.tv_name,item.getName());
        helper.setText(R.id.tv_fabulous,item.getCompany());
        helper.setText(R.id.tv_comment_num,item.getCompany());
        ImageView imageView = helper.getView(R.id.iv_coverPic);
        // mContext is the context BaseQuickAdapter keeps for itself; Glide replaces any earlier
        // load into the same recycled ImageView.
        Glide.with(mContext).load(item.getHeadUrl()).into(imageView);
    }
}
