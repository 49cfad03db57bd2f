package com.telteria.client;

/**
 * TelteriaSync.getSdkVersion returns SDK_VERSION, which is separate from API_VERSION.
 */
public class VersionInfo {
    /**
     * API version
     */
    public static final String API_VERSION = "1.0";

    /**
     * The SDK Version
     */
    public static final String SDK_VERSION = "2.1.2";
}
