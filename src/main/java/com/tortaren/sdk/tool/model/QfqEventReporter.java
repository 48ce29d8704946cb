/*
 * Builds and sends ad event reports. create either starts an empty reporter or copies actionId,
 * taskId and the ad code from a QfqAdSlot, plus the ad id and channel from a QfqAdInfo. The fluent
 * setters fill in the rest, and report copies the event fields into a QfqReqEventReport and hands
 * it to NetworkClient. Repeated sends of the same methodName are dropped through methodNameList,
 * except for the two click events. buildAFJson produces a smaller JSON from the same state and
 * adds a revenue value for onAdShow.
 */
package com.tortaren.sdk.tool.model;

import android.os.SystemClock;
import android.util.Log;

import com.tortaren.sdk.tool.adselect.StringUtil;
import com.tortaren.sdk.tool.http.core.ApiRequest;
import com.tortaren.sdk.tool.model.req.QfqReqEventReport;
import com.tortaren.sdk.tool.network.NetworkClient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告事件上报
 */


public class QfqEventReporter {

    private String codeId; //当前广告位
    private String actionId; //sdk日志token
    private String className;
    private String methodName;
    private long beginTime;

    private String taskId; //task任务Id

    private String paramValue;
    private String returnValue;
    private String code;

    private int loadSecond; //请求广告耗时


    private String platform;

    private String extValue;
    private String biddingEcpm;  //本次广告上报ecpm

    private int type;

    private String eeopCodeId; //配置id

    private String eeop;

    // 已上报过的事件名，用于去重
    private List<String> methodNameList = new ArrayList<>();

    /**
     * Instances come only from the create overloads, which clone also goes through.
     */
    private QfqEventReporter() {

    }

    public static QfqEventReporter create() {
        return new QfqEventReporter();
    }

    /**
     * slot is dereferenced, so it must be non-null. A null adInfo is allowed and leaves codeId and
     * platform null. beginTime comes from SystemClock.uptimeMillis, which does not advance during
     * deep sleep.
     */
    public static QfqEventReporter create(QfqAdSlot slot, int eventType, QfqAdInfo adInfo) {
        QfqEventReporter reporter = new QfqEventReporter();
        reporter.actionId = slot.getActionId();
        reporter.taskId = slot.getTaskId();
        reporter.code = slot.getAdCode();
        reporter.type = eventType;
        reporter.beginTime = SystemClock.uptimeMillis();
        if (adInfo != null) {
            reporter.codeId = adInfo.getAdId();
            reporter.platform = adInfo.getChannel();
        }
        return reporter;
    }

    /**
     * Divides the parsed value by 1000 and then by 100. For example, "250000" gives 2.5 and
     * returns "2.5". An empty or null input returns "".
     */
    public String calculateMaxRevenue(String biddingEcpm) {
        String maxRevenue = "";
        if (!StringUtil.isEmpty(biddingEcpm)) {
            // biddingEcpm must parse as a double. A non-numeric string throws
            // NumberFormatException out of this method.
            double ecpm = Double.parseDouble(biddingEcpm);
            double ecpmDollars = ecpm / 1000. / 100.;
            maxRevenue = ecpmDollars + "";
            BigDecimal bigDecimal = new BigDecimal(maxRevenue);
            // This rewrites the double's text without an exponent. For example, "1" gives 1.0E-5
            // as a double string, and toPlainString turns that into "0.000010".
            maxRevenue = bigDecimal.toPlainString();
        }

        return maxRevenue;
    }

    //添加参数传递
    public JSONObject buildAFJson(String methodName) {

        JSONObject json = new JSONObject();

        try {
            json.put("methodName", methodName);

            //展示事件附带收益 af_revenue
            if (methodName.equals("onAdShow")) {
                String maxRevenue = calculateMaxRevenue(biddingEcpm);
                json.put("af_revenue", maxRevenue);  //af_revenue,收益；
            }


            // A null value passed to JSONObject.put removes or omits that key. So if codeId,
            // platform, eeop or eeopCodeId are unset, those keys are simply absent from the
            // result.
            json.put("codeId", codeId);  //广告位
            json.put("platform", platform); //渠道

            json.put("eeop", eeop);
            json.put("eeopCodeId", eeopCodeId); //配置id

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public QfqEventReporter codeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public QfqEventReporter actionId(String tokenId) {
        this.actionId = tokenId;
        return this;
    }

    public QfqEventReporter taskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    public QfqEventReporter className(String className) {
        this.className = className;
        return this;
    }

    public QfqEventReporter methodName(String methodName) {
        this.methodName = methodName;
        return this;
    }

    public QfqEventReporter paramValue(String paramValue) {
        this.paramValue = paramValue;

        return this;
    }

    public QfqEventReporter returnValue(String returnValue) {
        this.returnValue = returnValue;
        return this;
    }

    public QfqEventReporter code(String code) {
        this.code = code;
        return this;
    }

    public QfqEventReporter platform(String platform) {
        this.platform = platform;
        return this;
    }

    public QfqEventReporter extValue(String extValue) {
        this.extValue = extValue;
        return this;
    }

    public QfqEventReporter methodList(List methodNameList) {
        this.methodNameList = methodNameList;
        return this;
    }

    public QfqEventReporter biddingEcpm(String biddingEcpm) {
        this.biddingEcpm = biddingEcpm;
        return this;
    }

    public QfqEventReporter loadSecond(int second) {
        this.loadSecond = second;
        return this;
    }


    public long getBeginTime() {
        return beginTime;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getType() {
        return type;
    }

    public String getBiddingEcpm() {
        return biddingEcpm;
    }

    public QfqEventReporter eeop(String eeop) {
        this.eeop = eeop;
        return this;
    }

    public QfqEventReporter eeopCodeId(String eeopCodeId) {
        this.eeopCodeId = eeopCodeId;
        return this;
    }

    public void report() {

        Log.d("TestAdRequest", "reporter.report");
        try {


            // Stops when the name was already reported by this reporter or by any clone sharing
            // its list. If methodName is null, contains returns false and the equals below throws.
            // The outer catch swallows that, so nothing is sent.
            if (methodNameList.contains(methodName)) {
                return;
            }

            // 点击类事件可重复上报，不计入去重列表
            if (!methodName.equals("onAdVideoBarClick") && !methodName.equals("onAdClicked")) {
                methodNameList.add(methodName);
            }

            final QfqReqEventReport eventReport = new QfqReqEventReport();
            eventReport.setCodeId(codeId);  //广告位
            eventReport.setActionId(actionId);
            eventReport.setTaskId(taskId);
            eventReport.setClassName(className);
            eventReport.setMethodName(methodName);
            // An empty or null paramValue or biddingEcpm is sent as "". Other fields may still be
            // sent as null.
            eventReport.setParamValue(StringUtil.isEmpty(paramValue) ? "" : paramValue);
            eventReport.setReturnValue(returnValue);
            eventReport.setCode(code);
            eventReport.setPlatform(platform);
            eventReport.setExtValue(extValue);
            eventReport.setBiddingEcpm(StringUtil.isEmpty(biddingEcpm) ? "" : biddingEcpm);

            eventReport.setEeop(eeop);
            eventReport.setEeopCodeId(eeopCodeId);

            eventReport.setLoadSecond(loadSecond);
            // The response listener does nothing and the last argument is null, so report gives
            // its caller no result. Only exceptions raised before or during this call are caught
            // and printed.
            NetworkClient.getInstance().sendEventReport(eventReport, new ApiRequest.ResponseListener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                }
            }, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public QfqEventReporter clone() {
        // Builds a new reporter through create() rather than super.clone. beginTime, type and
        // loadSecond are not copied and start at 0. methodList passes the same list reference, so
        // the copy and the original share de-duplication.
        return QfqEventReporter.create()
                .codeId(this.codeId)
                .actionId(this.actionId)
                .taskId(this.taskId)
                .className(this.className)
                .methodName(this.methodName)
                .paramValue(this.paramValue)
                .returnValue(this.returnValue)
                .code(this.code)
                .platform(this.platform)
                .extValue(this.extValue)
                .biddingEcpm(this.biddingEcpm)
                .methodList(this.methodNameList)
                .eeop(eeop)
                .eeopCodeId(eeopCodeId);
    }
}
