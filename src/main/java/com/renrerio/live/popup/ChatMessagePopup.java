/*
 * Shows a slide-up chat panel for a live room that lists the room's messages, sends typed text and
 * takes in new messages while it is open. Sent and received messages are both added to the static
 * list LivePlayerBaseActivity.chatMessages, and adapter notifications use positions in that list,
 * so the adapter is expected to render that shared list. The constructor wires the views, which
 * needs contentView to be inflated already, and then registers the receive observer. onDismiss
 * unregisters that observer and drops the adapter, which is why the send callback checks the
 * adapter for null.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.renrerio.live.R;
import com.renrerio.live.activity.AudienceMeetingActivity;
import com.renrerio.live.adapter.LiveMsgsListAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.base.activity.LivePlayerBaseActivity;
import com.renrerio.live.utils.common.KeyboardUtil;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.popup.BasePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatMessagePopup extends BasePopup implements View.OnClickListener {

    private Context context;
    public View contentView;
    private String roomId;
    private Observer<List<ChatRoomMessage>> incomingObserver;
    private EditText msgInput;
    private TextView sendButton;
    private RecyclerView msgList;
    private ChatRoomInfo roomInfo;
    private ImageView exitButton;

    private LiveMsgsListAdapter adapter;
    /**
     * Holds the filtered batch from the latest receive event; each event replaces it rather than
     * appending to it.
     */
    List<ChatRoomMessage> receivedMessages = new ArrayList<>();

    /**
     * Wires the views only if contentView has been inflated by the time the constructor runs;
     * otherwise every view field stays null.
     */
    private void initViews() {
        if (contentView != null) {
            exitButton = contentView.findViewById(R.id.exit_window);
            msgList = (RecyclerView) findViewById(R.id.msg_list_popup);
            msgInput = (EditText) findViewById(R.id.msg_input_popup);
            // muteStatus is read once, here, so a mute change made while the popup is open does
            // not re-enable or disable the input.
            if (AudienceMeetingActivity.muteStatus == 1) { //1：禁言
                msgInput.setHint("您已经被房主禁言");
                msgInput.setEnabled(false);
            } else {
                msgInput.setHint("请输入聊天内容");
                msgInput.setEnabled(true);
            }
            sendButton = (TextView) findViewById(R.id.msg_list_send);
            exitButton.setOnClickListener(this);
            sendButton.setOnClickListener(this);
            adapter = new LiveMsgsListAdapter(context);
            msgList.setLayoutManager(new LinearLayoutManager(context));
            msgList.setAdapter(adapter);
            // A new adapter can already report items, because the shared list may hold earlier
            // room messages; the ternary keeps the scroll target at 0 or above.
            if (adapter.getItemCount() != 0) {
                msgList.smoothScrollToPosition(adapter.getItemCount() - 1 < 0 ? 0 : adapter.getItemCount() - 1);
            }
            KeyboardUtil.showSoftInput(msgInput);
        }
    }


    /**
     * The order matters: views must exist before the observer is registered, because its callback
     * uses adapter and msgList.
     */
    public ChatMessagePopup(Activity context, String roomId, ChatRoomInfo roomInfo) {
        super(context);
        this.context = context;
        this.roomId = roomId;
        this.roomInfo = roomInfo;
        setAutoShowInputMethod(true);
        initViews();
        registerMessageObserver();
    }

    @Override
    protected Animation createShowAnimation() {
        return createTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        return contentView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.msg_p, null);

        return contentView;
    }

    /**
     * incomingObserver must still hold the instance that was registered, so it is cleared only
     * after the unregister call; the null adapter then makes a late send callback skip its list
     * updates.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        Log.i("xyz>>>", "onDismiss");
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingObserver, false);
        adapter = null;
        incomingObserver = null;
    }

    @Override
    public View getAnimationView() {
        return contentView.findViewById(R.id.popup_anima);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit_window:
                dismissPopup();
                break;
            case R.id.msg_list_send:
                // Whitespace-only input is ignored and left in the field; any other input is sent
                // untrimmed, and the field is cleared at once, before the send result is known.
                String content = msgInput.getText().toString();
                if (TextUtils.isEmpty(content.trim()))
                    return;
                sendMessage(content);
                msgInput.setText("");
                break;
        }
    }

    /**
     * Builds a text message for roomId and attaches the sender's nickname, avatar and record id,
     * the last one turned into a String, as the remote extension. On success, the message is
     * appended to the shared list and the list scrolls to the end; a failure or exception only
     * shows a toast that includes the code or the exception message.
     */
    private void sendMessage(String content) {
        final ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, content);
        HashMap<String, Object> remote = new HashMap<>();
        remote.put("nickName", BaseActivity.userPrefs.getNickName());
        remote.put("headUrl", BaseActivity.userPrefs.getHeadPhoto());
        remote.put("recordId", BaseActivity.userPrefs.getRecordId() + "");
        message.setRemoteExtension(remote);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // The message reaches the shared list only after the service accepts it, so a
                // failed send never appears locally.
                if (validateMessage(message) != null) {
                    LivePlayerBaseActivity.chatMessages.add(message);
                    if (adapter != null) {
                        adapter.notifyItemInserted(LivePlayerBaseActivity.chatMessages.size() - 1);
                    }
                }
                // Scrolls even when nothing was added, as long as the popup has not been
                // dismissed.
                if (adapter != null) {
                    msgList.smoothScrollToPosition(adapter.getItemCount() - 1 < 0 ? 0 : adapter.getItemCount() - 1);
                }
            }

            @Override
            public void onFailed(int code) {
                ToastUtil.showShort("发送失败" + code);
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtil.showShort("发送失败" + exception.getMessage());
            }
        });
    }

    /**
     * Each incoming batch is filtered, its new messages are appended to the shared list, and then
     * the whole list is refreshed and scrolled to the last item.
     */
    private void registerMessageObserver() {
        incomingObserver = new Observer<List<ChatRoomMessage>>() {
            @Override
            public void onEvent(List<ChatRoomMessage> messageList) {
                Log.i("xyz>>>", "收到消息" + messageList.size());
                receivedMessages.clear();
                receivedMessages = filterMessages(messageList);
                if (receivedMessages.size() > 0) {
                    LivePlayerBaseActivity.chatMessages.addAll(receivedMessages);
                }
                // The room screen's observer, registered first, may already have appended these
                // messages to the shared list, so the whole list is refreshed.
                adapter.notifyDataSetChanged();
                msgList.smoothScrollToPosition(adapter.getItemCount() - 1 < 0 ? 0 : adapter.getItemCount() - 1);
            }
        };
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingObserver, true);
    }

    /**
     * Removes entries in place from the list it is given and returns that same list. After each
     * removal, i steps back so the element that shifts into slot i is still checked. Example: [a
     * without extension, b, c already shown] → i=0 removes a, b moves to 0 and is kept, c is at 1
     * and is removed → [b]. Duplicates are found through ChatRoomMessage.equals against the shared
     * list.
     */
    private List<ChatRoomMessage> filterMessages(List<ChatRoomMessage> messageList) {
        for (int i = 0; i < messageList.size(); i++) {
            if (messageList.get(i).getRemoteExtension() == null || messageList.get(i).getContent() == null) {
                messageList.remove(i);
                i--;
            } else if (LivePlayerBaseActivity.chatMessages.contains(messageList.get(i))) {
                messageList.remove(i);
                i--;
            }
        }
        return messageList;
    }

    /**
     * Returns null and shows a toast when the extension or the content is missing; a null message
     * is returned as null without a toast.
     */
    private ChatRoomMessage validateMessage(ChatRoomMessage message) {
        if (message != null && (message.getRemoteExtension() == null || message.getContent() == null)) {
            ToastUtil.showShort("发送失败.");
            return null;
        }
        return message;
    }
}
