package com.renrerio.live.config;

import com.netease.nimlib.sdk.ServerAddresses;

/**
 * Holds static lookups for the NIM server addresses and the server URL.
 */
public class ServerConfig {

    public static final ServerAddresses getServerAddresses() {
        return null;
    }

    public static final String getServerUrl() {
        return null;
    }

}
