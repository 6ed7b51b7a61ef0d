/*
 * Lists users who can be invited into a live room, each row with a tickable image. A tap flips
 * both the image's selected state and the user model's selected flag, so the chosen users can be
 * read back from the data list.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.InviteUsersModel;

import java.util.List;

/**
 * 直播间支持邀请列表
 */

public class InviteUsersAdapter extends BaseQuickAdapter<InviteUsersModel.ContentEntity, BaseViewHolder> {

        public InviteUsersAdapter(@Nullable List<InviteUsersModel.ContentEntity> data) {
                super(R.layout.invite_users_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, InviteUsersModel.ContentEntity item) {
                bindItem(helper, item);
        }

        /**
         * 重新绑定
         */
        protected void bindItem(BaseViewHolder holder, final InviteUsersModel.ContentEntity user) {
                // A new listener is set on every bind and captures this row's user, so a recycled
                // view always toggles the model it currently shows.
                final ImageView checkedView = holder.getView(R.id.checked_iv);
                checkedView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                if (checkedView.isSelected()) {
                                        checkedView.setSelected(false);
                                        user.setSelected(false);

                                } else {
                                        checkedView.setSelected(true);
                                        user.setSelected(true);
                                }
                        }
                });

                Glide.with(mContext)
                        .load(user.getHeadUrl())
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation()))
                        .into((ImageView) holder.getView(R.id.live_photo_iv));

                // A sex value of 1 shows "男"; any other value shows "女".
                holder.setText(R.id.name_tv, user.getNickName())
                        .setText(R.id.company_tv, user.getCompany())
                        .setText(R.id.sex_tv, (user.getSex() == 1 ? "男" : "女"))
                        .setText(R.id.city_tv, user.getCityName())
                        .setText(R.id.position_tv, user.getPosition())
                        .setText(R.id.tag_tv, user.getTags());

                // The tick is restored from the model on each bind, so a recycled row does not
                // show another user's selection.
                if (user.isSelected())
                        checkedView.setSelected(true);
                else
                        checkedView.setSelected(false);

        }
}
