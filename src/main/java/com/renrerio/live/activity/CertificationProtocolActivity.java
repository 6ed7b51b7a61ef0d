/*
 * Shows a remote text document in a WebView as the terms of the certification flow. The user can
 * continue to the identity page only once the agreement box is ticked. On creation the page first
 * asks the server, with the session token, whether the user is already certified, and closes
 * itself if the reply says so. The instance is stored in a static field so the result page can
 * close it when the flow ends.
 */
package com.renrerio.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.LoadingStringCallback;
import com.renrerio.live.model.IsCertificationModel;
import com.renrerio.live.utils.UserPrefs;
import com.renrerio.live.utils.common.StatusParser;
import com.renrerio.live.utils.common.ToastUtil;

public class CertificationProtocolActivity extends BaseActivity {

    /**
     * Set in onCreate and read by CertificationResultActivity, which finishes this page when the
     * user confirms. Nothing in this class clears it.
     */
    public static CertificationProtocolActivity current;

    @BindView(R.id.clause_check_box)
    CheckBox clauseCheckBox;

    @BindView(R.id.webView)
     WebView webView;
    private String pageUrl = "http://files.example/liveInfo/%E7%9B%B4%E6%92%AD%E5%8D%8F%E8%AE%AE%EF%BC%88%E8%AE%A4%E8%AF%81%EF%BC%89.txt";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The request starts before the layout is set, and its reply arrives later through the
        // callback, so finish may run after the page is already visible.
        checkCertified();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certification_protocol_activity);
        ButterKnife.bind(this);
        current = this;
        titleTextView.setText(R.string.real_name_cerfification);
           webView = (WebView) findViewById(R.id.webView);
        // Text that does not state its own encoding is decoded as GBK.
        webView.getSettings().setDefaultTextEncodingName("GBK");
         webView.loadUrl(pageUrl);
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked(View view) {
        // Only the next button is bound to this handler, so this check passes for every click that
        // reaches it.
        if (view.getId()==R.id.btn_next){
            // Without the box ticked, the user stays on this page and sees a short toast.
            if (clauseCheckBox.isChecked()){
                startActivity(new Intent(CertificationProtocolActivity.this,CertificationIdentityActivity.class));
            }else {
                ToastUtil.showShort("请勾选同意以上条款");
            }
        }
    }

    // Closes this page if the user is already certified
    private void checkCertified() {
        OkGo.<String>get("http://api.example/live/api/myPlace/isCertification")
                .tag(this)
                .headers("Authentication", new UserPrefs(this).getSessionToken())
                .execute(new LoadingStringCallback(this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("dev>>>", "是否已经实名：" + response.body());
                        // The body is parsed twice: first for its status field, where 1 means
                        // success, then in full into the certification model.
                        if (StatusParser.parseStatus("status", response.body()).getSuccess() == 1) {
                            IsCertificationModel isCertificationModel = new Gson().fromJson(response.body(), IsCertificationModel.class);
                            // A content value of 1 counts as certified. Any other value, or a null
                            // model, leaves the page open.
                            if (isCertificationModel != null && isCertificationModel.getContent() == 1){
                                ToastUtil.showShort("已实名认证");
                                CertificationProtocolActivity.this.finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Shows the response code joined to the text "onError", for example
                        // "500onError". The page stays open.
                        Toast.makeText(CertificationProtocolActivity.this, response.code() + "onError", Toast.LENGTH_SHORT).show();}
                });
    }

}
