/*
 * The application object. At start-up it sets up the shared user preferences, HTTP client, image
 * loading, instant messaging, sharing and push SDKs, and starts the call-listening service. It
 * keeps static references for code that has no Context. Every OkGo request passes through
 * ServerInterceptor, which can move it to another server.
 */
package com.renrerio.live.app;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lzy.okgo.OkGo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.msg.MsgService;
import com.umeng.socialize.UMShareAPI;
import com.renrerio.live.config.ServerConfig;
import com.renrerio.live.message.attachment.CustomAttachmentParser;
import com.renrerio.live.service.CallService;
import com.renrerio.live.utils.UserPrefs;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ZrApplication extends Application {

    /**
     * Set at the start of onCreate; null until the application has been created.
     */
    public static ZrApplication instance;
    public static UserPrefs preferences;
    /**
     * Read once from JPush right after its init and kept for later use.
     */
    public static String registrationId;
    public static int taskNoticeCount;

    public static ZrApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = new UserPrefs(this);
        // The custom OkHttpClient carries ServerInterceptor, so every OkGo request in the app can
        // be redirected.
        OkGo.getInstance().init(this).setOkHttpClient(new OkHttpClient.Builder().addInterceptor(new ServerInterceptor()).build());
        Fresco.initialize(this);
        SDKOptions options = new SDKOptions();
        // The messaging SDK gets its server addresses from ServerConfig before init.
        options.serverConfig = ServerConfig.getServerAddresses();
        NIMClient.init(this, null, options);
        // Registers the custom attachment parser so custom message types can be decoded when
        // received.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachmentParser());
        UMShareAPI.get(this);
        JPushInterface.init(this);
        registrationId = JPushInterface.getRegistrationID(this);
        // Listens for incoming calls (custom notifications) while the app runs.
        startService(new Intent(this, CallService.class));
    }

    /**
     * Sends each request to the server that ServerConfig names, same path and query, when one is set.
     */
    private static class ServerInterceptor implements Interceptor {
        /**
         * Replaces only the scheme, host and port, keeping path, query, headers and body. A target
         * that is unset or cannot be parsed leaves the request unchanged.
         */
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl server = ServerConfig.getServerUrl() == null ? null : HttpUrl.parse(ServerConfig.getServerUrl());
            if (server != null) {
                HttpUrl url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }
}
