/*
 * Binds comment beans into the dynamic-detail comment rows through BaseQuickAdapter. The adapter
 * calls convert for each row, which casts the item to a comment bean and fills the name, time and
 * text. It also sets the like toggle and loads a circular avatar. The like button is registered as
 * a child click, so taps are reported through the adapter's child-click listener.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.DynamicDetailModel;

import java.util.List;

public class DynamicDetailCommentAdapter extends BaseQuickAdapter {
    public DynamicDetailCommentAdapter(@Nullable List data) {
        super(R.layout.dynamic_detail_list_item, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The raw list type means any item that is not a CommentListBean fails this cast at bind
        // time.
        bindComment(helper,(DynamicDetailModel.CommentListBean)item);
    }

    protected void bindComment(BaseViewHolder helper, DynamicDetailModel.CommentListBean item) {
        helper.setText(R.id.tv_name, item.getNickName());
        helper.setText(R.id.tv_time, item.getCreatedDate());
        helper.setText(R.id.tv_describe, item.getContent());
        // isLike == 1 marks the button selected and labels it "已赞"; any other value gives "点赞" and
        // unselected.
        helper.getView(R.id.tv_click_fabulous).setSelected(item.getIsLike() == 1);
        helper.setText(R.id.tv_click_fabulous, item.getIsLike() == 1 ? "已赞" : "点赞").addOnClickListener(R.id.tv_click_fabulous);

        ImageView headImage = helper.getView(R.id.iv_head);
        // CropCircleTransformation crops the avatar to a circle before display.
        Glide.with(mContext).load(item.getHeadUrl()).apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation())).into(headImage);
    }
}
