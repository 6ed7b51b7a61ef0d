/*
 * Fills a fixed eight-row reward list. Each row's title, amount, description and picture come from
 * parallel arrays indexed by the row's layout position, not from the bound model. Some positions
 * also get extra styling. Taps on each row's action view go to the item-child click listener.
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

public class TreasureBoxAdapter extends BaseQuickAdapter {

    /**
     * All four arrays run in parallel by position; the list must hold no more than eight items, or
     * indexing throws ArrayIndexOutOfBoundsException.
     */
    private int[] boxImages = {R.drawable.box_list_1, R.drawable.box_list_2, R.drawable.box_list_5,
                               R.drawable.box_list_4, R.drawable.box_list_7, R.drawable.box_list_6,
                               R.drawable.box_list_6, R.drawable.box_list_3};
    private String[] titles = {"推荐好友成功offer", "邀请好友成功注册", "查看企业招聘宣讲会", "创建微视频简历找offer",
                               "通过平台成功offer", "查看好友了解宣讲会", "推荐好友或本人赞和评论前50名", "查看阅读收益"};
    private String[] moneyTexts = {"+20元", "+60元", "+2000", "+3000", "+200元", "+1000", "+5000", "+1000"};
    private String[] descriptions = {"酬赏金币是获取好友佣金金币的20%",
                                     "推荐关系长期绑定并获取好友消费酬赏金币\n的20%,5天邀请8位好友创建简历奖励60元",
                                     "获得酬赏50金币一次", "获得酬赏3000金币", "您将有幸获得招聘企业酬赏奖励的20%",
                                     "好友收看宣讲会您可互动增加了解",
                                     "好友每日分享图文和视频并获赞和评论前50名",
                                     "点击咨询内容计时，查看阅读获取金币"};

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindData(helper,(TreasureListModel)item);
    }

    public TreasureBoxAdapter(@Nullable List data) {
        super(R.layout.treasure_box_list_item, data);
    }

    protected void bindData(BaseViewHolder holder, TreasureListModel model){
        ImageView imageView = holder.getView(R.id.iv_img);
        // Position 0, for example, shows "推荐好友成功offer", "+20元" and box_list_1.
        holder.setText(R.id.tv_title,titles[holder.getLayoutPosition()]);
        holder.setText(R.id.tv_money,moneyTexts[holder.getLayoutPosition()]);
        holder.setText(R.id.tv_content,descriptions[holder.getLayoutPosition()]);
        Glide.with(mContext).load(boxImages[holder.getLayoutPosition()]).into(imageView);
        // Positions 3 and 7 turn the action into an orange "点击提现" (tap to withdraw) button with
        // white text.
        if(holder.getLayoutPosition() == 3 || holder.getLayoutPosition() == 7) {
            holder.setBackgroundRes(R.id.tv_click_look, R.drawable.orange_bg_1);
            holder.setTextColor(R.id.tv_click_look, Color.WHITE);
            holder.setText(R.id.tv_click_look, "点击提现");
        }
        // Positions 1 and 4 also show the red bag icon.
        if(holder.getLayoutPosition() == 1 || holder.getLayoutPosition() == 4) {
            holder.setImageResource(R.id.iv_redBag, R.drawable.red_bag);
        }
        // Lets the host handle action taps through the item-child click listener.
        holder.addOnClickListener(R.id.tv_click_look);
    }
}
