/*
 * Shows another user's profile page. onCreate reads the target userId from the intent, binds the
 * views, then fetches that user's detail from the server. On a successful response the parsed
 * content is kept in fields, and showUserInfo fills the header, counters, background, age line,
 * friend button and tag chips from it. Clicks on the counters open list screens for the same
 * userId, the head image opens a zoom viewer once content has loaded, and the add-friend text
 * sends a friend request. Scroll callbacks from the custom scroll view turn the sex icon while
 * pulling and animate it back on release.
 */
package com.renrerio.live.activity.find_friend_circle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.MyInformationActivity;
import com.renrerio.live.activity.ZoomImagePageActivity;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.UserInfo;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.display.DensityUtils;
import com.renrerio.live.widget.FlowLayout;
import com.renrerio.live.widget.MyInfoZoomInScrollView;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 个人主页
 */
public class AddUserInfoActivity extends BaseActivity implements View.OnClickListener, MyInfoZoomInScrollView.OnScrollDistanceListener {
    private MyInfoZoomInScrollView scrollView;
    private LinearLayout infoView;
    private ImageView headImage;
    private TextView nameText;
    private ImageView genderImage;
    private ImageView editInfoImage;
    private ImageView blackCardImage;
    private LinearLayout infoLayout;
    private ImageView sexImage;
    private TextView sexText;
    private TextView constellationText;
    private TextView cityText;
    private LinearLayout followersLayout;
    private TextView followersText;
    private LinearLayout fansLayout;
    private TextView fansText;
    private LinearLayout dynamicLayout;
    private TextView dynamicText;
    private Button newsButton;
    private ImageView homeBgImage;
    private TextView ageText;
    private TextView sexBottomText;
    private TextView addressText;
    private TextView introduceText;
    private FlowLayout tagsLayout;
    private TextView addFriendText;


    /**
     * Defaults to 0 when the intent carries no "userId" extra. The detail URL, the friend request
     * and every forwarded intent use this value unchanged.
     */
    private int userId;//TA的userId
    /**
     * Parsed detail of the shown user, set by loadUserInfo. onClick checks it for null before
     * reading the head URL.
     */
    private UserInfo.ContentBean content;
    private UserInfo userInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user_info);
        DensityUtils.setStatusBar(getWindow());
        userId = getIntent().getIntExtra("userId", 0);

        initView();
        loadUserInfo();//加载数据
    }


    /**
     * Binds every view and registers the click and scroll listeners. It must run before
     * loadUserInfo, because that request's callback writes into these fields.
     */
    private void initView() {
        scrollView = (MyInfoZoomInScrollView) findViewById(R.id.scrollView);
        infoView = (LinearLayout) findViewById(R.id.my_info_view);
        headImage = (ImageView) findViewById(R.id.iv_head);
        nameText = (TextView) findViewById(R.id.tv_name);
        genderImage = (ImageView) findViewById(R.id.iv_gender);
        editInfoImage = (ImageView) findViewById(R.id.iv_edit_info);
        blackCardImage = (ImageView) findViewById(R.id.iv_black_card);
        infoLayout = (LinearLayout) findViewById(R.id.ll_info);
        sexImage = (ImageView) findViewById(R.id.iv_sex);
        sexText = (TextView) findViewById(R.id.tv_sex);
        constellationText = (TextView) findViewById(R.id.tv_constellation);
        cityText = (TextView) findViewById(R.id.tv_city);
        followersLayout = (LinearLayout) findViewById(R.id.ll_followers_num);
        followersText = (TextView) findViewById(R.id.tv_followers_num);
        fansLayout = (LinearLayout) findViewById(R.id.ll_fans_num);
        fansText = (TextView) findViewById(R.id.tv_fans_num);
        dynamicLayout = (LinearLayout) findViewById(R.id.ll_dynamic_num);
        dynamicText = (TextView) findViewById(R.id.tv_dynamic_num);
        newsButton = (Button) findViewById(R.id.btn_news_found);
        homeBgImage = (ImageView) findViewById(R.id.iv_home_bg);
        ageText = (TextView) findViewById(R.id.tv_age);
        sexBottomText = (TextView) findViewById(R.id.tv_sex_bottom);
        addressText = (TextView) findViewById(R.id.tv_address);
        introduceText = (TextView) findViewById(R.id.tv_introduce);
        tagsLayout = (FlowLayout) findViewById(R.id.flowLayout);
        addFriendText = (TextView) findViewById(R.id.tv_Add_friend);

        scrollView.setOnScrollDistanceListener(this);
        headImage.setOnClickListener(this);
        editInfoImage.setOnClickListener(this);
        followersLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        dynamicLayout.setOnClickListener(this);
        addFriendText.setOnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);

    }

    /**
     * Holds the last value passed to onScrollDistance, so onPullReleased can turn the icon back by the
     * same amount.
     */
    private int rotation;

    /**
     * Called during a pull with the current rotation. The value is applied to the icon's X
     * rotation and kept for onPullReleased.
     */
    @Override
    public void onScrollDistance(int rotation) {
        sexImage.setRotationX(rotation);
        this.rotation = rotation;
    }

    @Override
    public void onPullReleased() {
        sexImage.setRotationY(-rotation);
        // Rotates from 0 to -rotation degrees around the icon's centre over 500 ms. For example, a
        // last rotation of 30 plays from 0 to -30 degrees.
        RotateAnimation rotateAnimation = new RotateAnimation(0, -rotation, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        sexImage.startAnimation(rotateAnimation);
    }


    /**
     * 加载信息
     */
    private void loadUserInfo() {
        // Requests the detail for userId with the session token in the Authentication header and
        // tags the request with this activity. Only onSuccess is overridden, so a transport
        // failure produces no message from this class.
        OkGo.<String>get("https://api.live.example/live/api/user/detail/" + userId)
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body carries its status object under the key "status". Only success
                        // == 1 counts as loaded; any other value shows the server message, or a
                        // generic fallback when that message is empty.
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        if (statusModel.getSuccess() == 1) {
                            Gson gson = new Gson();
                            // userInfo and content stay null until this point. The head image
                            // click does nothing until this load has succeeded.
                            userInfo = gson.fromJson(response.body(), UserInfo.class);
                            content = userInfo.getContent();
                            showUserInfo();
                        } else {
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Fills every view from content, so it may only run after loadUserInfo has set that field. Any
     * sex value other than 1 is shown as female, both in the header label and in the bottom text.
     */
    private void showUserInfo() {
        String sexLabel = "女 ";
        if (content.getSex() == 1) {
            sexLabel = "男 ";
        }
        if (content.getSex() == 1) {
            sexImage.setImageResource(R.drawable.sex_boy);
        } else {
            sexImage.setImageResource(R.drawable.sex_girl);
        }

        setTextIfNotEmpty(nameText, content.getNickName());
        // The sex label ends in a space, so sex 1 with age tag X gives "男 X".
        setTextIfNotEmpty(sexText, sexLabel + content.getAgeTag());
        setTextIfNotEmpty(constellationText, content.getConstellation());
        setTextIfNotEmpty(cityText, content.getCityName());
        // Counts become strings by concatenation with an empty string before being handed to the
        // empty check.
        setTextIfNotEmpty(followersText, content.getFocusCount() + "");
        setTextIfNotEmpty(fansText, content.getFansCount() + "");
        setTextIfNotEmpty(dynamicText, content.getFavoriteDynamicCount() + "");

        // The background loads only when a URL is present; otherwise the layout's own image stays.
        // The head image is always requested and cropped to a circle.
        if (!TextUtils.isEmpty(content.getHomePageImg())) {
            Glide.with(this).load(content.getHomePageImg()).into(homeBgImage);
        }
        Glide.with(this).load(content.getHeadUrl()).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(headImage);

        Calendar cal = Calendar.getInstance();
        int curYear = cal.get(Calendar.YEAR);
        int age = 0;
        // Age is the current calendar year minus the birth-year string, and stays 0 when there is
        // no birth year. The string must parse as a decimal integer, otherwise Integer.valueOf
        // throws NumberFormatException. For example, a birth year 25 below the current year gives
        // 25.
        if (!TextUtils.isEmpty(content.getAgeYear())) {
            age = curYear - Integer.valueOf(content.getAgeYear());
        }
        // Parts are joined by four spaces when the age tag is present. Without a tag the
        // constellation follows the age directly, so age 25 and constellation X give "25X".
        if (!TextUtils.isEmpty(content.getAgeTag())) {
            if (!TextUtils.isEmpty(content.getConstellation()))
                ageText.setText(age + "    " + content.getAgeTag() + "    " + content.getConstellation());
            else
                ageText.setText(age + "    " + content.getAgeTag());
        } else {
            if (!TextUtils.isEmpty(content.getConstellation()))
                ageText.setText(age + content.getConstellation());
            else
                ageText.setText(age + "");
        }
        // Only a flag of exactly 1 hides the add-friend text. Any other value leaves its
        // visibility as the layout set it.
        if(content.getIsFriend() == 1){
            addFriendText.setVisibility(View.GONE);
        }
        sexBottomText.setText((content.getSex() == 1) ? "男" : "女");
        addressText.setText(content.getCityName());
        introduceText.setText(content.getIntroduce());
        //设置标签
        String tags = content.getTags();
        // Null tags leave the flow layout as the layout file set it. Otherwise the string is split
        // on commas, so "a,b" yields two chips. Old chips are removed first, so a repeated call
        // does not duplicate them.
        if (tags != null) {
            String[] tagArray = tags.split(",");
            if (tagArray.length > 0) {
                tagsLayout.setVisibility(View.VISIBLE);
                tagsLayout.removeAllViews();
                for (int i = 0; i < tagArray.length; i++) {
                    // Each chip is built in code with 5dp padding on every side and 12sp orange
                    // text centred over a stroked background drawable.
                    TextView tagText = new TextView(appContext);
                    int padding = DensityUtils.dp2px(5);
                    tagText.setPadding(padding, padding, padding, padding);
                    tagText.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);
                    tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tagText.setTextColor(getResources().getColor(R.color.color_orange_ffa018));
                    tagText.setBackgroundResource(R.drawable.radius_bg_stroke_shape2);
                    tagText.setText(tagArray[i]);
                    tagsLayout.addView(tagText);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        Intent toIntent = null;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_edit_info://编辑资料
                toIntent = new Intent(this, MyInformationActivity.class);
                startActivity(toIntent);
                break;
            // Passes a one-element list holding the head URL under the "path" extra to the zoom
            // viewer.
            case R.id.iv_head: {
                if (content == null) {
                    break;
                }
                toIntent = new Intent(this, ZoomImagePageActivity.class);
                ArrayList<String> head = new ArrayList<>();
                String headUrl = content.getHeadUrl();
                head.add(headUrl);
                toIntent.putStringArrayListExtra("path", head);
                startActivity(toIntent);
            }
            break;
            // The three counter rows open list screens with a title and the same userId.
            // DynamicCollectActivity reads both extras: one sets its heading and the other selects
            // whose favourites it requests.
            case R.id.ll_followers_num://关注
                toIntent = new Intent(this, MyFollowActivity.class);
                toIntent.putExtra("title", "我关注的人");
                toIntent.putExtra("userId", userId);
                startActivity(toIntent);
                break;
            case R.id.ll_fans_num://粉丝
                toIntent = new Intent(this, MyFansActivity.class);
                toIntent.putExtra("title", "我的粉丝");
                toIntent.putExtra("userId", userId);
                startActivity(toIntent);
                break;
            case R.id.ll_dynamic_num://动态收藏
                toIntent = new Intent(this, DynamicCollectActivity.class);
                toIntent.putExtra("title", "动态收藏");
                toIntent.putExtra("userId", userId);
                startActivity(toIntent);
                break;
            case R.id.tv_Add_friend:
                // Sends the request for the shown user, using the same userId as the detail
                // request.
                addFriend(userId);

                break;
        }
    }

    /**
     * 申请好友
     *
     * @param userId 好友id
     */
    private void addFriend(int userId) {

        // The loading dialog is dismissed in both onSuccess and onError.
        final Dialog loadingDialog = DialogUtils.showLoadingDialog(appContext, appContext.getString(R.string.loading));

        // Builds its own UserPrefs from this activity to get the session token, instead of reading
        // the inherited userPrefs field that loadUserInfo uses.
        OkGo.<String>get("https://api.live.example/live/api/friend/apply//" + userId)
                .tag(this)
                .headers("Authentication", new UserPrefs(this).getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogUtils.dismissDialog(loadingDialog);
                        StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                        // Success only shows a toast that the request was sent; nothing else on
                        // the page changes.
                        if (statusModel.getSuccess() == 1) {
                            ToastUtil.showShort("已申请");

                        } else {
                            if (TextUtils.isEmpty(statusModel.getMsg())) {
                                ToastUtil.showShort("服务器异常");
                            } else {
                                ToastUtil.showShort(statusModel.getMsg());
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogUtils.dismissDialog(loadingDialog);
                        ToastUtil.showShort("网络错误");
                    }
                });
    }


}
