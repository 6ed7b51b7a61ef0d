/* Stand-in for OkGo's string callback (the library is not served): the hooks a request calls on the
   main thread (onStart, then onSuccess or onError, then onFinish; uploadProgress while a body is sent),
   and the conversion of the okhttp3 response to its body text, done on the network thread. */
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;

import java.io.IOException;

import okhttp3.ResponseBody;

public abstract class StringCallback {

    public void onStart(Request<String, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
        Log.w("OkGo", "request failed: " + response.code() + " " + response.message());
    }

    public void onFinish() {
    }

    public void uploadProgress(Progress progress) {
    }

    public String convertResponse(okhttp3.Response response) throws IOException {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
