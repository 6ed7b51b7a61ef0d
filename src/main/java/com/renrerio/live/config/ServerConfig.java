package com.renrerio.live.config;

import com.netease.nimlib.sdk.ServerAddresses;

/**
 * Holds static lookups for the NIM server addresses and the server URL.
 */
public class ServerConfig {

    public static final ServerAddresses getServerAddresses() {
        return null;
    }

    /** The backend to send every request to, from the system property renrerio.server; null when unset. */
    public static final String getServerUrl() {
        return System.getProperty("renrerio.server");
    }

}
