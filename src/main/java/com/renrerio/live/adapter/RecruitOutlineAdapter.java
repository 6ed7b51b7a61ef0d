/*
 * Shows each MyAuthorizeListModel.ContentBean as a circular picture chosen from three built-in
 * drawables by the item's position field. The constructor fills resIds in a fixed order.
 * bindOutlineItem uses the position as an index into that list and loads the drawable through
 * Glide with a placeholder.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.MyAuthorizeListModel;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class RecruitOutlineAdapter extends BaseQuickAdapter<MyAuthorizeListModel.ContentBean, BaseViewHolder> {

    private Context context;

    /**
     * Indexes 0, 1 and 2 map to the one, two and three outline drawables, in the order the
     * constructor adds them.
     */
    private List<Integer> resIds = new ArrayList<>();

    public RecruitOutlineAdapter(@Nullable List<MyAuthorizeListModel.ContentBean> data, Context context) {
        super(R.layout.school_recruit_outline_item, data);

        this.context = context;
        resIds.add(R.drawable.school_outline_one);
        resIds.add(R.drawable.school_outline_two);
        resIds.add(R.drawable.school_outline_three);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyAuthorizeListModel.ContentBean item) {
        bindOutlineItem(helper, item);
    }

    protected void bindOutlineItem(BaseViewHolder helper, MyAuthorizeListModel.ContentBean item) {

        // Positions above 2 are written back to the item as 0, so position 3 shows the first
        // drawable and the item keeps 0 afterwards.
        if (item.getPosition() > 2){
            item.setPosition(0);
        }

        Glide.with(context).load(resIds.get(item.getPosition())).apply(RequestOptions.bitmapTransform(new CropCircleTransformation()).placeholder(R.drawable.zhanwei)).into((ImageView) helper.getView(R.id.iv_convertPick));
    }
}
