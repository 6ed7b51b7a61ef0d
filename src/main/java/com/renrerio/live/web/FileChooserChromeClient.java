/*
 * WebChromeClient that forwards a page's file-chooser request to a registered callback, which
 * receives the ValueCallback for returning chosen URIs.
 */
package com.renrerio.live.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FileChooserChromeClient extends WebChromeClient {

    private FileChooserCallback callback;

    public void setFileChooserCallback(FileChooserCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        // 回调 valueCallback
        if (callback != null) {
            callback.onFileChooser(valueCallback);
        }
        // Returning true tells the WebView the chooser request is being handled, even when no
        // callback is set.
        return true;
    }

    public interface FileChooserCallback {
        void onFileChooser(ValueCallback<Uri[]> filePathCallback);
    }

}
