/*
 * Binds live replay entries into live_play_back_item rows, showing title, host, start time and a
 * circular cover. Each row exposes a delete button and a content area as child-click targets.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.LivePlayBackModel;

import java.util.List;

public class LivePlayBackAdapter extends BaseQuickAdapter<LivePlayBackModel.ContentBean, BaseViewHolder> {


    public LivePlayBackAdapter(@Nullable List data) {
        super(R.layout.live_play_back_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LivePlayBackModel.ContentBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, LivePlayBackModel.ContentBean item) {

        helper.setText(R.id.live_title_iv, item.getRoomName());
        helper.setText(R.id.live_name_tv, "主持人：" + item.getNickName());
        helper.setText(R.id.live_time_tv, item.getStartDate());
        // Both del_apply and content are registered as child-click ids, so the host tells delete
        // from open by view id in the adapter's child-click callback.
        helper.setText(R.id.del_apply, "删除")
                .addOnClickListener(R.id.del_apply);
        helper.addOnClickListener(R.id.content);
        // mContext is the context field inherited from BaseQuickAdapter, since this adapter keeps
        // no context of its own.
        Glide.with(mContext).load(item.getConvertPic()).apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation()).placeholder(R.drawable.zhanwei)).into((ImageView) helper.getView(R.id.live_photo_iv));


    }
}
