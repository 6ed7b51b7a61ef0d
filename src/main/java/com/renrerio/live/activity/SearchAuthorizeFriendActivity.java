/*
 * Lets the user search for one person by keyword and send them an authorization request for the
 * record passed in through the intent. The integer "flag" extra picks the path at each step:
 * search either the friend list or the meeting participants, show the result in one row, then
 * build the request from that branch's model. The row becomes selectable only after a search fills
 * it. Tapping the confirm button sends a GET request, posts a TagModel event and closes the
 * screen. Every request is tagged with the activity and cancelled in onDestroy.
 */
package com.renrerio.live.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.event.TagModel;
import com.renrerio.live.model.MeetingSearchFriendModel;
import com.renrerio.live.model.SearchInviteFriendModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Registers itself as the editor action listener of the search box, so pressing the keyboard
 * action key starts a search.
 */
public class SearchAuthorizeFriendActivity extends BaseActivity implements TextView.OnEditorActionListener {

    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.search_input)
    EditText searchInput;
    @BindView(R.id.search_exit)
    TextView searchExit;
    @BindView(R.id.search_icon)
    ImageView searchIcon;
    @BindView(R.id.search_name)
    TextView searchName;
    @BindView(R.id.search_item)
    LinearLayout searchItem;
    @BindView(R.id.sear_not)
    ImageView searNot;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.iv_choose)
    ImageView ivChoose;
    @BindView(R.id.tv_selected_num)
    TextView tvSelectedNum;

    /**
     * Result of the friend search, read only when flag is 1. Its content is a single bean, not a
     * list.
     */
    private SearchInviteFriendModel inviteFriend;
    /**
     * First entry of the meeting participant search, read whenever flag is not 1.
     */
    private MeetingSearchFriendModel.ContentBean meetingFriend;
    /**
     * Shared by both search methods and replaced on each search, so only the latest search's
     * dialog is dismissed by the callbacks.
     */
    private Dialog loadingDialog10;
    /**
     * Becomes the first path segment of the authorization URL. It stays null when no extras were
     * passed.
     */
    private String recordId;
    private int flag; //flag =1 企业授权   其他为会议授权

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_invite_join_friend_activity);
        ButterKnife.bind(this);

        // Without extras, recordId stays null and flag stays 0, so the meeting-participant branch
        // is used.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recordId = bundle.getString("recordId");
            flag = bundle.getInt("flag");
        }

        searchInput.setOnEditorActionListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Only one result is shown at a time, so the selected-count label is hidden.
        tvSure.setText("申请");
        tvSelectedNum.setVisibility(View.GONE);

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Reacts to any action id and always returns true to consume the event, even when the
        // keyword is empty and nothing is searched.
        String keyword = searchInput.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            if (flag == 1) {
                searchFriendByName(keyword);
            } else {
                searchMeetingPerson(keyword);
            }
        }

        return true;
    }

    @OnClick({R.id.iv_choose, R.id.search_exit, R.id.search_item, R.id.tv_sure})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.search_exit:
                finish();
                break;
            case R.id.tv_sure:
                // The checkmark is set only by tapping the result row, so a request can only be
                // sent for a row the user picked.
                if (ivChoose.isSelected()) {
                    requestAuthorization();
                } else {
                    ToastUtil.showShort("请选择好友");
                }
                break;
            case R.id.search_item:
                // Toggles on each tap, so tapping twice deselects.
                ivChoose.setSelected(!ivChoose.isSelected());
                break;
        }
    }


    /**
     * 好友搜索
     */
    private void searchFriendByName(String keyword) {
        // Dismissed on success or failure in onSuccess and again in onFinish, which OkGo calls
        // after either outcome.
        loadingDialog10 = DialogUtils.showLoadingDialog(this, getString(R.string.loading));

        Map<String, Object> params = new HashMap<>();
        params.put("friendName", keyword);

        // Sends the keyword as a JSON body under "friendName", with the session token in the
        // Authentication header.
        OkGo.<String>post("http://console.streaming.example/admin/api/organization/findFriend")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .upJson(new JSONObject(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The search counts as found only when the parsed status success value is
                        // exactly 1. Any other value shows the not-found image.
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            DialogUtils.dismissDialog(loadingDialog10);
                            searchItem.setVisibility(View.VISIBLE);
                            searNot.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            // The whole response body is parsed again into the result model, whose
                            // content is a single friend.
                            inviteFriend = gson.fromJson(response.body(), SearchInviteFriendModel.class);
                            // A success status with no content is treated as not found, and the
                            // row is hidden again.
                            if (inviteFriend != null && inviteFriend.getContent() != null) {
                                refreshSearchResult();
                            } else {
                                searchItem.setVisibility(View.GONE);
                                searNot.setVisibility(View.VISIBLE);
                            }
                        } else {
                            DialogUtils.dismissDialog(loadingDialog10);
                            searchItem.setVisibility(View.GONE);
                            searNot.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // onFinish still runs after this and dismisses the loading dialog.
                        ToastUtil.showShort("网络错误");
                        searchItem.setVisibility(View.GONE);
                        searNot.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(loadingDialog10);

                    }
                });

    }

    /**
     * 搜索参会人员
     */
    private void searchMeetingPerson(String keyword) {

        loadingDialog10 = DialogUtils.showLoadingDialog(this, getString(R.string.loading));

        Map<String, Object> params = new HashMap<>();
        // The meeting search sends the keyword under "nickName" instead of "friendName".
        params.put("nickName", keyword);

        OkGo.<String>post("http://console.streaming.example/admin/api/meetting/selectMeetingPersion/")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .upJson(new JSONObject(params))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            DialogUtils.dismissDialog(loadingDialog10);
                            searchItem.setVisibility(View.VISIBLE);
                            searNot.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            MeetingSearchFriendModel searchResult = gson.fromJson(response.body(), MeetingSearchFriendModel.class);
                            // Only the first match is kept. For example, if three participants
                            // match, only data.get(0) is shown and can be authorized.
                            List<MeetingSearchFriendModel.ContentBean> data = searchResult.getContent();
                            if (data != null && data.size() > 0) {
                                meetingFriend = data.get(0);
                                if (meetingFriend != null) {
                                    refreshSearchResult();
                                } else {
                                    searchItem.setVisibility(View.GONE);
                                    searNot.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Clears the checkmark only on an empty result, so a stale
                                // selection cannot point at a row that is now hidden.
                                ivChoose.setSelected(false);
                                searchItem.setVisibility(View.GONE);
                                searNot.setVisibility(View.VISIBLE);
                            }
                        } else {
                            DialogUtils.dismissDialog(loadingDialog10);
                            searchItem.setVisibility(View.GONE);
                            searNot.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShort("网络错误");
                        searchItem.setVisibility(View.GONE);
                        searNot.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogUtils.dismissDialog(loadingDialog10);

                    }
                });
    }


    /**
     * 刷新搜索结果
     */
    private void refreshSearchResult() {

        // Reads the model that matches the flag, so it must run only after the matching search has
        // stored its result.
        if (flag == 1) {
            SearchInviteFriendModel.ContentBean data = inviteFriend.getContent();
            // An empty or null avatar URL falls back to the default contact drawable. Otherwise
            // Glide loads it with a circular crop.
            if (TextUtils.isEmpty(data.getHeadUrl())) {
                searchIcon.setImageResource(R.drawable.news_contacts);
            } else {
                Glide.with(this).load(data.getHeadUrl()).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(searchIcon);
            }
            searchName.setText(data.getNickName());
        } else {
            if (TextUtils.isEmpty(meetingFriend.getHeadUrl())) {
                searchIcon.setImageResource(R.drawable.news_contacts);
            } else {
                Glide.with(this).load(meetingFriend.getHeadUrl()).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(searchIcon);
            }
            searchName.setText(meetingFriend.getNickName());
        }


    }


    /**
     * 请求授权
     */
    private void requestAuthorization() {
        Dialog loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // The target id comes from getFriendUserId on the friend result or getUserId on the
        // meeting result. For example, recordId "r1" and user 42 give a path ending "/r1/42".
        OkGo.<String>get("http://console.streaming.example/admin/api/authorized/authorizedToOther/" + recordId + "/" + (flag == 1 ? inviteFriend.getContent().getFriendUserId() : meetingFriend.getUserId()))
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        // Unlike the searches, any nonzero success value counts as accepted here.
                        // A zero shows the server's message and keeps the screen open.
                        if (status.getSuccess() != 0) {
                            ToastUtil.showShort("授权申请成功");
                            // Notifies subscribers on the default EventBus through an empty
                            // TagModel before closing the screen.
                            EventBus.getDefault().post(new TagModel());
                            finish();
                        } else {
                            ToastUtil.showShort(status.getMsg());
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
                        // Uses a local dialog, so a search started meanwhile cannot swap out the
                        // dialog this callback dismisses.
                        DialogUtils.dismissDialog(loadingDialog);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every OkGo request tagged with this activity, so callbacks do not reach views
        // after the screen is gone.
        OkGo.getInstance().cancelTag(this);
    }
}
