/* Stand-in for the NetEase NIM SDK's response codes (the SDK is not served). */
package com.netease.nimlib.sdk;

public class ResponseCode {
    public static final int RES_SUCCESS = 200;
    /** Local failure, e.g. nobody logged in or the chat room not entered. */
    public static final int RES_EXCEPTION = 1000;
}
