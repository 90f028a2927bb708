/*
 * Holds one skin entry as a mutable bean. It has an int id, name, image and URL strings, a state
 * flag, and two int counters for downloads and views, each with a plain getter and setter.
 */
package com.Pelnovio.guiskinsforroblox.model;

public class Skins {
    private int skinId;
    private String skinName;
    private String skinImage;
    private String skinUrl;
    /**
     * A boxed Boolean, unlike the primitive flag in Apps, so it can be null; unboxing it into a
     * boolean while it is null throws NullPointerException.
     */
    private Boolean skinState;
    private int skinNumberDownload;
    private int skinNumberView;

    /**
     * Unlike Apps, every field is set here. The counters are stored as given, with no check
     * against negative values.
     */
    public Skins(int skinId, String skinName, String skinImage, String skinUrl, Boolean skinState, int skinNumberDownload, int skinNumberView) {
        this.skinId = skinId;
        this.skinName = skinName;
        this.skinImage = skinImage;
        this.skinUrl = skinUrl;
        this.skinState = skinState;
        this.skinNumberDownload = skinNumberDownload;
        this.skinNumberView = skinNumberView;
    }

    public int getSkinId() {
        return skinId;
    }

    public void setSkinId(int skinId) {
        this.skinId = skinId;
    }

    public String getSkinName() {
        return skinName;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    public String getSkinImage() {
        return skinImage;
    }

    public void setSkinImage(String skinImage) {
        this.skinImage = skinImage;
    }

    public String getSkinUrl() {
        return skinUrl;
    }

    public void setSkinUrl(String skinUrl) {
        this.skinUrl = skinUrl;
    }

    /**
     * Uses the get prefix rather than is because the property type is the wrapper Boolean.
     */
    public Boolean getSkinState() {
        return skinState;
    }

    public void setSkinState(Boolean skinState) {
        this.skinState = skinState;
    }

    public int getSkinNumberDownload() {
        return skinNumberDownload;
    }

    public void setSkinNumberDownload(int skinNumberDownload) {
        this.skinNumberDownload = skinNumberDownload;
    }

    public int getSkinNumberView() {
        return skinNumberView;
    }

    public void setSkinNumberView(int skinNumberView) {
        this.skinNumberView = skinNumberView;
    }
}
