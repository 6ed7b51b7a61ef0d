/*
 * Binds friend-request beans into rows whose layout the caller chooses. Each bind shows the
 * applicant's name, company, sex, city, job, tags and circular avatar. The status image and the
 * delete label are registered as child clicks for the host to handle. Text fields go through
 * textOrEmpty, so null values show as blank text.
 */
package com.renrerio.live.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.FriendApplyModel;

import java.util.List;

public class FriendApplyAdapter extends BaseQuickAdapter {

    public FriendApplyAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindApply(helper, (FriendApplyModel.ContentBean)item);
    }

    protected void bindApply(BaseViewHolder helper, FriendApplyModel.ContentBean item) {
        helper.setText(R.id.apply_title_iv,textOrEmpty(item.getNickName()));
        helper.setText(R.id.apply_company, textOrEmpty(item.getCompany()));

        // getSex() of 0 or 1 shows "男"; any other value shows "女".
        switch (item.getSex()) {
            case 0:
                helper.setText(R.id.apply_sex, "男");
                break;
            case 1:
                helper.setText(R.id.apply_sex, "男");
                break;
            default:
                helper.setText(R.id.apply_sex, "女");
                break;
        }

        helper.setText(R.id.apply_city, textOrEmpty(item.getCityName()));
        helper.setText(R.id.friend_apply_jop, textOrEmpty(item.getPosition()));
        // Status 0 shows the agree icon and 1 shows the agreed icon, both clickable. Other
        // statuses set neither the image nor the click.
        switch (item.getApplyStatus()) {
            case 0:
                helper.setImageResource(R.id.apply_status, R.drawable.agree);
                helper.addOnClickListener(R.id.apply_status);
                break;
            case 1:
                helper.setImageResource(R.id.apply_status, R.drawable.agreed);
                helper.addOnClickListener(R.id.apply_status);
                break;
        }

        helper.setText(R.id.del_apply, "删除");
        helper.addOnClickListener(R.id.del_apply);

        // The tags string is what appears in the time text view.
        helper.setText(R.id.apply_time_tv, textOrEmpty(item.getTags()));
        ImageView headImage = helper.getView(R.id.friend_apply_ic);
        Glide.with(mContext).load(item.getHeadUrl()).apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation())).into(headImage);
    }
    /**
     * Maps null or empty to "", so setText never gets null and a reused row is cleared.
     */
    private String textOrEmpty(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return content;
    }
}
