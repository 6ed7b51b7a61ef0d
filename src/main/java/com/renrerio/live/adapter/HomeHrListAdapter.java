/*
 * Binds one recommended job seeker per row on the HR user's home list. Each row shows name, wanted
 * position and degree as text, and the head photo is loaded with Glide.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.HomeHrListModel;

import java.util.List;

/**
 * 首页求职者列表 (the HR user's home page): photo, name, wanted position and degree of each
 * recommended job seeker.
 */
public class HomeHrListAdapter extends BaseQuickAdapter<HomeHrListModel.ContentBean, BaseViewHolder> {

    /**
     * Used only as Glide's context for loading the photos.
     */
    private Context context;

    public HomeHrListAdapter(@Nullable List<HomeHrListModel.ContentBean> data, Context context) {
        super(R.layout.home_hr_list_item, data);
        this.context = context;
    }

    /**
     * Runs on every bind of a row, so a recycled row always gets its text and image replaced.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeHrListModel.ContentBean item) {
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_position, item.getPositionName())
                .setText(R.id.tv_education, item.getDegreeText());
        Glide.with(context).load(item.getHeadUrl()).into((ImageView) helper.getView(R.id.iv_image));
    }
}
