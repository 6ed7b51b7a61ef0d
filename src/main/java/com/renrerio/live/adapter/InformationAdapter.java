/*
 * Binds news items: the title, the creation time shown relative to now, and a logo image loaded
 * with Glide.
 */
package com.renrerio.live.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.InformationModel;
import com.renrerio.live.utils.common.TimeUtil;

import java.util.List;

/**
 * 资讯
 */

public class InformationAdapter extends BaseQuickAdapter<InformationModel.ContentBean, BaseViewHolder> {

        public InformationAdapter(@Nullable List<InformationModel.ContentBean> data) {
                super(R.layout.information_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, InformationModel.ContentBean item) {
                bindItem(helper, item);
        }

        /**
         * 重新绑定
         */
        protected void bindItem(BaseViewHolder holder, InformationModel.ContentBean content) {
                holder.setText(R.id.news_title_tv, content.getTitle());
                String time = content.getCreated_dt();
                // The date is cleared explicitly when the time is null or empty, so a recycled row
                // does not keep the previous item's date.
                if (TextUtils.isEmpty(time))
                        holder.setText(R.id.news_date_tv, "");
                else
                        holder.setText(R.id.news_date_tv, TimeUtil.formatRelativeTime(TimeUtil.parseDateTime(time)));
                // Glide replaces any earlier load aimed at this recycled ImageView.
                Glide.with(mContext)
                        .load(content.getConvertUrl())
                        .into((ImageView) holder.getView(R.id.news_logo_iv));
        }
}
