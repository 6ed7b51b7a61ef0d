/*
 * OkGo string callback that keeps a spinner dialog on screen for the life of a request, so
 * subclasses add only the response handling.
 */
package com.renrerio.live.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.Request;

public abstract class LoadingStringCallback extends StringCallback {

    // Member variables
    private ProgressDialog progressDialog;

    public LoadingStringCallback(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not close it, so it stays up until onFinish dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("请求网络中...");
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        // The isShowing check stops a repeated start from showing the same dialog a second time.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
