/*
 * Binds each TaskPeopleListModel.ContentBean to a task_aite_list_item row of a BaseQuickAdapter
 * list: the nickname goes into the name view, and Glide loads the head image URL cropped to a
 * circle. convert only forwards to bindAiteMember, so a subclass can override the binding step on
 * its own.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.TaskPeopleListModel;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class AiteMemberAdapter extends BaseQuickAdapter<TaskPeopleListModel.ContentBean, BaseViewHolder> {
    public AiteMemberAdapter(@Nullable List<TaskPeopleListModel.ContentBean> data) {
        super(R.layout.task_aite_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskPeopleListModel.ContentBean item) {
        bindAiteMember(helper, item);
    }

    protected void bindAiteMember(BaseViewHolder helper, TaskPeopleListModel.ContentBean item) {
        helper.setText(R.id.tv_name, item.getNickName());

        ImageView logo = helper.getView(R.id.iv_head);
        String headPath = item.getHeadUrl();
        // Glide is tied to the adapter's mContext, and into() replaces any earlier request on the
        // recycled ImageView, so a reused row does not keep the previous member's avatar once the
        // new load completes.
        Glide.with(mContext).load(headPath).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(logo);
    }
}
