/*
 * Lists members with unfinished tasks. Each UnfinishListBean row shows a nickname, a
 * circle-cropped head image loaded by Glide, and a tv_cuiTa button that appears only while
 * isFinish is false. Taps on that button go to the adapter's item-child click listener.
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
import com.renrerio.live.model.NotFinishModel;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 未完成任务列表适配器
 */

public class NotFinishTaskAdapter extends BaseQuickAdapter {

    public NotFinishTaskAdapter(@Nullable List data) {
        super(R.layout.not_finish_task_list_item, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        NotFinishModel.ContentBean.UnfinishListBean model = (NotFinishModel.ContentBean.UnfinishListBean) item;
        bindUnfinishedItem(helper, model);
    }
    protected void bindUnfinishedItem(BaseViewHolder helper,NotFinishModel.ContentBean.UnfinishListBean item){
        helper.setText(R.id.tv_name,item.getNickName());
        // Visibility is set both ways on every bind because rows are recycled: a finished item
        // hides the button and an unfinished one shows it again.
        helper.getView(R.id.tv_cuiTa).setVisibility(item.isFinish()?View.GONE:View.VISIBLE);
        // The button is registered on every row; when hidden it is GONE and receives no taps.
        helper.addOnClickListener(R.id.tv_cuiTa);
        ImageView imageView = helper.getView(R.id.iv_head);
        Glide.with(mContext)
                .load(item.getHeadUrl())
                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                .into(imageView);
    }
}
