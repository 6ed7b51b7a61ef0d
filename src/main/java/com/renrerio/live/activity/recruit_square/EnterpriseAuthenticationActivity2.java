/*
 * Collects a business-license image and submits the enterprise certification form. Tapping the
 * upload image opens a photo picker tagged with a key, and the base activity then calls
 * onFileUploadDone with the uploaded image address, which is stored and shown as a preview. The
 * finish button submits only once that address exists. submitAuthentication combines it with the
 * company fields carried in the launching intent's extras, posts them as JSON with the session
 * token, and closes the screen when the server accepts.
 */
package com.renrerio.live.activity.recruit_square;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.app.ZrApplication;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.model.StatusModel;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.widget.dialog.DialogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 企业认证第二步，上传营业执照
 */

public class EnterpriseAuthenticationActivity2 extends BaseActivity implements View.OnClickListener{

    private ImageView licenseImage;
    private ImageView uploadLicenseView;

    /**
     * Address of the uploaded license image from onFileUploadDone; it stays null until an upload
     * result arrives, and the finish button checks exactly this.
     */
    private String licensePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_authentication2);

        initView();
    }

    private void initView() {


        licenseImage= (ImageView) findViewById(R.id.iv_business_license);
        uploadLicenseView = (ImageView) findViewById(R.id.iv_upload_business_license);
        uploadLicenseView.setOnClickListener(this);

        findViewById(R.id.tv_finish).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_upload_business_license :
                // The key string passed here is the one onFileUploadDone compares against, so both
                // must stay identical for the preview to appear.
                DialogUtils.showSelectPhotoDialog(this,"EnterpriseAuthenticationActivity2",14);
                break;
            case R.id.tv_finish :

                // TextUtils.isEmpty treats null and empty alike, so pressing finish before any
                // upload result only shows a prompt.
                if(TextUtils.isEmpty(licensePath)){
                    ToastUtil.showShort("请上传营业执照");
                }else{

                    submitAuthentication();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 图片上传完成后的回调
     *
     * @param result 上传后的图片地址
     * @param key    发起上传时传入的标记
     */
    @Override
    protected void onFileUploadDone(String result, String key) {
        // Assigned before the key check, so any upload result delivered to this activity becomes
        // the submitted license address.
        licensePath=result;
        if (key.equals("EnterpriseAuthenticationActivity2")) {
            // Closes the loading dialog held by the base activity, then has Glide load the
            // returned address into the preview image.
            DialogUtils.dismissDialog(loadingDialog);

            Glide.with(this)
                    .load(result)
                    .into(licenseImage);


        }
    }

    private void submitAuthentication() {

        // The company fields come from the extras of the intent that started this screen, under
        // companyName, companyNature and companyCredit, so the previous step must put them there.
        Bundle bundle=getIntent().getExtras();

        Map<String, Object>   parames = new HashMap<String, Object>();
        parames.put("company", bundle.getString("companyName"));
        parames.put("nature", bundle.getString("companyNature"));
        parames.put("creditCode", bundle.getString("companyCredit"));
        parames.put("certificateImg", licensePath);


        JSONObject  jsonObject = new JSONObject(parames);

        // The request is tagged with this activity and carries the session token in an
        // Authentication header; the JSON body holds the four keys built above.
        OkGo.<String>post("https://console.recruit.example/admin/api/authentication/subForm")
                .tag(this)
                .headers("Authentication", ZrApplication.preferences.getSessionToken())
                .upJson(jsonObject)
                .execute(new StringCallback() {


                    @Override
                    public void onSuccess(Response<String> response) {
                        StatusModel model=StatusParser.parseStatus("status",response.body());
                        // Any non-zero success value counts as accepted, which confirms with a
                        // toast and closes the screen; otherwise the server message is shown, or a
                        // generic server-error text when that message is empty.
                        if (model.getSuccess() != 0)
                        {
                            ToastUtil.showShort("已申请");
                            EnterpriseAuthenticationActivity2.this.finish();

                        } else
                        {
                            if (TextUtils.isEmpty(model.getMsg()))
                            { ToastUtil.showShort("服务器异常");
                            }else{
                                ToastUtil.showShort(model.getMsg());
                            }
                        }

                    }




                    @Override
                    public void onError(Response<String> response) {
                        // A network failure only shows a toast, and the screen stays open so the
                        // user can press finish again.
                        ToastUtil.showShort("网络错误");
                    }
                });

    }
}
