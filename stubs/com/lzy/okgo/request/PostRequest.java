/* Stand-in for OkGo's POST request (the library is not served): sends a JSON body (upJson), else the
   params as a form, as multipart/form-data when asked or when files are added; the body reports
   upload progress to the callback on the main thread. */
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private final Map<String, List<File>> fileParams = new LinkedHashMap<>();
    private String json;
    private boolean multipart;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(JSONObject jsonObject) {
        json = jsonObject.toString();
        return this;
    }

    public PostRequest<T> upJson(JSONArray jsonArray) {
        json = jsonArray.toString();
        return this;
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        multipart = isMultipart;
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        List<File> files = new ArrayList<>();
        files.add(file);
        fileParams.put(key, files);
        return this;
    }

    public PostRequest<T> addFileParams(String key, List<File> files) {
        List<File> kept = fileParams.get(key);
        if (kept == null) {
            kept = new ArrayList<>();
            fileParams.put(key, kept);
        }
        kept.addAll(files);
        return this;
    }

    @Override
    protected RequestBody body(Handler main, StringCallback callback) {
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(JSON, json);
        } else if (multipart || !fileParams.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addFormDataPart(param.getKey(), param.getValue());
            }
            for (Map.Entry<String, List<File>> param : fileParams.entrySet()) {
                for (File file : param.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    builder.addFormDataPart(param.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
                }
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.add(param.getKey(), param.getValue());
            }
            body = builder.build();
        }
        return new ProgressBody(body, main, callback);
    }

    /** Counts the bytes written and reports them at most every 100 ms and once at the end. */
    private static final class ProgressBody extends RequestBody {

        private final RequestBody body;
        private final Handler main;
        private final StringCallback callback;

        ProgressBody(RequestBody body, Handler main, StringCallback callback) {
            this.body = body;
            this.main = main;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private long lastReport;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = System.nanoTime();
                    if (written == total || now - lastReport >= 100_000_000L) {
                        lastReport = now;
                        // Only currentSize and totalSize are filled in here, whereas OkGo's own
                        // progress body also works out the fraction done and the upload speed
                        // before reporting.
                        final Progress progress = new Progress();
                        progress.currentSize = written;
                        progress.totalSize = total;
                        main.post(() -> callback.uploadProgress(progress));
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
