/* Stand-in for the Aliyun OSS SDK's ClientException (the SDK is not served): a failure on
   the client side, such as no reachable OSS server or an unreadable local file. */
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }
}
