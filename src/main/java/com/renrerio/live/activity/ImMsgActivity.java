/*
 * Runs a one-to-one chat screen on the NIM messaging SDK. It finds the peer account in the
 * launching intent or in a notification payload, fetches the peer's profile over HTTP, pulls
 * recent history, and keeps the list current through SDK observers. Outgoing text, image and
 * recorded audio messages are each built, tagged with a local msgStatus of sending, handed to the
 * SDK and added to msgAdapter at once; the status observer later sets that tag to sent or failed.
 * yunxinAccount is the shared key that history, incoming messages, status events and the onResume
 * chatting account all filter or target by.
 */
package com.renrerio.live.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ImagePicker;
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
import com.renrerio.live.adapter.EmojiAdapter;
import com.renrerio.live.adapter.EmojiPagerAdapter;
import com.renrerio.live.adapter.MsgListAdapter;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.IntCallback;
import com.renrerio.live.event.EventMessage;
import com.renrerio.live.loader.PickerImageLoader;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.UserInfo;
import com.renrerio.live.utils.common.helper.ActivityHelper;
import com.renrerio.live.utils.common.IdArrays;
import com.renrerio.live.utils.common.KeyboardUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.AudioChatView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/*
 * 发送消息时，对信息进行装裹，
 * 接收消息时，过滤接收到的消息
 * 从控制跳转进入时，页面初始化需要重新进行数据请求
 * */
public class ImMsgActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener,IAudioRecordCallback {
    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.msg_list)
    RecyclerView msgList;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.ll_yuyin)
    LinearLayout llYuyin;
    @BindView(R.id.show_emoji)
    ImageView ivShowEmoji;
    @BindView(R.id.show_moreView)
    ImageView showMoreView;
    @BindView(R.id.more_View)
    LinearLayout moreView;
    @BindView(R.id.select_image)
    LinearLayout selectImage;
    @BindView(R.id.send_image)
    ImageView sendImage;
    @BindView(R.id.msg_bottom)
    LinearLayout msgBottom;
    @BindView(R.id.center_title_tv)
    TextView centerTitleTv;
    @BindView(R.id.status_view)
    View statusView;
    @BindView(R.id.iv_cheHui)
    ImageView ivCheHui;
    @BindView(R.id.send_Audio)
    ImageView sendAudio;
    @BindView(R.id.touch_audio)
    TextView touchAudio;
    @BindView(R.id.ll_emoji)
    LinearLayout llEmoji;
    @BindView(R.id.emoji_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.ll_audio_layout)
    LinearLayout ll_audio_layout;
    @BindView(R.id.audioChatView)
    AudioChatView mAudioChatView;
    @BindView(R.id.tipTextView)
    TextView tipTextView;

    /**
     * Replaced on each press in startRecord; stopRecord and the cancel branch of onTouch use
     * whichever instance the latest press created, so a release must follow a press.
     */
    private AudioRecorder audioRecorder;
    /**
     * Maximum recording length passed to every AudioRecorder built in startRecord.
     */
    private int maxRecordTime = 120;
    /**
     * Raw screen Y of the press that started recording; move and release events measure the swipe
     * against it.
     */
    int touchStartY;
    /**
     * True while the hold-to-record button replaces the text box; send_Audio toggles it and
     * opening the emoji panel clears it.
     */
    private boolean isVoiceMode = false;
    /**
     * Built on the main thread, so amplitudeRunnable runs there and may touch views; onTouch
     * release and onDestroy remove its pending posts.
     */
    private final Handler handler = new Handler();

    private String headUrl;
    private String nickName;
    /**
     * Values stored under the "msgStatus" key of each outgoing message's local extension: sending
     * when the message is built, then sent or failed once the status observer sees the SDK result.
     */
    public static final Integer MSG_STATUS_SENDING = 0;
    public static final Integer MSG_STATUS_FAILED = -1;
    public static final Integer MSG_STATUS_SENT = 1;
    /**
     * Kept in fields so onDestroy can pass the same instances back with false.
     */
    private Observer<List<IMMessage>> messageObserver;
    private Observer<IMMessage> msgStatusObserver;
    private LinearLayoutManager layoutManager;
    private MsgListAdapter msgAdapter;
    private ArrayList<ImageItem> pickedImages;
    private ImagePicker imagePicker;
    /**
     * -1 when the intent has no userId, which makes loadUserData take the id from the profile; 0
     * hides the profile button and changes the input hint.
     */
    private int userId;
    /**
     * Peer account used as the session id for every send, history query, incoming filter and
     * unread reset.
     */
    private String yunxinAccount;
    /**
     * Null until loadUserData succeeds, and the profile button does nothing until then.
     */
    private UserInfo userInfo;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;
   @BindView(R.id.share_tv)
    TextView shareTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_msg_activity);
        ButterKnife.bind(this);
        // Gives the keyboard a send action, which the editor-action listener set in onStart turns
        // into sendTextMessage.
        input.setImeOptions(EditorInfo.IME_ACTION_SEND);
        confirmTv.setVisibility(View.VISIBLE);
        confirmTv.setText("个人资料");
        ActivityHelper.setup(this);
        Intent intent = getIntent();
        //得到对方聊天的id
        yunxinAccount = intent.getStringExtra("account");
        headUrl = intent.getStringExtra("headUrl");
        nickName = intent.getStringExtra("nickName");
        // -1 is the value loadUserData checks to decide that the intent data was incomplete.
        userId = intent.getIntExtra("userId", -1);

        Log.i("im>>>", "获取当前好友云信ID account: " + yunxinAccount);
        //消息中心的进入
        if (TextUtils.isEmpty(yunxinAccount)) {
            // A launch from a system notification carries only the SDK notification payload, so
            // the first message's session id becomes the account; a missing payload leaves
            // yunxinAccount empty.
            ArrayList notifyMessages = (ArrayList) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            if (notifyMessages != null) {
                IMMessage imMessage = (IMMessage) notifyMessages.get(0);
                yunxinAccount = imMessage.getSessionId();
            }
        }
        //获取用户的详细信息
        loadUserData();

        //创建消息列表Adapter
        initMsgList();

        // Any touch on the list closes both panels; returning false lets the RecyclerView still
        // handle the gesture and scroll.
        msgList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                moreView.setVisibility(View.GONE);
                setEmojiPanelHidden(true);
                return false;
            }
        });


        //初始化ViewPager,加载表情
        initEmojiPager();

        //在这里监听接收消息
        registerMessageObservers();

        //长按开始录音
        touchAudio.setOnTouchListener(this);


        // Resets the unread counter for this P2P session as the screen opens.
        NIMClient.getService(MsgService.class).clearUnreadCount(yunxinAccount, SessionTypeEnum.P2P);
        //拉取历史消息
        loadMessageHistory();
        // loadUserData repeats this for userId 0 once the profile arrives, and there it also
        // enables the input controls.
        if (userId == 0) {
            confirmTv.setVisibility(View.GONE);
            input.setHint("欢迎咨询乐聊小客服");
        }

    }

    //创建消息列表Adapter
    private void initMsgList() {
        // The adapter takes headUrl, account, userId and nickName when it is built, so
        // loadUserData calls this again once profile fields arrive; the new adapter starts without
        // the old one's messages.
        msgAdapter = new MsgListAdapter(this, headUrl, yunxinAccount, userId, nickName);
        layoutManager = new LinearLayoutManager(this);
        msgList.setLayoutManager(layoutManager);
        msgList.setAdapter(msgAdapter);
        centerTitleTv.setText(nickName);
    }

    //初始化ViewPager
    private void initEmojiPager() {
        List<View> views = new ArrayList<>();
        final String[] faces = getResources().getStringArray(R.array.faces);
        // Builds three emoji pages, each a 7-column grid with its own delete button whose clicks
        // go to this activity's onClick.
        for (int i = 0; i < 3; i++) {
            // Copied to a final local so each page's listener keeps the page it belongs to.
            final int position = i;
            View view = LayoutInflater.from(this).inflate(R.layout.chat_emoji_page, null);
            ImageView imageView = view.findViewById(R.id.iv_deleteInput);
            imageView.setOnClickListener(this);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 7));
            int[] emptyIds;

            // Page 0, 1 and 2 take emojiPage1Ids, emojiPage2Ids and emojiPage3Ids in turn.
            if (position == 0) {
                emptyIds = IdArrays.emojiPage1Ids;
            } else if (position == 1) {
                emptyIds = IdArrays.emojiPage2Ids;
            } else {
                emptyIds = IdArrays.emojiPage3Ids;
            }
            EmojiAdapter emojiAdapter = new EmojiAdapter(emptyIds);
            emojiAdapter.setOnEmojiSelectListener(new IntCallback() {
                @Override
                public void onIndexChanged(int index) {
                    // Turns a tap into a global emoji index by adding 20 for each page before it.
                    // The third tile on page 1 (index 2) becomes 22, which reads faces[22] and
                    // drawable ee_23. This needs 20 tiles per page and at least 60 entries in
                    // faces.
                    if (position == 0) {
                        insertEmoji(index, faces[index]);
                    } else if (position == 1) {
                        insertEmoji(index+20, faces[index+20]);
                    } else {
                        insertEmoji(index+40, faces[index+40]);
                    }
                }
            });
            recyclerView.setAdapter(emojiAdapter);
            views.add(view);
        }
        EmojiPagerAdapter mAdapter = new EmojiPagerAdapter(views);
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Finds drawable ee_(position + 1) by reflection on R.drawable, so position 0 loads ee_1. The
     * face text is appended with the image spanning its whole length, so the box shows the picture
     * while getText().toString() still yields the text code that gets sent. A missing field or an
     * access error is only printed, and nothing is inserted.
     */
    private void insertEmoji(int position, String emojiStr) {
        try {
            int resourceId = Integer.parseInt(R.drawable.class.getDeclaredField("ee_" + (position + 1)).get(null).toString());
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
            ImageSpan imageSpan = new ImageSpan(this, bitmap);
            SpannableString spannableString = new SpannableString(emojiStr);
            spannableString.setSpan(imageSpan, 0, emojiStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            input.append(spannableString);
        } catch (NoSuchFieldException e) {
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Runs on any editor action. Text that is empty after trimming is ignored; otherwise the
        // untrimmed text is sent. Returning true in both cases keeps the action from default
        // handling.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Read before the box is cleared so the message keeps its content.
                String msg = input.getText().toString();

                if (!TextUtils.isEmpty(input.getText().toString().trim())) {
                    input.setText("");
                    sendTextMessage(ImMsgActivity.this.yunxinAccount, msg);
                }

                return true;
            }
        });
        // Focusing the text box closes the more panel but leaves the emoji panel as it is.
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    moreView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //添加设置当前页面，禁用通知栏
        NIMClient.getService(MsgService.class).setChattingAccount(yunxinAccount, SessionTypeEnum.P2P);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the chatting account on leaving, so the SDK treats no session as open while this
        // screen is in the background.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    private void loadMessageHistory() {
        // The anchor is an empty message stamped with the current time, so the query starts from
        // now and returns up to 50 messages of this session.
        IMMessage anchor = MessageBuilder.createEmptyMessage(yunxinAccount, SessionTypeEnum.P2P, System.currentTimeMillis());
        int limit = 50;
        // The list this query fills: the profile answer may replace msgAdapter and query again
        // before this answer arrives, and the new list must not get both.
        final MsgListAdapter adapter = msgAdapter;

        NIMClient.getService(MsgService.class).pullMessageHistory(anchor, limit, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        handleHistory(code, result, exception);
                    }

                    public void handleHistory(int code, List<IMMessage> result, Throwable exception) {
                        // Only code 200 with a list is used; any other result leaves the list
                        // unchanged and shows nothing.
                        if (code == 200 && result != null) {
                            //这里应该判断是否是合法消息
                            com.umeng.socialize.utils.Log.i("chat>>>", "消息记录一共：" + result.size());
                            // The SDK list is reversed before it is added. History passes true to
                            // addMessages, while live messages pass false.
                            Collections.reverse(result);
                            adapter.addMessages(result, true);
                            // Scrolls to the last row; the conditional picks 0 for an empty
                            // adapter so the position is never -1.
                            msgList.smoothScrollToPosition((msgAdapter.getItemCount() - 1 >= 0) ? msgAdapter.getItemCount() - 1 : 0);
                        }
                    }
                });
    }

    //表情，多功能，语音，界面切换
    @OnClick({R.id.confirm_tv, R.id.input, R.id.show_emoji, R.id.send_image, R.id.show_moreView, R.id.send_Audio, R.id.send_emoji})
    public void Onclick(View v) {
        switch (v.getId()) {
            case R.id.confirm_tv:
                //监听个人信息
                if (userInfo == null) {
                    break;
                }
                Intent intent = new Intent(this, FriendDataActivity.class);
                intent.putExtra("friendId", userId);
                intent.putExtra("yunxinId", yunxinAccount);
                intent.putExtra("isFriend",userInfo.getContent().getIsFriend());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.input:
                //编辑框点击后，弹出表情，多功能，关闭语音
                moreView.setVisibility(View.GONE);
                setEmojiPanelHidden(true);
                break;
            case R.id.show_emoji:
                //表情
                setEmojiPanelHidden(llEmoji.getVisibility() == View.VISIBLE ? true : false);
                break;
            case R.id.show_moreView:
                //更多
                toggleMoreView();
                // Toggling the more panel always closes the emoji panel.
                setEmojiPanelHidden(true);
                break;
            case R.id.send_image:
                //相册
                openImagePicker();
                break;
            case R.id.send_Audio:
                //切换语音
                moreView.setVisibility(View.GONE);
                // Entering voice mode hides the text box and emoji panel and shows the
                // hold-to-record button; leaving restores the text box and opens the keyboard.
                if (!isVoiceMode) {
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
                    KeyboardUtil.showKeyboard(input);
                    isVoiceMode = false;
                }
                break;
            case R.id.send_emoji:
                //点击了发送
                String msg = input.getText().toString();
                sendTextMessage(yunxinAccount, msg);
                showMoreView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setEmojiPanelHidden(boolean hidden) {
        // Hiding resets only the emoji panel and its icon. Showing also closes the more panel and
        // forces text mode, like the leave-voice branch of Onclick but without opening the
        // keyboard.
        if (hidden) {
            llEmoji.setVisibility(View.GONE);
            ivShowEmoji.setImageResource(R.drawable.expression);
        } else {
            llEmoji.setVisibility(View.VISIBLE);
            ivShowEmoji.setImageResource(R.drawable.jianpan_xiaoxi);
            moreView.setVisibility(View.GONE);
            sendAudio.setImageResource(R.drawable.voice_c);
            touchAudio.setVisibility(View.GONE);
            input.setVisibility(View.VISIBLE);
            isVoiceMode = false;
        }
    }

    //切换更多功能面板
    private void toggleMoreView() {
        if (moreView.getVisibility() != View.VISIBLE) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }

    }

    //发送文本
    public void sendTextMessage(String sessionId, String msg) {
        // Each outgoing message gets a fresh local-extension map with msgStatus sending before it
        // is sent, so the status observer can tell this screen's pending sends apart. The false
        // argument marks a first send rather than a resend.
        IMMessage message = MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P, msg);
        Map<String, Object> map = new HashMap<>();
        map.put("msgStatus", MSG_STATUS_SENDING);
        message.setLocalExtension(map);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        input.setText("");
        //手动添加到本地数据
        msgAdapter.addMessage(message);
        msgList.smoothScrollToPosition((msgAdapter.getItemCount() - 1 >= 0) ? msgAdapter.getItemCount() - 1 : 0);
        com.umeng.socialize.utils.Log.i("chat>>>", "发送文字消息");
    }

    //发送图片
    public void sendImageMessage(String sessionId, String imagePath) {
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;

        // The file name becomes the image message's display name.
        File file = new File(imagePath);
        IMMessage message = MessageBuilder.createImageMessage(sessionId, sessionType, file, file.getName());
        Map<String, Object> map = new HashMap<>();
        map.put("msgStatus", MSG_STATUS_SENDING);
        message.setLocalExtension(map);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        //手动添加到本地数据
        msgAdapter.addMessage(message);
        msgList.smoothScrollToPosition((msgAdapter.getItemCount() - 1 >= 0) ? msgAdapter.getItemCount() - 1 : 0);
        com.umeng.socialize.utils.Log.i("chat>>>", "发送图片消息");
    }

    public void openImagePicker() {
        // Sets up the shared ImagePicker singleton on every call: one image at a time, no
        // cropping.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickerImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);        //裁剪框的形状
        imagePicker.setCrop(false);
        Integer width = 280;
        Integer height = 280;
        // The output size is 280 dp in pixels, e.g. 840 px at a density of 3.0. The focus size of
        // 300 is passed without conversion.
        Integer outputX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, this.getResources().getDisplayMetrics());
        Integer outputY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, this.getResources().getDisplayMetrics());
        imagePicker.setOutPutX(outputX);
        imagePicker.setOutPutY(outputY);
        Integer width2 = 300;
        Integer height2 = 300;
        imagePicker.setFocusWidth(width2);
        imagePicker.setFocusHeight(height2);

        Intent intent = new Intent(this, ImageGridActivity.class);
        // Request code 100 is the value onActivityResult checks.
        startActivityForResult(intent, 100);
    }

    //获取选中的图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the picker's item result code with data and request 100; any other result
        // falls through with no message.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == 100) {
            pickedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (pickedImages != null && pickedImages.size() > 0) {
                // Sends each picked image as its own message and shows a toast for any item with
                // an empty path; with multi mode off this is usually one item.
                for (int i = 0; i < pickedImages.size(); i++) {
                    if (!TextUtils.isEmpty(pickedImages.get(i).path)) {
                        sendImageMessage(yunxinAccount, pickedImages.get(i).path);
                    } else {
                        Toast.makeText(this, "地址获取失败", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, "选择失败", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void registerMessageObservers() {
        messageObserver = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> imMessages) {
                handleMessages(imMessages);
            }

            public void handleMessages(List<IMMessage> list) {
                com.umeng.socialize.utils.Log.i("chat>>>", "收到消息" + list.size());
                List<IMMessage> sessionMessages = new ArrayList<>();
                // Keeps only messages of this conversation. In a batch of three where one has this
                // session id, only that one reaches the adapter, and the view scrolls once.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getSessionId().equals(yunxinAccount)) {
                        sessionMessages.add(list.get(i));
                    }
                }
                // A batch with nothing for this session neither touches the adapter nor scrolls.
                if (!sessionMessages.isEmpty()) {
                    msgAdapter.addMessages(sessionMessages, false);
                    msgList.smoothScrollToPosition((msgAdapter.getItemCount() - 1 >= 0) ? msgAdapter.getItemCount() - 1 : 0);
                }
            }
        };
//监听消息接收
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
        msgStatusObserver = new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage imMessage) {
                handleMessageStatus(imMessage);
            }

            //失败时，可以单独处理，也可以统一刷新
            public void handleMessageStatus(IMMessage message) {
                com.umeng.socialize.utils.Log.i("chat>>>", "消息状态改变onEvent");
                // Attachment status is only logged; only the message status changes the local tag
                // and the row.
                AttachStatusEnum attachStatusEnum = message.getAttachStatus();
                MsgStatusEnum msgStatusEnum = message.getStatus();
                //过滤消息对象
                if (message.getSessionId().equals(yunxinAccount)) {
                    com.umeng.socialize.utils.Log.i("chat>>>", "attachStatus:" + attachStatusEnum.toString());
                    com.umeng.socialize.utils.Log.i("chat>>>", "status:" + msgStatusEnum.toString());

                    if (attachStatusEnum.equals(AttachStatusEnum.transferring)) {
                        com.umeng.socialize.utils.Log.i("chat>>>", "正在传输");
                    }
                    if (attachStatusEnum.equals(AttachStatusEnum.transferred)) {
                        com.umeng.socialize.utils.Log.i("chat>>>", "传输成功");
                    }
                    if (attachStatusEnum.equals(AttachStatusEnum.fail)) {
                        com.umeng.socialize.utils.Log.i("chat>>>", "传输失败");
                    }
                    if (msgStatusEnum.equals(MsgStatusEnum.sending)) {
                        com.umeng.socialize.utils.Log.i("chat>>>", "正在发送中");
                    }
                    if (msgStatusEnum.equals(MsgStatusEnum.success)) {
                        com.umeng.socialize.utils.Log.i("chat>>>", "发送成功");
                        //更新本地标记
                        if (message.getLocalExtension() != null && message.getLocalExtension().get("msgStatus") == MSG_STATUS_SENDING) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("msgStatus", MSG_STATUS_SENT);
                            message.setLocalExtension(map);
                        }

                        if (msgAdapter != null) {
                            msgAdapter.updateMessage(message);
                        }
                    }
                    if (msgStatusEnum.equals(MsgStatusEnum.fail)) {
                        com.umeng.socialize.utils.Log.i("chat>>>", "发送失败");
                        // The toast and the failed tag apply only to a message still marked
                        // sending; the row is refreshed regardless.
                        if (message.getLocalExtension() != null && message.getLocalExtension().get("msgStatus") == MSG_STATUS_SENDING) {
                            Toast.makeText(ImMsgActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                            Map<String, Object> map = new HashMap<>();
                            map.put("msgStatus", MSG_STATUS_FAILED);
                            message.setLocalExtension(map);
                        }
                        if (msgAdapter != null) {
                            msgAdapter.updateMessage(message);
                        }
                    }
                }
            }
        };
        //发送成功和失败后的回调
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(msgStatusObserver, true);
    }

    //结束录音
    private void stopRecord() {

        // false means the recording is not cancelled. A successful recording comes back through
        // onRecordSuccess, which sends it.
        audioRecorder.completeRecord(false);
        Toast.makeText(ImMsgActivity.this, "停止录音", Toast.LENGTH_SHORT).show();
    }

    //开始录音
    private void startRecord() {
        // Each press builds a new AAC recorder limited by maxRecordTime, with this activity
        // receiving its callbacks. updateRecordLevel then starts the amplitude loop.
        touchAudio.setPressed(true);
        touchAudio.setText("松开 结束");
        ll_audio_layout.setVisibility(View.VISIBLE);
        tipTextView.setText("手指上滑, 取消发送");
        audioRecorder = new AudioRecorder(this, RecordType.AAC, maxRecordTime, this);
        audioRecorder.startRecord();
        updateRecordLevel();
    }


    private Runnable amplitudeRunnable = new Runnable() {
        @Override
        public void run() {
            updateRecordLevel();
        }
    };
    /**
     * Delay between amplitude samples, in milliseconds.
     */
    private int amplitudeIntervalMs = 100;

    /**
     * 动态刷新分贝值
     */
    private void updateRecordLevel() {
        if (audioRecorder != null) {
            // Scales the peak amplitude against 0x7FFF (32767) to a level from 0 to 13. A peak of
            // 16384 gives 16384*13/32767 = 6 after integer division. The runnable posts itself
            // again each time, so sampling goes on until onTouch or onDestroy removes it.
            int level = audioRecorder.getCurrentRecordMaxAmplitude() * 13 / 0x7FFF;
            mAudioChatView.setLevel(level);
            Log.i("im>>>", "分贝值level : " + level);
            handler.postDelayed(amplitudeRunnable, amplitudeIntervalMs);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the amplitude loop so it does not keep posting for a destroyed screen.
        handler.removeCallbacks(amplitudeRunnable);
        // false unregisters the observers that registerMessageObservers registered with true.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(msgStatusObserver, false);
        // Posts a sticky "revert" event with source "ImMsgActivity" and code 200; being sticky, it
        // also reaches subscribers that register later.
        EventBus.getDefault().postSticky(new EventMessage("revert", "ImMsgActivity", 200));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw Y is in screen coordinates, so the distance stays correct when the finger
                // leaves the button.
                touchStartY = (int) event.getRawY();
                startRecord();
                break;
            //手指松开
            case MotionEvent.ACTION_UP:
                int errorDistance = -100;
                // Moving up makes distance negative. A press at y 800 released at 750 gives -50,
                // above -100, so the recording ends and is sent; a release at 650 gives -150 and
                // cancels it.
                int distance = (int) (event.getRawY() - touchStartY);
                if (distance > errorDistance) {
                    stopRecord();
                } else {
                    //上滑后松开，取消录音
                    audioRecorder.completeRecord(true);
                }
                // Both release paths reset the button, hide the recording overlay and stop the
                // amplitude loop.
                touchAudio.setPressed(false);
                touchAudio.setText("按住 录音");
                ll_audio_layout.setVisibility(View.GONE);
                handler.removeCallbacks(amplitudeRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                // While the finger moves, the overlay previews what a release would do, using the
                // same 100-pixel upward limit: the cancel tip and undo icon beyond it, the normal
                // tip within it.
                int newerrorDistance = -100;
                int newdistance = (int) (event.getRawY() - touchStartY);
                if (newdistance < newerrorDistance) {//上滑超过100像素，松开则取消录制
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
            default:
                break;
        }
        // Consuming every event keeps the later move and up events coming to this listener.
        return true;
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Called from onRecordSuccess with the file and duration the recorder reports.
     */
    private void sendAudioMessage(File audioFile, long duration) {
        String sessionId = yunxinAccount;
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        IMMessage message = MessageBuilder.createAudioMessage(sessionId, sessionType, audioFile, duration);
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("msgStatus", MSG_STATUS_SENDING);
        message.setLocalExtension(localMap); //设置自定义标记

        NIMClient.getService(MsgService.class).sendMessage(message, false);

        msgAdapter.addMessage(message);
        msgList.smoothScrollToPosition((msgAdapter.getItemCount() - 1 >= 0) ? msgAdapter.getItemCount() - 1 : 0);
    }

    @Override
    public void onRecordReady() {
        com.umeng.socialize.utils.Log.i("chat>>>", "初始化完成回调，提供此接口用于在录音前关闭本地音视频播放（可选）");
    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        com.umeng.socialize.utils.Log.i("chat>>>", "开始录音回调");
    }

    @Override
    public void onRecordSuccess(File audioFile, long duration, RecordType recordType) {
        com.umeng.socialize.utils.Log.i("chat>>>", "录音结束，成功" + audioFile.length() + "/" + duration + "/" + audioFile.getPath());
        // The only recorder callback that sends; the fail, cancel and max-time callbacks only log.
        sendAudioMessage(audioFile, duration);
    }

    @Override
    public void onRecordFail() {
        com.umeng.socialize.utils.Log.i("chat>>>", "录音结束，出错");
    }

    @Override
    public void onRecordCancel() {
        com.umeng.socialize.utils.Log.i("chat>>>", "录音结束，" + " 用户主动取消录音");

    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        com.umeng.socialize.utils.Log.i("chat>>>", "到达指定的最长录音时间");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the menu key so it does nothing here; other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void loadUserData() {
        // Fetches the peer's profile by account id, with the session token from userPrefs in the
        // Authentication header and the request tagged with this activity.
        String url = "https://api.chatapp.example/chatapp/api/user/detailByYunXinId/" + yunxinAccount;
        Log.i("chat>getUserData", url);
        OkGo.<String>get(url)
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("im>>>", "response.BODY: " + response.body());
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // Only a success value of 1 counts as a profile. Any other value shows the
                        // server message, or a generic server-error toast when that message is
                        // empty.
                        if (status.getSuccess() == 1) {
                            userInfo = new Gson().fromJson(response.body(), UserInfo.class);
                            // For userId 0 this repeats the onCreate setup and enables the input
                            // controls.
                            if (userId == 0) {
                                confirmTv.setVisibility(View.GONE);
                                input.setHint("欢迎咨询乐聊小客服");
                                setInputEnabled(true);
                            }
                            //如果界面初始化的时候，数据不完整，则重新获取数据
                            if (TextUtils.isEmpty(headUrl) || TextUtils.isEmpty(nickName) || userId == -1) {
                                headUrl = userInfo.getContent().getHeadUrl();
                                nickName = userInfo.getContent().getNickName();
                                userId = userInfo.getContent().getRecordId();
                                //改变用户数据
                                initMsgList();
                                if (msgAdapter != null) {
                                    msgAdapter.clearMessages();
                                }

                                //添加到Adapter中
                                loadMessageHistory();
                            }
                        } else {
                            if (TextUtils.isEmpty(status.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(status.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A network failure only shows a toast; the screen stays usable, but
                        // userInfo stays null and the profile button does nothing.
                        Toast.makeText(ImMsgActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Called only with true in this class.
     */
    private void setInputEnabled(boolean b) {
        sendAudio.setEnabled(b);
        input.setEnabled(b);
        ivShowEmoji.setEnabled(b);
        showMoreView.setEnabled(b);
    }

}
