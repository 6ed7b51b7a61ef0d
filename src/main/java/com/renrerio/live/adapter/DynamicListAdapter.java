/*
 * Binds the user's dynamic feed entries into my_info_dynamic_list_item rows through
 * BaseQuickAdapter, whose convert callback delegates to bindItem. Each row shows the author, time,
 * text, like count, an image container and a circular avatar. It also registers five child views
 * as click targets, so taps on them reach the adapter's child-click listener.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.model.MyDynamicListModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.yafei.customui.LiveAdvertisePicContainer2;

import java.util.List;

public class DynamicListAdapter extends BaseQuickAdapter<MyDynamicListModel.ContentBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, MyDynamicListModel.ContentBean item) {
        bindItem(helper, item);
    }

    public DynamicListAdapter(@Nullable List data) {
        super(R.layout.my_info_dynamic_list_item, data);
    }

    protected void bindItem(BaseViewHolder baseViewHolder, MyDynamicListModel.ContentBean bean) {
        baseViewHolder.setText(R.id.tv_name, bean.getNickName());
        baseViewHolder.setText(R.id.tv_time, bean.getCreatedDate());
        baseViewHolder.setText(R.id.tv_describe, bean.getContent());
        // A new UserPrefs is built for each bound row.
        UserPrefs userSession = new UserPrefs(ZrApplication.instance);
        // The more menu is visible only on posts whose userId matches the record id stored in
        // UserPrefs.
        if (bean.getUserId() != userSession.getRecordId()) {
            baseViewHolder.getView(R.id.iv_more).setVisibility(View.GONE);
        } else {
            baseViewHolder.getView(R.id.iv_more).setVisibility(View.VISIBLE);
        }
        // Appending an empty string turns the numeric count into text, e.g. 12 becomes "12".
        baseViewHolder.setText(R.id.tv_click_fabulous, bean.getLikeCount() + "");
        /**
         * 如果isLike返回1 表示已赞，点赞按钮设为选中状态
         */
        baseViewHolder.getView(R.id.tv_click_fabulous).setSelected(bean.getIsLike() == 1);
        //添加点击事件
        baseViewHolder.addOnClickListener(R.id.tv_share_num);
        baseViewHolder.addOnClickListener(R.id.tv_comment_num);
        baseViewHolder.addOnClickListener(R.id.tv_click_fabulous);
        baseViewHolder.addOnClickListener(R.id.iv_more);
        baseViewHolder.addOnClickListener(R.id.iv_head);

        ImageView headImageView = baseViewHolder.getView(R.id.iv_head);
        //图片
        LiveAdvertisePicContainer2 imgsContainer = baseViewHolder.getView(R.id.livAdvertisePicContainer);
        imgsContainer.setLiveAdvertisePicUrl(bean.getImgs());
        // Glide loads the avatar tied to the adapter's context and crops it to a circle.
        Glide.with(mContext).
                load(bean.getHeadUrl())
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation()))
                .into(headImageView);

    }

}
