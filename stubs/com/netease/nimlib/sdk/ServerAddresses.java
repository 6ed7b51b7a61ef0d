/* Stand-in for the NetEase NIM SDK's private-server addresses (the SDK is not served): nothing to address, the stand-in runs in-process. */
package com.netease.nimlib.sdk;

public class ServerAddresses {
}
