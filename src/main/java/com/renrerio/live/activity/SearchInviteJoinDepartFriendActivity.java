/*
 * Lets a user search for one person by name and invite them into either a department or a meeting,
 * as chosen by the flag extra read in onCreate. The keyboard action on the input runs a search
 * against the department friend lookup or the meeting person lookup. The hit is kept in
 * searchResult or selectedFriend and drawn by showSearchResult. Tapping the result row toggles a
 * single selection, and the confirm button then posts an invite for that one person. Every request
 * is tagged with the activity, so onDestroy can cancel whatever is still in flight.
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
import com.lzy.okgo.request.PostRequest;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.MeetingSearchFriendModel;
import com.renrerio.live.model.SearchInviteFriendModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchInviteJoinDepartFriendActivity extends BaseActivity implements TextView.OnEditorActionListener {
    @BindView(R.id.search_exit)
    TextView searchExit;
    @BindView(R.id.iv_choose)
    ImageView ivChoose;
    @BindView(R.id.search_icon)
    ImageView searchIcon;
    @BindView(R.id.search_name)
    TextView searchName;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_selected_num)
    TextView tvSelectedNum;
    @BindView(R.id.search_item)
    LinearLayout searchItem;
    @BindView(R.id.sear_not)
    ImageView searNot;
    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.search_input)
    EditText searchInput;
    /**
     * Target department sent by inviteToDepartment; it stays null when the intent carries no
     * extras.
     */
    private String departmentId;
    /**
     * Department-mode hit. It is stored even when its content is null, but the selection is
     * cleared in that case, so confirm stops before reading it.
     */
    private SearchInviteFriendModel searchResult;
    /**
     * Meeting-mode hit: the first entry of the returned list, whose user id inviteToMeeting sends.
     */
    private MeetingSearchFriendModel.ContentBean selectedFriend;
    private String recordId;//会议ID（flag不为1时）
    private int searchMode;//1==》部门；其他==》会议
    /**
     * Shared by both searches and the department invite. Each new request overwrites it, so only
     * the most recent dialog can still be dismissed through this field.
     */
    private Dialog loadingDialog12;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_invite_join_friend_activity);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            departmentId = bundle.getString("departmentId");
            recordId = bundle.getString("recordId");
            // A missing flag reads as 0, which is not 1, so the screen falls back to meeting mode.
            searchMode = bundle.getInt("flag");
        }
        // The editor action on the input is the only thing that starts a search.
        searchInput.setOnEditorActionListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String keyword = searchInput.getText().toString();
        // An empty keyword starts no request and leaves the previous result on screen.
        if (!TextUtils.isEmpty(keyword)) {
            if(searchMode==1){
                searchFriend(keyword);
            }else{
                searchMeetingPerson(keyword);
            }
        }
        // Returning true consumes every editor action, including ones with empty text.
        return true;
    }

    @OnClick({R.id.search_cancel, R.id.search_exit, R.id.tv_sure, R.id.search_item})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.search_exit:
                finish();
                break;
            case R.id.tv_sure:
                // Confirm requires the result row to be selected. Because the row holds a single
                // person, exactly one id is ever invited.
                if (!ivChoose.isSelected()) {
                    ToastUtil.showShort("请选择好友");
                    return;
                }
                // The mode picks the source of the id: the friend id from searchResult in
                // department mode, or the user id from selectedFriend otherwise.
                if(searchMode==1){
                    inviteToDepartment(searchResult.getContent().getFriendUserId());
                }else{
                    inviteToMeeting(selectedFriend.getUserId());
                }
                break;
            case R.id.search_item:
                // Each tap flips the selection, so the counter text only ever shows 0 or 1 against
                // the 40 in its label.
                ivChoose.setSelected(!ivChoose.isSelected());
                if (ivChoose.isSelected()) {
                    tvSure.setText("确定(1/40)");
                    tvSelectedNum.setText("已选择:1人");
                } else {
                    tvSure.setText("确定(0/40)");
                    tvSelectedNum.setText("已选择:");
                }
                break;
        }
    }

    /** A search that finds nobody, or fails, leaves nothing chosen, so "确定" can't send the earlier find. */
    private void clearSelection() {
        ivChoose.setSelected(false);
        tvSure.setText("确定(0/40)");
        tvSelectedNum.setText("已选择:");
    }

    /**
     * 查询好友
     */
    private void searchFriend(String keyword) {
        loadingDialog12 = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        Map<String, String> map = new HashMap<>();
        map.put("friendName", keyword);
        PostRequest<String> request = OkGo.<String>post("https://console.live-demo.example/admin/api/organization/findFriend")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(new JSONObject(map));

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only a success value of exactly 1 counts as a found friend; any other value
                // shows the not-found image.
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                if (statusModel.getSuccess() == 1) {
                    DialogUtils.dismissDialog(loadingDialog12);
                    searchItem.setVisibility(View.VISIBLE);
                    searNot.setVisibility(View.GONE);
                    // The whole body is parsed a second time into the typed model; the status
                    // parse above only read the status.
                    searchResult = new Gson().fromJson(response.body(), SearchInviteFriendModel.class);
                    // A null model or null content means nobody matched. The row is hidden and the
                    // selection cleared, so a stale selection cannot confirm the previous hit.
                    if (searchResult == null || searchResult.getContent() == null) {
                        clearSelection();
                        searchItem.setVisibility(View.GONE);
                        searNot.setVisibility(View.VISIBLE);
                    } else {
                        showSearchResult();
                    }
                } else {
                    DialogUtils.dismissDialog(loadingDialog12);
                    clearSelection();
                    searchItem.setVisibility(View.GONE);
                    searNot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed request shows a toast, hides the row and clears the selection.
                ToastUtil.showShort("网络错误");
                clearSelection();
                searchItem.setVisibility(View.GONE);
                searNot.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and error, so the loading dialog closes even on
                // paths that did not dismiss it earlier.
                super.onFinish();
                DialogUtils.dismissDialog(loadingDialog12);
            }
        });
    }

    /**
     * 查询参会人员
     */
    private void searchMeetingPerson(String nickname) {
        loadingDialog12 = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        Map<String, String> map = new HashMap<>();
        map.put("nickName", nickname);
        PostRequest<String> request = OkGo.<String>post("https://console.live-demo.example/admin/api/meetting/selectMeetingPersion/")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(new JSONObject(map));

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                // The same success rule as the department search: only 1 counts.
                if (statusModel.getSuccess() == 1) {
                    DialogUtils.dismissDialog(loadingDialog12);
                    searchItem.setVisibility(View.VISIBLE);
                    searNot.setVisibility(View.GONE);
                    MeetingSearchFriendModel friendModel=new Gson().fromJson(response.body(), MeetingSearchFriendModel.class);
                    // Only the first match is kept. For example, if the keyword matches three
                    // people, just the first of the three can be selected and invited.
                    List<MeetingSearchFriendModel.ContentBean> list=friendModel.getContent();
                    if(list!=null&&list.size()>0){
                        selectedFriend=list.get(0);
                        if(selectedFriend!=null){
                            showSearchResult();
                        }else{
                            searchItem.setVisibility(View.GONE);
                            searNot.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // An empty or missing list is treated as not found and clears the
                        // selection.
                        clearSelection();
                        searchItem.setVisibility(View.GONE);
                        searNot.setVisibility(View.VISIBLE);
                    }
                } else {
                    DialogUtils.dismissDialog(loadingDialog12);
                    clearSelection();
                    searchItem.setVisibility(View.GONE);
                    searNot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showShort("网络错误");
                clearSelection();
                searchItem.setVisibility(View.GONE);
                searNot.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.dismissDialog(loadingDialog12);
            }
        });
    }

    /**
     * Fills the result row from whichever model the current mode's search filled. The caller must
     * have set searchResult or selectedFriend before this runs.
     */
    private void showSearchResult() {
        if(searchMode==1){
            SearchInviteFriendModel.ContentBean content = searchResult.getContent();
            // An empty or null avatar URL falls back to the default contacts drawable instead of
            // starting a Glide load.
            if (TextUtils.isEmpty(content.getHeadUrl())) {
                searchIcon.setImageResource(R.drawable.news_contacts);
            } else {
                // A non-empty URL is loaded by Glide, cropped to a circle and placed into the same
                // icon view.
                Glide.with(this).load(content.getHeadUrl()).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(searchIcon);
            }
            searchName.setText(content.getNickName());
        }else{
            if (TextUtils.isEmpty(selectedFriend.getHeadUrl())) {
                searchIcon.setImageResource(R.drawable.news_contacts);
            } else {
                Glide.with(this).load(selectedFriend.getHeadUrl()).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(searchIcon);
            }
            searchName.setText(selectedFriend.getNickName());
        }

    }
    /**
     * 邀请好友加入部门
     */
    private void inviteToDepartment(int friendUserId) {
        // The dialog is stored in the shared field, so a later search replaces this reference.
        loadingDialog12 = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        Map<String, Object> map = new HashMap<>();
        map.put("departmentId", departmentId);
        // The same body as AddDepartPeopleActivity's accomplishAdd: a list of friend ids.
        List<Integer> friendUserIds = new ArrayList<>();
        friendUserIds.add(friendUserId);
        // The key is singular, but the value is a one-element list, so friend 42 is sent as [42].
        map.put("friendUserId", friendUserIds);

        PostRequest<String> request = OkGo.<String>post("https://console.live-demo.example/admin/api/organization/accomplishAdd")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(new JSONObject(map));

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                // On success the screen stays open, so the user can search and invite again.
                if (statusModel.getSuccess() == 1) {
                    ToastUtil.showShort("邀请成功");
                } else {
                    // A server-side refusal is shown using the message the server returned.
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
                DialogUtils.dismissDialog(loadingDialog12);
            }
        });

    }

    /**
     * 邀请好友加入会议
     */
    private void inviteToMeeting(int userId) {
        // The meeting endpoint also takes a list of ids; here it always holds one.
        List<Integer> selectedIds = new ArrayList<>();
        selectedIds.add(userId);
        // A local dialog on the application context, kept apart from loadingDialog12, so only this
        // request's callback dismisses it.
        final Dialog dialog = DialogUtils.showLoadingDialog(appContext, appContext.getString(R.string.loading));

        HashMap<String, Object> maps = new HashMap<>();
        maps.put("userId", selectedIds);
        // recordId from the intent serves as the meeting id; it is null if the extras lacked it.
        maps.put("meetingId", this.recordId);

        PostRequest<String> request = OkGo.<String>post("https://console.live-demo.example/admin/api/meetting/againAddMeetingPeople")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(new JSONObject(maps));

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                // Here any non-zero success value counts as a success, and the activity closes
                // after the toast.
                if (statusModel.getSuccess()!=0) {
                    ToastUtil.showShort("邀请成功");
                    finish();
                }
                else {
                    // A zero success value keeps the screen open and shows the server's message.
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
                // Closed in onFinish so the dialog disappears after both success and error.
                DialogUtils.dismissDialog(dialog);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All four requests are tagged with this activity, so this cancels any that are still
        // pending when the screen is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
