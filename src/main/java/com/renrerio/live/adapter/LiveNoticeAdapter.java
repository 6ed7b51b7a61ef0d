/*
 * Binds live-room notices into live_notice_item rows through BaseQuickAdapter. Each row shows a
 * circular cover image, title, host name and start time, plus a status label, a red dot and a
 * reminder toggle derived from roomStatus and isRemind. Taps on the reminder button reach the host
 * through the adapter's child-click listener.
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
import com.renrerio.live.model.LiveNoticeModel;

import java.util.List;

public class LiveNoticeAdapter extends BaseQuickAdapter<LiveNoticeModel.ContentBean, BaseViewHolder> {
    private Context context;

    public LiveNoticeAdapter(@Nullable List<LiveNoticeModel.ContentBean> data, Context context) {
        super(R.layout.live_notice_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveNoticeModel.ContentBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, LiveNoticeModel.ContentBean item) {
        // Glide loads the cover cropped to a circle and shows the zhanwei drawable until the image
        // arrives.
        Glide.with(context).load(item.getConvertPic()).apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation()).placeholder(R.drawable.zhanwei)).into((ImageView) helper.getView(R.id.live_photo_iv));
        helper.setText(R.id.live_title_iv, item.getRoomName());
        helper.setText(R.id.live_name_tv, item.getNickName());
        helper.setText(R.id.live_time_tv, item.getStartDate());
        // Traced by status: 1 shows the red dot and "进行中", 0 hides the dot and shows "企V预告", and
        // any other value hides the dot and shows "已结束".
        if (item.getRoomStatus() == 1) {
            helper.setVisible(R.id.red_circle, true);
            helper.setText(R.id.live_status, item.getRoomStatus() == 0 ? "企V预告" : "进行中");
        } else {
            helper.setVisible(R.id.red_circle, false);
            helper.setText(R.id.live_status, item.getRoomStatus() == 0 ? "企V预告" : "已结束");
        }
        helper.setText(R.id.live_tab, item.getIsRemind() == 0 ? "设置提醒" : "取消提醒");
        // The reminder button is visible only for status 0. Its id is registered so clicks are
        // delivered to the adapter's OnItemChildClickListener.
        helper.setVisible(R.id.device_reminder, item.getRoomStatus() == 0);
        helper.addOnClickListener(R.id.device_reminder);

    }
}
