package com.renrerio.live.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.HomeStudentListModel;
import com.renrerio.live.widget.imageview.RoundAngleImageView;

import java.util.List;

/**
 * 首页学员列表
 */

public class HomeStudentListAdapter extends BaseQuickAdapter<HomeStudentListModel.ContentBean, BaseViewHolder> {

    private Context context;

    public HomeStudentListAdapter(@Nullable List<HomeStudentListModel.ContentBean> data, Context context) {
        super(R.layout.home_student_list_item, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, HomeStudentListModel.ContentBean item) {
        bindStudent(helper, item);
    }

    /**
     * City and area are joined with no separator. The favourite count is turned into a String so
     * it is passed as text. Taps on tv_chat are reported through
     * the adapter's child click listener.
     */
    protected void bindStudent(BaseViewHolder helper, HomeStudentListModel.ContentBean item) {
        helper.setText(R.id.tv_company, item.getCompany())
                .setText(R.id.tv_address, item.getCity()+item.getArea())
                .setText(R.id.tv_nature, item.getIndustry())
                .setText(R.id.tv_scale, item.getScale())
                .setText(R.id.tv_collect_num, item.getFavoriteCount()+"")
                .addOnClickListener(R.id.tv_chat);

        // With no homepage image, no load is started and the view's earlier image is cleared.
        RoundAngleImageView homeImage = helper.getView(R.id.iv_image);
        if(!TextUtils.isEmpty(item.getHomePageImg())){
            Glide.with(context).load(item.getHomePageImg()).into(homeImage);
        }else{
            Glide.with(context).clear(homeImage);
            homeImage.setImageDrawable(null);
        }
    }
}
