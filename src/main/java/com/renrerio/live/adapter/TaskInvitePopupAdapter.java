/*
 * Binds each TaskPeopleListModel.ContentBean to a row of an invite popup. The row shows the
 * nickname, a check mark whose selected state mirrors the item's selected flag, and the head image
 * loaded by Glide as a circle. convert only forwards to bindInviteMember, so the binding can be
 * overridden on its own.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.TaskPeopleListModel;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class TaskInvitePopupAdapter extends BaseQuickAdapter<TaskPeopleListModel.ContentBean, BaseViewHolder> {

    public TaskInvitePopupAdapter(@Nullable List<TaskPeopleListModel.ContentBean> data) {
        super(R.layout.task_invite_popup_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskPeopleListModel.ContentBean item) {
        bindInviteMember(helper, item);
    }

    protected void bindInviteMember(BaseViewHolder helper, TaskPeopleListModel.ContentBean item) {
        helper.setText(R.id.tv_name, item.getNickName());
        View check = helper.getView(R.id.iv_choose);
        // The check state is reset from the item on every bind, so a recycled row reflects the
        // current member's choice.
        check.setSelected(item.isSelected());

        ImageView logo = helper.getView(R.id.iv_head);
        String headPath = item.getHeadUrl();
        Glide.with(mContext).load(headPath).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(logo);
    }
}
