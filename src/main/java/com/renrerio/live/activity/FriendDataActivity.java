/*
 * Shows another user's profile and lets the viewer delete that user as a friend or send them a
 * friend application. onCreate reads the intent extras into fields. loadFriendInfo then fetches
 * the profile by numeric id, or by yunxinId when the id is -1, and showFriendInfo fills the bound
 * views from the parsed UserInfo. The single del_friend button goes through OnClick, which picks
 * delete or apply from friendState. Every request is tagged with the activity, so onDestroy can
 * cancel the ones still pending.
 */
package com.renrerio.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.event.ToggleModel;
import com.renrerio.live.model.FriendApplyModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.UserInfo;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import org.greenrobot.eventbus.EventBus;

public class FriendDataActivity extends BaseActivity {
    @BindView(R.id.nickname_tv)
    TextView nicknameTv;
    @BindView(R.id.signature_tv)
    TextView signatureTv;
    @BindView(R.id.gender_tv)
    TextView genderTv;
    @BindView(R.id.textView6)
    TextView textView6;
    @BindView(R.id.age_tv)
    TextView ageTv;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.company_tv)
    TextView companyTv;
    @BindView(R.id.industry_tv)
    TextView industryTv;
    @BindView(R.id.position_tv)
    TextView positionTv;
    @BindView(R.id.lable_tv)
    TextView lableTv;
    @BindView(R.id.photo_iv)
    SimpleDraweeView photoIv;
    @BindView(R.id.del_friend)
    Button delFriend;

    /**
     * Set only by a profile response whose status success is 1; showFriendInfo reads its content,
     * so it must not run before that.
     */
    UserInfo userInfo = null;
    /**
     * -1 when the "friendId" extra is absent, which switches loadFriendInfo to the yunxinId
     * lookup.
     */
    private int friendId;
    /**
     * Taken from the "isFriend" extra and -1 when absent; with -1 a click on the button does
     * nothing.
     */
    private int friendState;
    /**
     * Holds the parsed response of the last delete request.
     */
    private FriendApplyModel friendApply;
    /**
     * When true the button is hidden, so neither delete nor apply can be started from this screen.
     */
    private boolean preview;
    private String yunxinId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_data_activity);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        friendId = intent.getIntExtra("friendId", -1);
        friendState = intent.getIntExtra("isFriend", -1);
        yunxinId = intent.getStringExtra("yunxinId");
        preview = intent.getBooleanExtra("isPreview", false);
        Log.i("dev1>>>", "friendId:" + friendId);
        // The button is hidden before the profile loads; showFriendInfo later changes only its
        // text, never its visibility, so it stays hidden.
        if (preview == true) {
            delFriend.setVisibility(View.GONE);
        }
        loadFriendInfo();
    }


    // 1: already a friend, the button deletes; 2: not a friend, the button sends an application
    @OnClick(R.id.del_friend)
    public void OnClick(View view) {
        Log.i("dev2>>>", "isFriend: " + friendState);

        // Any other value, including -1 from a missing extra, falls through with no action.
        if (friendState == 1) {
            deleteFriend();
        } else if (friendState == 2) {
            applyFriend(friendId, view);
        }
    }

    /**
     * Sends the delete request for friendId with the session token in the Authentication header.
     * The loading dialog is dismissed in onFinish, so it closes whether the request succeeds or
     * fails.
     */
    private void deleteFriend() {
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        OkGo.<String>get("http://api.live.example/live/api/friend/deleteFriend/" + friendId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        friendApply = gson.fromJson(response.body(), FriendApplyModel.class);
                        // Any success flag other than 0 counts here. Only then do the toast, the
                        // ToggleModel post on the default EventBus and the jump to MainActivity
                        // happen; a failure status shows nothing.
                        if (friendApply != null && friendApply.getStatus().getSuccess() != 0) {
                            ToastUtil.showShort("删除成功");
                            // Posting the event lets any ToggleModel subscriber react to the
                            // removal before MainActivity opens.
                            ToggleModel toggleModel = new ToggleModel();
                            EventBus.getDefault().post(toggleModel);
                            Intent intent = new Intent(FriendDataActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ToastUtil.showShort("网络错误");
                    }

                    @Override
                    public void onFinish() {
                        DialogUtils.dismissDialog(dialog);
                    }
                });
    }

    /**
     * Sends a friend application for the given id. The clicked view stays disabled until a
     * response arrives, so a second tap cannot start another request. This plain StringCallback
     * has no onFinish here, so onSuccess and onError each re-enable the view and dismiss the
     * dialog themselves.
     */
    private void applyFriend(int friendId, final View view) {
        final Dialog dialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        view.setEnabled(false);
        OkGo.<String>get("http://api.live.example/live/api/friend/apply//" + friendId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(dialog);
                        view.setEnabled(true);
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // A success of 1 shows the applied toast. Otherwise the server's msg is
                        // shown, or a generic server-error text when msg is null or empty.
                        if (statusModel.getSuccess() == 1) {
                            ToastUtil.showShort("已申请");
                        } else if (TextUtils.isEmpty(statusModel.getMsg())) {
                            ToastUtil.showShort("服务器异常");
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.dismissDialog(dialog);
                        view.setEnabled(true);
                        ToastUtil.showShort("网络错误");
                    }
                });
    }

    /**
     * Picks the lookup endpoint: friendId 42 gives a URL ending in /user/detail/42. With friendId
     * -1 the yunxinId path is used and the button is hidden, since delete and apply both send the
     * numeric id.
     */
    private void loadFriendInfo() {
        String url;
        if (friendId != -1) {
            url = "http://api.live.example/live/api/user/detail/" + friendId;
        } else {
            url = "http://api.live.example/live/api/user/detailByYunXinId/" + yunxinId;
            delFriend.setVisibility(View.GONE);
        }
        OkGo.<String>get(url)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .execute(new LoadingStringCallback(this) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("dev1>>>", "好友资料详情页：" + response.body());
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Only a success of 1 leads to parsing the whole body into UserInfo; other
                        // values show msg or the fallback text, as in applyFriend.
                        if (statusModel.getSuccess() == 1) {
                            Gson gson = new Gson();
                            userInfo = gson.fromJson(response.body(), UserInfo.class);
                            if (userInfo != null) {
                                showFriendInfo();
                            }
                        } else if (TextUtils.isEmpty(statusModel.getMsg())) {
                            ToastUtil.showShort("服务器异常");
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Toast.makeText(FriendDataActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Copies the profile content into the views. nullToEmpty guards the text fields, age always
     * shows the fixed unknown text, and gender shows the male text for every sex value except 2.
     */
    private void showFriendInfo() {
        photoIv.setImageURI(userInfo.getContent().getHeadUrl());
        nicknameTv.setText(nullToEmpty(userInfo.getContent().getNickName()));
        signatureTv.setText(nullToEmpty(userInfo.getContent().getSignNature()));
        genderTv.setText(userInfo.getContent().getSex() != 2 ? "男" : "女");
        ageTv.setText("未知");
        addressTv.setText(nullToEmpty(userInfo.getContent().getCityName()));
        companyTv.setText(nullToEmpty(userInfo.getContent().getCompany()));
        industryTv.setText(nullToEmpty(userInfo.getContent().getIndustry()));
        positionTv.setText(nullToEmpty(userInfo.getContent().getPosition()));
        lableTv.setText(nullToEmpty(userInfo.getContent().getTags()));
        // For a non-friend the button label becomes the add-friend text; for friendState 1 it
        // keeps the layout's text.
        if (friendState == 2)
            delFriend.setText("添加好友");


    }

    /**
     * Maps both null and "" to "", so setText never receives null.
     */
    public String nullToEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else return str;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every OkGo request tagged with this activity that is still in flight once the
        // screen is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
