/* Stand-in for the Aliyun OSS SDK's ServiceException (shrunk name; the SDK is not served): the OSS
   server answered with an error. b() error code, c() request id, d() host id, e() raw message. */
package com.alibaba.sdk.android.a;

public class d_2 extends Exception {

    private final String errorCode;
    private final String requestId;
    private final String hostId;
    private final String rawMessage;

    public d_2(String errorCode, String requestId, String hostId, String rawMessage) {
        super(rawMessage);
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.hostId = hostId;
        this.rawMessage = rawMessage;
    }

    public String b() {
        return errorCode;
    }

    public String c() {
        return requestId;
    }

    public String d() {
        return hostId;
    }

    public String e() {
        return rawMessage;
    }
}
