/* Stand-in for OkGo's request builder (the library is not served): collects tag, headers and params,
   sends the request through OkGo's okhttp3 client on okhttp's own threads (enqueue) and calls the
   callback back on the main thread. R is the concrete request type the builder calls return. */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    /** The tag OkGo.cancelTag finds the call by. */
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** A header with no value (e.g. no token yet) is left out. */
    public R headers(String key, String value) {
        if (value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        params.put(key, String.valueOf(value));
        return (R) this;
    }

    /** Nothing is cached, so the key is not kept. */
    public R cacheKey(String cacheKey) {
        return (R) this;
    }

    /** Only NO_CACHE is asked for, which is what every request does. */
    public R cacheMode(CacheMode cacheMode) {
        return (R) this;
    }

    /** The body to send, or null to send a GET with the params in the query. */
    protected RequestBody body(Handler main, StringCallback callback) {
        return null;
    }

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onStart((Request) this);
        } else {
            main.post(() -> callback.onStart((Request) this));
        }
        okhttp3.Request request;
        try {
            request = build(main, callback);
        } catch (RuntimeException e) {
            // A malformed URL or header never reaches the network; it is reported as a failed request.
            deliver(main, null, callback, new Response<String>(null, -1, String.valueOf(e.getMessage())), false);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, call, callback, new Response<String>(null, -1, String.valueOf(e.getMessage())), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<String> response;
                boolean success = raw.isSuccessful();
                try {
                    response = new Response<>(callback.convertResponse(raw), raw.code(), raw.message());
                } catch (Throwable e) {
                    response = new Response<>(null, raw.code(), String.valueOf(e.getMessage()));
                    success = false;
                } finally {
                    raw.close();
                }
                deliver(main, call, callback, response, success);
            }
        });
    }

    private okhttp3.Request build(Handler main, StringCallback callback) {
        RequestBody body = body(main, callback);
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        if (body == null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                httpUrl.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(httpUrl.build()).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.method(body == null ? "GET" : "POST", body).build();
    }

    /** Calls back on the main thread: onSuccess or onError, then onFinish; nothing once cancelled. */
    private static void deliver(Handler main, final Call call, final StringCallback callback,
                                final Response<String> response, final boolean success) {
        main.post(() -> {
            if (call != null && call.isCanceled()) {
                return;
            }
            if (success) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
