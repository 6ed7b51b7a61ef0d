/*
 * Shows the live chat messages held in the static LivePlayerBaseActivity.chatMessages list as
 * three kinds of row: incoming messages, outgoing messages, and tip rows announcing an arrival.
 * getItemViewType picks a row kind from the message direction and its remote extension and returns
 * the layout id itself. onCreateViewHolder can then inflate that id directly, and onBindViewHolder
 * can switch on it again. Messages that match no kind get -1 and an empty placeholder view. Tip
 * rows get a randomly chosen vehicle icon and a slide-in animation each time they are bound.
 */
package com.renrerio.live.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.LivePlayerBaseActivity;

import java.util.Map;
import java.util.Random;

/**
 * 聊天消息
 */

public class LiveMsgsListAdapter extends RecyclerView.Adapter {

    /**
     * These layout ids double as the adapter's view types, which is why the switch statements
     * below can case on R.layout values.
     */
    private final int rightLayoutId;
    private final int liftLayoutId;
    private final int tabLayoutId;
    private AnimationSet animationSet;
    Context context;

    public LiveMsgsListAdapter(Context context){
        rightLayoutId = R.layout.popup_msg_item1;
        liftLayoutId = R.layout.popup_msg_item;
        tabLayoutId = R.layout.popup_msg_item2;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -1 marks a message with no remote extension, or with neither nickName nor
        // chatroom_tip_message.
        if (viewType != -1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            switch (viewType) {
                case R.layout.popup_msg_item:
                    return new ViewHolder_lift(view);
                case R.layout.popup_msg_item1:
                    return new ViewHolder_right(view);
                case R.layout.popup_msg_item2:
                    return new ViewHolder_tab(view);
            }
        }
        // The bare View gives messages of type -1 a row with no visible content.
        return new EmptyViewHolder(new View(context));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Rows come from the activity's static list rather than adapter state, so the activity
        // must notify this adapter whenever it changes that list.
        ChatRoomMessage chatRoomMessage = LivePlayerBaseActivity.chatMessages.get(position);
        Map<String, Object> remoteExtension = chatRoomMessage.getRemoteExtension();
        // Such messages were given type -1 and an EmptyViewHolder, so there is nothing to fill.
        if (remoteExtension == null) return;

        String contentStr = "";
        switch (getItemViewType(position)) {
            case R.layout.popup_msg_item://我接收的消息
                ViewHolder_lift holderLift = (ViewHolder_lift) holder;
                holderLift.msgLiftName.setText((String) remoteExtension.get("nickName"));
                // The avatar URL comes from headUrl in the extension and is cropped to a circle
                // before display.
                Glide.with(context).load((String) remoteExtension.get("headUrl")).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation())).into(holderLift.msgLiftIc);
                holderLift.msgLiftText.setText(chatRoomMessage.getContent());
                break;
            case R.layout.popup_msg_item1:
                ViewHolder_right holderRight = (ViewHolder_right) holder;
                holderRight.msgRightName.setText((String) remoteExtension.get("nickName"));
                Glide.with(context).load((String) remoteExtension.get("headUrl")).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation())).into(holderRight.msgRightIc);
                holderRight.msgRightText.setText(chatRoomMessage.getContent());
                break;

            case R.layout.popup_msg_item2:

                ViewHolder_tab holderTab = (ViewHolder_tab) holder;
                // For a tip value of "Tom" the row reads "Tom,驾到...".
                contentStr = (String) remoteExtension.get("chatroom_tip_message") + ",驾到...";

                holderTab.txtTab.setText(contentStr);

                Drawable drawable = context.getResources().getDrawable(getRandomVehicleIcon());
                // 设置边界
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // Bounds are set first because setCompoundDrawables draws the drawable at the
                // bounds it already has.
                holderTab.txtTab.setCompoundDrawables(drawable, null, null, null);
                // The slide restarts on every bind, including when a recycled tip row scrolls back
                // into view.
                playSlideAnimation(holderTab.msgTab);

                break;
        }

    }

    private int getRandomVehicleIcon(){

        // nextInt(20) gives 0 to 19, % 11 folds that to 0 to 10, and +10 gives 10 to 20. x reaches
        // 15 for draws 5 to 10 and 16 to 19, ten of the twenty values, so each icon is picked half
        // the time.
        int x = new Random().nextInt(20) % 11 + 10;
        return x >= 15 ? R.drawable.airplane :R.drawable.cab;
    }

    private void playSlideAnimation(View view){
        // A new set is made per call and stored in the field, replacing the one from the previous
        // bind.
        animationSet = new AnimationSet(true);
        // The view starts 1.5 of its own widths to the right and slides to its laid-out position,
        // with no vertical movement.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,  1.5f, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f);
        translateAnimation.setDuration(1000);

        // Decelerating makes the slide fast at first and slow as it lands, over the 1000 ms set
        // above.
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(translateAnimation);
        view.startAnimation(animationSet);
    }


    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (LivePlayerBaseActivity.chatMessages != null && LivePlayerBaseActivity.chatMessages.size() > 0)
            return LivePlayerBaseActivity.chatMessages.size();
        else return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Outgoing messages with nickName use the right layout and incoming ones with nickName use
        // the left. Without nickName, chatroom_tip_message selects the tab layout in either
        // direction.
        if (LivePlayerBaseActivity.chatMessages.get(position).getRemoteExtension() != null) {
            Map<String, Object> remoteExtension = LivePlayerBaseActivity.chatMessages.get(position).getRemoteExtension();
            if (LivePlayerBaseActivity.chatMessages.get(position).getDirect().equals(MsgDirectionEnum.Out)) {
                if (remoteExtension.get("nickName") != null) return rightLayoutId;
                else if (remoteExtension.get("chatroom_tip_message") != null) return tabLayoutId;
            } else {
                if (remoteExtension.get("nickName") != null) return liftLayoutId;
                else if (remoteExtension.get("chatroom_tip_message") != null) return tabLayoutId;
            }

        }
       return -1;
    }

    /**
     * Holds the bare placeholder view made for messages of type -1.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * ButterKnife.bind fills these fields through LiveMsgsListAdapter$ViewHolder_tab_ViewBinding;
     * the other two holders work the same way.
     */
    class ViewHolder_tab extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_tab)
        TextView txtTab;
        @BindView(R.id.msg_tab)
        FrameLayout msgTab;

        ViewHolder_tab(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ViewHolder_lift extends RecyclerView.ViewHolder {
        @BindView(R.id.msg_lift_ic)
        ImageView msgLiftIc;
        @BindView(R.id.msg_lift_name)
        TextView msgLiftName;
        @BindView(R.id.msg_lift_text)
        TextView msgLiftText;
        @BindView(R.id.msg_lift)
        LinearLayout msgLift;

        ViewHolder_lift(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ViewHolder_right extends RecyclerView.ViewHolder {
        @BindView(R.id.msg_right_name)
        TextView msgRightName;
        @BindView(R.id.msg_right_text)
        TextView msgRightText;
        @BindView(R.id.msg_right_ic)
        ImageView msgRightIc;
        @BindView(R.id.msg_right)
        LinearLayout msgRight;

        ViewHolder_right(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
