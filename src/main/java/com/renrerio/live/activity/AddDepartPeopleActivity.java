/*
 * Lets the user pick friends who are in no organization and add them to one department, with
 * shortcuts to search and to invite phone contacts. onCreate reads the ids from the intent, reads
 * contacts once READ_CONTACTS is held, builds the list, then loads candidates into friendList.
 * Selection lives in three places that must move together: each item's selected flag, the
 * selectedIds list and the allSelected flag mirrored by the select-all label. Confirming posts
 * selectedIds with the department id and closes the screen on success.
 */
package com.renrerio.live.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.NoOrgFriendListModel;
import com.renrerio.live.model.PhoneInfo;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.LogUtil;
import com.renrerio.live.utils.common.PhoneUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class AddDepartPeopleActivity extends BaseActivity {
    @BindView(R.id.center_title_tv)
    TextView centerTitleTv;
    @BindView(R.id.iv_delete)
    ImageView ivSearch;
    @BindView(R.id.add_mobile_contact)
    LinearLayout addMobileContact;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_selectAll)
    TextView tvSelectAll;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.iv_no_friend)
    ImageView ivNoFriend;

    /**
     * departId, departName and orgId are filled only from intent extras in onCreate, so they stay
     * null when the intent has no extras.
     */
    private String departId;
    private String departName;
    private String orgId;
    /**
     * The adapter displays this same list instance. Items added here, or flags changed on its
     * beans, show up after a notify call.
     */
    List<NoOrgFriendListModel.ContentBean> friendList = new ArrayList<>();
    private MemberAdapter adapter;
    /**
     * Holds the friend user ids picked so far, in pick order, and is the list the confirm request
     * sends. Each id appears at most once as long as the item flags stay in step with it.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<>();
    private ArrayList<PhoneInfo> phoneInfos;
    /**
     * Set only inside readContacts, so it turns true once contacts have been read. The contact
     * shortcut refuses to open while it is false.
     */
    private boolean hasContactPermission;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult. There a parameter of
     * the same name hides it, hence this.requestCode.
     */
    private final int requestCode = 100;
    /**
     * While true, binding any row forces its item selected. A single deselect or the select-all
     * toggle resets it.
     */
    private boolean allSelected = false;//选择所有

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_depart_people_activity);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            departId = extras.getString("departId");
            departName = extras.getString("departName");
            orgId = extras.getString("orgId");
        }
        // Before API 23, READ_CONTACTS is granted at install, so contacts are read at once. From
        // 23 on, the grant is checked and, if missing, requested, and reading waits for
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission[] = new String[]{Manifest.permission.READ_CONTACTS};
            if (ActivityCompat.checkSelfPermission(AddDepartPeopleActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(AddDepartPeopleActivity.this, permission, requestCode);
            } else {
                readContacts(AddDepartPeopleActivity.this);
            }
        } else {
            readContacts(AddDepartPeopleActivity.this);
        }

        // The adapter is built before the load starts, so the load callback has a list to notify.
        initMemberList();
        loadNonMemberFriends();
    }

    private void initMemberList() {
        ivSearch.setVisibility(View.VISIBLE);
        ivSearch.setImageResource(R.drawable.search_oran);
        centerTitleTv.setText(departName + "添加成员");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        adapter = new MemberAdapter(friendList);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap toggles the tapped friend. Selecting appends its id. Deselecting removes
                // the id and also clears the select-all state, since the list is no longer fully
                // selected.
                NoOrgFriendListModel.ContentBean contentBean = friendList.get(position);
                if (!contentBean.isSelected()) {
                    contentBean.setSelected(true);
                    selectedIds.add(contentBean.getFriendUserId());
                } else {
                    contentBean.setSelected(false);
                    // Boxing to Integer makes remove drop the matching id value; remove(int) would
                    // treat the id as a position, so id 7 would remove the eighth entry.
                    selectedIds.remove(Integer.valueOf(contentBean.getFriendUserId()));
                    tvSelectAll.setSelected(false);
                    allSelected = false;
                }
                // The confirm label shows the count, so two picks read "确定 (2)", and it goes back
                // to plain "确定" at zero.
                if (selectedIds.size() > 0) {
                    tvSure.setText("确定 (" + selectedIds.size() + ")");
                } else {
                    tvSure.setText("确定");
                }

                // Only the tapped row is rebound.
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != this.requestCode) {
            return;
        }
        // Starting from whether any results exist makes an empty grantResults count as denied. One
        // denied entry also ends the scan.
        boolean isAll = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isAll = false;
                break;
            }
        }
        //授权成功
        if (isAll) {
            // On denial, phoneInfos stays null and hasContactPermission stays false, and the
            // contact shortcut checks both.
            readContacts(AddDepartPeopleActivity.this);
        }
    }

    @OnClick({R.id.add_mobile_contact, R.id.iv_delete, R.id.tv_selectAll, R.id.tv_sure})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // The search icon, bound as ivSearch on iv_delete, opens friend search for this
                // department with flag 1.
                Intent intent1 = new Intent(this, SearchInviteJoinDepartFriendActivity.class);
                intent1.putExtra("departmentId", departId);
                intent1.putExtra("flag", 1);
                startActivity(intent1);
                break;
            case R.id.tv_selectAll:
                toggleSelectAll();
                break;
            case R.id.tv_sure:
                if (selectedIds.size() <= 0) {
                    ToastUtil.showShort("请选择好友");
                    return;
                }
                addSelectedMembers();
                break;
            case R.id.add_mobile_contact:
                // Permission is judged by whether readContacts has run, not by asking the system
                // again.
                if (!hasContactPermission) {
                    ToastUtil.showShort("由于您拒绝了权限,无法访问");
                    return;
                }
                // Only contacts that passed the mobile-number check are handed on; an empty result
                // shows a toast instead.
                if (phoneInfos != null && phoneInfos.size() > 0) {
                    Intent intent = new Intent(this, MobileContactInviteActivity.class);
                    intent.putExtra("departmentId", departId);
                    intent.putExtra("PhoneInfos", phoneInfos);
                    startActivity(intent);
                } else {
                    ToastUtil.showShort("暂无联系人");
                }
                break;
        }
    }

    /**
     * Flips the select-all state and applies it to every loaded friend; it does nothing while the
     * list is empty.
     */
    private void toggleSelectAll() {
        if (friendList.size() == 0) {
            return;
        }
        if (tvSelectAll.isSelected()) {
            tvSelectAll.setSelected(false);
            allSelected = false;
        } else {
            tvSelectAll.setSelected(true);
            ToastUtil.showShort("全选啦 ");
            allSelected = true;
        }
        for (int i = 0; i < friendList.size(); i++) {
            // Selecting all adds only ids not yet in selectedIds, so hand-picked friends are not
            // counted twice: with 5 friends and 2 already picked, the count becomes 5, not 7.
            if (allSelected) {
                int friendUserId = friendList.get(i).getFriendUserId();
                // skip friends that were already picked one by one
                if (!selectedIds.contains(friendUserId)) {
                    selectedIds.add(friendUserId);
                }
                friendList.get(i).setSelected(true);
            } else {
                friendList.get(i).setSelected(false);
                // Deselecting all empties selectedIds completely, so no hand-picked ids remain.
                selectedIds.clear();
            }
        }
        if (selectedIds.size() > 0) {
            tvSure.setText("确定 (" + selectedIds.size() + ")");
        } else {
            tvSure.setText("确定");
        }
        // Every row's flag may have changed, so all rows are rebound.
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds rows of the candidate list. chooseIcon and avatarView are overwritten on every bind
     * and hold only the last bound row's views.
     */
    class MemberAdapter extends BaseQuickAdapter<NoOrgFriendListModel.ContentBean, BaseViewHolder> {
        private ImageView chooseIcon;
        private ImageView avatarView;

        public MemberAdapter(@Nullable List<NoOrgFriendListModel.ContentBean> data) {
            super(R.layout.department_add_member_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NoOrgFriendListModel.ContentBean item) {
            NoOrgFriendListModel.ContentBean contentBean = item;
            bindItem(helper, contentBean);
        }

        protected void bindItem(BaseViewHolder helper, NoOrgFriendListModel.ContentBean item) {
            chooseIcon = helper.getView(R.id.iv_choose);
            avatarView = helper.getView(R.id.simpleDraweeView);
            // The avatar is loaded through Glide with a circular crop.
            Glide.with(AddDepartPeopleActivity.this).load(item.getHeadUrl()).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(avatarView);
            helper.setText(R.id.name_tv, item.getNickName());
            // With allSelected set, binding also writes the item's selected flag so the data
            // matches the icon; otherwise the icon just mirrors the flag.
            if (allSelected) {
                chooseIcon.setSelected(true);
                item.setSelected(true);
            } else {
                if (item.isSelected()) {
                    chooseIcon.setSelected(true);
                } else {
                    chooseIcon.setSelected(false);
                }
            }

        }
    }

    /**
     * Fetches the friends for orgId who belong to no organization. The session token goes in the
     * Authentication header, and a loading dialog shows while the request runs.
     */
    private void loadNonMemberFriends() {
        Dialog dialog = DialogUtils.showLoadingDialog(appContext, appContext.getString(R.string.loading));
        // The list is emptied before the request, so it stays empty if the request fails or
        // returns no entries.
        friendList.clear();
        OkGo.<String>get("https://console.example/admin/api/organization/selectMember/" + orgId)
                .tag(this)
                .headers("Authentication", new UserPrefs(appContext).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.verbose("LM>>>获取不在任何组织里的企V好友列表: " + response.body());
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // A nonzero success value means the body is parsed as
                        // NoOrgFriendListModel. Its content is appended, and the empty-state image
                        // is hidden only when content has entries.
                        if (statusModel.getSuccess() != 0) {
                            List<NoOrgFriendListModel.ContentBean> content = new Gson().fromJson(response.body(), NoOrgFriendListModel.class).getContent();
                            if (content != null && content.size() > 0) {
                                friendList.addAll(content);
                                ivNoFriend.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On a network error only a toast is shown, and the list stays empty.
                        Toast.makeText(appContext, "onError", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the loading dialog after either outcome.
                        DialogUtils.dismissDialog(dialog);
                    }
                });

    }

    /**
     * Sends the picked ids and the department id as JSON, and org.json turns the id list into an
     * array. For example, ids 3 and 7 for department "12" give
     * {"friendUserId":[3,7],"departmentId":"12"}, possibly with the keys in another order.
     */
    private void addSelectedMembers() {
        Dialog dialog = DialogUtils.showLoadingDialog(appContext, appContext.getString(R.string.loading));
        HashMap<String, Object> map = new HashMap<>();
        map.put("friendUserId", selectedIds);
        map.put("departmentId", departId);
        Log.i("LM>>>", "添加成员到部门组织请求json数据: new JSONObject(map): " + new JSONObject(map).toString());
        OkGo.<String>post("https://console.example/admin/api/organization/accomplishAdd")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .upJson(new JSONObject(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("LM>>>", "添加成员到部门组织 response.body(): " + response.body());
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Success closes the screen. Failure keeps it open with the selections
                        // intact and shows the server's message.
                        if (statusModel.getSuccess() != 0) {
                            ToastUtil.showShort("邀请成功");
                            finish();
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    /**
     * Reads every phone entry from the contacts provider. It keeps those whose number, with all
     * whitespace removed, passes the mobile-number check. The result is stored in phoneInfos and
     * also returned.
     */
    public ArrayList<PhoneInfo> readContacts(Context context) {
        // Reaching this method means the permission is held, which is the only place this flag is
        // set.
        hasContactPermission = true;
        phoneInfos = new ArrayList<>();
        PhoneInfo phoneInfo;
        //1.获取内容解析者对象
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (cursor.moveToNext()) {
            //4.游标移动到下一行
            String name = cursor.getString(cursor.getColumnIndex("display_name"));
            // display_name and data1 are the provider's columns for the contact name and the phone
            // number. Rows without a number are skipped.
            String phone = cursor.getString(cursor.getColumnIndex("data1"));
            if (phone == null) {
                continue;
            }
            // \s* removes every run of whitespace, so "12 34 56" is checked as "123456".
            phone = phone.replaceAll("\\s*", "");//去除所有空格
            if (PhoneUtil.isMobileNumber(phone)) {
                phoneInfo = new PhoneInfo(name, phone);
                phoneInfos.add(phoneInfo);
            }
        }
        return phoneInfos;
    }

}
