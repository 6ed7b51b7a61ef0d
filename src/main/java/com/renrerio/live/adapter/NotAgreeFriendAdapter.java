/*
 * Binds friend rows from NotAgreeFriendListModel.ContentBean into not_agree_invite_list_item:
 * nickname, department name, and a circle-cropped head image loaded by Glide. BaseQuickAdapter
 * calls convert for each row it binds, and convert casts the item and passes it to bindFriendItem.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.NotAgreeFriendListModel;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class NotAgreeFriendAdapter extends BaseQuickAdapter {
    public NotAgreeFriendAdapter(@Nullable List data) {
        super(R.layout.not_agree_invite_list_item, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item in the raw list must be this ContentBean type, or the cast throws
        // ClassCastException.
        NotAgreeFriendListModel.ContentBean notAgreeFriendListModel = (NotAgreeFriendListModel.ContentBean) item;
        bindFriendItem(helper,notAgreeFriendListModel);
    }
    protected void bindFriendItem(BaseViewHolder helper,NotAgreeFriendListModel.ContentBean friend){
        helper.setText(R.id.tv_name,friend.getNickName());
        helper.setText(R.id.tv_department,friend.getDepartmentName());
        // mContext is the context field inherited from BaseQuickAdapter and is used for the Glide
        // request below.
        ImageView imageView = helper.getView(R.id.iv_head);
        // The chain is given the head URL, an option built from a new CropCircleTransformation, and the head view as
        // target.
        Glide.with(mContext)
                .load(friend.getHeadUrl())
                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                .into(imageView);
    }
}
