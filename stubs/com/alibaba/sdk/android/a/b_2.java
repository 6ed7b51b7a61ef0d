/* Stand-in for the Aliyun OSS SDK's ClientException (shrunk name; the SDK is not served): a failure on
   the client side, such as no reachable OSS server or an unreadable local file. */
package com.alibaba.sdk.android.a;

public class b_2 extends Exception {

    public b_2(String message) {
        super(message);
    }
}
