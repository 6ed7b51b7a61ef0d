/*
 * Binds rows that show only a commenter's circular head image, loaded with Glide from headUrl.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.CompanyCommentHeadModel;
import com.renrerio.live.widget.imageview.RoundAngleImageView;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.List;

public class CompanyCommentHeadAdapter extends BaseQuickAdapter {

    public CompanyCommentHeadAdapter(@Nullable List data) {
        // Every element must be a CompanyCommentHeadModel.ContentBean; convert casts each item and
        // throws ClassCastException for any other type.
        super(R.layout.list_company_comment_head, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (CompanyCommentHeadModel.ContentBean) item);
    }

    protected void bindItem(BaseViewHolder helper, CompanyCommentHeadModel.ContentBean result) {

        // With a null or empty headUrl, no load is started and the view's current image is cleared.
        if (!TextUtils.isEmpty(result.getHeadUrl()))
            Glide.with(mContext)
                    .load(result.getHeadUrl()).apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into((RoundAngleImageView) helper.getView(R.id.user_head));
        else {
            RoundAngleImageView userHead = helper.getView(R.id.user_head);
            // Clearing cancels a load still pending from an earlier binding of this recycled view,
            // so a late image cannot land in it.
            Glide.with(mContext).clear(userHead);
            userHead.setImageDrawable(null);
        }
    }
}
