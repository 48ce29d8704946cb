/*
 * A plain holder filled only through setters, with no getters here. toString prints all four
 * fields, for example QfqUserInfo{id=42, coin=0, newMember=false, registTime=null}.
 */
package com.tortaren.sdk.tool.model;

import java.util.Date;

/**
 * The logged-in user as the SDK hands it to the app.
 */
public class QfqUserInfo {

    private String id;
    private int coin;
    private boolean newMember;
    private Date registTime;

    public void setId(String id) {
        this.id = id;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setNewMember(boolean newMember) {
        this.newMember = newMember;
    }

    public void setRegistTime(Date registTime) {
        this.registTime = registTime;
    }

    @Override
    public String toString() {
        return "QfqUserInfo{id=" + id + ", coin=" + coin + ", newMember=" + newMember + ", registTime=" + registTime + "}";
    }
}
