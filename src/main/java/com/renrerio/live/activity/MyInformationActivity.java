package com.renrerio.live.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.UserInfo;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's own profile. The text rows and the gender are edited in place and saved
 * with the confirm button, which also tells the opener (RESULT_OK) to reload. Changing the photo,
 * background, birthday, address, industry and labels comes later.
 */
public class MyInformationActivity extends BaseActivity {

    ImageView photoIv;
    TextView nicknameTv;
    TextView genderTv;
    TextView birthdayTv;
    TextView addressTv;
    TextView companyTv;
    TextView positionTv;
    TextView industryTv;
    TextView signatureTv;

    private UserInfo.ContentBean profile;
    /** 1 male, 2 female, as the server sends it. */
    private int sex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_information_activity);
        ButterKnife.bind(this);
        loadProfile();
    }

    private void loadProfile() {
        OkGo.<String>get("https://api.live.example/live/api/user/detail/0")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            showProfile(new Gson().fromJson(response.body(), UserInfo.class).getContent());
                        } else {
                            ToastUtil.showShort(TextUtils.isEmpty(status.getMsg()) ? "服务器异常" : status.getMsg());
                        }
                    }
                });
    }

    private void showProfile(UserInfo.ContentBean data) {
        profile = data;
        sex = data.getSex();
        Glide.with(this).load(data.getHeadUrl()).into(photoIv);
        nicknameTv.setText(data.getNickName());
        genderTv.setText(sex == 1 ? "男" : "女");
        birthdayTv.setText(data.getBirthDay());
        addressTv.setText(data.getCityName());
        companyTv.setText(data.getCompany());
        positionTv.setText(data.getPosition());
        industryTv.setText(data.getIndustry());
        signatureTv.setText(data.getSignNature());
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                finish();
                break;
            case R.id.confirm_tv:
                saveProfile();
                break;
            case R.id.nickname_view:
                editText("昵称", nicknameTv);
                break;
            case R.id.company_view:
                editText("公司", companyTv);
                break;
            case R.id.position_view:
                editText("职位", positionTv);
                break;
            case R.id.signature_view:
                editText("个性签名", signatureTv);
                break;
            case R.id.gender_view:
                new AlertDialog.Builder(this).setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sex = which + 1;
                        genderTv.setText(sex == 1 ? "男" : "女");
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    /** Asks for a new value of one text row and shows it there. */
    private void editText(String title, final TextView target) {
        final EditText input = new EditText(this);
        input.setText(target.getText());
        new AlertDialog.Builder(this).setTitle(title).setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        target.setText(input.getText().toString().trim());
                    }
                }).show();
    }

    private void saveProfile() {
        if (profile == null) {
            return;
        }
        if (TextUtils.isEmpty(nicknameTv.getText())) {
            ToastUtil.showShort("昵称不能为空");
            return;
        }
        Map<String, Object> values = new HashMap<>();
        values.put("headUrl", profile.getHeadUrl());
        values.put("nickName", nicknameTv.getText().toString());
        values.put("sex", sex);
        values.put("company", companyTv.getText().toString());
        values.put("position", positionTv.getText().toString());
        values.put("signNature", signatureTv.getText().toString());
        OkGo.<String>post("https://api.live.example/live/api/user/editInfo")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .upJson(new JSONObject(values))
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            userPrefs.setNickName(nicknameTv.getText().toString());
                            userPrefs.setGender(sex);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showShort(TextUtils.isEmpty(status.getMsg()) ? "服务器异常" : status.getMsg());
                        }
                    }
                });
    }
}
