/*
 * Loads the signed-in user's profile, lets its rows be edited locally, and sends everything back
 * in one request. loadProfile fetches the detail and showProfile copies it into the views and into
 * profile, sex and provinceName. The click handlers change only those views and fields; nothing is
 * sent until saveProfile, which reads the current text of every row, so a row never edited sends
 * back what was loaded. The picked photo and a custom tag come back through onActivityResult.
 */
package com.renrerio.live.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.activity.find_friend_circle.PersonalMainPageActivity;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.callback.TripleStringCallback;
import com.renrerio.live.loader.PickerImageLoader;
import com.renrerio.live.model.UserInfo;
import com.renrerio.live.pickers.entity.City;
import com.renrerio.live.pickers.entity.County;
import com.renrerio.live.pickers.entity.Province;
import com.renrerio.live.pickers.picker.AddressPicker;
import com.renrerio.live.pickers.util.DateUtils;
import com.renrerio.live.popup.IndustriesPopup;
import com.renrerio.live.popup.LabelSelectPopup;
import com.renrerio.live.utils.common.PhoneUtil;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's own profile. The photo, text rows, gender, birthday, address and industry
 * are edited in place and saved with the confirm button, which also tells the opener (RESULT_OK)
 * to reload. A new photo goes up as Base64, as on the fill-information screen. The background row
 * opens the main page's background screen; the label row picks the tags, saved with the rest.
 */
public class MyInformationActivity extends BaseActivity {

    /**
     * Row views; saveProfile reads their text directly, so apart from sex, provinceName, newPhoto
     * and tags they are the only store of the edited values.
     */
    ImageView photoIv;
    TextView nicknameTv;
    TextView genderTv;
    TextView birthdayTv;
    TextView addressTv;
    TextView companyTv;
    TextView positionTv;
    TextView industryTv;
    TextView signatureTv;

    /**
     * Null until the load succeeds; the industry and label pickers and saving all need it, and its
     * headUrl is sent back when no new photo was picked.
     */
    private UserInfo.ContentBean profile;
    /** 1 male, 2 female, as the server sends it. */
    private int sex;
    /**
     * The address row shows only the city, so the province is kept here for saving.
     */
    private String provinceName;
    /**
     * Decoded from the picked file; once set, saving sends its Base64 text in place of the head
     * URL.
     */
    private Bitmap newPhoto;
    /**
     * Kept so that a custom tag returned through onActivityResult can be added to the open popup.
     */
    private LabelSelectPopup labelPopup;
    /** The tags picked, by name; null until picked. */
    private String tags;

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
                        // Only success 1 shows the profile; otherwise the server message is shown,
                        // or 服务器异常 when it is empty.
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
        // Any value other than 1 shows as 女.
        genderTv.setText(sex == 1 ? "男" : "女");
        birthdayTv.setText(data.getBirthDay());
        addressTv.setText(data.getCityName());
        provinceName = data.getProvinceName();
        companyTv.setText(data.getCompany());
        positionTv.setText(data.getPosition());
        industryTv.setText(data.getIndustry());
        signatureTv.setText(data.getSignNature());
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Closes without saving, and no result is set for the opener.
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
            case R.id.photo_view:
                // Single selection with the app's image loader; the pick comes back as request
                // 100.
                ImagePicker.getInstance().setImageLoader(new PickerImageLoader());
                ImagePicker.getInstance().setMultiMode(false);
                startActivityForResult(new Intent(this, ImageGridActivity.class), 100);
                break;
            case R.id.birthday_view:
                DateUtils.showDatePicker(this, new TripleStringCallback() {
                    @Override
                    public void onValuesPicked(String year, String month, String day) {
                        // The picker's strings are joined with dashes, for example 1990, 05 and 12
                        // give 1990-05-12.
                        birthdayTv.setText(year + "-" + month + "-" + day);
                    }
                });
                break;
            case R.id.address_view:
                AddressPicker picker = new AddressPicker(this);
                // County is hidden: the province goes to provinceName and the city to the address
                // row.
                picker.setHideCounty(true);
                picker.setListener(new AddressPicker.AddressPickerListener() {
                    @Override
                    public void onAddressSelected(Province province, City city, County county) {
                        provinceName = province.getAreaName();
                        addressTv.setText(city.getAreaName());
                    }
                });
                picker.execute();
                break;
            case R.id.industry_view:
                // The industry list comes from the loaded profile, so before the load the tap does
                // nothing.
                if (profile != null) {
                    IndustriesPopup popup = new IndustriesPopup(this, profile.getIndustrieList(), "选择行业");
                    popup.setOnIndustriesSelectListener(new IndustriesPopup.OnIndustriesSelectListener() {
                        @Override
                        public void onIndustriesSelected(String ids, String names) {
                            // Only the names are kept, and they are what saveProfile sends as
                            // industry.
                            industryTv.setText(names);
                        }
                    });
                    popup.show();
                }
                break;
            case R.id.background_view:
                startActivity(new Intent(this, PersonalMainPageActivity.class));
                break;
            case R.id.label_view:
                if (profile != null) {
                    labelPopup = new LabelSelectPopup(this, profile.getTagList(), null);
                    labelPopup.setOnConfirmListener(new LabelSelectPopup.TagsConfirmListener() {
                        @Override
                        public void onTagsConfirmed(String ids, String names, String custom) {
                            // The picked names and the custom tags are joined with a comma only
                            // when both are present: "a,b" and "c" give "a,b,c"; "" and "c" give
                            // "c".
                            tags = TextUtils.isEmpty(names) || TextUtils.isEmpty(custom) ? names + custom : names + "," + custom;
                        }
                    });
                    labelPopup.showPopupWindow();
                }
                break;
            case R.id.gender_view:
                new AlertDialog.Builder(this).setItems(new String[]{"男", "女"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dialog position 0 gives 1 (male) and position 1 gives 2 (female),
                        // matching the server's values.
                        sex = which + 1;
                        genderTv.setText(sex == 1 ? "男" : "女");
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // Only the first picked image is used, decoded in full into a Bitmap kept for the
            // upload.
            newPhoto = BitmapFactory.decodeFile(images.get(0).path);
            photoIv.setImageBitmap(newPhoto);
        } else if (requestCode == 10003 && resultCode == RESULT_OK && labelPopup != null) {
            // A RESULT_OK for request 10003 passes the new custom label to the tag popup still
            // held in labelPopup.
            labelPopup.addCustomTag(data.getStringExtra("custom_label"));
        }
    }

    /** Asks for a new value of one text row and shows it there. */
    private void editText(String title, final TextView target) {
        // Prefilled with the row's current text; Cancel leaves the row unchanged, and confirm
        // stores the trimmed input.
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
        // Nothing is saved before the profile has loaded, and an empty nickname is refused before
        // any request is made.
        if (profile == null) {
            return;
        }
        if (TextUtils.isEmpty(nicknameTv.getText())) {
            ToastUtil.showShort("昵称不能为空");
            return;
        }
        Map<String, Object> values = new HashMap<>();
        // Either the existing photo URL or the new photo as Base64 goes under headUrl.
        values.put("headUrl", newPhoto == null ? profile.getHeadUrl() : PhoneUtil.bitmapToBase64(newPhoto));
        values.put("birthDay", birthdayTv.getText().toString());
        values.put("provinceName", provinceName);
        values.put("cityName", addressTv.getText().toString());
        values.put("industry", industryTv.getText().toString());
        values.put("nickName", nicknameTv.getText().toString());
        values.put("sex", sex);
        values.put("company", companyTv.getText().toString());
        values.put("position", positionTv.getText().toString());
        values.put("signNature", signatureTv.getText().toString());
        // tags is sent only once tags have been picked on this screen.
        if (tags != null) {
            values.put("tags", tags);
        }
        OkGo.<String>post("https://api.live.example/live/api/user/editInfo")
                .tag(this)
                .headers("Authentication", userPrefs.getSessionToken())
                .upJson(new JSONObject(values))
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel status = StatusParser.parseStatus("status", response.body());
                        if (status.getSuccess() == 1) {
                            // The local nickname and gender are updated only after the server
                            // accepts; RESULT_OK then tells the opener to reload.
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
