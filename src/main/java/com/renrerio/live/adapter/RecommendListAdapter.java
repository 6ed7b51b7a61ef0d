/*
 * Binds each dynamic post to a recommendation row showing the nickname, a like label, the content
 * and one cover image. The cover is the first comma-separated entry of imgs when there is one, and
 * the poster's head image otherwise.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.MyDynamicListModel;

import java.util.List;

/**
 *动态列表
 */

public class RecommendListAdapter extends BaseQuickAdapter<MyDynamicListModel.ContentBean, BaseViewHolder> {

    public RecommendListAdapter(@Nullable List<MyDynamicListModel.ContentBean> data) {
        super(R.layout.recommend_list_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, MyDynamicListModel.ContentBean item) {
        bindRecommend(helper, item);
    }

    protected void bindRecommend(BaseViewHolder helper, MyDynamicListModel.ContentBean item) {
        // The like count follows the label 点赞, so 12 likes reads "点赞12".
        helper.setText(R.id.tv_name, item.getNickName())
                .setText(R.id.tv_fabulous,"点赞"+ item.getLikeCount())
                .setText(R.id.tv_comment_num,item.getNickName())
                .setText(R.id.tv_content, item.getContent());

        ImageView coverPic = helper.getView(R.id.iv_coverPic);
        String imageUrl = item.getHeadUrl();
        // For imgs "a.jpg,b.jpg" the cover is a.jpg. imgs "," splits to an empty array, so the
        // length check keeps headUrl.
        if(!TextUtils.isEmpty(item.getImgs())) {
            String[] imgs = item.getImgs().split(",");
            if(imgs.length > 0) {
                imageUrl = imgs[0];
            }
        }
        // mContext is the context BaseQuickAdapter keeps for the list.
        Glide.with(mContext).load(imageUrl).into(coverPic);
    }
}
