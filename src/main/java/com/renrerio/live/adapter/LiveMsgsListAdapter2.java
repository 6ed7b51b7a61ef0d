/*
 * Renders each live chat message from the static LivePlayerBaseActivity.chatMessages list as one
 * line of two-coloured text. A message with content shows "nickName:content", and a tip message
 * shows its tip followed by ":驾到...". Any other message leaves the row empty. Tapping a row opens
 * a ChatMessagePopup for the chat room given to the constructor, and the latest popup is kept for
 * getChatRoomPopup.
 */
package com.renrerio.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.LivePlayerBaseActivity;
import com.renrerio.live.popup.ChatMessagePopup;
import com.renrerio.live.utils.common.helper.ActivityHelper;

public class LiveMsgsListAdapter2 extends RecyclerView.Adapter {

    private Context context;
    private ChatRoomInfo chatRoomInfo;
    private ChatMessagePopup chatRoomPopup;

    public LiveMsgsListAdapter2(Context context, ChatRoomInfo chatRoomInfo) {
        this.context = context;
        this.chatRoomInfo = chatRoomInfo;
        // context is cast to Activity here and to LivePlayerBaseActivity on tap, so it has to be a
        // LivePlayerBaseActivity.
        ActivityHelper.init((Activity) context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so layout params on the layout's root are not
        // applied.
        View view = View.inflate(context, R.layout.live_msgs_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatRoomMessage chatRoomMessage = LivePlayerBaseActivity.chatMessages.get(position);
        // Rows are recycled, so the text is cleared rather than left over from an earlier message.
        if (chatRoomMessage.getRemoteExtension() == null) {
            ((ViewHolder) holder).liveMsgList.setText("");
            return;
        }
        // builder stays null when both the content and chatroom_tip_message are empty, and then the
        // row's text is cleared.
        SpannableStringBuilder builder = null;
                if(!TextUtils.isEmpty(chatRoomMessage.getContent())){
                    String text = chatRoomMessage.getContent();
                    String nickName = (String)chatRoomMessage.getRemoteExtension().get("nickName");
                    builder = new SpannableStringBuilder(nickName+":"+text);
                    // For nickName "Tom" and text "hi" the string is "Tom:hi". The white span
                    // covers 0 to 4, which is "Tom:", and the pale yellow span covers 4 to 6,
                    // which is "hi".
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, nickName.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff5c9")), nickName.length()+1, nickName.length()+text.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                else  if(!TextUtils.isEmpty((String) chatRoomMessage.getRemoteExtension().get("chatroom_tip_message"))){
                    String nickName = (String) chatRoomMessage.getRemoteExtension().get("chatroom_tip_message");
                    // ":驾到..." adds six characters, so for a tip of length n the yellow span from
                    // n+1 to n+6 covers exactly "驾到...".
                    builder = new SpannableStringBuilder(nickName+":驾到...");
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, nickName.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fff5c9")), nickName.length()+1, nickName.length()+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
        if(builder!=null) {
            ((ViewHolder) holder).liveMsgList.setText(builder);
        } else {
            ((ViewHolder) holder).liveMsgList.setText("");
        }
    }

    @Override
    public int getItemCount() {
        if (LivePlayerBaseActivity.chatMessages != null && LivePlayerBaseActivity.chatMessages.size() > 0)
            return LivePlayerBaseActivity.chatMessages.size();
        else return 0;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.live_msg_list)
        TextView liveMsgList;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Each tap builds a new popup and overwrites chatRoomPopup with it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chatRoomPopup = new ChatMessagePopup((LivePlayerBaseActivity)context, chatRoomInfo.getRoomId(),chatRoomInfo);
                    chatRoomPopup.show();
                }
            });
        }
    }

    /**
     * Returns null until a row has been tapped.
     */
    public ChatMessagePopup getChatRoomPopup(){ return chatRoomPopup;}

}
