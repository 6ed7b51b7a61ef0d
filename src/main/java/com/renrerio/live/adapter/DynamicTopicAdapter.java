/*
 * Binds dynamic posts into list rows: author name, time, text, a follow badge, the post images and
 * a circular avatar. Taps on share, comment, like and follow are registered as child clicks. The
 * screen that hosts the list handles them through the adapter's child-click listener, not in this
 * class.
 */
package com.renrerio.live.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.MyDynamicListModel;
import com.renrerio.live.yafei.customui.LiveAdvertisePicContainer2;

import java.util.List;

public class DynamicTopicAdapter extends BaseQuickAdapter<MyDynamicListModel.ContentBean, BaseViewHolder> {

        public DynamicTopicAdapter(@Nullable List<MyDynamicListModel.ContentBean> data) {
                super(R.layout.dynamic_hot_topic_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyDynamicListModel.ContentBean item) {
                bindItem(helper, item);
        }

        /**
         * 重新绑定
         */
        protected void bindItem(BaseViewHolder holder, MyDynamicListModel.ContentBean content) {
                holder.setText(R.id.tv_name, content.getNickName());
                holder.setText(R.id.tv_time, content.getCreatedDate());
                holder.setText(R.id.tv_describe, content.getContent());

                // 是否关注：1关注
                if (content.getIsFocus() == 1) {
                        // Any value other than 1 falls to the else branch and shows the orange
                        // outlined "+关注" badge. Both branches set text, colour and background, so
                        // a recycled row keeps none of its old badge state.
                        holder.setText(R.id.tv_follow, "已关注");
                        holder.setTextColor(R.id.tv_follow, Color.WHITE);
                        holder.setBackgroundRes(R.id.tv_follow, R.drawable.radius_bg_shape);

                } else {
                        holder.setText(R.id.tv_follow, "+关注");
                        holder.setTextColor(R.id.tv_follow, Color.parseColor("#ffa018"));
                        holder.setBackgroundRes(R.id.tv_follow, R.drawable.radius_bg_stroke_shape2);
                }


                // Only the ids are registered here. The clicks reach the adapter's child-click
                // listener along with the row position.
                holder.addOnClickListener(R.id.tv_share_num);// 分享
                holder.addOnClickListener(R.id.tv_comment_num);// 评论
                holder.addOnClickListener(R.id.tv_click_fabulous);// 点赞
                holder.addOnClickListener(R.id.tv_follow);// 点击关注


                ImageView iv_head = holder.getView(R.id.iv_head);
                LiveAdvertisePicContainer2 picContainer = holder.getView(R.id.livAdvertisePicContainer);
                // The whole image list is handed to the container, which lays the pictures out.
                picContainer.setLiveAdvertisePicUrl(content.getImgs());

                // 设置头像图片
                Glide.with(mContext)
                        .load(content.getHeadUrl())
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation()))
                        .into(iv_head);

        }
}
