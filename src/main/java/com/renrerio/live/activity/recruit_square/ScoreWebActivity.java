/*
 * Shows the page given by the "webUrl" extra under the title from the "title" extra, with
 * JavaScript on. It also forwards the page's file-upload requests to the system chooser.
 * onShowFileChooser keeps the page's callback and starts the chooser with request code 100.
 * onActivityResult then hands the picked URIs back to the page and clears the callback, so at most
 * one request is pending at a time.
 */
package com.renrerio.live.activity.recruit_square;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;

/**
 * description: 查看WebView
 */
public class ScoreWebActivity extends BaseActivity {

    private WebView webView;
    /**
     * Holds the page's pending upload callback between the chooser launch and its result; null
     * when nothing is pending.
     */
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_web);

        webView = (WebView) findViewById(R.id.web_view);

        WebSettings webSettings = webView.getSettings();
        //设置支持js
        webSettings.setJavaScriptEnabled(true);
        // File URLs may not read other files or other origins, while general file access stays
        // enabled.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);

        titleTextView.setText(getIntent().getStringExtra("title"));
        String resultUrl = getIntent().getStringExtra("webUrl");
        // With an empty URL no page is loaded and no chrome client is installed.
        if (!TextUtils.isEmpty(resultUrl)) {
            webView.setWebChromeClient(new WebChromeClient() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    // An older request that never got a result is answered with null first, so the
                    // page is not left waiting on it.
                    if (ScoreWebActivity.this.filePathCallback != null) {
                        ScoreWebActivity.this.filePathCallback.onReceiveValue(null);
                        ScoreWebActivity.this.filePathCallback = null;
                    }

                    ScoreWebActivity.this.filePathCallback = filePathCallback;

                    Intent chooserIntent = fileChooserParams.createIntent();
                    try {
                        startActivityForResult(chooserIntent, 100);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                        return false;
                    }

                    // Returning true tells the WebView that the stored callback will be invoked
                    // later from onActivityResult.
                    return true;
                }
            });
            webView.loadUrl(resultUrl);
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && filePathCallback != null) {
            // parseResult turns the chooser result into a URI array, or null when the user
            // cancelled.
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }
}
