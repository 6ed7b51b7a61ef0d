/*
 * Binds collected-dynamic posts into feed rows via BaseQuickAdapter. convert casts each item and
 * hands it to bindDynamic. bindDynamic fills the author, time, text and like state, and passes the
 * post's images to a picture container. The share, comment, like, avatar and more views are
 * registered as child clicks, so the host handles them through the adapter's child-click listener.
 * currentUserId, fixed at construction, decides whether the "more" button is shown.
 */
package com.renrerio.live.adapter;

import android.text.TextUtils;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.DynamicCollectListModel;
import com.renrerio.live.yafei.customui.LiveAdvertisePicContainer2;

import java.util.List;

public class DynamicListAdapter3 extends BaseQuickAdapter {
    /**
     * Compared against each post's userId to decide whether that post's "more" button is visible.
     */
    private int currentUserId;
    public DynamicListAdapter3(@Nullable List<DynamicCollectListModel.ContentBean> data,int currentUserId) {
        super(R.layout.my_info_dynamic_list_item, data);
        this.currentUserId = currentUserId;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindDynamic(helper,(DynamicCollectListModel.ContentBean)item);
    }

    protected void bindDynamic(BaseViewHolder helper, DynamicCollectListModel.ContentBean item) {
        helper.setText(R.id.tv_name, item.getNickName());
        helper.setText(R.id.tv_time, item.getCreatedDate());
        helper.setText(R.id.tv_describe, item.getContent());
        // isLike == 1 gives "已赞" and a selected button; other values give "点赞" and unselected.
        helper.setText(R.id.tv_click_fabulous, item.getIsLike() == 1 ?  "已赞" : "点赞");
        helper.getView(R.id.tv_click_fabulous).setSelected(item.getIsLike() == 1);
        helper.addOnClickListener(R.id.tv_share_num);
        helper.addOnClickListener(R.id.tv_comment_num);
        helper.addOnClickListener(R.id.tv_click_fabulous);
        helper.addOnClickListener(R.id.iv_head).addOnClickListener(R.id.iv_more);
        // The "more" button shows only on posts written by the current user; setVisible hides the
        // rest.
        helper.setVisible(R.id.iv_more, item.getUserId() == currentUserId);
        ImageView headImage = helper.getView(R.id.iv_head);
        LiveAdvertisePicContainer2 dynamicPictureContainer = helper.getView(R.id.livAdvertisePicContainer);
        List<String> imgList = item.getImgs();
        // The image list is joined into one comma-separated string, e.g. ["a.jpg","b.jpg"] becomes
        // "a.jpg,b.jpg". A null list passes null instead of an empty string.
        dynamicPictureContainer.setLiveAdvertisePicUrl(imgList == null ? null : TextUtils.join(",", imgList));
        Glide.with(mContext).load(item.getHeadUrl()).apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation())).into(headImage);
    }

}
