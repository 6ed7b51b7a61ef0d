/*
 * Shows the signed-in user's friend list in a pull-to-refresh RecyclerView, fetched page by page
 * over HTTP with the stored session token. A full load (first view, pull-down, or a ToggleModel
 * event) rebuilds the list with a friend-request row at position 0, an add-contacts row at 1 and
 * an optional customer-service entry at 2, then builds a new adapter. Load-more appends a page to
 * that same list: pageIndex is raised before the request and lowered again when the page is empty
 * or fails. The pending request count comes from EventBus messages with code 100 and is cleared
 * when the pinned request row is tapped. Requests are tagged with the fragment so that
 * onDestroyView and onDestroy can cancel them.
 */
package com.renrerio.live.fragment.chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ajguan.library.EasyRefreshLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.utils.Log;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickListener;
import com.renrerio.live.R;
import com.renrerio.live.activity.FriendApply_Activity;
import com.renrerio.live.activity.ImMsgActivity;
import com.renrerio.live.activity.MainActivity;
import com.renrerio.live.activity.Recommend_FriendActivity;
import com.renrerio.live.adapter.MultiItemBaseAdapter;
import com.renrerio.live.animation.LoadAnimation;
import com.renrerio.live.base.authentication.AuthenticationFragment;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.event.EventMessage;
import com.renrerio.live.event.ToggleModel;
import com.renrerio.live.model.CustomerService;
import com.renrerio.live.model.FriendApplyModel;
import com.renrerio.live.model.MyFriendListModel;
import com.renrerio.live.model.PhoneInfo;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.LogUtil;
import com.renrerio.live.utils.common.PhoneUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.StorageConfig;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.widget.loadmore.MySimpleLoadMoreView;
import com.renrerio.live.widget.loadmore.MySimpleRefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 好友模块—好友Fragment
 */
public class FriendFragment extends AuthenticationFragment implements OnHeaderClickListener, MainActivity.TabSwitchListener {

    private View rootView;

    @BindView(R.id.my_recycler_view)
    RecyclerView myRecyclerView;

    @BindView(R.id.image_default)
    ImageView imageDefault;

    @BindView(R.id.friend_easylayout)
    EasyRefreshLayout friendEasylayout;
    /**
     * Released in onDestroyView; after that the bound view fields are null, which is why the
     * network callbacks check them before touching the UI.
     */
    Unbinder unbinder;


    /**
     * The same list object the adapter displays, so addAll or remove followed by a notify call
     * updates the screen; positions 0 and 1 always hold the placeholder rows after a full load.
     */
    private List<MyFriendListModel.ContentBean> friendList;
    private LinearLayoutManager layoutManager;
    private MultiItemBaseAdapter<MyFriendListModel.ContentBean> adapter;
    private MyFriendListModel friendListModel;
    private Gson gson;
    /**
     * Last page asked for by load-more; onLoadMore raises it before calling loadFriends(true), and
     * every empty or failed load-more branch lowers it again, e.g. 3 becomes 4 for the request and
     * goes back to 3 if page 4 comes back empty.
     */
    private int pageIndex = 1;
    /**
     * Placeholder rows built with view types 1 (friend requests) and 2 (add contacts); they carry
     * no friend data.
     */
    private MyFriendListModel.ContentBean headerItem, recommendItem;
    /**
     * Unread friend-request count drawn as a badge on the type-1 row; changed only through
     * incrementApplyCount and resetApplyCount.
     */
    public int applyCount = 0;
    private Intent chatIntent;
    /**
     * Filled by collectPhoneContacts and replaced with a new list on each call.
     */
    private ArrayList<PhoneInfo> phoneInfos;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_friend, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Registers this fragment with MainActivity as its tab switch listener.
        MainActivity.setTabSwitchListener(this);
        // Starts the first full load before the refresh views are configured; the response is
        // handled later on the main thread.
        loadFriends(false);

        // 上拉加载下拉刷新
        friendEasylayout.setRefreshHeadView(new MySimpleRefreshHeaderView(getActivity()));
        friendEasylayout.setLoadMoreView(new MySimpleLoadMoreView(getActivity()));

        // EventBus throws when the same subscriber is registered twice, so the check keeps a
        // re-created view from failing here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The default image stays visible until a successful full load hides it.
        imageDefault.setVisibility(View.VISIBLE);
        setupRefreshListener();
    }
    @Override
    public void onResume() {
        pageName = "FriendFragment";
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 加载我的好友列表
     */
    private void loadFriends(final boolean loadMore) {

        // The page number ends the path: load-more sends pageIndex, a full load always sends 1.
        // The tag lets cancelTag(this) drop the request.
        OkGo.<String>get("https://api.app.example/app/api/friend/getMyFriendList/" + (loadMore?pageIndex:1) )
                .tag(this)
                .headers("Authentication", new UserPrefs(FriendFragment.this.getActivity()).getSessionToken())
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (friendEasylayout == null) {// 在loadFriends请求没有回来时，点击退出，那么friendEasylayout为null
                            return;
                        }
                        // Both indicators are stopped because this callback does not track which
                        // one the user started.
                        friendEasylayout.refreshComplete();
                        friendEasylayout.loadMoreComplete();

                        LogUtil.verbose("dev>>>获取好友列表" + response.body());
                        //用json解析工具解析返回数据，判断状态码是否正常
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // A non-zero success code means the body holds a friend list; zero falls
                        // to the else branch, which shows the server's message.
                        if (status.getSuccess() != 0) {

                            if (myRecyclerView != null) {// 异步返回时视图可能已解绑
                                gson = new Gson();
                                friendListModel = gson.fromJson(response.body(), MyFriendListModel.class);

                                if (loadMore){
                                    if (friendList != null && adapter != null){
                                        // A page with entries is appended; an empty or null page
                                        // means nothing more to load, so the page number is rolled
                                        // back and the footer shows loadNothing.
                                        if (friendListModel.getContent() != null && friendListModel.getContent().size() > 0){

                                            friendList.addAll(friendListModel.getContent());
                                            adapter.notifyDataSetChanged();

                                            friendEasylayout.loadMoreComplete();
                                            Log.i("dev>>>","已完成上拉加载");

                                        }else {

                                            pageIndex--;
                                            Log.i("dev>>>","加载不成功，页码不增加");
                                            friendEasylayout.loadNothing();
                                        }
                                    }else {
                                        // No list or adapter yet means no full load has built the
                                        // screen, so the requested page is dropped.
                                        pageIndex--;
                                        friendEasylayout.loadMoreComplete();
                                    }

                                }else {
                                    // A full load replaces the list with the server content and
                                    // then shifts it down. Example: five friends plus a customer
                                    // service give eight rows, with the request row at 0, add
                                    // contacts at 1, customer service at 2 and friends at 3 to 7.
                                    friendList = friendListModel.getContent();

                                    headerItem = new MyFriendListModel.ContentBean(1);
                                    recommendItem = new MyFriendListModel.ContentBean(2);
                                    friendList.add(0, headerItem);
                                    friendList.add(1, recommendItem);

                                    // 添加客服
                                    MyFriendListModel.OtherParametersBean otherParametersBean = friendListModel.getOtherParameters();
                                    if (otherParametersBean != null) {
                                        CustomerService customerService = otherParametersBean.getCustomerService();
                                        if (customerService != null) {
                                            // The customer-service data is copied field by field
                                            // into a ContentBean so it binds and clicks like an
                                            // ordinary friend row.
                                            MyFriendListModel.ContentBean customSerObj = new MyFriendListModel.ContentBean();
                                            customSerObj.setCompany(customerService.getCompany());
                                            customSerObj.setHeadUrl(customerService.getHeadUrl());
                                            customSerObj.setNickName(customerService.getNickName());
                                            customSerObj.setPosition(customerService.getPosition());
                                            customSerObj.setRecordId(customerService.getRecordId());
                                            customSerObj.setUserId(customerService.getUserId());
                                            customSerObj.setYunXinId(customerService.getYunXinId());
                                            friendList.add(2, customSerObj);
                                        }
                                    }

                                    // A full load always fetched page 1, so paging restarts from
                                    // there.
                                    pageIndex = 1;
                                    createAdapter(friendList);
                                    adapter.openLoadAnimation();
                                    // The first three items (the fixed rows at the top) are not
                                    // animated; the call after it replaces the default load
                                    // animation with LoadAnimation.
                                    adapter.setNotDoAnimationCount(3);
                                    adapter.openLoadAnimation(new LoadAnimation());
                                    layoutManager = new LinearLayoutManager(getActivity());
                                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    myRecyclerView.setLayoutManager(layoutManager);
                                    // Added once per list view: a removed decoration leaves its header-tap
                                    // listener behind, so each refresh would open the requests screen again.
                                    if (myRecyclerView.getItemDecorationCount() == 0) {
                                        // The builder's type 1 pins the friend-request row, and
                                        // taps on the pinned copy reach onHeaderClick.
                                        myRecyclerView.addItemDecoration(new PinnedHeaderItemDecoration.Builder(1).setHeaderClickListener(FriendFragment.this).create());
                                    }
                                    myRecyclerView.setAdapter(adapter);

                                    imageDefault.setVisibility(View.GONE);

                                    onFriendsLoaded();
                                }

                                // Runs after both full and load-more loads and rescans the whole
                                // list, not just the new page.
                                cacheFriendIds();

                            }else{
                                // The list view is already unbound, so only the footer indicator
                                // is stopped.
                                friendEasylayout.loadMoreComplete();
                            }

                        } else {
                            // Only load-more advanced the page number, so only it is rolled back
                            // here.
                            if (loadMore){
                                pageIndex--;
                                friendEasylayout.loadMoreComplete();
                            }
                            ToastUtil.showShort(status.getMsg());
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        if (friendEasylayout == null) {// 在loadFriends请求没有回来时，点击退出，那么friendEasylayout为null
                            return;
                        }
                        // The toast shows the raw response body followed by "onError".
                        Toast.makeText(getActivity(), response.body() + "onError", Toast.LENGTH_SHORT).show();
                        friendEasylayout.refreshComplete();
                        // For load-more the footer shows a failure state and the page number is
                        // rolled back; a full load only stops the refresh header.
                        if (loadMore){
                            pageIndex--;
                            friendEasylayout.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * 缓存好友云信ID与用户ID的对应关系
     */
    private void cacheFriendIds() {
        // Indices 0 and 1 are the placeholder rows and are skipped; the customer-service entry at
        // index 2, when present, is stored like a friend. A repeated yunXinId overwrites the
        // earlier userId.
        for (int i = 0; i < friendList.size(); i++) {
            if (i != 0 && i != 1) {
                int userId = friendList.get(i).getUserId();
                String yunXinId = friendList.get(i).getYunXinId();
                StorageConfig.emojiResourceMap.put(yunXinId, userId);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding first leaves the view fields null, so any callback that still arrives returns
        // early.
        unbinder.unbind();
        // 注销OkGo
        OkGo.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 创建列表适配器
     */
    private MultiItemBaseAdapter createAdapter(final List<MyFriendListModel.ContentBean> friendList) {
        // Each row is cast to ContentBean and bound by its view type, which initItemTypes maps to
        // the request layout (1) and the friend layout (2).
        adapter = new MultiItemBaseAdapter(friendList) {

            @Override
            protected void convert(BaseViewHolder holder, Object item) {
                bindItem(holder, (MyFriendListModel.ContentBean) item);
            }

            protected void bindItem(BaseViewHolder holder, MyFriendListModel.ContentBean item) {
                //多条目布局的绑定
                switch (holder.getItemViewType()) {
                    case 1:

                        // Rows are recycled, so the badge must be hidden explicitly when the count
                        // is zero, not just left alone.
                        if (applyCount != 0) {
                            if (holder.getView(R.id.have_friendApply) != null) {
                                holder.setText(R.id.apply_num, applyCount + "");

                                holder.getView(R.id.have_friendApply).setVisibility(View.VISIBLE);
                                holder.getView(R.id.apply_num).setVisibility(View.VISIBLE);
                            }
                        } else {// 处理某些item被复用的情况
                            if (holder.getView(R.id.have_friendApply) != null) {
                                holder.getView(R.id.have_friendApply).setVisibility(View.INVISIBLE);
                                holder.getView(R.id.apply_num).setVisibility(View.INVISIBLE);
                            }
                        }

                        break;
                    case 2:
                        // Type-2 rows share one layout; the one at position 1 shows only the
                        // add-contacts entry, while every other one shows name, circle-cropped
                        // avatar and the right-hand view.
                        if (holder.getLayoutPosition() == 1) {
                            holder.setVisible(R.id.friend_add_item, true).setVisible(R.id.content, false);
                            holder.setVisible(R.id.right, false);// 添加联系人
                        } else {
                            holder.setVisible(R.id.friend_add_item, false).setVisible(R.id.content, true).setVisible(R.id.right, true);
                            holder.setText(R.id.friend_name, item.getNickName());
                            Glide
                                    .with(getActivity())
                                    .load(item.getHeadUrl())
                                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()).placeholder(R.mipmap.default_photo))
                                    .into(((ImageView) holder.getView(R.id.friend_image)));
                        }
                        // All three child views report to the item-child listener below, which
                        // decides by position and view id.
                        holder.addOnClickListener(R.id.content).addOnClickListener(R.id.right).addOnClickListener(R.id.friend_add_item);
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void initItemTypes() {
                addItemType(1, R.layout.friend_request_item);
                addItemType(2, R.layout.friend_list_item);
            }

        };

        //条目点击事件的加载
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Only type-2 rows react; the request row opens its screen through the pinned
                // header click instead.
                if (FriendFragment.this.adapter.getItemViewType(position) == 2) {

                    if (position == 1) {
                        String[] permission = {Manifest.permission.READ_CONTACTS};
                        // The fragment's own requestPermissions is used so that the answer arrives
                        // in onRequestPermissionsResult with the same request code.
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {//如果没有获取到权限，则申请权限；
                            requestPermissions(permission,contactsPermissionRequestCode);
                        } else {// 已获取到权限，
                            collectPhoneContacts(getActivity());
                            if (phoneInfos != null && phoneInfos.size() > 0) {
                                Intent intent = new Intent(getActivity(), Recommend_FriendActivity.class);// 需把系统的联系人存到集合中，跳转到通讯录好友界面添加朋友；
                                intent.putExtra("PhoneInfos", phoneInfos);
                                startActivity(intent);
                            } else {
                                ToastUtil.showShort("暂无联系人");
                            }

                        }

                    } else {
                        // Tapping the row content opens a chat with the friend's yunXinId as
                        // "account"; any other registered child, here the right-hand view, deletes
                        // the friend.
                        if (view.getId() == R.id.content) {
                            chatIntent = new Intent(getActivity(), ImMsgActivity.class);
                            chatIntent.putExtra("account", friendList.get(position).getYunXinId());
                            chatIntent.putExtra("headUrl", friendList.get(position).getHeadUrl());
                            chatIntent.putExtra("nickName", friendList.get(position).getNickName());
                            chatIntent.putExtra("userId", friendList.get(position).getUserId());
                            Log.i("dev>>>", "userId：" + friendList.get(position).getUserId());
                            getActivity().startActivity(chatIntent);
                        } else {
                            deleteFriend(position);
                        }
                    }
                }
            }
        });
        return adapter;
    }

    /**
     * Request code matched in onRequestPermissionsResult to tell the contacts request apart.
     */
    private final int contactsPermissionRequestCode = 100;
    /**
     * 删除好友
     */
    private void deleteFriend(final int position) {

        // The friend is identified by userId in the path; the token here comes from BaseActivity's
        // static prefs rather than a new UserPrefs.
        OkGo.<String>get("https://api.app.example/app/api/friend/deleteFriend/" + friendList.get(position).getUserId())
                .tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new LoadingStringCallback(getActivity()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        FriendApplyModel result = gson.fromJson(response.body(), FriendApplyModel.class);
                        // On success the row at the position captured when it was clicked is
                        // removed from the list and the adapter animates the removal.
                        if (result != null && result.getStatus().getSuccess() != 0) {

                            ToastUtil.showShort("删除成功");
                            friendList.remove(position);
                            adapter.notifyItemRemoved(position);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        ToastUtil.showShort("网络错误");
                    }

                });
    }

    /**
     * 页头点击事件的加载
     */
    @Override
    public void onHeaderClick(View view, int position, int index) {
        Log.i("dev>>>", "onHeaderClick");
        // Opening the requests screen also clears the badge, because resetApplyCount runs right
        // after.
        Intent openFriendApply = new Intent(getActivity(), FriendApply_Activity.class);
        getActivity().startActivity(openFriendApply);
        resetApplyCount();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == contactsPermissionRequestCode) {
            // An empty result, e.g. a cancelled dialog, or any denied permission ends here with no
            // action; only full grant repeats the contact-reading path used by the click handler.
            if (grantResults.length == 0) {
                return;
            }
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            collectPhoneContacts(getActivity());
            if (phoneInfos != null && phoneInfos.size() > 0) {
                Intent intent = new Intent(getActivity(), Recommend_FriendActivity.class);// 需把系统的联系人存到集合中，跳转到通讯录好友界面添加朋友；
                intent.putExtra("PhoneInfos", phoneInfos);
                startActivity(intent);
            } else {
                ToastUtil.showShort("暂无联系人");
            }
        }
    }

    @Override
    public void onHeaderLongClick(View view, int position, int index) {
        Log.i("dev>>>", "onHeaderLongClick");
    }

    @Override
    public void onHeaderDoubleClick(View view, int position, int index) {
        // A double tap on the pinned row behaves like a single tap.
        onHeaderClick(view, position, index);
    }

    /**
     * 下拉刷新和加载更多
     */
    private void setupRefreshListener() {

        // Pull-up raises the page first so loadFriends(true) asks for the next page, e.g. page 1
        // shown, request sent for page 2.
        friendEasylayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                android.util.Log.i("dev>>>", "上拉加载");
                pageIndex++;
                loadFriends(true);
            }

            @Override
            public void onRefreshing() {
                android.util.Log.i("dev>>>", "下拉刷新");
                // Pull-down refetches page 1 and rebuilds the adapter.
                loadFriends(false);
            }
        });


    }

    /**
     * 增加申请好友个数
     */
    public void incrementApplyCount() {
        // Rebinding every row lets the request row show the new count; with no adapter yet the
        // count still grows and appears on the first bind.
        applyCount++;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 重设申请好友个数
     */
    public void resetApplyCount() {
        // Nothing changes when there is no adapter or the count is already zero, which also skips
        // a needless full rebind.
        if (adapter != null && applyCount != 0) {
            applyCount = 0;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 补充数据加载后的逻辑处理
     */
    private void onFriendsLoaded() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleModel model) {
        // Any ToggleModel event triggers a full reload; the model's contents are not read.
        loadFriends(false);
    }

    /**
     * Sticky, so the last posted EventMessage is also delivered when the fragment registers; only
     * code 100 raises the request count.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        event.getType();
        event.getContent();
        if (event.getCode() == 100) {
            incrementApplyCount();
        }
    }


    /**
     * 读取手机联系人中的手机号
     */
    public ArrayList<PhoneInfo> collectPhoneContacts(Context context) {

        // A new list per call, so contacts from an earlier read are not carried over.
        phoneInfos = new ArrayList<>();

        // One row per phone number, so a contact with two numbers can yield two entries.
        Cursor contactCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

        while (contactCursor.moveToNext()) {
            String name = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNum = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            if (phoneNum == null) {
                continue;
            }

            // The pattern removes all whitespace, e.g. "123 456 7890" becomes "1234567890", before
            // the mobile-number check.
            phoneNum = phoneNum.replaceAll("\\s*", "");// 去除电话号码中的空格

            boolean isMobile = PhoneUtil.isMobileNumber(phoneNum);// 判断是否为手机号


            // Only numbers that PhoneUtil accepts as mobile numbers are kept, paired with the
            // contact's display name.
            if (isMobile) {
                PhoneInfo phoneInfo = new PhoneInfo(name, phoneNum);
                phoneInfos.add(phoneInfo);
            }
        }
        // The cursor is closed after the last row has been read.
        contactCursor.close();

        return phoneInfos;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also cancels here, covering requests tagged with this fragment that were started after
        // the view was destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
