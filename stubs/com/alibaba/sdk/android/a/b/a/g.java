/* Stand-in for the Aliyun OSS SDK's OSSStsTokenCredentialProvider (shrunk name; the SDK is not
   served): the access key, secret and token the client signs with. */
package com.alibaba.sdk.android.a.b.a;

public class g {

    private final String accessKeyId;
    private final String secretKeyId;
    private final String securityToken;

    public g(String accessKeyId, String secretKeyId, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.secretKeyId = secretKeyId;
        this.securityToken = securityToken;
    }
}
