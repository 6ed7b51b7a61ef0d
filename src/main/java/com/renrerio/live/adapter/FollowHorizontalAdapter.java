/*
 * Shows a horizontal strip of circular avatars. Every row loads the same bundled head drawable,
 * and the avatar is registered as a child click so the host sees which position was tapped.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;

import java.util.List;

public class FollowHorizontalAdapter extends BaseQuickAdapter {
    public FollowHorizontalAdapter(@Nullable List data) {
        super(R.layout.follow_horizontal_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The item is cast to String for each row, so the list must hold Strings.
        bindFollow(helper,(String)item);
    }

    protected void bindFollow(BaseViewHolder helper, String item) {
        ImageView headImage = helper.getView(R.id.iv_head);
        // The avatar comes from R.drawable.head for every position, cropped to a circle.
        Glide.with(mContext).load(R.drawable.head).apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation())).into(headImage);
        helper.addOnClickListener(R.id.iv_head);
    }
}
