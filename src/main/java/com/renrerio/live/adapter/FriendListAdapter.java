/*
 * Binds friends into advance_authorize_member_list_item rows, with convert delegating to bindItem.
 * Each row shows the nickname, the company, a choose mark and a circular avatar loaded by Glide.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.MyFriendListModel;

import java.util.List;

public class FriendListAdapter extends BaseQuickAdapter<MyFriendListModel.ContentBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, MyFriendListModel.ContentBean item) {
        bindItem(helper, item);
    }

    public FriendListAdapter(@Nullable List data) {
        super(R.layout.advance_authorize_member_list_item, data);
    }

    protected void bindItem(BaseViewHolder baseViewHolder, MyFriendListModel.ContentBean bean) {
        baseViewHolder.setText(R.id.tv_name, bean.getNickName());
        baseViewHolder.setText(R.id.tv_company, bean.getCompany());
        ImageView headImageView = baseViewHolder.getView(R.id.iv_head);
        // The choose mark's selected state mirrors bean.isSelected() on every bind, so changing
        // the flag in the data and refreshing the row updates the mark.
        baseViewHolder.getView(R.id.iv_choose).setSelected(bean.isSelected());
        Glide.with(mContext).
                load(bean.getHeadUrl())
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation()))
                .into(headImageView);

    }

}
