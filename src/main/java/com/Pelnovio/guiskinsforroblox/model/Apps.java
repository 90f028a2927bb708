/*
 * Holds one app entry as a mutable bean. It has an int id, text fields for name, icon, action,
 * anchor and conversion, and a boolean state, each read and written through its own getter and
 * setter with no checks.
 */
package com.Pelnovio.guiskinsforroblox.model;

public class Apps {
    private int appId;
    private String appName;
    private String appIcon;
    private String appAction;
    private String appAnchor;
    private String appConversion;
    private boolean appState;

    /**
     * Sets five of the seven fields. appAnchor and appConversion stay null until their setters are
     * called, so callers of those getters must handle null.
     */
    public Apps(int appId, String appName, String appIcon, String appAction, boolean appState) {
        this.appId = appId;
        this.appName = appName;
        this.appIcon = appIcon;
        this.appAction = appAction;
        this.appState = appState;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppAction() {
        return appAction;
    }

    public void setAppAction(String appAction) {
        this.appAction = appAction;
    }

    public String getAppAnchor() {
        return appAnchor;
    }

    public void setAppAnchor(String appAnchor) {
        this.appAnchor = appAnchor;
    }

    public String getAppConversion() {
        return appConversion;
    }

    public void setAppConversion(String appConversion) {
        this.appConversion = appConversion;
    }

    /**
     * Uses the is prefix, following the bean naming convention for a primitive boolean property.
     */
    public boolean isAppState() {
        return appState;
    }

    public void setAppState(boolean appState) {
        this.appState = appState;
    }
}
