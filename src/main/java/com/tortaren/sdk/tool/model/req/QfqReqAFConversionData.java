/*
 * Collects attribution conversion values as separate strings, then writes them into a JSONObject
 * the caller supplies. Callers fill the fields through setters and call writeToJson, which adds
 * entries to the given object in place rather than building a new one. Only afid has a getter.
 * Unset fields stay null, and org.json's put with a null value removes that key, so an unset field
 * leaves no entry and also clears any earlier entry of the same name.
 */
package com.tortaren.sdk.tool.model.req;

import org.json.JSONException;
import org.json.JSONObject;

public class QfqReqAFConversionData {
    /**
     * QfqReqInfo reads this through getAfid and puts it under afid before calling writeToJson,
     * which writes the same key again.
     */
    private String afid;

    private String af_ad;
    private String af_ad_id;
    private String af_adset;
    private String af_adset_id;
    private String af_channel;
    private String af_siteid;
    private String af_status;
    private String af_sub1;
    private String af_sub2;
    private String af_sub3;
    private String af_sub4;
    private String af_sub5;
    private String campaign;
    private String campaign_id;
    private String campaign_name;
    private String media_source;

    public String getAfid() {
        return afid;
    }

    public void setAf_ad(String af_ad) {
        this.af_ad = af_ad;
    }

    public void setAf_ad_id(String af_ad_id) {
        this.af_ad_id = af_ad_id;
    }

    public void setAf_adset(String af_adset) {
        this.af_adset = af_adset;
    }

    public void setAf_adset_id(String af_adset_id) {
        this.af_adset_id = af_adset_id;
    }

    public void setAf_channel(String af_channel) {
        this.af_channel = af_channel;
    }

    public void setAf_siteid(String af_siteid) {
        this.af_siteid = af_siteid;
    }

    public void setAf_status(String af_status) {
        this.af_status = af_status;
    }

    public void setAf_sub1(String af_sub1) {
        this.af_sub1 = af_sub1;
    }

    public void setAf_sub2(String af_sub2) {
        this.af_sub2 = af_sub2;
    }

    public void setAf_sub3(String af_sub3) {
        this.af_sub3 = af_sub3;
    }

    public void setAf_sub4(String af_sub4) {
        this.af_sub4 = af_sub4;
    }

    public void setAf_sub5(String af_sub5) {
        this.af_sub5 = af_sub5;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setCampaign_id(String campaign_id) {
        this.campaign_id = campaign_id;
    }

    public void setCampaign_name(String campaign_name) {
        this.campaign_name = campaign_name;
    }

    public void setMedia_source(String media_source) {
        this.media_source = media_source;
    }

    /**
     * Mutates jsObj and returns nothing, overwriting any existing keys of the same names. If a put
     * throws JSONException, the trace is printed and the remaining puts are skipped, so the object
     * keeps only the fields written before the failure.
     */
    public void writeToJson(JSONObject jsObj) {
        try {
            jsObj.put("afid", afid);

            jsObj.put("", af_ad);
            jsObj.put("", af_ad_id);
            jsObj.put("af_adset", af_adset);
            jsObj.put("af_adset_id", af_adset_id);
            jsObj.put("af_channel", af_channel);
            jsObj.put("af_siteid", af_siteid);
            jsObj.put("af_status", af_status);
            jsObj.put("campaign", campaign);
            jsObj.put("campaign_id", campaign_id);
            jsObj.put("campaign_name", campaign_name);
            jsObj.put("af_sub1", af_sub1);
            jsObj.put("af_sub2", af_sub2);
            jsObj.put("af_sub3", af_sub3);
            jsObj.put("af_sub4", af_sub4);
            jsObj.put("af_sub5", af_sub5);
            jsObj.put("media_source", media_source);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
