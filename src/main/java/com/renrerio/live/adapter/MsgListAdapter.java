/*
 * Feeds a RecyclerView chat screen from an in-memory list of IM messages, choosing a sent or
 * received row layout by message direction. getItemViewType maps each message to type 1 (outgoing)
 * or 2 (any other direction). onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it with text, image or audio content, avatar, name, send status and an
 * occasional time label. Each holder keeps its bound position so its click handlers can read the
 * same message back from the shared list to play audio, open the image viewer, resend or open a
 * profile. The add, clear and update methods change that list and then send the matching change
 * notifications.
 */
package com.renrerio.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.renrerio.live.R;
import com.renrerio.live.activity.ImMsgActivity;
import com.renrerio.live.activity.ZoomImageActivity;
import com.renrerio.live.activity.find_friend_circle.MyInfoHomepageActivity;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.TimeUtil;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgListAdapter extends RecyclerView.Adapter{

    /**
     * Used for inflation, Glide loading and starting activities; the image click handlers cast it
     * to Activity, so it must be one when those clicks happen.
     */
    private Context context;
    /**
     * Loaded as the avatar of every received row, whatever the message.
     */
    private String otherAvatarUrl;
    private String accountId;
    /**
     * The single list that adapter positions index into; holders read it by their stored position
     * when clicked.
     */
    private ArrayList<IMMessage> messages = new ArrayList<>();
    /**
     * Shown as the sender name on every received row; it comes from the constructor's title
     * argument.
     */
    private String otherName;
    /**
     * Source of the local user's head photo and nickname, shown on sent rows.
     */
    private UserPrefs userInfoHelper;
    private IMMessage currentMessage;
    /**
     * Written by getItemViewType.
     */
    private MsgDirectionEnum msgDirection;
    /**
     * Passed to the profile screen when a received row's avatar is tapped; it is fixed per
     * adapter, not read from the message.
     */
    private int userId;

    /**
     * 构造
     * @param context
     * @param otherAvatarUrl
     */
    public MsgListAdapter(Context context, String otherAvatarUrl, String accountId, int userId,String title ) {
        this.context = context;
        this.otherAvatarUrl = otherAvatarUrl;
        this.accountId = accountId;
        this.userId = userId;
        this.otherName = title;
        this.userInfoHelper = new UserPrefs(this.context);
    }

    /**
     * Type 1 inflates the sent layout into ViewHolder_1 and type 2 the received layout into
     * ViewHolder_2; any other value leaves holder null. Inflating with a null parent means the
     * root layout parameters from the XML are not applied.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                View sentItemView = View.inflate(context, R.layout.msg_send_item, null);
                holder = new ViewHolder_1(sentItemView);
                break;
            case 2:
                View receivedItemView = View.inflate(context, R.layout.get_msg_item, null);
                holder = new ViewHolder_2(receivedItemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch follows the view type the holder was created for, so the holder cast below
        // matches it.
        IMMessage message = messages.get(position);
        if(holder.getItemViewType() == 1){
            // Sent rows always show the local user's avatar, cropped to a circle, and the nickname
            // from UserPrefs.
            RequestBuilder<Drawable> avatarRequest = Glide.with(context).load(userInfoHelper.getHeadPhoto()).apply(RequestOptions.bitmapTransform(new CropCircleTransformation()));
            ViewHolder_1 viewHolder_1 = (ViewHolder_1) holder;
            avatarRequest.into(viewHolder_1.userPortrait);
            viewHolder_1.userNameR.setText(userInfoHelper.getNickName());
            // Stored so the holder's OnClick can later fetch this message from messages by index.
            viewHolder_1.setPosition(position);

            // The msgStatus entry drives the status views. Sending shows the spinner, sent hides
            // both views, and failed shows the error icon. A value outside these three leaves both
            // views as the recycled row had them. With no extension at all, both are hidden.
            Map<String, Object> localExtension = message.getLocalExtension();
            if(localExtension !=null){
                int msgStatusNum = (int) localExtension.get("msgStatus");
                if(msgStatusNum == ImMsgActivity.MSG_STATUS_SENDING){  //发送中
                    viewHolder_1.sendProgress.setVisibility(View.VISIBLE);
                    viewHolder_1.sendErr.setVisibility(View.GONE);
                }else if(msgStatusNum ==ImMsgActivity.MSG_STATUS_SENT){   //发送成功
                    viewHolder_1.sendProgress.setVisibility(View.GONE);
                    viewHolder_1.sendErr.setVisibility(View.GONE);
                }else if(msgStatusNum ==ImMsgActivity.MSG_STATUS_FAILED){   //发送失败
                    viewHolder_1.sendProgress.setVisibility(View.GONE);
                    viewHolder_1.sendErr.setVisibility(View.VISIBLE);
                }
            }else{
                viewHolder_1.sendProgress.setVisibility(View.GONE);
                viewHolder_1.sendErr.setVisibility(View.GONE);
            }

            // Each type branch sets all three content views because rows are recycled. A type
            // other than text, image or audio changes none of them, so the row keeps the previous
            // message's content views.
            if (message.getMsgType().equals(MsgTypeEnum.text)){
                viewHolder_1.myMsg.setVisibility(View.VISIBLE);
                viewHolder_1.myImageMsg.setVisibility(View.GONE);
                viewHolder_1.myAmsg.setVisibility(View.GONE);
                Log.i("GD>>>","content : "+message.getContent());
                viewHolder_1.myMsg.setText(message.getContent());
            }else if(message.getMsgType().equals(MsgTypeEnum.image)){
                viewHolder_1.myMsg.setVisibility(View.GONE);
                viewHolder_1.myAmsg.setVisibility(View.GONE);
                viewHolder_1.myImageMsg.setVisibility(View.VISIBLE);
                // Both paths are read; the thumbnail is loaded when present, and the full path is
                // the fallback.
                String url = ((ImageAttachment) message.getAttachment()).getPath();
                String thumbPath = ((ImageAttachment) message.getAttachment()).getThumbPath();
                com.umeng.socialize.utils.Log.i("hjh>>>","thumbPath发送方:" + url);
                if(TextUtils.isEmpty(thumbPath)){   //如果缩略图路径为空
                    Glide.with(context)
                            .load(url)
                            .into(viewHolder_1.myImageMsg);
                }else{     //如果不为空
                    Glide.with(context)
                            .load(thumbPath)
                            .into(viewHolder_1.myImageMsg);
                }
                // With both paths empty, resource 0 clears the image view so a recycled row does
                // not keep an older picture.
                if(TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(url)){
                    viewHolder_1.myImageMsg.setImageResource(0);
                }
            }else if(message.getMsgType().equals(MsgTypeEnum.audio)){
                viewHolder_1.myMsg.setVisibility(View.GONE);
                viewHolder_1.myAmsg.setVisibility(View.VISIBLE);
                viewHolder_1.myImageMsg.setVisibility(View.GONE);
                String path = ((AudioAttachment) message.getAttachment()).getPath();
                long duration = ((AudioAttachment) message.getAttachment()).getDuration();
                // The duration is in milliseconds, and integer division drops the remainder: 5300
                // ms shows as "5m".
                viewHolder_1.tvAudioLength.setText(String.valueOf(duration/1000) +"m");
                // Builds a fresh player for this path on every bind of an audio message; the audio
                // click handler uses whichever player was created last.
                viewHolder_1.playAudio(path);
            }
            // While the progress bar is visible, the time row keeps its earlier visibility.
            if(!(viewHolder_1.sendProgress.getVisibility()==View.VISIBLE)){   //如果发送的进度条是可见的话，就不设置时间显示
                //设置消息发送时间
                if(position == 0){  //第一条消息
                    //获取第一条消息的时间
                    String slice = TimeUtil.formatRelativeTime(message.getTime());
                    // At position 0 there is no earlier message to compare with, so a label is
                    // shown whenever the formatted time is non-empty.
                    if(!TextUtils.isEmpty(slice)){
                        viewHolder_1.msgTime.setVisibility(View.VISIBLE);
                        viewHolder_1.msgTime.setText(slice);
                    }else{
                        viewHolder_1.msgTime.setVisibility(View.GONE);
                    }
                }else{
                    // A label is shown only when this message is more than 3 minutes (180000 ms)
                    // after the previous message in the list. 10:00:00 followed by 10:03:01 is
                    // 181000 ms and shows a label; 10:03:00 exactly does not.
                    long differTime = message.getTime() - messages.get(position - 1).getTime();
                    if(differTime > 3*60*1000){
                        String slice = TimeUtil.formatRelativeTime(message.getTime());
                        if(!TextUtils.isEmpty(slice)){
                            viewHolder_1.msgTime.setVisibility(View.VISIBLE);
                            viewHolder_1.msgTime.setText(slice);
                        }else{
                            viewHolder_1.msgTime.setVisibility(View.GONE);
                        }
                    }else{
                        viewHolder_1.msgTime.setVisibility(View.GONE);
                    }
                }
            }
        }else{
            // Received rows skip send-status handling and always evaluate the time label, with the
            // same 3-minute rule as sent rows.
            ViewHolder_2 viewHolder_2 = (ViewHolder_2) holder;
            viewHolder_2.setPosition(position);
            if(position == 0){  //第一条消息
                //获取第一条消息的时间
                String slice = TimeUtil.formatRelativeTime(message.getTime());
                if(!TextUtils.isEmpty(slice)){
                    viewHolder_2.msgTimeTow.setVisibility(View.VISIBLE);
                    viewHolder_2.msgTimeTow.setText(slice);
                }else{
                    viewHolder_2.msgTimeTow.setVisibility(View.GONE);
                }
            }else{
                long differTime = message.getTime() - messages.get(position - 1).getTime();
                if(differTime > 3*60*1000){
                    String slice = TimeUtil.formatRelativeTime(message.getTime());
                    if(!TextUtils.isEmpty(slice)){
                        viewHolder_2.msgTimeTow.setVisibility(View.VISIBLE);
                        viewHolder_2.msgTimeTow.setText(slice);
                    }else{
                        viewHolder_2.msgTimeTow.setVisibility(View.GONE);
                    }
                }else{
                    viewHolder_2.msgTimeTow.setVisibility(View.GONE);
                }
            }
            // As in the sent branch, every type case resets all three content views, because the
            // holder may carry another message's layout state.
            if(message.getMsgType().equals(MsgTypeEnum.text)){
                viewHolder_2.myImageMsgL.setVisibility(View.GONE);
                viewHolder_2.myAmsgL.setVisibility(View.GONE);
                viewHolder_2.myMsgL.setVisibility(View.VISIBLE);
                viewHolder_2.myMsgL.setText(message.getContent());
            }else if(message.getMsgType().equals(MsgTypeEnum.image)){
                viewHolder_2.myImageMsgL.setVisibility(View.VISIBLE);
                viewHolder_2.myMsgL.setVisibility(View.GONE);
                viewHolder_2.myAmsgL.setVisibility(View.GONE);
                String thumbPath = ((ImageAttachment) message.getAttachment()).getThumbPath();
                String url = ((ImageAttachment) message.getAttachment()).getPath();
                com.umeng.socialize.utils.Log.i("hjh>>>","thumbPath接收方:" + thumbPath);
                if(TextUtils.isEmpty(thumbPath)){   //如果缩略图路径为空
                    Glide.with(context)
                            .load(url)
                            .into(viewHolder_2.myImageMsgL);
                }else{     //如果不为空
                    Glide.with(context)
                            .load(thumbPath)
                            .into(viewHolder_2.myImageMsgL);
                }
                if(TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(url)){
                    viewHolder_2.myImageMsgL.setImageResource(0);
                }
            }else if(message.getMsgType().equals(MsgTypeEnum.audio)){
                viewHolder_2.myMsgL.setVisibility(View.GONE);
                viewHolder_2.myAmsgL.setVisibility(View.VISIBLE);
                viewHolder_2.myImageMsgL.setVisibility(View.GONE);
                String path = ((AudioAttachment) message.getAttachment()).getPath();
                viewHolder_2.playAudio(path);
                long duration = ((AudioAttachment) message.getAttachment()).getDuration();
                viewHolder_2.tvAudioLength.setText(String.valueOf(duration/1000) +"m");
                viewHolder_2.playAudio(path);
            }
            // The avatar comes from the constructor's URL and the name from its title, so every
            // received row shows the same picture and name.
            RequestBuilder<Drawable> avatarRequest = Glide.with(context)
                    .load(otherAvatarUrl).apply(RequestOptions.bitmapTransform(new CropCircleTransformation()));
            avatarRequest.into(viewHolder_2.userPortraitL);
            viewHolder_2.userNameL.setText(otherName);
        }
    }
    /**
     * Holder for outgoing rows. It also receives playback callbacks from its own player, which
     * toggle the audio indicator and the status label.
     */
    class ViewHolder_1 extends RecyclerView.ViewHolder implements OnPlayListener {
        @BindView(R.id.my_msg)
        TextView myMsg;
        @BindView(R.id.user_portrait)
        ImageView userPortrait;
        @BindView(R.id.my_imageMsg)
        ImageView myImageMsg;
        @BindView(R.id.audio_time)
        TextView audioTime;
        @BindView(R.id.audio_ic)
        ImageView audioIc;
        @BindView(R.id.my_Amsg)
        RelativeLayout myAmsg;
        @BindView(R.id.send_progress)
        ProgressBar sendProgress;
        @BindView(R.id.send_err)
        ImageView sendErr;
        @BindView(R.id.user_name_r)
        TextView userNameR;
        @BindView(R.id.audio_circle)
        TextView audioCircle;
        @BindView(R.id.msg_time)
        TextView msgTime;
        @BindView(R.id.audio_length)
        TextView tvAudioLength;

        /**
         * Adapter position of the bound message; set on each bind and used to index messages
         * inside OnClick.
         */
        protected int position;

        /**
         * Created by playAudio, so it exists only after an audio message has been bound to this
         * holder.
         */
        private AudioPlayer player;  //音频解码器
        private String audioPath;

        ViewHolder_1(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Registers this holder as the play listener, so the callbacks below update this row's
         * views.
         */
        public void playAudio(String audio) {
            this.audioPath = audio;
            player = new AudioPlayer(context, audioPath,this);
            Log.i("GD>>>","duration: "+player.getDuration()/1000);
        }

        @OnClick({ R.id.my_Amsg, R.id.my_imageMsg, R.id.send_err})
        public void OnClick(View view) {
            switch (view.getId()) {
                // Toggles playback: a playing clip stops, otherwise it starts on the music stream.
                // The label set here is replaced by onPlaying once progress is reported.
                case R.id.my_Amsg:
                    audioCircle.setVisibility(View.GONE);
                    if (player.isPlaying()) {
                        player.stop();
                    } else {
                        player.start(AudioManager.STREAM_MUSIC);  //使用媒体音频流播放
                        audioTime.setText("点击收听");
                    }
                    break;
                case R.id.my_imageMsg:
                    Intent intent = new Intent(context, ZoomImageActivity.class);
                    String path=null;
                    // The image viewer receives the thumbnail path when present, else the full
                    // path, plus the whole message cast to Serializable.
                    String thumbPath = ((ImageAttachment) (messages.get(position)).getAttachment()).getThumbPath();
                    if(TextUtils.isEmpty(thumbPath)){
                         path = ((ImageAttachment) (messages.get(position)).getAttachment()).getPath();
                    }else{
                        path = thumbPath;
                    }
                    intent.putExtra("path", path);
                    intent.putExtra("message", (Serializable) messages.get(position));
                    // The two flags are distinct bits, so adding them gives the same value as
                    // OR-ing them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.basepopup_fade_in, R.anim.basepopup_fade_out);
                    break;
                case R.id.send_err:
                    // Resend path. A new local extension marks the message as sending and replaces
                    // any other entries. The SDK then sends it again with the resend flag. The
                    // full refresh makes onBindViewHolder show the spinner in place of the error
                    // icon.
                    Map<String, Object> localExtension = new HashMap<>();
                    localExtension.put("msgStatus", ImMsgActivity.MSG_STATUS_SENDING);
                    messages.get(position).setLocalExtension(localExtension);
                    NIMClient.getService(MsgService.class).sendMessage(messages.get(position), true);  //重发
                    notifyDataSetChanged();
                    break;
            }
        }

        @Override
        public void onPrepared() {
            com.umeng.socialize.utils.Log.i("hjh>>>","音频转码解码完成，会马上开始播放了");
        }

        @Override
        public void onCompletion() {
            com.umeng.socialize.utils.Log.i("hjh>>>"," 播放结束");
            // Completion, interruption and error all return the row to its idle look: indicator
            // hidden and the tap-to-listen label restored.
            audioCircle.setVisibility(View.GONE);
            audioTime.setText("点击收听");
        }

        @Override
        public void onInterrupt() {
            com.umeng.socialize.utils.Log.i("hjh>>>","播放被中断了");
            audioCircle.setVisibility(View.GONE);
            audioTime.setText("点击收听");
        }

        @Override
        public void onError(String error) {
            com.umeng.socialize.utils.Log.i("hjh>>>","播放过程中出错。参数为出错原因描述:" + error);
            audioCircle.setVisibility(View.GONE);
            audioTime.setText("点击收听");
        }

        @Override
        public void onPlaying(long progressMs) {
            com.umeng.socialize.utils.Log.i("hjh>>>","播放进度报告，每隔 500ms 会回调一次，告诉当前进度。 " +
                    "参数为当前进度，单位为毫秒，可用于更新 UI");
            // Flipping visibility on each progress callback makes the indicator blink while audio
            // plays; the label switches to the playing text.
            if(!(audioCircle.getVisibility()==View.VISIBLE))
                audioCircle.setVisibility(View.VISIBLE);//设置动画未 可见
            else{
                audioCircle.setVisibility(View.GONE);//如果是 可见 那么 动画消失
            }
            audioTime.setText("播放中");
        }
        public void setPosition(int position) {
            this.position = position;
        }

    }

    /**
     * Holder for incoming rows. It mirrors ViewHolder_1, but its avatar opens a profile and its
     * audio plays on the voice-call stream.
     */
    class ViewHolder_2 extends RecyclerView.ViewHolder implements OnPlayListener {
        @BindView(R.id.user_portrait_l)
        ImageView userPortraitL;
        @BindView(R.id.my_msg_l)
        TextView myMsgL;
        @BindView(R.id.my_imageMsg_l)
        ImageView myImageMsgL;
        @BindView(R.id.audio_time_l)
        TextView audioTimeL;
        @BindView(R.id.audio_ic_l)
        ImageView audioIcL;
        @BindView(R.id.my_Amsg_l)
        RelativeLayout myAmsgL;
        @BindView(R.id.user_name_l)
        TextView userNameL;
        @BindView(R.id.audio_circle_l)
        TextView audioCircleL;
        @BindView(R.id.msg_time_tow)
        TextView msgTimeTow;
        @BindView(R.id.audio_length)
        TextView tvAudioLength;

        /**
         * Position of the bound message, set on bind; the image click uses it to read the message
         * and its attachment.
         */
        private int position;

        private AudioPlayer player;  //音频解码器
        private String audioPath;


        ViewHolder_2(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void playAudio(String audio) {
            this.audioPath = audio;
            player = new AudioPlayer(context, audioPath,this);
            Log.i("GD>>>","接收方 duration: "+player.getDuration()/1000);
        }

        @OnClick({R.id.my_Amsg_l, R.id.my_imageMsg_l, R.id.user_portrait_l})
        public void OnClick(View view) {
            switch (view.getId()) {
                case R.id.my_Amsg_l:
                    audioCircleL.setVisibility(View.GONE);
                    // Same toggle as on the sent row, but playback starts on the voice-call stream
                    // instead of the music stream.
                    if (player.isPlaying()) {
                        player.stop();
                    } else {
                        player.start(AudioManager.STREAM_VOICE_CALL);
                        audioTimeL.setText("点击收听");
                    }
                    break;
                case R.id.my_imageMsg_l:
                    Intent intent = new Intent(context, ZoomImageActivity.class);
                    String thumbPath = ((ImageAttachment) (messages.get(position)).getAttachment()).getThumbPath();
                    String path = TextUtils.isEmpty(thumbPath)?((ImageAttachment) (messages.get(position)).getAttachment()).getPath():thumbPath;
                    intent.putExtra("path",path);
                    intent.putExtra("message", (Serializable) messages.get(position));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.basepopup_fade_in, R.anim.basepopup_fade_out);
                    break;
                case R.id.user_portrait_l:
                    // Opens the profile screen for the adapter's userId, whichever received row
                    // was tapped.
                    Intent intentHome = new Intent(context, MyInfoHomepageActivity.class);
                    intentHome.putExtra("userId",userId);
                    context.startActivity(intentHome);
                    break;
            }
        }

        /**
         * Nothing happens when the player is ready; the remaining callbacks handle the row's UI.
         */
        @Override
        public void onPrepared() {

        }

        @Override
        public void onCompletion() {
            // Resets the row to idle the same way onInterrupt and onError do.
            audioCircleL.setVisibility(View.GONE);
            audioTimeL.setText("点击收听");
        }

        @Override
        public void onInterrupt() {
            audioCircleL.setVisibility(View.GONE);
            audioTimeL.setText("点击收听");
        }

        @Override
        public void onError(String error) {
            audioCircleL.setVisibility(View.GONE);
            audioTimeL.setText("点击收听");
        }

        @Override
        public void onPlaying(long progressMs) {
            if(!(audioCircleL.getVisibility()==View.VISIBLE))
                audioCircleL.setVisibility(View.VISIBLE);//设置动画未 可见
            else{
                audioCircleL.setVisibility(View.GONE);//如果是 可见 那么 动画消失
            }
            audioTimeL.setText("播放中");
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Returns the list size; an empty list gives 0.
     */
    @Override
    public int getItemCount() {
        if (messages != null && messages.size() > 0) {
            return messages.size();
        } else {
            return 0;
        }
    }

    /**
     * Outgoing messages give 1, and every other direction gives 2. The two fields written here
     * hold the last position asked about, which need not be the row being bound.
     */
    @Override
    public int getItemViewType(int position) {
        currentMessage = messages.get(position);
        msgDirection = currentMessage.getDirect();
        if (msgDirection.equals(MsgDirectionEnum.Out)) {   //我发出的
            return 1;
        } else   //别人发的
            return 2;
    }

    /**
     * With addToFront, the batch is prepended (for example, older history) and the insert is
     * reported at 0. Otherwise the batch is appended. The reported start is the old last index,
     * and the final row is then marked changed.
     */
    public void addMessages(List<IMMessage> messageList, boolean addToFront) {
        if (addToFront) {
            messages.addAll(0, messageList);
            notifyItemRangeInserted(0, messageList.size());
        }else{
            // With an empty list this is -1, which the clamp below turns into 0; with 3 messages
            // it is 2.
            int startPosition = getItemCount() - 1;
            messages.addAll(messageList);
            startPosition = startPosition < 0 ? 0 : startPosition;
            notifyItemRangeInserted(startPosition, messageList.size());
            notifyItemChanged(getItemCount() - 1 >=0 ? getItemCount() - 1 : 0);
        }
    }
    /**
     * 清除所有的消息
     */
    public void clearMessages() {
        if (messages != null) {
            messages.clear();
            notifyDataSetChanged();
        }
    }
    /**
     * 增加一条消息到队尾
     *
     * @param message 消息
     */
    public void addMessage(IMMessage message) {
        // After adding, the new message's index is the new size minus one, which is what gets
        // reported.
        messages.add(message);
        notifyItemInserted(getItemCount() - 1);
    }
    /**
     * 更新消息
     * @param message
     */
    public void updateMessage(IMMessage message){
        // The lookup relies on IMMessage equality. Only the first equal entry is refreshed, and a
        // message not in the list is ignored.
        if(messages.contains(message)){
            notifyItemChanged(messages.indexOf(message));
        }
    }

}
