/*
 * Collects a new user's profile and submits it to the server, then opens MainActivity. Creation
 * sets up the ImagePicker singleton and starts loadIndustries, which fills the industry list used
 * by the popup. Picking an avatar runs through openImagePicker, onActivityResult and
 * showSelectedImage, which puts the cropped file's bitmap into selectIc. The two radio buttons set
 * gender. On confirm, submitInfo Base64-encodes that bitmap, requires it and a nickname via
 * buildParams, adds sex and signature, and posts the JSON with the session token. Only a response
 * whose status success is 1 and whose body parses moves on.
 */
package com.renrerio.live.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.utils.Log;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.loader.PickerImageLoader;
import com.renrerio.live.model.LoginModel;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.model.UserInfo;
import com.renrerio.live.popup.IndustriesPopup;
import com.renrerio.live.utils.common.PhoneUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.StringUtils;
import com.renrerio.live.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FillPersonalInformationActivity extends BaseActivity {

    @BindView(R.id.confirm_btn)
    Button btnNext;
    @BindView(R.id.zhiwu)
    TextView zhiwu;
    @BindView(R.id.nan)
    RadioButton nan;
    @BindView(R.id.nv)
    RadioButton nv;
    @BindView(R.id.select_ic)
    ImageView selectIc;
    @BindView(R.id.my_name)
    EditText myName;
    @BindView(R.id.userSignature)
    EditText userSignature;
    @BindView(R.id.select_industry)
    TextView selectIndustry;

    /**
     * Stays null until the detail request in loadIndustries succeeds, and is passed to
     * IndustriesPopup as it is at that moment.
     */
    private List<UserInfo.ContentBean.IndustrieListBean> industries;

    /**
     * 1  男
     * 2  女
     */
    private int gender = 1;
    /**
     * Obtained through getInstance, and openImagePicker reapplies its settings before every
     * launch.
     */
    private ImagePicker imagePicker;
    /**
     * Starts as an empty list, so encodeAvatar returns null until onActivityResult stores a pick
     * here.
     */
    private ArrayList<ImageItem> pickedImages;
    private String signature;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_personal_information_activity);
        ButterKnife.bind(this);
        titleTextView.setText(R.string.fill_infomation);
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickerImageLoader());
        pickedImages = new ArrayList<>();
        // Starts the industry request right away so the list can be ready before the user opens
        // the popup.
        loadIndustries();
    }

    @OnClick({R.id.nan, R.id.nv, R.id.select_ic, R.id.confirm_btn, R.id.zhiwu, R.id.select_industry_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select_industry_view:
                // The popup receives whatever industries holds now, which may still be null if the
                // detail request has not returned.
                IndustriesPopup popup = new IndustriesPopup(this, industries, "选择行业");
                popup.show();
                popup.setOnIndustriesSelectListener(new IndustriesPopup.OnIndustriesSelectListener() {
                    @Override
                    public void onIndustriesSelected(String id, String name) {
                        // An empty name falls back to the placeholder text, and the selected id is
                        // not stored anywhere.
                        selectIndustry.setText(TextUtils.isEmpty(name) ? "选择行业" : name);
                    }
                });
                break;
            case R.id.nan:
                // The two buttons are kept exclusive by hand: each click unchecks the other and
                // sets gender to 1 or 2.
                nv.setChecked(false);
                gender = 1;
                break;
            case R.id.nv:
                nan.setChecked(false);
                gender = 2;
                break;
            case R.id.confirm_btn:
                submitInfo();
                break;
            case R.id.select_ic:
                openImagePicker();
                break;
            case R.id.zhiwu:
                break;
        }
    }

    private void submitInfo() {
        // A null avatar here makes buildParams reject the submit.
        String headUrl = encodeAvatar();
        String nickName = myName.getText().toString();
        Map<String, Object> map = buildParams(headUrl,nickName);
        // A null map means buildParams has already shown its toast, so nothing is sent.
        if (map != null) {
            map.put("sex", gender);
            signature = userSignature.getText().toString();
            map.put("signNature", StringUtils.isEmpty(signature) ? null : signature);
            // The request is tagged with this activity for OkGo's tag-based cancellation and
            // carries the session token in the Authentication header.
            OkGo.<String>post("https://api.live.example/live/api/user/editInfo").tag(this).headers("Authentication", userPrefs.getSessionToken())
                    .upJson(new JSONObject(map)).execute(new LoadingStringCallback(this) {
                @Override
                public void onSuccess(Response<String> response) {
                    Log.i("dev>>>","资料填写："+response.body());
                    StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                    // With success 1, the body is parsed as LoginModel, and only a non-null result
                    // opens MainActivity. Finishing this screen keeps Back from returning to it.
                    if (statusModel.getSuccess() == 1) {
                        LoginModel loginModel = new Gson().fromJson(response.body(), LoginModel.class);
                        if (loginModel != null) {
                            startActivity(new Intent(FillPersonalInformationActivity.this, MainActivity.class));
                            finish();
                        }
                    } else {
                        // An empty server message is replaced with a generic error text.
                        if (TextUtils.isEmpty(statusModel.getMsg())) {
                            ToastUtil.showShort("服务器异常");
                        } else {
                            ToastUtil.showShort(statusModel.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the current avatar as Base64, or null when no image has been picked or the drawable
     * has no bitmap. selectIc must hold a BitmapDrawable for the cast to succeed.
     */
    private String encodeAvatar() {
        // pickedImages is non-empty only after a pick arrives, so an avatar placed in the layout
        // by default is never uploaded.
        if (pickedImages == null || pickedImages.isEmpty() || !(selectIc.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap iconBitmap = ((BitmapDrawable) selectIc.getDrawable()).getBitmap();
        if (iconBitmap != null) {
            return PhoneUtil.bitmapToBase64(iconBitmap);
        }
        return null;
    }

    private void openImagePicker() {
        // Single selection with a rectangular crop.
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setCrop(true);
        Integer w = 280;
        Integer h = 280;
        // Converts 280 dp to pixels for the crop output, e.g. 560 px at density 2.0 or 840 px at
        // 3.0. The focus frame below is given 300 with no conversion.
        Integer width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w, getResources().getDisplayMetrics());
        Integer height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, getResources().getDisplayMetrics());
        imagePicker.setOutPutX(width);
        imagePicker.setOutPutY(height);
        imagePicker.setFocusWidth(300);
        imagePicker.setFocusHeight(300);
        Intent intent = new Intent(FillPersonalInformationActivity.this, ImageGridActivity.class);
        // Request code 100 is the one onActivityResult checks before reading the picked items.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ImagePicker's item result code is handled, so a cancelled pick changes nothing.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                // The new list replaces any earlier pick, and only its first item is shown.
                pickedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                ImageItem ic1 = pickedImages.get(0);
                showSelectedImage(ic1);
            } else {
                // Reached when the item result arrives with no data or under another request code.
                Toast.makeText(FillPersonalInformationActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The decoded bitmap replaces the avatar, which encodeAvatar later encodes for upload.
     */
    private void showSelectedImage(ImageItem imageItem) {
        // The bitmap set here stays in selectIc, and encodeAvatar reads it back from there.
        Bitmap bm = BitmapFactory.decodeFile(imageItem.path);
        selectIc.setImageBitmap(bm);
    }

    /**
     * 构建保存用户资料的参数，缺项时提示并返回 null
     */
    private Map<String, Object> buildParams(String url, String name) {
        // For example, a picked avatar with an empty nickname shows the toast and returns null.
        // The nickname is not trimmed, so spaces alone pass.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            ToastUtil.showShort("请填写完整");
            return null;
        }
        // Only the avatar and nickname go in here, and submitInfo adds sex and signNature.
        Map<String, Object> map = new HashMap<>();
        map.put("headUrl", url);
        map.put("nickName", name);
        return map;
    }

    /**
     * 获取用户个人信息
     * 拿到用户行业行表
     */
    private void loadIndustries() {
        // The detail endpoint is fetched only for its industry list, with the same tag and token
        // header as the submit.
        OkGo.<String>get("https://api.live.example/live/api/user/detail/0").tag(this).headers("Authentication", userPrefs.getSessionToken()).execute(new LoadingStringCallback(this) {
            @Override
            public void onSuccess(Response<String> response) {
                StatusModel statusModel = StatusParser.parseStatus("status", response.body());
                if (statusModel.getSuccess() == 1) {
                    UserInfo userInfo = new Gson().fromJson(response.body(), UserInfo.class);
                    // Replaces the list that later popups will show.
                    industries = userInfo.getContent().getIndustrieList();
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
}
