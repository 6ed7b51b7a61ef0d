/*
 * Fills a six-row version of the reward list, using the same layout and the same lookup by layout
 * position into parallel arrays. Compared with the eight-row adapter it has fewer entries, and
 * only the last row gets the withdraw styling.
 */
package com.renrerio.live.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrerio.live.R;
import com.renrerio.live.model.TreasureListModel;

import java.util.List;

public class TreasureBoxSimpleAdapter extends BaseQuickAdapter {

    /**
     * These arrays run in parallel by position; the list may hold at most six items, or indexing
     * throws ArrayIndexOutOfBoundsException.
     */
    private int[] boxImages = {R.drawable.box_list_1, R.drawable.box_list_2, R.drawable.box_list_5,
                               R.drawable.box_list_6, R.drawable.box_list_6, R.drawable.box_list_3};
    private String[] titles = {"推荐好友成功offer", "邀请好友成功注册", "查看企业招聘宣讲会", "查看好友了解宣讲会",
                               "推荐好友或本人赞和评论前50名", "查看阅读收益"};
    private String[] moneyTexts = {"+20元", "+60元", "+2000", "+1000", "+5000", "+1000"};
    private String[] descriptions = {"酬赏金币是获取好友佣金金币的20%",
                                     "推荐关系长期绑定并获取好友消费酬赏金币\n的20%,5天邀请8位好友创建简历奖励60元",
                                     "获得酬赏50金币一次",
                                     "好友收看宣讲会您可互动增加了解",
                                     "好友每日分享图文和视频并获赞和评论前50名",
                                     "点击咨询内容计时，查看阅读获取金币"};

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindData(helper,(TreasureListModel)item);
    }

    public TreasureBoxSimpleAdapter(@Nullable List data) {
        super(R.layout.treasure_box_list_item, data);
    }

    protected void bindData(BaseViewHolder holder, TreasureListModel model){
        ImageView imageView = holder.getView(R.id.iv_img);
        holder.setText(R.id.tv_title,titles[holder.getLayoutPosition()]);
        holder.setText(R.id.tv_money,moneyTexts[holder.getLayoutPosition()]);
        holder.setText(R.id.tv_content,descriptions[holder.getLayoutPosition()]);
        Glide.with(mContext).load(boxImages[holder.getLayoutPosition()]).into(imageView);
        // Only position 5, the last row, becomes the orange "点击提现" (tap to withdraw) button.
        if(holder.getLayoutPosition() == 5) {
            holder.setBackgroundRes(R.id.tv_click_look, R.drawable.orange_bg_1);
            holder.setTextColor(R.id.tv_click_look, Color.WHITE);
            holder.setText(R.id.tv_click_look, "点击提现");
        }

        // Positions 1 and 4 show the red bag icon, the same positions as in the eight-row adapter.
        if(holder.getLayoutPosition() == 1 || holder.getLayoutPosition() == 4) {
            holder.setImageResource(R.id.iv_redBag, R.drawable.red_bag);
        }

        // Action taps reach the host through the item-child click listener.
        holder.addOnClickListener(R.id.tv_click_look);

    }
}
