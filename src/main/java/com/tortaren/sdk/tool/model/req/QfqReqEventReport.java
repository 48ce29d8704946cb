/*
 * Builds the payload for one event report from caller-set string fields, an ad load time and the
 * analytics preset properties. toJsonObj writes each string field into the inherited jsObj,
 * substituting "" when StringUtil.isEmpty reports the value empty. It URL-encodes paramValue and
 * nests the preset properties as a JSON string under sensorData. Common parameters are added in a
 * finally block, so they reach the returned object even when an earlier step throws.
 */
package com.tortaren.sdk.tool.model.req;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tortaren.sdk.tool.adselect.JsonUtil;
import com.tortaren.sdk.tool.adselect.StringUtil;
import com.tortaren.sdk.tool.manager.QfqSdkInitializer;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class QfqReqEventReport extends QfqReqBaseConvertJs {
    private String platform;
    private String className;
    private String methodName;
    private String paramValue;
    private String returnValue;
    private String codeId;
    private String actionId;
    private String taskId;
    private String code;
    private String extValue;    //扩展字段
    private String biddingEcpm;
    private String eeop;
    private String eeopCodeId;

    /**
     * Defaults to 0, which lies inside the range toJsonObj accepts, so a load time that was never
     * set is reported as 0.
     */
    private int loadSecond;  // 广告加载所用时间

    public String getActionId() {
        return actionId;
    }

    public String getBiddingEcpm() {
        return biddingEcpm;
    }

    public String getClassName() {
        return className;
    }

    public String getCode() {
        return code;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getEeop() {
        return eeop;
    }

    public String getEeopCodeId() {
        return eeopCodeId;
    }

    public String getExtValue() {
        return extValue;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getParamValue() {
        return paramValue;
    }

    public String getPlatform() {
        return platform;
    }

    public String getReturnValue() {
        return returnValue;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setBiddingEcpm(String biddingEcpm) {
        this.biddingEcpm = biddingEcpm;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setEeop(String eeop) {
        this.eeop = eeop;
    }

    public void setEeopCodeId(String eeopCodeId) {
        this.eeopCodeId = eeopCodeId;
    }

    public void setExtValue(String extValue) {
        this.extValue = extValue;
    }

    public void setLoadSecond(int loadSecond) {
        this.loadSecond = loadSecond;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setReturnValue(String returnValue) {
        this.returnValue = returnValue;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public JSONObject toJsonObj() {
        try {
            jsObj.put("codeId", StringUtil.isEmpty(codeId) ? "" : codeId);
            jsObj.put("actionId", StringUtil.isEmpty(actionId) ? "" : actionId);
            jsObj.put("taskId", StringUtil.isEmpty(taskId) ? "" : taskId);
            jsObj.put("className", StringUtil.isEmpty(className) ? "" : className);
            jsObj.put("methodName", StringUtil.isEmpty(methodName) ? "" : methodName);
            // Only paramValue is URL-encoded, as UTF-8; for example "a b&c" becomes "a+b%26c".
            jsObj.put("paramValue", StringUtil.isEmpty(paramValue) ? "" : URLEncoder.encode(paramValue, "utf-8"));
            jsObj.put("returnValue", StringUtil.isEmpty(returnValue) ? "" : returnValue);
            jsObj.put("code", StringUtil.isEmpty(code) ? "" : code);
            jsObj.put("platform", StringUtil.isEmpty(platform) ? "" : platform);
            jsObj.put("extValue", StringUtil.isEmpty(extValue) ? "" : extValue);
            jsObj.put("", StringUtil.isEmpty(biddingEcpm) ? "" : biddingEcpm);
            jsObj.put("", StringUtil.isEmpty(eeop) ? "" : eeop);
            jsObj.put("", StringUtil.isEmpty(eeopCodeId) ? "" : eeopCodeId);

            // Values outside 0 to 999 are left out rather than clamped: 999 is sent, while 1000,
            // 1500 or -1 omit adLoadingTime entirely.
            if (loadSecond>= 0 && loadSecond<1000)
                jsObj.put("adLoadingTime", loadSecond);

            // The preset properties come from the Sensors Data singleton; they are extended and
            // then stored as a string, not a nested object, so the receiver must parse sensorData
            // on its own.
            JSONObject sensorData = SensorsDataAPI.sharedInstance().getPresetProperties();
            sensorData.put("", QfqSdkInitializer.getInstance().getSdkVersion());
            sensorData.put("", "");
            sensorData.put("", "");
            jsObj.put("sensorData", sensorData.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the try block completed, so common parameters are added before
            // the object is returned.
            JsonUtil.addCommonParams(jsObj);
        }
        return jsObj;
    }
}
