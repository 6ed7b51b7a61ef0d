/* Stand-in for the NetEase NIM SDK's init options (the SDK is not served). */
package com.netease.nimlib.sdk;

public class SDKOptions {
    public ServerAddresses serverConfig;
}
