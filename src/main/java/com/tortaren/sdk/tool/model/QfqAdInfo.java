/*
 * A mutable value object. The constructor sets the unit id, channel and render type. The module
 * name, module and description start null and are filled by their setters.
 */
package com.tortaren.sdk.tool.model;

/**
 * The ad unit AdSelector chose for a slot: unit id, channel and render type, plus the board
 * details of a position rule.
 */
public class QfqAdInfo {
    private String adId;
    private String channel;
    private int renderType;
    private String adModuleName;
    private String adModule;
    private String desc;

    public QfqAdInfo(String adId, String channel, int renderType) {
        this.adId = adId;
        this.channel = channel;
        this.renderType = renderType;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAdModuleName(String adModuleName) {
        this.adModuleName = adModuleName;
    }

    public void setAdModule(String adModule) {
        this.adModule = adModule;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
