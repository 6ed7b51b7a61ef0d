/*
 * Shows a sign-up web page inside a bottom popup that slides in and closes on an outside touch.
 * The page loads from the url given to the constructor, with JavaScript, DOM storage and file
 * access enabled. This popup is exposed to page script under the name android. Page script calls
 * selectFile, which opens a picker dialog. The dialog's file and picture clicks come back to
 * onClick, which posts them on the EventBus. notifyUploadFinished later calls the page's
 * uploadFinished function. onDismiss destroys the WebView.
 */
package com.renrerio.live.popup;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrerio.live.R;
import com.renrerio.live.event.TripleHolder;
import com.renrerio.live.web.FileChooserChromeClient;
import com.renrerio.live.widget.dialog.PdfSelectDialog;
import com.renrerio.live.widget.popup.BasePopup;

import org.greenrobot.eventbus.EventBus;

public class SignUpInterviewPopup extends BasePopup implements View.OnClickListener {

    private String url;
    private WebView webView;
    private PdfSelectDialog fileSelectDialog;
    private Context context;
    private View rootView;

    /**
     * url and context are stored before initWebView runs, because it loads the url, and selectFile
     * casts context back to Activity.
     */
    public SignUpInterviewPopup(Activity context, String url, FileChooserChromeClient fileChooserChromeClient) {
        super(context);
        this.url = url;
        this.context = context;
        setDismissWhenTouchOutside(true);
        initWebView(fileChooserChromeClient);
    }

    @Override
    protected Animation createShowAnimation() {
        return createTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getDismissClickView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View createPopupView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.sign_up_interview_pop, null);
        return rootView;
    }

    @Override
    public View getAnimationView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    private void initWebView(FileChooserChromeClient fileChooserChromeClient) {
        // If createPopupView has not inflated rootView yet, nothing is wired, and webView stays
        // null.
        if (null == rootView)
            return;
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        webView = (WebView) rootView.findViewById(R.id.webView);
        webView.setWebChromeClient(fileChooserChromeClient);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl(url);
        Log.i("GD>>>", "报名地址： " + url);
        // The bridge exposes this object, so page script can call only its @JavascriptInterface
        // methods, here selectFile.
        webView.addJavascriptInterface(this, "android");

    }

    /**
     * Called from page script, on the bridge's own thread, so the dialog is built and shown on the
     * UI thread. The dialog gets this popup, and onClick handles the dialog's file and picture ids.
     */
    @JavascriptInterface
    public void selectFile() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fileSelectDialog = new PdfSelectDialog(context, R.style.selectorDialog, SignUpInterviewPopup.this);
                fileSelectDialog.show();
            }
        });
    }

    public void notifyUploadFinished(String url) {
        // Escape the value so it stays inside the JavaScript string literal
        String escaped = url == null ? null : url.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // A javascript: URL runs the call in the page already loaded, without navigating away.
        webView.loadUrl("javascript:uploadFinished('" + escaped + "')");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                dismiss();
                break;
            case R.id.file:
                Log.i("GD>>>", "file.............");
                // The file and picture choices post the same event shape, tagged with this class
                // name, and differ only in the first value. fileSelectDialog was set by selectFile
                // before the dialog could report these clicks.
                EventBus.getDefault().post(new TripleHolder(1, 7, "SignUpInterviewPopup"));
                fileSelectDialog.dismiss();
                break;
            case R.id.picture:
                Log.i("GD>>>", "picture.............");
                EventBus.getDefault().post(new TripleHolder(2, 7, "SignUpInterviewPopup"));
                fileSelectDialog.dismiss();
                break;
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // After destroy the WebView cannot be reused, so this popup cannot show its page again.
        webView.destroyDrawingCache();
        webView.destroy();
    }

}
