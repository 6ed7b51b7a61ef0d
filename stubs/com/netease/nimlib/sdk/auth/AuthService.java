/*
 * Stand-in for the NetEase NIM SDK's auth service (the SDK is not served; the IM service can't be
 * had): any non-empty account/token pair logs in and becomes the account here; logging in another
 * account switches to it.
 */
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NimState;
import com.netease.nimlib.sdk.ResponseCode;

public class AuthService {
    /** Code for a wrong account or token. */
    private static final int WRONG_ACCOUNT_OR_TOKEN = 302;

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return new AbortableFuture<>(WRONG_ACCOUNT_OR_TOKEN, null);
        }
        NimState.account = info.getAccount();
        return new AbortableFuture<>(ResponseCode.RES_SUCCESS, info);
    }

    public void logout() {
        NimState.account = null;
    }
}
