/*
 * Stores, for the whole process, the look settings of the help-desk screens in static fields, so
 * every screen reads the same objects; each getter returns null until its field is assigned.
 */
package com.cyvelix.config;

/**
 * Holds the look the app chose for the help-desk screens; a screen with none set uses its layout.
 */
public class CYVELIXActivityUIManager {
    /**
     * Settings shared by all screens, and the only config here that can be replaced through a
     * setter.
     */
    private static KF5ActivityUiConfig kf5ActivityUiConfig;
    private static ChatAdapterUIConfig chatAdapterUIConfig;
    private static HelpCenterActivityUIConfig helpCenterActivityUIConfig;
    private static OrderAttributeActivityUIConfig orderAttributeActivityUIConfig;

    public static KF5ActivityUiConfig getKf5ActivityUiConfig() {
        return kf5ActivityUiConfig;
    }

    public static void setKf5ActivityUiConfig(KF5ActivityUiConfig config) {
        kf5ActivityUiConfig = config;
    }

    public static ChatAdapterUIConfig getChatAdapterUIConfig() {
        return chatAdapterUIConfig;
    }

    public static HelpCenterActivityUIConfig getHelpCenterActivityUIConfig() {
        return helpCenterActivityUIConfig;
    }

    public static OrderAttributeActivityUIConfig getOrderAttributeActivityUIConfig() {
        return orderAttributeActivityUIConfig;
    }
}
