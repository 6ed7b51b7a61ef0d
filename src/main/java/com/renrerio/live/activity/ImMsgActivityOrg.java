/*
 * Runs a one-to-one chat screen on the NIM instant messaging SDK. The peer's account and profile
 * come from the launching intent, and the message list is filled from history, then kept current
 * by observers for incoming messages and send-status changes until the activity is destroyed.
 * Text, emoji, picked images and press-and-hold voice clips are each built into a P2P message,
 * tagged with a local "msgStatus" of sending, sent, and appended to the adapter at once; the
 * status observer later rewrites that tag to success or failed. A profile request fills in a
 * missing head, nickname or user id, and then rebuilds the adapter and reloads history.
 */
package com.renrerio.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.renrerio.live.R;
import com.renrerio.live.adapter.MsgListAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.IntCallback;
import com.renrerio.live.event.EventMessage;
import com.renrerio.live.loader.PickerImageLoader;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.UserInfo;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.IdArrays;
import com.renrerio.live.utils.common.KeyboardUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.common.helper.ActivityHelper;
import com.renrerio.live.widget.AudioChatView;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own touch listener for the hold-to-record button and as the recorder callback, so a
 * finished recording comes back through onRecordSuccess and is sent from there.
 */
public class ImMsgActivityOrg extends BaseActivity implements View.OnClickListener, View.OnTouchListener, IAudioRecordCallback {
    /**
     * NIM session id of the peer. Every outgoing message is addressed to it and every observer
     * event is filtered by it. It comes from the "account" extra or, failing that, from the
     * notification extra in onCreate.
     */
    private String account;
    @BindView(R.id.share_tv)
    TextView shareTv;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;
    @BindView(R.id.center_title_tv)
    TextView centerTitleTv;
    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.msg_list)
    RecyclerView msgList;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.send_Audio)
    ImageView sendAudio;
    @BindView(R.id.emoji_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.ll_emoji)
    LinearLayout llEmoji;
    @BindView(R.id.show_emoji)
    ImageView ivShowEmoji;
    private AudioRecorder audioRecorder;
    /**
     * Passed to each new AudioRecorder as its maximum length in seconds; reaching it only triggers
     * the onRecordReachedMaxTime log below.
     */
    private int recordMaxSeconds = 120;
    /**
     * May be swapped for a new instance by setupMessageList when the profile answer arrives, so
     * callbacks read the field at call time rather than holding the first adapter.
     */
    private MsgListAdapter msgAdapter;
    private LinearLayoutManager layoutManager;
    private Observer<List<IMMessage>> receiveMessageObserver;
    private Observer<IMMessage> messageStatusObserver;
    @BindView(R.id.status_view)
    View statusView;
    /**
     * True while the hold-to-record button replaces the text field. The send_Audio click toggles
     * it, and opening the emoji panel forces it back to false.
     */
    private boolean isVoiceMode = false;
    /**
     * Holds the three page views built once in setupEmojiPages; EmojiPagerAdapter hands them out
     * by position instead of inflating per page.
     */
    private List<View> emojiPages;
    @BindView(R.id.show_moreView)
    ImageView showMoreView;
    @BindView(R.id.more_View)
    LinearLayout moreView;
    @BindView(R.id.select_image)
    LinearLayout selectImage;
    @BindView(R.id.send_image)
    ImageView sendImage;
    @BindView(R.id.rl_add_friend)
    RelativeLayout rlAddFriend;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    private String headUrl;
    private String nickName;
    /**
     * Stays -1 when the launching intent has no "userId" extra; loadUserData treats -1 as unknown
     * and takes the id from the profile. The value 0 marks the customer-service chat.
     */
    private int friendUserId;
    @BindView(R.id.tv_not_friend)
    TextView tvNotFriend;
    /**
     * Is 0 for a non-friend, which shows the add-friend bar and disables the input controls. The
     * default of -1 leaves them enabled.
     */
    private int isFriend;
    private ArrayList<ImageItem> pickedImages;
    private ImagePicker imagePicker;
    @BindView(R.id.iv_cheHui)
    ImageView ivCheHui;
    @BindView(R.id.msg_bottom)
    LinearLayout msgBottom;
    @BindView(R.id.ll_audio_layout)
    LinearLayout ll_audio_layout;
    @BindView(R.id.audioChatView)
    AudioChatView mAudioChatView;
    @BindView(R.id.tipTextView)
    TextView tipTextView;
    @BindView(R.id.ll_yuyin)
    LinearLayout llYuyin;
    @BindView(R.id.touch_audio)
    TextView touchAudio;
    /**
     * Raw screen Y recorded at ACTION_DOWN on the record button; later move and up events measure
     * the finger offset from it.
     */
    int touchStartY;
    // 消息发送中
    public static final Integer STATUS_SENDING = 0;
    // 消息发送成功
    public static final Integer STATUS_SUCCESS = 1;
    // 消息发送失败
    public static final Integer STATUS_FAILED = -1;
    /**
     * Holds the parsed profile from loadUserData; it stays null until a successful answer arrives.
     */
    private UserInfo userInfo;
    //语音时候用到
    private final Handler handler = new Handler();
    /**
     * Wraps updateRecordLevel so the same instance can be posted repeatedly and removed with
     * removeCallbacks on release and on destroy.
     */
    private Runnable amplitudeUpdater = new Runnable() {
        @Override
        public void run() {
            updateRecordLevel();
        }
    };
    private int amplitudeIntervalMs = 100;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.im_msg_activity_org);
        // Binding has to come before any access to the annotated views below; until this call they
        // are all null.
        ButterKnife.bind(this);
        input.setImeOptions(EditorInfo.IME_ACTION_SEND);//回车键为发送
        confirmTv.setVisibility(View.VISIBLE);
        confirmTv.setText("个人资料");
        ActivityHelper.init(this);
        Intent intent = getIntent();
        account = intent.getStringExtra("account");
        headUrl = intent.getStringExtra("headUrl");
        nickName = intent.getStringExtra("nickName");
        // A default of -1 lets loadUserData tell a missing id apart from a real one, including the
        // special value 0.
        friendUserId = intent.getIntExtra("userId", -1);
        isFriend = intent.getIntExtra("isFriend", -1);
        Log.i("GD>>>", "获取当前好友云信ID account: " + account);
        // For a non-friend, the same four controls that setInputEnabled handles are turned off
        // here. A later profile answer with record id 0 turns them back on.
        if (isFriend == 0) {
            Glide.with(this).load(headUrl).apply(RequestOptions.circleCropTransform()).into(ivHead);
            rlAddFriend.setVisibility(View.VISIBLE);
            tvNotFriend.setVisibility(View.VISIBLE);
            sendAudio.setEnabled(false);
            input.setEnabled(false);
            ivShowEmoji.setEnabled(false);
            showMoreView.setEnabled(false);
        }
        // When launched from a notification without an "account" extra, the session id is taken
        // from the first message in the notification's message list. A null list leaves account
        // empty.
        if (TextUtils.isEmpty(account)) {
            ArrayList<IMMessage> list = (ArrayList<IMMessage>) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            if (list != null) {
                account = list.get(0).getSessionId();
            }
        }

        // The profile request is asynchronous, so the adapter is built right after it with
        // whatever the intent supplied. The adapter must exist before the observers and the
        // history query use msgAdapter.
        loadUserData();

        // 初始化消息列表
        setupMessageList();

        // Touching the message list collapses both the more-view and the emoji panel. Returning
        // false lets the list still scroll on the same gesture.
        msgList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                moreView.setVisibility(View.GONE);
                setEmojiPanelHidden(true);
                return false;
            }
        });

        // Emoji pages are built before any history arrives; they do not depend on the session.
        setupEmojiPages();

        // 注册信息观察者
        registerMessageObservers();

        // 音频录制
        touchAudio.setOnTouchListener(this);
        // 清空未读数
        NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
        // 拉取第一页消息数据
        loadMessageHistory();

        // A user id of 0 is handled as the customer-service chat: the profile button is hidden and
        // the input gets a welcome hint. loadUserData applies the same rule when the profile's
        // record id is 0.
        if (friendUserId == 0) {
            confirmTv.setVisibility(View.GONE);
            input.setHint("欢迎咨询Acme小客服");
        }
    }


    //初始化消息列表布局
    private void setupMessageList() {
        // Each call creates a fresh adapter, so anything the previous adapter showed is no longer
        // on screen until history is loaded again. The title uses nickName, which may still be
        // null on the first call.
        msgAdapter = new MsgListAdapter(this, headUrl, account, friendUserId, nickName);
        layoutManager = new LinearLayoutManager(this);
        msgList.setLayoutManager(layoutManager);
        msgList.setAdapter(msgAdapter);

        centerTitleTv.setText(nickName);
    }

    //初始化表情面板
    private void setupEmojiPages() {

        emojiPages = new ArrayList<View>();
        final String[] faces = getResources().getStringArray(R.array.faces);
        // The page count is fixed at three, with a 7-column grid per page. Each page reads its own
        // id array, while clicks are turned into a global index below.
        for (int page = 0; page < 3; page++) {
            // Inflated without a parent because the pager adds and removes these views itself in
            // instantiateItem and destroyItem.
            View pagerView = LayoutInflater.from(appContext).inflate(R.layout.chat_emoji_page, null);

            pagerView.findViewById(R.id.iv_deleteInput).setOnClickListener(this);

            RecyclerView recyclerView = (RecyclerView) pagerView.findViewById(R.id.recycleView);
            recyclerView.setLayoutManager(new GridLayoutManager(appContext, 7));

            // 根据表情所在页码使用不同的id数组
            int[] emojiResIds = page == 0 ? IdArrays.emojiPage1Ids : page == 1 ? IdArrays.emojiPage2Ids : IdArrays.emojiPage3Ids;
            EmojiGridAdapter gridAdapter = new EmojiGridAdapter(emojiResIds);
            // The anonymous listener needs an effectively final copy of the loop counter to know
            // its page later.
            final int finalPage = page;
            gridAdapter.setListener(new IntCallback() {
                @Override
                public void onIndexChanged(int index) {
                    // A page-local position becomes a global emoji index by adding 20 per page.
                    // For example, page 1 position 3 gives 23, which sends faces[23] and drawable
                    // ee_24 to insertEmoji.
                    if (finalPage == 0)
                        insertEmoji(index, faces[index]);
                    else if (finalPage == 1)
                        insertEmoji(20 + index, faces[20 + index]);
                    else
                        insertEmoji(40 + index, faces[40 + index]);
                }
            });
            recyclerView.setAdapter(gridAdapter);

            emojiPages.add(pagerView);
        }
        // The pager's page count comes from the full emoji id array in getCount, not from
        // emojiPages.size().
        EmojiPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter();
        mViewPager.setAdapter(emojiPagerAdapter);
    }

    //插入表情
    private void insertEmoji(int index, String faceStr) {
        // The drawable is looked up by reflection on the field name "ee_" plus the one-based
        // index, so index 0 resolves to ee_1. The field's value is the resource int.
        try {
            String icon = "ee_" + (index + 1);
            Field field = R.drawable.class.getDeclaredField(icon);
            int resId = Integer.parseInt(field.get(null).toString());
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            ImageSpan imageSpan = new ImageSpan(appContext, bitmap);
            SpannableString spannableString = new SpannableString(faceStr);
            // The image span covers the whole face string, so the field shows the picture while
            // getText still returns the face text. That text is what a send transmits.
            spannableString.setSpan(imageSpan, 0, faceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The emoji is always appended at the end of the text, whatever the cursor position.
            input.append(spannableString);
        } catch (NoSuchFieldException e) {
            // A missing drawable field only prints the stack trace; nothing is inserted.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //发送方法
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The text is read before the field is cleared. The trimmed check only decides
                // whether to send; the untrimmed text is what goes out.
                String textContent = input.getText().toString();
                if (!TextUtils.isEmpty(input.getText().toString().trim())) {
                    input.setText("");
                    sendTextMessage(account, textContent);
                }
                // Returning true consumes every editor action, whether or not anything was sent.
                return true;
            }
        });
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus on the text field closes the more-view so the keyboard does not
                // stack on top of it.
                if (hasFocus)
                    moreView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this P2P session as the one being viewed while the screen is in the foreground;
        // onPause resets it to none.
        NIMClient.getService(MsgService.class).setChattingAccount(account, SessionTypeEnum.P2P);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    //获取指定会话的消息历史
    private void loadMessageHistory() {
        // The history query is anchored on an empty message stamped with the current time and asks
        // for up to 50 messages.
        IMMessage anchor = MessageBuilder.createEmptyMessage(account,
                SessionTypeEnum.P2P, System.currentTimeMillis());
        // The list this query fills: the profile answer may replace msgAdapter and query again
        // before this answer arrives, and the new list must not get both.
        final MsgListAdapter adapter = msgAdapter;
        NIMClient.getService(MsgService.class)
                .pullMessageHistory(anchor, 50, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        handleHistory(code, result, exception);
                    }

                    void handleHistory(int code, List<IMMessage> result, Throwable exception) {
                        // A non-200 code or null result leaves the list as it is, and the user
                        // sees no message.
                        if (code == 200 && result != null) {
                            Collections.reverse(result);

                            com.umeng.socialize.utils.Log.i("hjh>>>", "消息记录一共：" + result.size());
                            adapter.addMessages(result, true);
                            // The scroll target is the last index clamped to 0. For example, a
                            // count of 12 scrolls to 11 and a count of 0 scrolls to 0. The count
                            // is read from the current msgAdapter, not the captured one.
                            msgList.smoothScrollToPosition(msgAdapter.getItemCount() - 1 < 0 ? 0 : msgAdapter.getItemCount() - 1);
                        }
                    }
                });
    }

    /**
     * One ButterKnife handler serves eight views and dispatches on the clicked id.
     */
    @OnClick({R.id.confirm_tv, R.id.input, R.id.send_Audio, R.id.send_emoji, R.id.send_image, R.id.show_emoji, R.id.show_moreView, R.id.tv_add})
    public void Onclick(View view) {
        switch (view.getId()) {
            // Entering voice mode hides the text field, the more-view and the emoji panel. Leaving
            // it restores the field and opens the keyboard.
            case R.id.send_Audio:
                moreView.setVisibility(View.GONE);
                // 输入框与录音按钮切换
                if (isVoiceMode == false) {
                    sendAudio.setImageResource(R.drawable.jianpan_xiaoxi);
                    touchAudio.setVisibility(View.VISIBLE);
                    input.setVisibility(View.GONE);
                    isVoiceMode = true;
                    llEmoji.setVisibility(View.GONE);
                    ivShowEmoji.setImageResource(R.drawable.expression);
                } else {
                    sendAudio.setImageResource(R.drawable.voice_c);
                    touchAudio.setVisibility(View.GONE);
                    input.setVisibility(View.VISIBLE);
                    KeyboardUtil.showKeyboard(input);//显示键盘
                    isVoiceMode = false;//false=输入状态
                }
                break;
            case R.id.show_emoji:
                // Passing true while the panel is visible makes this a toggle: a visible panel
                // hides, a hidden one opens.
                setEmojiPanelHidden(llEmoji.getVisibility() == View.VISIBLE);
                break;
            case R.id.input:
                moreView.setVisibility(View.GONE);
                setEmojiPanelHidden(true);
                break;
            // Sends the field's full text with no emptiness check of its own; sendTextMessage then
            // clears the field.
            case R.id.send_emoji:
                String content = input.getText().toString();
                sendTextMessage(account, content);
                showMoreView.setVisibility(View.VISIBLE);
                break;
            case R.id.show_moreView:
                toggleMoreView();
                setEmojiPanelHidden(true);
                break;
            case R.id.send_image:
                openImagePicker();
                break;
            case R.id.tv_add:
                sendFriendRequest(friendUserId, tvAdd);
                break;
            // Opens the profile screen with the peer's numeric id and NIM account as "friendId"
            // and "yunxinId".
            case R.id.confirm_tv:
                Intent intent = new Intent(this, FriendDataActivity.class);
                intent.putExtra("friendId", friendUserId);
                intent.putExtra("yunxinId", account);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    private void setEmojiPanelHidden(boolean hidden) {
        // Opening the panel forces text mode and closes the more-view, so at most one bottom panel
        // is open. The emoji icon swaps to the keyboard icon while the panel shows.
        if (hidden) {
            //表情面板不显示
            llEmoji.setVisibility(View.GONE);
            ivShowEmoji.setImageResource(R.drawable.expression);
        } else {
            //表情面板正显示
            llEmoji.setVisibility(View.VISIBLE);
            ivShowEmoji.setImageResource(R.drawable.jianpan_xiaoxi);
            moreView.setVisibility(View.GONE);

            //切换到文字输入
            sendAudio.setImageResource(R.drawable.voice_c);
            touchAudio.setVisibility(View.GONE);
            input.setVisibility(View.VISIBLE);
            isVoiceMode = false;
        }
    }

    private void toggleMoreView() {
        //如果隐藏则显示, 否则隐藏
        if (moreView.getVisibility() != View.VISIBLE) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
    }

    //发送好友请求
    private void sendFriendRequest(int userId, final View item) {
        // The clicked view stays disabled while the request is in flight and is re-enabled on both
        // success and error. The loading dialog is dismissed on both paths too.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(appContext, appContext.getString(R.string.loading));
        item.setEnabled(false);
        OkGo.<String>get("https://api.app.example/app/api/friend/apply//" + userId)
                .tag(this)
                .headers("Authentication", new UserPrefs(appContext).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(loadingDialog);
                        item.setEnabled(true);
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // A success flag of 1 means the request was accepted. Otherwise the
                        // server's message is shown, or a generic error if it is empty.
                        if (status.getSuccess() == 1) {
                            ToastUtil.showShort("已申请");
                        } else {
                            if (TextUtils.isEmpty(status.getMsg()))
                                ToastUtil.showShort("服务器异常");
                            else
                                ToastUtil.showShort(status.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.dismissDialog(loadingDialog);
                        item.setEnabled(true);
                        ToastUtil.showShort("网络错误");
                    }
                });
    }

    //发送消息
    public void sendTextMessage(String sessionId, String content) {
        IMMessage textMessage = MessageBuilder.createTextMessage(
                sessionId, // 聊天对象的 ID，如果是单聊，为用户帐号，如果是群聊，为群组 ID
                SessionTypeEnum.P2P, // 聊天类型，单聊或群组
                content // 文本内容
        );
        // The local "msgStatus" tag starts as STATUS_SENDING so the adapter can draw the pending
        // state. The status observer only changes a message whose tag is still STATUS_SENDING.
        Map<String, Object> map = new HashMap<>();
        map.put("msgStatus", STATUS_SENDING);
        textMessage.setLocalExtension(map);
        NIMClient.getService(MsgService.class).sendMessage(textMessage, false);
        input.setText("");
        // The message is added to the list right away instead of waiting for an SDK echo; status
        // events later update it in place.
        msgAdapter.addMessage(textMessage);
        msgList.smoothScrollToPosition(msgAdapter.getItemCount() - 1 < 0 ? 0 : msgAdapter.getItemCount() - 1);
        com.umeng.socialize.utils.Log.i("hjh>>>", "发送文字消息");
    }

    //发送图片
    public void sendImageMessage(String sessionId, String path) {
        // 图片消息
        IMMessage imageMessage = MessageBuilder.createImageMessage(
                sessionId, // 聊天对象的 ID，如果是单聊，为用户帐号，如果是群聊，为群组 ID
                SessionTypeEnum.P2P, // 聊天类型，单聊或群组
                new File(path), // 图片文件对象
                new File(path).getName() // 文件名
        );
        // Images follow the same tagging and add-at-once pattern as text, with the file's own name
        // as the display name.
        Map<String, Object> map = new HashMap<>();
        map.put("msgStatus", STATUS_SENDING);
        imageMessage.setLocalExtension(map);
        NIMClient.getService(MsgService.class).sendMessage(imageMessage, false);

        msgAdapter.addMessage(imageMessage);
        msgList.smoothScrollToPosition(msgAdapter.getItemCount() - 1 < 0 ? 0 : msgAdapter.getItemCount() - 1);
        com.umeng.socialize.utils.Log.i("hjh>>>", "发送图片消息");
    }

    //自定义图片选择器
    public void openImagePicker() {
        // The picker is a shared instance, so its settings are applied again on every open: single
        // selection, no cropping.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickerImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE); //裁剪框的形状
        imagePicker.setCrop(false);

        Integer outputX = 280, outputY = 280;
        // Converts 280 dp to pixels for the current screen. For example, a density of 3 gives 840
        // px.
        outputX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, outputX, getResources().getDisplayMetrics());//将dp转为px
        outputY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, outputY, getResources().getDisplayMetrics());//将dp转为px
        imagePicker.setOutPutX(outputX);
        imagePicker.setOutPutY(outputY);
        imagePicker.setFocusWidth(300);
        imagePicker.setFocusHeight(300);

        Intent intent = new Intent(this, ImageGridActivity.class);
        // Request code 100 is the value onActivityResult checks before reading the picked items.
        startActivityForResult(intent, 100);
    }

    //图片选择后的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's items result code together with request code 100 is handled; every
        // other result is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                pickedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");

                if (pickedImages != null && pickedImages.size() > 0) {
                    // Each picked image becomes its own message. An item without a path shows a
                    // toast and is skipped, and the rest are still sent.
                    for (int i = 0; i < pickedImages.size(); i++) {
                        if (!TextUtils.isEmpty(pickedImages.get(i).path)) {
                            sendImageMessage(account, pickedImages.get(i).path);
                        } else
                            Toast.makeText(this, "地址获取失败", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(this, "选择失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //注册消息监听
    private void registerMessageObservers() {
        //接受消息
        receiveMessageObserver = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                handleMessages(messages);
            }

            private void handleMessages(List<IMMessage> messages) {
                com.umeng.socialize.utils.Log.i("hjh>>>", "收到消息" + messages.size());
                // Adds the entries of the batch that belong to this session, once.
                List<IMMessage> sessionMessages = new ArrayList<>();
                for (int i = 0; i < messages.size(); i++) {
                    // The match is on the message's session id, so a batch for other chats adds
                    // nothing here.
                    if (messages.get(i).getSessionId().equals(account)) {
                        sessionMessages.add(messages.get(i));
                    }
                }
                if (!sessionMessages.isEmpty()) {
                    msgAdapter.addMessages(sessionMessages, false);
                    msgList.smoothScrollToPosition(msgAdapter.getItemCount() - 1 < 0 ? 0 : msgAdapter.getItemCount() - 1);
                }
            }
        };
        // Registered with true and removed in onDestroy with false. Removal needs the same
        // observer instance, which is why it is kept in a field.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveMessageObserver, true);

        //消息状态改变
        messageStatusObserver = new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage message) {
                handleMessageStatus(message);
            }

            private void handleMessageStatus(IMMessage message) {
                com.umeng.socialize.utils.Log.i("hjh>>>", "消息状态改变onEvent");
                AttachStatusEnum attachStatusEnum = message.getAttachStatus();//附件状态
                MsgStatusEnum msgStatusEnum = message.getStatus();//消息状态
                // Status events for other sessions are ignored entirely.
                if (message.getSessionId().equals(account)) {
                    com.umeng.socialize.utils.Log.i("hjh>>>", "attachStatus:" + attachStatusEnum.toString());
                    com.umeng.socialize.utils.Log.i("hjh>>>", "status:" + msgStatusEnum.toString());
                    // The attachment-state checks below only log; the list is not changed for
                    // them.
                    if (attachStatusEnum.equals(AttachStatusEnum.transferring)) {
                        com.umeng.socialize.utils.Log.i("hjh>>>", "正在传输");
                    }
                    if (attachStatusEnum.equals(AttachStatusEnum.transferred)) {
                        com.umeng.socialize.utils.Log.i("hjh>>>", "传输成功");
                    }
                    if (attachStatusEnum.equals(AttachStatusEnum.fail)) {
                        com.umeng.socialize.utils.Log.i("hjh>>>", "传输失败");
                    }
                    if (msgStatusEnum.equals(MsgStatusEnum.sending)) {
                        com.umeng.socialize.utils.Log.i("hjh>>>", "正在发送中");
                    }
                    if (msgStatusEnum.equals(MsgStatusEnum.success)) {
                        com.umeng.socialize.utils.Log.i("hjh>>>", "发送成功");
                        // The tag moves from sending to success only while it still reads sending.
                        // The whole extension map is replaced, so any other keys it held are
                        // dropped.
                        if (message.getLocalExtension() != null
                                && message.getLocalExtension().get("msgStatus") == STATUS_SENDING) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("msgStatus", STATUS_SUCCESS);
                            message.setLocalExtension(map);
                        }
                        // The adapter is refreshed for every success event of this session,
                        // whether or not the tag changed.
                        if (msgAdapter != null) {
                            msgAdapter.updateMessage(message);
                        }
                    }
                    if (msgStatusEnum.equals(MsgStatusEnum.fail)) {
                        com.umeng.socialize.utils.Log.i("hjh>>>", "发送失败");

                        // A failure toast appears only for a message still tagged as sending.
                        // Messages with no local extension, or already marked failed, update
                        // silently.
                        if (message.getLocalExtension() != null
                                && message.getLocalExtension().get("msgStatus") == STATUS_SENDING) {
                            Toast.makeText(ImMsgActivityOrg.this, "发送失败", Toast.LENGTH_SHORT).show();
                            Map<String, Object> map = new HashMap<>();
                            map.put("msgStatus", STATUS_FAILED);
                            message.setLocalExtension(map);
                        }
                        if (msgAdapter != null) {
                            msgAdapter.updateMessage(message);
                        }
                    }
                }
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageStatusObserver, true);
    }

    //音频录制
    private void stopRecord() {
        // Completing with false keeps the file, so the recorder reports through onRecordSuccess,
        // which sends the clip.
        audioRecorder.completeRecord(false);
        Toast.makeText(this, "停止录音", Toast.LENGTH_SHORT).show();
    }

    private void startRecord() {
        touchAudio.setPressed(true);
        touchAudio.setText("松开 结束");
        ll_audio_layout.setVisibility(View.VISIBLE);
        tipTextView.setText("手指上滑, 取消发送");
        // A new recorder is created on every press, recording AAC up to recordMaxSeconds, with
        // this activity receiving its callbacks.
        audioRecorder = new AudioRecorder(this, RecordType.AAC, recordMaxSeconds, this);
        audioRecorder.startRecord();
        // This first direct call starts the level loop.
        updateRecordLevel();
    }

    private void updateRecordLevel() {
        if (audioRecorder != null) {
            // Maps the amplitude range 0–32767 onto levels 0–13 with integer division. For
            // example, 16384 gives 212992 / 32767 = 6, and 32767 gives 13.
            int level = audioRecorder.getCurrentRecordMaxAmplitude() * 13 / 32767;
            mAudioChatView.setLevel(level);
            Log.i("GD>>>", "分贝值level : " + level);
            // The method reposts itself every amplitudeIntervalMs (100 ms) through
            // amplitudeUpdater. The loop keeps running while audioRecorder is non-null until the
            // touch is released or the activity is destroyed, and startRecord begins it with the
            // first direct call.
            handler.postDelayed(amplitudeUpdater, amplitudeIntervalMs);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both observers are removed with the same instances that were registered, so no events
        // reach this destroyed screen.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveMessageObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageStatusObserver, false);
        // Posts a sticky "revert" event so a subscriber registering later still receives it.
        EventBus.getDefault().postSticky(new EventMessage("revert", "ImMsgActivity", 200));
        handler.removeCallbacks(amplitudeUpdater);
    }

    private class EmojiPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Rounds the emoji count up to whole pages of 20. For example, 60 ids give 3 pages and
            // 61 give 4.
            return IdArrays.allEmojiIds.length % 20 == 0 ? IdArrays.allEmojiIds.length / 20 : IdArrays.allEmojiIds.length / 20 + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (emojiPages == null || emojiPages.size() <= 0)
                return super.instantiateItem(container, position);

            // The page view is created once and reused: it is added to the container here and
            // removed in destroyItem.
            View view = emojiPages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (emojiPages == null || emojiPages.size() <= 0)
                return;
            container.removeView(emojiPages.get(position));
        }
    }

    /**
     * Works on page-local positions only; the listener set by setupEmojiPages turns them into
     * global emoji indexes.
     */
    private class EmojiGridAdapter extends RecyclerView.Adapter {
        private int[] emojiResIds;
        private IntCallback listener;

        public void setListener(IntCallback listener) {
            this.listener = listener;
        }

        public EmojiGridAdapter(int[] emojiResIds) {
            this.emojiResIds = emojiResIds;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_list_emoji_item, parent, false);
            return new EmojiViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            EmojiViewHolder viewHolder = (EmojiViewHolder) holder;
            viewHolder.imageView.setImageResource(emojiResIds[position]);
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time and passed to the listener. The
                    // listener is set right after construction, before any click can occur.
                    listener.onIndexChanged(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return emojiResIds.length;
        }

        class EmojiViewHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;

            public EmojiViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.iv_emoji);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed and does nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

    }

    private void loadUserData() {
        // Requests the peer's profile by NIM account, sending the stored session token in the
        // "Authentication" header.
        String url = "https://api.app.example/app/api/user/detailByYunXinId/" + account;
        Log.i("hjh>getUserData",url);
        OkGo.<String>get(url)
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            // The whole response body is parsed into UserInfo; the status check
                            // above only reads the "status" part.
                            userInfo = new Gson().fromJson(response.body(), UserInfo.class);
                            // A record id of 0 marks the customer-service chat. It hides the
                            // profile button and re-enables input, even if the intent marked the
                            // peer as a non-friend.
                            if (userInfo.getContent().getRecordId() == 0) {
                                confirmTv.setVisibility(View.GONE);
                                input.setHint("欢迎咨询Acme小客服");
                                setInputEnabled(true);
                            }
                            // The profile fills in head, nickname and id only when any of them was
                            // missing from the intent. The message list is then rebuilt and
                            // history is loaded again.
                            if (TextUtils.isEmpty(headUrl) || TextUtils.isEmpty(nickName) || friendUserId == -1) {
                                headUrl = userInfo.getContent().getHeadUrl();
                                nickName = userInfo.getContent().getNickName();
                                friendUserId = userInfo.getContent().getRecordId();
                                setupMessageList();
                                //清空已经加载的列表，以刷新对话
                                if(msgAdapter!=null){
                                    msgAdapter.clearMessages();
                                }
                                // 刷新聊天记录
                                loadMessageHistory();
                            }
                        } else {
                            if (TextUtils.isEmpty(status.getMsg()))
                                ToastUtil.showShort("服务器异常");
                            else
                                ToastUtil.showShort(status.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network failures only toast; the screen keeps the values from the
                        // intent.
                        Toast.makeText(ImMsgActivityOrg.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Toggles the same four input controls that onCreate disables for a non-friend.
     */
    private void setInputEnabled(boolean b) {
        sendAudio.setEnabled(b);
        input.setEnabled(b);
        ivShowEmoji.setEnabled(b);
        showMoreView.setEnabled(b);
    }

    //语音按钮监听
    @Override
    public boolean onTouch(View v, MotionEvent event) {
//        /                松开
//        /     取消发送     手指上移
//        /                                         按住这里
//        /----------------------------------------------------------------
//        /        按钮按下 手指上移 抬起            <<<<< 点击 >>>>
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start Y is recorded before recording begins so move and up events can
                // measure the slide.
                touchStartY = (int) event.getRawY();
                startRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset is negative when the finger moves up. For example, a press at 1500
                // moved to 1380 gives -120 and switches to the cancel prompt, while 1450 gives -50
                // and keeps the normal one.
                int moveY = (int) (event.getRawY() - touchStartY);
                if (moveY < -100) {
                    tipTextView.setText("松开手指, 取消发送");
                    llYuyin.setVisibility(View.GONE);
                    ivCheHui.setVisibility(View.VISIBLE);
                    tipTextView.setBackgroundResource(R.drawable.live_chat_audio_tv_bg);
                } else {
                    tipTextView.setText("手指上滑, 取消发送");
                    llYuyin.setVisibility(View.VISIBLE);
                    ivCheHui.setVisibility(View.GONE);
                    tipTextView.setBackgroundColor(getResources().getColor(R.color.alpha));
                }
                break;
            case MotionEvent.ACTION_UP:
                int upY = (int) (event.getRawY() - touchStartY);
                // On release, an offset above -100 stops and sends the clip; otherwise the
                // recording is completed with true, which discards it.
                if (upY > -100) {//未上滑超过100, 结束录音并发送
                    stopRecord();
                } else if (audioRecorder != null) {
                    // 上滑后松开, 取消录音
                    audioRecorder.completeRecord(true);
                }
                // The button, overlay and level loop are reset on every release, whether the clip
                // was sent or cancelled.
                touchAudio.setPressed(false);
                touchAudio.setText("按住 录音");
                ll_audio_layout.setVisibility(View.GONE);
                handler.removeCallbacks(amplitudeUpdater);
                break;
        }
        // Returning true keeps this view receiving the move and up events of the gesture.
        return true;//意味不往下传递了
    }

    //发送音频消息
    private void sendAudioMessage(File file, long duration) {
        IMMessage message = MessageBuilder.createAudioMessage(
                account,             // 聊天对象账号
                SessionTypeEnum.P2P,    // 单聊
                file,                   // 语音文件，录制过程产生
                duration                // 语音时长参数
        );
        // Voice clips use the same "msgStatus" tagging and immediate list add as text and images.
        Map<String, Object> map = new HashMap<>();
        map.put("msgStatus", STATUS_SENDING);
        message.setLocalExtension(map);
        NIMClient.getService(MsgService.class).sendMessage(message, false);

        msgAdapter.addMessage(message);
        msgList.smoothScrollToPosition(msgAdapter.getItemCount() - 1 < 0 ? 0 : msgAdapter.getItemCount() - 1);
    }

    @Override
    public void onRecordReady() {
        com.umeng.socialize.utils.Log.i("hjh>>>", "初始化完成回调，提供此接口用于在录音前关闭本地音视频播放（可选）");
    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        com.umeng.socialize.utils.Log.i("hjh>>>", "开始录音回调");
    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        com.umeng.socialize.utils.Log.i("hjh>>>", "录音结束，成功" + audioFile.length() + "/" + audioLength + "/" + audioFile.getPath());
        // The value passed as the message's length argument is the audioLength reported by the
        // recorder.
        sendAudioMessage(audioFile, audioLength);
    }

    @Override
    public void onRecordFail() {
        // Failure and cancel only log here; the overlay was already hidden by the release handler.
        com.umeng.socialize.utils.Log.i("hjh>>>", "录音结束，出错");
    }

    @Override
    public void onRecordCancel() {
        com.umeng.socialize.utils.Log.i("hjh>>>", "录音结束， 用户主动取消录音");
    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        // Reaching the time limit only logs; the button and overlay stay as they are until the
        // finger is lifted.
        com.umeng.socialize.utils.Log.i("hjh>>>", "到达指定的最长录音时间");
    }
}
