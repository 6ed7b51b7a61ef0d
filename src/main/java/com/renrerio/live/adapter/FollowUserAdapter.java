/*
 * Binds followed users into my_follow_list_item rows, with convert delegating to bindItem. Each
 * row shows the nickname, the signature, a follow-state label and a circular avatar loaded by
 * Glide.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.MyFollowUserModel;

import java.util.List;

public class FollowUserAdapter extends BaseQuickAdapter<MyFollowUserModel.ContentBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, MyFollowUserModel.ContentBean item) {
        bindItem(helper, item);
    }

    public FollowUserAdapter(@Nullable List data) {
        super(R.layout.my_follow_list_item, data);
    }

    protected void bindItem(BaseViewHolder baseViewHolder, MyFollowUserModel.ContentBean bean) {
        baseViewHolder.setText(R.id.tv_name, bean.getNickName());
        baseViewHolder.setText(R.id.tv_content, bean.getSignNature());
        // An isFocus of 1 shows the plain followed label; any other value shows the mutual-follow
        // label.
        if (bean.getIsFocus() == 1) {
            baseViewHolder.setText(R.id.tv_follow_state, " √ 已关注 ");

        } else {
            baseViewHolder.setText(R.id.tv_follow_state, " √ 相互关注");
        }
        ImageView headImageView = baseViewHolder.getView(R.id.iv_head);
        Glide.with(mContext).
                load(bean.getHeadUrl())
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation()))
                .into(headImageView);

    }

}
