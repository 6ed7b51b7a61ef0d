/*
 * Shows the user's recent chat sessions as a list, joining session data from the NIM messaging SDK
 * with avatars and nicknames fetched from the app server. Loading runs in three steps:
 * loadRecentContacts fills recentContacts from the SDK, loadContactProfiles posts their contact
 * IDs to the server, and showConversations binds the merged contentBeans to the RecyclerView. A
 * recent-contact observer registered in onCreateView feeds live updates into the same pipeline,
 * and pull-to-refresh restarts it from the first step. recentContacts and contentBeans are shared
 * by all callbacks and are paired by index.
 */
package com.renrerio.live.fragment.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.renrerio.live.R;
import com.renrerio.live.activity.ImMsgActivity;
import com.renrerio.live.animation.LoadAnimation;
import com.renrerio.live.adapter.ConversationAdapter;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.event.EventMessage;
import com.renrerio.live.model.ConversationModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.StorageConfig;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.widget.loadmore.MySimpleLoadMoreView;
import com.renrerio.live.widget.loadmore.MySimpleRefreshHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ConversationFragment extends AuthenticationFragment {

    @BindView(R.id.late_recyclerview)
    RecyclerView lateRecyclerview;
    @BindView(R.id.late_easylayout)
    EasyRefreshLayout lateEasylayout;
    @BindView(R.id.not_conversation)
    ImageView notConversation;
    Unbinder unbinder;
    private View rootView;

    /**
     * Sessions in display order; rows of contentBeans and click positions index into this list.
     */
    public List<RecentContact> recentContacts = new ArrayList<>();
    private ConversationAdapter adapter;
    private LinearLayoutManager layoutManager;

    Map<String, String[]> params;
    String[] contactIds;
    private ConversationModel conversationModel;

    /**
     * The adapter holds this same list object, so it is cleared and refilled rather than replaced.
     */
    private List<ConversationModel.ContentBean> contentBeans = new ArrayList<>();
    private StatusBarNotificationConfig notificationConfig;
    /**
     * Set when a row opens a chat and cleared in onResume; while set, the observer keeps that
     * session's unread count at zero.
     */
    private String currentChatAccount = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_conversation, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The empty-state image stays up until showConversations has rows to show.
        notConversation.setVisibility(View.VISIBLE);
        lateEasylayout.setRefreshHeadView(new MySimpleRefreshHeaderView(getActivity()));
        lateEasylayout.setLoadMoreView(new MySimpleLoadMoreView(getActivity()));
        // Load-more is switched off, so only pull-to-refresh reloads the list.
        lateEasylayout.setLoadMoreModel(LoadModel.NONE);
        //消息提醒配置
        notificationConfig = new StatusBarNotificationConfig();
        notificationConfig.ring = true;
        notificationConfig.notificationEntrance = ImMsgActivity.class;
        notificationConfig.titleOnlyShowAppName = true;
        // Tapping a status-bar notification opens ImMsgActivity, and its title shows only the app
        // name.
        NIMClient.updateStatusBarNotificationConfig(notificationConfig);
        // Each callback carries only the sessions that changed, not the full list.
        recentContactObserver=new Observer<List<RecentContact>>() {
            @Override
            public void onEvent(List<RecentContact> recentContacts) {
                handleRecentContacts(recentContacts);
            }

            public  void handleRecentContacts(List<RecentContact> messageList) {
                // Drops every stored session whose contact ID appears in the update, then prepends
                // the update, so a changed session moves to the top instead of appearing twice.
                // Example: stored [A, B, C], update [B] gives [B, A, C].
                for (int i = 0; i < messageList.size(); i++) {
                    for (int j = 0; j < recentContacts.size(); j++) {
                        if (messageList.get(i).getContactId().equals(recentContacts.get(j).getContactId())) {
                            recentContacts.remove(j);
                        }
                    }
                }
                recentContacts.addAll(0, messageList);
                // The whole list is sent for profiles again, because contentBeans is rebuilt by
                // index.
                loadContactProfiles();
                // Posts an EventMessage tagged "messageObserver" with code 150 so EventBus
                // subscribers learn of the change.
                EventBus.getDefault().post(new EventMessage("messageObserver", "ConversationFragment", 150));
                // While a chat opened from this list is active, its incoming messages are marked
                // read at once.
                if(!TextUtils.isEmpty(currentChatAccount)){
                    NIMClient.getService(MsgService.class).clearUnreadCount(currentChatAccount, SessionTypeEnum.P2P);
                }
            }
        };
        //观察
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
        return rootView;
    }

    /**
     * Kept in a field so the exact instance can be unregistered.
     */
    private Observer<List<RecentContact>> recentContactObserver;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //加载会话列表
        loadRecentContacts();
        setupRefreshListener();
    }

    @Override
    public void onResume() {
        Log.i("conv>>", "ConversationFragment-onResume");
        pageName = "ConversationFragment";
        // Coming back here ends the chat opened from this list, so the observer stops clearing its
        // unread count.
        currentChatAccount = null;
        // Tells the SDK the session list is in view; onPause sets MSG_CHATTING_ACCOUNT_NONE when
        // it is left.
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which is why the network callbacks check them for null.
        unbinder.unbind();
        //取消观察会话列表
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消请求
        OkGo.getInstance().cancelTag(this);
    }

    private void setupRefreshListener() {
        lateEasylayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                Log.i("conv>>>", "上拉加载");
            }

            @Override
            public void onRefreshing() {
                // refreshComplete is called by whichever later step ends the load, on success or
                // failure.
                loadRecentContacts();
                Log.i("conv>>>", "下拉刷新");
            }
        });
    }

    //第一步：加载会话列表
    public void loadRecentContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        // recents参数即为最近联系人列表（最近会话列表）
                        if (null != recents) {
                            // Replaced rather than merged, because the query returns the full
                            // session list.
                            recentContacts.clear();
                            recentContacts.addAll(recents);
                            loadContactProfiles();
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        super.onException(exception);
                        lateEasylayout.refreshComplete();
                        ToastUtil.showShort("网络异常:" + exception.getMessage());
                    }

                    @Override
                    public void onFailed(int code) {
                        super.onFailed(code);
                        lateEasylayout.refreshComplete();
                        ToastUtil.showShort("异常:" + code);
                    }
                });
    }

    //第二步：批量获取会话用户头像以及昵称
    public void loadContactProfiles() {
        if (recentContacts != null && recentContacts.size() > 0) {
            // contactIds[i] is the contact of recentContacts.get(i); onSuccess applies response
            // rows by that same index.
            contactIds = new String[recentContacts.size()];
            for (int i = 0; i < recentContacts.size(); i++) {
                String contactId = recentContacts.get(i).getContactId();
                contactIds[i] = contactId;
            }
            // The list this request was built from. A response is applied only while it still matches.
            final List<RecentContact> requestedContacts = new ArrayList<>(recentContacts);
            params = new HashMap<>();
            // org.json turns the array into a JSON array, giving a body like {"value":["a","b"]}.
            params.put("value", contactIds);
            OkGo.<String>post("https://api.live.example/app/api/friend/getHeadAndNick")
                    .tag(this)
                    .headers("Authentication", new UserPrefs(getActivity()).getSessionToken())
                    .upJson(new JSONObject(params))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Log.i("conv>>>", "批量获取用户头像以及昵称：" + response.body());
                            StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                            // The "status" object's success value must be 1; anything else shows
                            // an error toast.
                            if (statusModel.getSuccess() == 1) {
                                // A null lateRecyclerview means the view was unbound; a changed
                                // recentContacts means a newer request was made, and its response
                                // will update the list.
                                if (lateRecyclerview != null && requestedContacts.equals(recentContacts)) {
                                    //设置显示列表
                                    conversationModel = new Gson().fromJson(response.body(), ConversationModel.class);
                                    contentBeans.clear();
                                    contentBeans.addAll(conversationModel.getContent());
                                    // Row i gets the time, unread count and last message of
                                    // recentContacts.get(i); for example row 0 takes the newest
                                    // session's values.
                                    for (int i = 0; i < contentBeans.size(); i++) {
                                        long msgTime = recentContacts.get(i).getTime();
                                        int unreadCount = recentContacts.get(i).getUnreadCount();
                                        String msgContent = recentContacts.get(i).getContent();
                                        contentBeans.get(i).setMsgTime(msgTime);
                                        contentBeans.get(i).setUnreadCount(unreadCount);
                                        contentBeans.get(i).setMsgContent(msgContent);
                                    }
                                    showConversations(contentBeans);
                                }
                            } else {
                                // Shows the server's message, or a fallback when it is empty.
                                if (TextUtils.isEmpty(statusModel.getMsg())) {
                                    ToastUtil.showShort("服务器异常");
                                } else {
                                    ToastUtil.showShort(statusModel.getMsg());
                                }
                                if (lateEasylayout != null) {
                                    lateEasylayout.refreshComplete();
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            ToastUtil.showShort("网络错误");
                            if (lateEasylayout != null) {
                                lateEasylayout.refreshComplete();
                            }
                        }
                    });
        } else {
            // With no sessions no request is sent; the empty-state image shows and the refresh
            // ends.
            notConversation.setVisibility(View.VISIBLE);
            lateEasylayout.refreshComplete();
        }
    }


    //第三步
    private void showConversations(List<ConversationModel.ContentBean> contentBeans) {
        // The adapter is created once per view and keeps a reference to contentBeans, so later
        // loads only need a redraw.
        if (adapter != null && lateRecyclerview.getAdapter() == adapter) {
            // After the view is recreated the new RecyclerView has no adapter, so this check fails
            // and a fresh adapter is built below.
            adapter.notifyDataSetChanged();
            notConversation.setVisibility(View.GONE);
            lateEasylayout.refreshComplete();
            return;
        }
        adapter = new ConversationAdapter(R.layout.conversation_item, contentBeans, getActivity());
        adapter.openLoadAnimation();
        // The first three rows appear without the load animation.
        adapter.setNotDoAnimationCount(3);
        // Replaces the default animation set by the call without arguments.
        adapter.openLoadAnimation(new LoadAnimation());
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lateRecyclerview.setLayoutManager(layoutManager);
        lateRecyclerview.setAdapter(adapter);
        notConversation.setVisibility(View.GONE);
        lateEasylayout.refreshComplete();

        // The listener reads both lists at click time, so it sees their current contents.
        adapter.setOnConversationClickListener(new ConversationAdapter.OnConversationClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The row's content view opens the chat; the right view deletes the session.
                switch (v.getId()) {
                    case R.id.content:
                        Intent intent = new Intent(getActivity(), ImMsgActivity.class);
                        intent.putExtra("account", recentContacts.get(position).getContactId());
                        intent.putExtra("headUrl", contentBeans.get(position).getHeadUrl());
                        intent.putExtra("nickName", contentBeans.get(position).getNickName());
                        // "userId" is looked up in StorageConfig.emojiResourceMap by contact ID.
                        intent.putExtra("userId", StorageConfig.emojiResourceMap.get(recentContacts.get(position).getContactId()));
                        // Set before the chat starts so the observer clears its unread count while
                        // it is open.
                        currentChatAccount = recentContacts.get(position).getContactId();
                        getActivity().startActivity(intent);
                        break;
                    case R.id.right:
                        // Deletes the session in the SDK, then removes the same index from both
                        // lists so they stay paired.
                        NIMClient.getService(MsgService.class)
                                .deleteRecentContact(recentContacts.get(position));
                        recentContacts.remove(position);
                        contentBeans.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }
}
