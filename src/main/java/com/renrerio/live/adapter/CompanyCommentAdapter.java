/*
 * Binds company comment rows: the author's name, the creation date shown as its raw string, the
 * like state and count, the content, and a circular head image. Only the like view is registered
 * for child clicks.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.CompanyCommentModel;
import com.renrerio.live.widget.imageview.RoundAngleImageView;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.List;

public class CompanyCommentAdapter extends BaseQuickAdapter {


    public CompanyCommentAdapter(@Nullable List data) {
        // Every element must be a CompanyCommentModel.ContentBean, because convert casts each item
        // to that type.
        super(R.layout.list_company_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (CompanyCommentModel.ContentBean) item);
    }

    protected void bindItem(BaseViewHolder helper, CompanyCommentModel.ContentBean result) {
        helper.setText(R.id.user_name, result.getNickName());
        helper.setText(R.id.createdDate, result.getCreatedDate());
        helper.setText(R.id.tv_like, (result.getIsLike() == 1 ? "已赞" : "点赞"));
        // The like view is selected exactly when isLike equals 1, so a selector background can
        // mark comments already liked.
        helper.getView(R.id.tv_like).setSelected((result.getIsLike() == 1));
        // Registering tv_like lets the base adapter forward taps on it to the caller's child click
        // listener.
        helper.setText(R.id.tv_like, result.getLikeCount() + "").addOnClickListener(R.id.tv_like);
        helper.setText(R.id.content, result.getContent());
        // With an empty headUrl, any earlier load is cleared and the view's image is removed.
        if (!TextUtils.isEmpty(result.getHeadUrl()))
            Glide.with(mContext)
                    .load(result.getHeadUrl()).apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into((RoundAngleImageView) helper.getView(R.id.user_head));
        else {
            RoundAngleImageView userHead = helper.getView(R.id.user_head);
            Glide.with(mContext).clear(userHead);
            userHead.setImageDrawable(null);
        }
    }
}
