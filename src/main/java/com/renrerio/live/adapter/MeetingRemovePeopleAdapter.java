/*
 * Lists meeting members as removable rows, each with a circular avatar and nickname. Each row's
 * delete icon is registered for child clicks so the host can remove that member.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.MeetingInviteModel;

import java.util.List;

public class MeetingRemovePeopleAdapter extends BaseQuickAdapter<MeetingInviteModel.ContentBean.MemberBean, BaseViewHolder> {

    public MeetingRemovePeopleAdapter(@Nullable List data) {
        super(R.layout.meeting_remove_people_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetingInviteModel.ContentBean.MemberBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, MeetingInviteModel.ContentBean.MemberBean item) {
        // mContext comes from BaseQuickAdapter, and the avatar is cropped to a circle without a
        // placeholder.
        Glide.with(mContext).load(item.getHeadUrl())
                .apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation())).into((ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_nickName, item.getNickName());
        // Taps on iv_delete go to the adapter's OnItemChildClickListener with the row position,
        // not to the item click.
        helper.addOnClickListener(R.id.iv_delete);
    }
}
