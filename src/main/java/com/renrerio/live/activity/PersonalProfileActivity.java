/*
 * Shows another user's profile, identified by an AudienceModel entry passed in through start, and
 * lets a viewer who is not the room's creator send a friend request. onCreate must call
 * readExtras, initViews and loadProfile in that order, because the extras supply isLiveRole and
 * the audience entry that the next two steps read. fetchUserDetail fills the views through
 * bindProfile and saves the profile's recordId, which the invitation button later sends to
 * applyFriend. A result with request code 600 and result code 500 triggers inviteAudience, which
 * posts an exchange request and closes the screen on success.
 */
package com.renrerio.live.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.model.AudienceModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.UserInfo;
import com.renrerio.live.utils.common.DateUtil;
import com.renrerio.live.utils.common.LogUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description : 个人资料页
 */
public class PersonalProfileActivity extends BaseActivity {


    /**
     * Stores the audience entry, the room id and whether the viewer created the room under the
     * keys that readExtras reads back.
     */
    public static void start(Context context, AudienceModel.ContentBean audience,int roomId,boolean isCreator) {
        Intent intent = new Intent(context, PersonalProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_audience_data", audience);
        bundle.putInt("extra_roomId",roomId);
        bundle.putBoolean("extra_live_role", isCreator);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @BindView(R.id.photo_iv)
    SimpleDraweeView photoIv;
    @BindView(R.id.invitation_btn)
    Button invitationBtn;
    @BindView(R.id.nickname_tv)
    TextView nicknameTv;
    @BindView(R.id.signature_tv)
    TextView signatureTv;
    @BindView(R.id.gender_tv)
    TextView genderTv;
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
    @BindView(R.id.iv_add_friends)
    ImageView ivAddFriends;
    @BindView(R.id.iv_delete)
    ImageView ivShowPop;
    @BindView(R.id.textView6)
    TextView textView6;

    /**
     * Its recordId is the id that fetchUserDetail loads and that inviteAudience sends as
     * audienceUserId.
     */
    private AudienceModel.ContentBean audience;
    private int roomId;
    /**
     * True when the viewer is the room's creator; the invitation button then stays hidden whatever
     * the friendship state.
     */
    private boolean isLiveRole;
    /**
     * Set by bindProfile from the loaded profile and sent by applyFriend.
     */
    private int recordId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_profile_activity);
        ButterKnife.bind(this);
        // Hidden until initViews decides from the role extra.
        invitationBtn.setVisibility(View.GONE);
        readExtras(); //初始化参数
        initViews();
        loadProfile();
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // A missing role defaults to false, which shows the invitation button; a missing room id
        // reads as 0.
        isLiveRole = extras.getBoolean("extra_live_role", false);
        audience = (AudienceModel.ContentBean) extras.getSerializable("extra_audience_data");
        roomId = extras.getInt("extra_roomId");
    }

    private void initViews() {
        Log.i("abc>>>", "isCreator: " + isLiveRole);
        // For viewers who are not the creator the button shows here, and bindProfile may hide it
        // again if the user is already a friend.
        if (isLiveRole) {
            invitationBtn.setVisibility(View.GONE);
        } else {
            invitationBtn.setVisibility(View.VISIBLE);
        }

        // The add-friend and delete icons are hidden for every viewer.
        ivAddFriends.setVisibility(View.GONE);
        ivShowPop.setVisibility(View.GONE);
    }

    private void loadProfile() {
        fetchUserDetail(audience.getRecordId());
    }

    /**
     * Only the add-friend and invitation ids have cases; any other id does nothing.
     */
    @OnClick({R.id.invitation_btn,R.id.iv_add_friends,R.id.iv_delete})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add_friends:
                ToastUtil.showSuccess(appContext, "添加好友");
                break;
            case  R.id.invitation_btn:
                // Sends the recordId saved by bindProfile, not the audience entry's id.
                applyFriend(recordId,view);
                break;
        }
    }

    private void applyFriend(int recordId,View view) {
        Dialog dialog = DialogUtils.createLoadingDialog(appContext, appContext.getString(R.string.loading));
        // Stays disabled until either callback runs, so repeat taps cannot send a second request
        // while one is in flight; both callbacks also close the loading dialog.
        view.setEnabled(false);
        OkGo.<String>get("http://api.live.example/live/api/friend/apply//"+recordId)                  //请求方式和请求url
                .tag(this) //请求的 tag, 主要用于取消对应的请求
                .headers("Authentication", new UserPrefs(appContext).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(dialog);
                        view.setEnabled(true);
                        StatusModel statusModel = StatusParser.parseStatus("status",response.body());
                        // Here success must be exactly 1; otherwise the server message is shown,
                        // or a generic server-error text when that message is empty.
                        if (statusModel.getSuccess() == 1){
                            ToastUtil.showShort("已申请");
                        }else {
                            if(TextUtils.isEmpty(statusModel.getMsg()))
                            {
                                ToastUtil.showShort("服务器异常");
                            }else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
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
     * 房主邀请观众互动
     */
    private void inviteAudience(int audienceUserId, int roomId, int exchangeUserId) {
        Log.i("abc>>>", "exchangeUserId: " + exchangeUserId);
        // Sends the three ids as a JSON body; a non-zero success closes this screen, otherwise the
        // server message is shown.
        Map<String, Object> params = new HashMap<>();
        params.put("audienceUserId", audienceUserId);
        params.put("roomId", roomId);
        params.put("exchangeUserId", exchangeUserId);
        JSONObject body = new JSONObject(params);
        PostRequest<String> request = OkGo.<String>post("http://api.live.example/live/api/liveRoom/invicationAudience").tag(this)
                .headers("Authentication", userPrefs.getSessionToken()).upJson(body);
        request.execute(new LoadingStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status",response.body());
                if(statusModel.getSuccess()!=0){
                    Log.i("abc>>>", "房主邀请观众互动 替换下一个 出去的");
                    PersonalProfileActivity.this.finish();
                }else{
                    ToastUtil.showShort(statusModel.getMsg());
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 600:
                // Acts only on request code 600 with result code 500 and non-null extras; the
                // returned "userId" becomes exchangeUserId, next to the audience entry's recordId
                // and the room id.
                if (resultCode == 500) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        int exchangeUserId = bundle.getInt("userId");
                        Log.i("abc>>>", "onActivityResult 移除已在互动的嘉宾 替换下一个");
                        inviteAudience(audience.getRecordId(), roomId, exchangeUserId);
                    }
                }
                break;
        }
    }


    /**
     * 更新用户信息
     */
    private void fetchUserDetail(int friendId) {
        GetRequest request = OkGo.get("http://api.live.example/live/api/user/detail/" + friendId).tag(this)
                .headers("Authentication", userPrefs.getSessionToken());
        request.execute(new LoadingStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                UserInfo userInfo = new Gson().fromJson(response.body(), UserInfo.class);
                // The whole body is mapped to UserInfo first, and only a nested success of exactly
                // 1 fills the views.
                if (userInfo.getStatus().getSuccess() == 1) {
                    bindProfile(userInfo.getContent());
                } else {
                    ToastUtil.showShort(userInfo.getStatus().getMsg());
                }
            }
        });
    }

    private void bindProfile(UserInfo.ContentBean data) {
        photoIv.setImageURI(data.getHeadUrl());
        nicknameTv.setText(data.getNickName());
        signatureTv.setText(data.getSignNature());
        // Sex 1 shows "男" (male); every other value shows "女" (female).
        genderTv.setText(data.getSex() == 1 ? "男" : "女");
        addressTv.setText(data.getCityName());
        companyTv.setText(data.getCompany());
        industryTv.setText(data.getIndustry());
        positionTv.setText(data.getPosition());
        lableTv.setText(data.getTags());
        // For viewers who are not the creator, isFriend 1 hides the invitation button and any
        // other value shows it.
        if(!isLiveRole) invitationBtn.setVisibility(data.getIsFriend() == 1 ? View.GONE:View.VISIBLE);
        recordId=data.getRecordId();

        //设置年龄
        try {
            // Age comes from a yyyy-MM-dd birthday; if parsing or the age step throws, the
            // exception is caught and only the age text is left unchanged.
            Date date = DateUtil.parseDate(data.getBirthDay(), "yyyy-MM-dd");
            LogUtil.verbose("PersonalProfileActivity==" + "updateInfoView" + "=" + "DateGetAgeUtils.getAge(date)=" + DateUtil.getAge(date));
            ageTv.setText(DateUtil.getAge(date) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
