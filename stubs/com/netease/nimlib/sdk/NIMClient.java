/*
 * Stand-in for the NetEase NIM SDK's entry point (the SDK is not served; the IM service can't be
 * had): hands out the in-process services, one instance of each. init (once per app process, so
 * once per test) starts from an empty state: nobody logged in, no messages, rooms or channels.
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    /** With a LoginInfo, logs that account in at once (no callback), as an auto-login. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        synchronized (NIMClient.class) {
            services.clear();
        }
        NimState.account = null;
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                service = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no such service: " + type.getName(), e);
            }
            services.put(type, service);
        }
        return (T) service;
    }

    public static StatusCode getStatus() {
        return NimState.account != null ? StatusCode.LOGINED : StatusCode.UNLOGIN;
    }

    /** No status bar notifications are posted by this stand-in. */
    public static void toggleNotification(boolean on) {
    }

    /** No status bar notifications are posted by this stand-in. */
    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
    }
}
