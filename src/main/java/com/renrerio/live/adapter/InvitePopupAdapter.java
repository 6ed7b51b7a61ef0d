/*
 * Renders one selectable person per row for a picker: the name, a check icon whose selected state
 * follows the item's isSelected flag, and a circle-cropped avatar loaded through Glide. Every item
 * must be a CcUserListBean.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.RichengDetailModel;

import java.util.List;

/**
 * 人员选择
 */

public class InvitePopupAdapter extends BaseQuickAdapter {

    public InvitePopupAdapter(@Nullable List data){
        super(R.layout.task_invite_popup_list_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (RichengDetailModel.ContentBean.CcUserListBean) item);
    }

    protected void bindItem(BaseViewHolder helper, RichengDetailModel.ContentBean.CcUserListBean item) {
        helper.setText(R.id.tv_name,item.getUserName());
        // The selected state is written on every bind, so a recycled row never keeps the previous
        // person's check mark.
        helper.getView(R.id.iv_choose).setSelected(item.isSelected());
        ImageView head = helper.getView(R.id.iv_head);
        Glide.with(mContext).load(item.getUserHeadUrl())
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation()))
                .into(head);
    }
}
