/*
 * Shows an article page in a WebView, with a title bar, a progress bar and share or invitation
 * actions. onCreate inflates the layout, binds the views, reads the page, share and title strings
 * from the launching Intent and then calls initWebView, which configures the WebView and starts
 * loading. When a page finishes loading, the title and the visible action button are set again.
 * Tapping the share icon opens a share popup with shareUrl and sharePic, and tapping the
 * invitation button opens an invitation popup centred over the main layout.
 */
package com.renrerio.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.popup.AppSharePopup;
import com.renrerio.live.popup.InvitationPopupWindow;
import com.renrerio.live.utils.common.StringUtils;
import com.renrerio.live.utils.common.helper.ActivityHelper;

public class InformationDetailsActivity extends BaseActivity {

    @BindView(R.id.info_progress_bar)
    ProgressBar infoProgressBar;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.comment_content_edit)
    EditText commentContentEdit;
    @BindView(R.id.send_comment_btn)
    Button sendCommentBtn;
    @BindView(R.id.center_title_tv)
    TextView centerTitleTv;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    /**
     * These are filled in onCreate from Intent extras, and each is null when its extra is missing.
     */
    private String detailUrl;
    private String shareUrl;
    private String sharePic ;
    private String title ;
    private String titleText ;
    @BindView(R.id.web_Invitation)
    Button webInvitation;
    @BindView(R.id.main)
    LinearLayout main;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_details_activity);
        // Binding must follow setContentView, because the annotated fields are looked up in the
        // inflated layout; every field access below depends on it.
        ButterKnife.bind(this);
        ActivityHelper.attach(this);
        Intent intent = getIntent();
        detailUrl = intent.getStringExtra("detailUrl");
        shareUrl = intent.getStringExtra("shareUrl");
        sharePic = intent.getStringExtra("sharePic");
        title = intent.getStringExtra("title");
        // The extra key is titleTv, so a caller must use that key to set the bar title.
        titleText = intent.getStringExtra("titleTv");

        initWebView();
        // The share icon starts visible; onPageFinished hides it whenever titleText is non-empty.
        ivDelete.setVisibility(View.VISIBLE);
        ivDelete.setImageResource(R.drawable.share_tip);
        centerTitleTv.setText(titleText);
    }
    private void initWebView(){
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        WebSettings webSettings = webView.getSettings();
        // JavaScript runs in loaded pages, while file URLs may not read other file URLs or any
        // other origin.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100: for example 40 shows the bar filled to 40, only
                // exactly 100 hides it, and a later load shows it again.
                if (newProgress == 100) {
                    infoProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    infoProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    infoProgressBar.setProgress(newProgress);//设置进度值
                }
            }
        });
        // A null or empty detailUrl falls back to a fixed portal page.
        if (StringUtils.isEmpty(detailUrl)) {
            webView.loadUrl("http://www.portal.example");
        } else {
            webView.loadUrl(detailUrl);
        }

        // web页面处理
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs after each finished page load, so navigation inside the WebView sets
                // the title again each time; with no titleText the default title appears and the
                // invitation button is hidden, otherwise the share icon is hidden.
                if (TextUtils.isEmpty(titleText)) {
                    centerTitleTv.setText("云职资讯");
                    webInvitation.setVisibility(View.GONE);
                }else {
                    centerTitleTv.setText(titleText);
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources when the activity ends, so the view must not be used
        // after this.
        webView.destroy();
    }

    @OnClick(R.id.send_comment_btn)
    public void onViewClicked() {
    }

    @OnClick({R.id.iv_delete, R.id.web_Invitation})
    public void OnClick(View view) {
        // Dispatches by id because one method serves both the share icon and the invitation
        // button.
        switch (view.getId()) {
            case R.id.iv_delete:
                AppSharePopup appSharePopup = new AppSharePopup(this);
                // The share popup gets the share link and image from the Intent, plus a fixed
                // title and description.
                appSharePopup.setShareContent(shareUrl, "云职互动招聘平台", sharePic, "找工作有钱丶推荐有钱丶分享有钱");
                appSharePopup.showPopup();
                break;
            case R.id.web_Invitation:
                // The invitation popup receives both the page URL and the share URL and is centred
                // over the main layout with no offset.
                InvitationPopupWindow popupWindow = new InvitationPopupWindow(this, detailUrl,shareUrl);
                popupWindow.showAtLocation(main, Gravity.CENTER,0,0);
                break;

        }
    }
}
