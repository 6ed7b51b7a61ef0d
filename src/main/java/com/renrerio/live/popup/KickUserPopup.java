/*
 * Confirms kicking one audience member from a room, with an optional checkbox to blacklist them as
 * well. It shows the member's name, industry and avatar. The confirm button calls kickUser with
 * the member's record id and, when the box is ticked, pullBlackUser too, and both send the session
 * token. The checkbox state is mirrored into the checked field, which onClick reads. The kick
 * response closes the popup, and onDismiss then cancels requests tagged with this popup.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.AudienceModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.popup.BasePopup;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

public class KickUserPopup extends BasePopup implements View.OnClickListener{

    private View contentView;

    private Context context;

    private int roomId;

    private AudienceModel.ContentBean audience;

    private ImageView avatarView;
    private TextView nameView;
    private TextView tradeView;

    private CheckBox checkBox;

    /**
     * Updated by the checkbox listener on every change, so it holds the box's current state when
     * confirm is tapped.
     */
    private boolean checked;  //是否勾选了拉黑


    public KickUserPopup(Activity activity, int roomId, AudienceModel.ContentBean audience) {
        super(activity);

        this.roomId = roomId;
        this.context = activity;

        this.audience = audience;

        setDismissWhenTouchOutside(true);

        initViews();
    }

    @Override
    public View createContentView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_shot_and_pull, null);
        return contentView;
    }

    @Override
    public View getAnimaView() {
        return contentView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation createAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getDismissView() {
        return contentView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        OkGo.getInstance().cancelTag(this);
    }


    private void initViews(){

        // Nothing is bound if createContentView left contentView null.
        if (contentView != null){

            avatarView = (ImageView) findViewById(R.id.iv_head);
            nameView = (TextView) findViewById(R.id.tv_name);
            tradeView = (TextView) findViewById(R.id.tv_trade);
            View tvSure = findViewById(R.id.tv_sure);
            View tvCancel = findViewById(R.id.tv_cancel);

            checkBox = (CheckBox) findViewById(R.id.checkbox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    checked = isChecked;
                }
            });

            tvSure.setOnClickListener(this);
            tvCancel.setOnClickListener(this);

            nameView.setText(audience.getNickName());
            tradeView.setText(audience.getIndustry());

            Glide.with(context).load(audience.getHeadUrl()).apply(bitmapTransform(new CropCircleTransformation())).into(avatarView);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_sure:  //确定
                // The two requests are sent one after the other without waiting, so the blacklist
                // call does not depend on how the kick turns out.
                kickUser(audience.getRecordId());
                if (checked){

                    pullBlackUser();
                }
                break;
        }
    }

    private void pullBlackUser(){

        // Tagged with the activity rather than this popup, so cancelTag(this) in onDismiss does
        // not cancel it when the kick response closes the popup.
        OkGo.<String>get("http://api.livestream.example/service/api/managerPermission/pullBlackUser/" + roomId + "/" + audience.getRecordId()).tag(context)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel status = StatusParser.parseStatus("status", response.body());
                // A success code of 0 means failure, matching the non-zero success check used for
                // the list; an empty message falls back to a generic server-error text.
                if (status.getSuccess() == 0){

                    if (TextUtils.isEmpty(status.getMsg())){
                        ToastUtil.showShort("服务器异常");
                    }else {
                        ToastUtil.showShort(status.getMsg());
                    }
                }else {

                    ToastUtil.showSuccess(context, "拉黑成功");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                ToastUtil.showShort("网络错误");
            }
        });
    }

    private void kickUser(int recordId){

        // The path is the room id, then the record id.
        OkGo.<String>get("http://api.livestream.example/service/api/managerPermission/kickUser/" + roomId + "/" + recordId).tag(this)
                .headers("Authentication", BaseActivity.userPrefs.getSessionToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("GD>>>", "踢出response: " + response.body());
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 0){

                            if (TextUtils.isEmpty(status.getMsg())){
                                ToastUtil.showShort("服务器异常");
                            }else{
                                ToastUtil.showShort(status.getMsg());
                            }
                        }else {

                            ToastUtil.showSuccess(context, "踢出成功");
                        }

                        // The popup closes after any parsed response, success or not, while a
                        // network error leaves it open with the confirm button still usable.
                        dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        ToastUtil.showShort("网络错误");
                    }
                });
    }

}
