package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.f.d;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.NotAgreeFriendListModel;

import java.util.List;

import b.b.a.a.b_2;

public class NotAgreeFriendAdapter extends BaseQuickAdapter {
    public NotAgreeFriendAdapter(@Nullable List data) {
        super(R.layout.not_agree_invite_list_item, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // List items must be ContentBean, or the cast throws.
        NotAgreeFriendListModel.ContentBean notAgreeFriendListModel = (NotAgreeFriendListModel.ContentBean) item;
        bindFriendItem(helper,notAgreeFriendListModel);
    }
    protected void bindFriendItem(BaseViewHolder helper,NotAgreeFriendListModel.ContentBean notAgreeFriendListModel){
        helper.setText(R.id.tv_name,notAgreeFriendListModel.getNickName());
        helper.setText(R.id.tv_department,notAgreeFriendListModel.getDepartmentName());
        ImageView imageView = helper.getView(R.id.iv_head);
        // The chain is given the head URL, an option built from a new b_2, and the head view as
        // target.
        c_2.b(mContext)
                .a(notAgreeFriendListModel.getHeadUrl())
                .a(d.a(new b_2()))
                .a(imageView);
    }
}
