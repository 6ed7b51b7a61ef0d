/*
 * Runs the host's side of a live room on top of LivePlayerBaseActivity. The launch methods build
 * the intent through roomIntent. The readIntentExtras override turns those extras into the call
 * type, the ids and the screen direction, and starts entering the chat room; onCreate fills the
 * shared room screen, wires the buttons to onClick and joins the interaction channel. Incoming
 * chat arrives through the observer set up in initChatList and outgoing chat through
 * sendTextMessage; both append to the inherited chatMessages list and call showLatest. Ending
 * always goes back key or exit button, then the exit popup, then closeLive, which leaves the
 * channel and chat room only once the backend has closed the live.
 */
package com.renrerio.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.renrerio.live.R;
import com.renrerio.live.adapter.LiveMsgsListAdapter2;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.avchat.CallType;
import com.renrerio.live.base.activity.LivePlayerBaseActivity;
import com.renrerio.live.manager.ChannelManager;
import com.renrerio.live.manager.ChatRoomManager;
import com.renrerio.live.model.CreateLiveModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.popup.ApplyListPopup;
import com.renrerio.live.popup.AudiencePopup;
import com.renrerio.live.popup.ExitLivePopup;
import com.renrerio.live.popup.LiveMorePopup;
import com.renrerio.live.popup.PPTpopup;
import com.renrerio.live.popup.ShareContentPopup;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 主播界面: the host's room of a live just created (or reopened after a crash). The host joins the
 * room's chat room and its interaction channel, reads and sends chat messages, sees the online
 * count (polled by the base class), opens the more popup (audience lists, mute, public flag,
 * share), shows the room's presentations and shared content and its members as their host,
 * replaces a guest with the member chosen, and ends the live, which shows the room's figures on
 * the end screen.
 */
public class LiveActivity extends LivePlayerBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys shared with LiveMeetingActivity through roomIntent and showRoom; readers
     * default EXTRA_MODE to true (video) and EXTRA_RECONNECT to false when the extra is absent.
     */
    static final String EXTRA_LIVE_DATA = "EXTRA_LIVE_DATA";
    static final String EXTRA_MODE = "EXTRA_MODE";
    static final String EXTRA_CREATOR = "EXTRA_CREATOR";
    static final String EXTRA_RECONNECT = "EXTRA_RECONNECT";

    /**
     * The room as created: it supplies the ids, the title, the fallback slide list, the more
     * popup's data and the end screen's room name.
     */
    private CreateLiveModel.ContentBean liveData;
    /**
     * Name of the interaction channel, joined in joinChannel and left in closeLive.
     */
    private String interactRoom;
    private View rootLayout;
    private RecyclerView chatList;
    private EditText chatInput;
    private LiveMsgsListAdapter2 msgsAdapter;
    /**
     * Set only when entering the chat room succeeds; until then sendTextMessage returns without
     * sending.
     */
    private ChatRoomInfo roomInfo;
    /**
     * Registered in initChatList; the same instance is passed with false in onDestroy to stop
     * delivery.
     */
    private Observer<List<ChatRoomMessage>> chatMsgObserver;
    /**
     * The latest exit confirmation; a new one is made on every request, and the btn_sure case
     * dismisses it before closing.
     */
    private ExitLivePopup exitPopup;

    /**
     * Opens the room. videoMode false means an audio-only room; creator is true for the host.
     */
    public static void launch(Activity activity, CreateLiveModel.ContentBean liveData, boolean videoMode, boolean creator) {
        launchWithReconnect(activity, liveData, videoMode, creator, false);
    }

    /** As {@link #launch}; reconnect is true when an unfinished room is reopened. */
    public static void launchWithReconnect(Activity activity, CreateLiveModel.ContentBean liveData, boolean videoMode,
                                           boolean creator, boolean reconnect) {
        activity.startActivity(roomIntent(activity, LiveActivity.class, liveData, videoMode, creator, reconnect));
    }

    /**
     * Builds the intent for either room screen; screen is the activity class, which lets
     * LiveMeetingActivity reuse the same extras and readers.
     */
    static Intent roomIntent(Activity activity, Class<?> screen, CreateLiveModel.ContentBean liveData,
                             boolean videoMode, boolean creator, boolean reconnect) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra(EXTRA_LIVE_DATA, liveData);
        intent.putExtra(EXTRA_MODE, videoMode);
        intent.putExtra(EXTRA_CREATOR, creator);
        intent.putExtra(EXTRA_RECONNECT, reconnect);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // showRoom gives btn_sure_exit a listener that only finishes; the listener set a few lines
        // below replaces it, so that call has to stay after this one.
        showRoom(this, "直播");
        rootLayout = findViewById(R.id.rl_root);
        // Fills the base class field that the polled online count is written into.
        onlineCountView = findViewById(R.id.tv_num);
        chatList = findViewById(R.id.list_chat);
        chatInput = findViewById(R.id.et_chat);
        findViewById(R.id.tv_send).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        findViewById(R.id.tv_interaction_apply_list).setOnClickListener(this);
        findViewById(R.id.iv_audience).setOnClickListener(this);
        findViewById(R.id.iv_PPT).setOnClickListener(this);
        findViewById(R.id.iv_share_content).setOnClickListener(this);
        // The exit button of the shared room screen ends the live here, after the host confirms.
        findViewById(R.id.btn_sure_exit).setOnClickListener(this);
        // Joined once the views exist; a failure only shows a toast with the SDK code, and the
        // room stays open without the channel.
        joinChannel();
    }

    /** Fills the room screen shared by the live and the meeting host screens. */
    static void showRoom(final Activity activity, String kind) {
        Intent intent = activity.getIntent();
        CreateLiveModel.ContentBean liveData = (CreateLiveModel.ContentBean) intent.getSerializableExtra(EXTRA_LIVE_DATA);
        if (liveData != null) {
            ((TextView) activity.findViewById(R.id.center_title_tv)).setText(liveData.getRoomName());
            ((TextView) activity.findViewById(R.id.tv_roomId)).setText("房间号：" + liveData.getRoomRealCode());
        }
        // Label example: video mode, kind 直播 and reconnect true give 视频直播（已恢复未结束的房间）; without
        // reconnect the suffix is empty.
        String mode = intent.getBooleanExtra(EXTRA_MODE, true) ? "视频" : "语音";
        String state = intent.getBooleanExtra(EXTRA_RECONNECT, false) ? "（已恢复未结束的房间）" : "";
        ((TextView) activity.findViewById(R.id.tv_live_mode)).setText(mode + kind + state);
        // Plain finish with no confirmation; LiveActivity replaces it with its own listener right
        // after calling this.
        activity.findViewById(R.id.btn_sure_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        Intent intent = getIntent();
        // Video unless the extra is explicitly false.
        callType = intent.getBooleanExtra(EXTRA_MODE, true) ? CallType.VIDEO_TYPE : CallType.AUDIO_TYPE;
        liveData = (CreateLiveModel.ContentBean) intent.getSerializableExtra(EXTRA_LIVE_DATA);
        // The record id serves as both presentationId and roomId; inviteAudience later parses
        // roomId back into an int.
        presentationId = "" + liveData.getRecordId();
        roomId = presentationId;
        chatRoomId = "" + liveData.getChatRoomId();
        interactRoom = liveData.getInteractRoom();
        screenDirection = liveData.getScreenDirection();
        // As on the audience screen, the chat room is entered before the layout is set; its
        // callback comes on a later turn of the main looper.
        enterChatRoom();
    }

    private void joinChannel() {
        ChannelManager.getInstance().joinChannel(interactRoom, callType == CallType.VIDEO_TYPE, new ChannelManager.JoinCallback() {
            @Override
            public void onJoinSuccess() {
                Log.i("GD>>>", "主播加入互动频道: " + interactRoom);
            }

            @Override
            public void onJoinFailed(int code) {
                ToastUtil.showShort("加入互动频道失败 code: " + code);
            }
        });
    }

    private void enterChatRoom() {
        // Only the chat room id is sent; the result arrives asynchronously, and only success goes
        // on to set up the chat list.
        NIMClient.getService(ChatRoomService.class).enterChatRoom(new EnterChatRoomData(chatRoomId)).setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                roomInfo = result.getRoomInfo();
                // chatMessages belongs to the base class and is created here only when it does not
                // already exist, so an existing list is kept.
                if (chatMessages == null) {
                    chatMessages = new ArrayList<>();
                }
                initChatList();
            }

            @Override
            public void onFailed(int code) {
                ToastUtil.showShort("进入聊天室失败");
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtil.showShort("进入聊天室失败");
            }
        });
    }

    private void initChatList() {
        // The adapter needs roomInfo, which is why the list is built only after entry succeeds.
        msgsAdapter = new LiveMsgsListAdapter2(this, roomInfo);
        chatList.setLayoutManager(new LinearLayoutManager(this));
        chatList.setAdapter(msgsAdapter);
        chatMsgObserver = new Observer<List<ChatRoomMessage>>() {
            @Override
            public void onEvent(List<ChatRoomMessage> messages) {
                // Only messages that carry a remote extension, as sendTextMessage attaches, are
                // shown, and contains() keeps a message already in the list from being added
                // twice.
                for (ChatRoomMessage message : messages) {
                    if (message.getRemoteExtension() != null && !chatMessages.contains(message)) {
                        chatMessages.add(message);
                    }
                }
                showLatest();
            }
        };
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(chatMsgObserver, true);
    }

    private void showLatest() {
        msgsAdapter.notifyDataSetChanged();
        // Scrolls to the last item, clamped at 0 for an empty list: with 5 messages it targets
        // position 4; with none, 0 - 1 = -1 becomes 0.
        chatList.smoothScrollToPosition(msgsAdapter.getItemCount() - 1 < 0 ? 0 : msgsAdapter.getItemCount() - 1);
    }

    private void sendTextMessage(String text) {
        // Nothing is sent before the chat room has been entered and the list built.
        if (roomInfo == null || msgsAdapter == null) {
            return;
        }
        final ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomInfo.getRoomId(), text);
        // The sender's nickname, photo and record id travel in the remote extension; without it,
        // the receiving observer's filter would drop the message.
        Map<String, Object> content = new HashMap<>();
        content.put("nickName", userPrefs.getNickName());
        content.put("headUrl", userPrefs.getHeadPhoto());
        content.put("recordId", "" + userPrefs.getRecordId());
        message.setRemoteExtension(content);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // The host's own message is appended and the input cleared only after the server
                // accepts it, so a failed send keeps the typed text.
                chatMessages.add(message);
                showLatest();
                chatInput.setText("");
            }

            @Override
            public void onFailed(int code) {
                ToastUtil.showShort("发送失败");
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtil.showShort("发送失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                String content = chatInput.getText().toString();
                // Whitespace-only input is not sent; any other text goes out untrimmed.
                if (!TextUtils.isEmpty(content.trim())) {
                    sendTextMessage(content);
                }
                break;
            case R.id.iv_more:
                new LiveMorePopup(this, v, rootLayout, liveData, chatRoomId, 2).show();
                break;
            case R.id.tv_interaction_apply_list:
                new ApplyListPopup(this, presentationId, -1).show();
                break;
            case R.id.iv_audience:
                showMembers();
                break;
            case R.id.iv_PPT:
                // As on the audience screen, the room's pages stand until another is shown.
                if (pptPageList == null || pptPageList.size() <= 0) {
                    // The room's slide list from liveData is used only when no pages are held yet.
                    pptPageList = liveData.getPptList();
                }
                showPresentations();
                break;
            case R.id.iv_share_content:
                showSharedContent();
                break;
            case R.id.btn_sure_exit:
                showExitPopup();
                break;
            case R.id.btn_sure:
                // Confirm button of the exit popup: the popup is dismissed first; the live keeps
                // running until the backend answers in closeLive.
                exitPopup.dismiss();
                closeLive();
                break;
        }
    }

    /** The room's members, as their host: each may be invited to interact. */
    protected void showMembers() {
        new AudiencePopup(this, presentationId, true).show();
    }

    /** The room's presentations, as their host: shown, turned, and who may upload. */
    protected void showPresentations() {
        new PPTpopup(this, presentationId, true, true, screenDirection).show();
    }

    /** The room's shared content, as the room's creator. */
    protected void showSharedContent() {
        // Kept in the inherited sharePopup field rather than a local variable.
        sharePopup = new ShareContentPopup(this, presentationId, 1, true);
        sharePopup.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ReplaceGuestActivity answers 500 with the guest to replace (userId) and the member coming
        // in: one who asked to interact (inUserId) or one picked from the members (audienceUserId).
        if (resultCode == 500 && data != null) {
            int inUserId = data.getIntExtra("inUserId", 0);
            // Example: inUserId 0 and audienceUserId 42 invite member 42; a nonzero inUserId
            // always wins. userId is the guest being replaced, 0 if absent.
            inviteAudience(inUserId != 0 ? inUserId : data.getIntExtra("audienceUserId", 0), data.getIntExtra("userId", 0));
        }
    }

    /** Invites the member to interact in place of the guest exchangeUserId (0 replaces none). */
    private void inviteAudience(int audienceUserId, int exchangeUserId) {
        Map<String, Object> params = new HashMap<>();
        params.put("audienceUserId", audienceUserId);
        // roomId holds the record id as text, so it parses back to the same number, for example
        // "1024" to 1024.
        params.put("roomId", Integer.parseInt(roomId));
        params.put("exchangeUserId", exchangeUserId);
        OkGo.<String>post("https://api.live.example/live/api/liveRoom/invicationAudience")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(new JSONObject(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // Only a refusal is reported; on success nothing changes on this screen.
                        if (status.getSuccess() == 0) {
                            ToastUtil.showShort(TextUtils.isEmpty(status.getMsg()) ? "服务器异常" : status.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误" + response.code());
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never leaves directly: it is consumed and opens the end-live confirmation
        // instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitPopup();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitPopup() {
        // Inflated fresh each time, anchored to the root layout, with this activity passed in.
        exitPopup = new ExitLivePopup(getLayoutInflater().inflate(R.layout.popup_sure, null), rootLayout, this);
        exitPopup.setButtonText("确定结束直播吗？");
        exitPopup.showAtAnchor();
    }

    /** Ends the live on the backend, leaves the channel and the chat room, and shows the figures. */
    private void closeLive() {
        // Closes the live by its record id; everything after depends on the backend's answer.
        OkGo.<String>get("https://api.live.example/live/api/liveRoom/closeLiveRoom/" + presentationId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // On a refusal the live stays open in the channel and chat room, and the
                        // message is shown.
                        if (status.getSuccess() == 0) {
                            ToastUtil.showShort(status.getMsg());
                            return;
                        }
                        // Gson reads the untyped body into maps in which JSON numbers become
                        // Double, hence the Number casts below; for example, total 37.0 becomes
                        // 37.
                        Map<?, ?> figures = (Map<?, ?>) new Gson().fromJson(response.body(), Map.class).get("content");
                        // The exit result is only logged, since the screen moves to the end screen
                        // either way.
                        ChannelManager.getInstance().exitChannel(false, callType == CallType.VIDEO_TYPE, interactRoom, new ChannelManager.ExitCallback() {
                            @Override
                            public void onExitSuccess() {
                            }

                            @Override
                            public void onExitFailed(int code) {
                                Log.i("GD>>>", "退出互动频道失败 code: " + code);
                            }
                        });
                        // The chat room is left right after the channel exit is requested, without
                        // waiting for that callback.
                        ChatRoomManager.getInstance().leaveRoom(chatRoomId);
                        // The end screen gets the room name plus the total and duration read from
                        // the response content.
                        Intent intent = new Intent(LiveActivity.this, LiveEndActivity.class);
                        intent.putExtra("roomName", liveData.getRoomName());
                        intent.putExtra("total", ((Number) figures.get("total")).intValue());
                        intent.putExtra("duration", ((Number) figures.get("duration")).longValue());
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误" + response.code());
                    }
                });
    }

    @Override
    protected View getContentView() {
        return rootLayout;
    }

    @Override
    protected void onKeyboardHidden() {
    }

    @Override
    protected void onScreenshotRequested() {
    }

    @Override
    protected void onDestroy() {
        // Stops message delivery to this screen before it goes away.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(chatMsgObserver, false);
        // Cancels this screen's pending requests so that no callback reaches a destroyed activity.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
