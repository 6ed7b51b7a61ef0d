/*
 * A friend-search screen: the user types a phone number, the app looks up that user, shows the
 * match, and can send a friend request or open the match's profile. onEditorAction checks the
 * input and calls searchUser. searchUser's success callback stores the parsed result in
 * searchModel, which is the only state the later steps read. showSearchResult fills the result row
 * from searchModel, and the click handler uses searchModel's recordId for both the request and the
 * profile screen. Every request is tagged with the activity so onDestroy can cancel any call still
 * in flight.
 */
package com.renrerio.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.SearchFriendModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.PhoneUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

public class SearchFriendActivity extends BaseActivity implements TextView.OnEditorActionListener {

    @BindView(R.id.search_input)
    EditText searchInput;
    @BindView(R.id.search_exit)
    TextView searchExit;
    @BindView(R.id.search_icon)
    ImageView searchIcon;
    @BindView(R.id.search_name)
    TextView searchName;
    @BindView(R.id.search_phone)
    TextView searchPhone;
    @BindView(R.id.search_add)
    TextView searchAdd;
    @BindView(R.id.search_item)
    LinearLayout searchItem;
    @BindView(R.id.sear_not)
    ImageView searNot;
    @BindView(R.id.search_Added)
    TextView searchAdded;
    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    private Dialog loadingDialog11;
    /**
     * Holds the last search that parsed with non-null content. It stays null until such a search
     * has completed.
     */
    private SearchFriendModel searchModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_friend_activity);
        ButterKnife.bind(this);
        // Searches start only from the keyboard action; there is no search button.
        searchInput.setOnEditorActionListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests are tagged with this activity, so cancelling the tag stops callbacks that would
        // otherwise update views of a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    @OnClick({R.id.search_exit, R.id.search_add, R.id.search_item})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.search_exit:
                finish();
                break;
            case R.id.search_add:
                // searchModel is assigned only in searchUser's success callback, so this branch
                // depends on a search having completed first.
                sendFriendRequest(searchModel.getContent().getRecordId());
                break;
            case R.id.search_item:
                Intent intent = new Intent(this, FriendDataActivity.class);
                // The profile screen receives the matched record id and isPreview=true.
                intent.putExtra("friendId", searchModel.getContent().getRecordId());
                intent.putExtra("isPreview", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // The pattern removes all whitespace before validation, so an input of "1 2 3" becomes
        // "123".
        String keyword = searchInput.getText().toString().replaceAll("\\s*", "");
        if (PhoneUtil.isPhoneNumber(keyword)) {
            searchUser(keyword);
        } else {
            ToastUtil.showShort("非法输入");
        }
        // Returning true consumes every editor action, whatever the action id or key event.
        return true;
    }

    public void searchUser(String keyword) {
        loadingDialog11 = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        // The keyword becomes the final path segment of the lookup URL, and the session token is
        // sent in the Authentication header.
        GetRequest<String> request = OkGo.<String>get("https://api.live-demo.example/app/api/friend/searchUser/" + keyword)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i("dev>>>搜索好友", response.body());
                // Only success == 1 in the parsed status counts as a lookup that returned data.
                // Any other value shows the not-found image.
                StatusModel statusModel = StatusParser.parseStatus("status",response.body());
                if (statusModel.getSuccess() == 1) {
                    DialogUtils.dismissDialog(loadingDialog11);
                    // The result row is made visible before the body is parsed, and is hidden
                    // again below if the parsed content is null.
                    searchItem.setVisibility(View.VISIBLE);
                    searNot.setVisibility(View.GONE);
                   searchModel=new Gson().fromJson(response.body(), SearchFriendModel.class);
                    if (searchModel==null||searchModel.getContent()==null){
                        searchItem.setVisibility(View.GONE);
                        searNot.setVisibility(View.VISIBLE);
                    }else{
                        showSearchResult();
                    }
                } else {
                    DialogUtils.dismissDialog(loadingDialog11);
                    searchItem.setVisibility(View.GONE);
                    searNot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // The toast joins the HTTP code to the literal text, so a 404 shows "404onError".
                Toast.makeText(SearchFriendActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();
                DialogUtils.dismissDialog(loadingDialog11);
                searchItem.setVisibility(View.GONE);
                searNot.setVisibility(View.VISIBLE);
            }
        });
    }
    private void showSearchResult() {
        SearchFriendModel.ContentBean content = searchModel.getContent();
        // An empty avatar URL falls back to the bundled default image. Otherwise Glide loads the
        // avatar cropped to a circle.
        if (TextUtils.isEmpty(content.getHeadUrl())) {
            searchIcon.setImageResource(R.drawable.news_contacts);
        } else {
            Glide.with(this).load(content.getHeadUrl()).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(searchIcon);
        }
        searchName.setText(content.getNickName());
        searchPhone.setText("手机：" + content.getMobileNo());
        // Any non-zero isFriend hides the add button and shows the already-added label. Only 0
        // offers the request.
        if (content.getIsFriend() != 0) {
            searchAdd.setVisibility(View.GONE);
            searchAdded.setVisibility(View.VISIBLE);
        } else {
            searchAdd.setVisibility(View.VISIBLE);
            searchAdded.setVisibility(View.GONE);
        }
    }
    /**
     * 发送添加好友请求
     */
    private void sendFriendRequest(int recordId) {
        GetRequest<String> request = OkGo.<String>get("http://api.live-demo.example/app/api/friend/apply//" + recordId)
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status",response.body());
                // There are three outcomes: success == 1 shows the applied toast, a failure with
                // an empty msg shows a generic server-error text, and any other failure shows the
                // server's own msg.
                if(statusModel.getSuccess()==1){
                    ToastUtil.showShort("已申请");
                }else if(TextUtils.isEmpty(statusModel.getMsg())) {
                    ToastUtil.showShort("服务器异常");
                }else {
                    ToastUtil.showShort(statusModel.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                // The toast text appends the response message to the network-error prefix.
                super.onError(response);
                ToastUtil.showShort("网络错误" + response.message());
            }
        });

    }
}
