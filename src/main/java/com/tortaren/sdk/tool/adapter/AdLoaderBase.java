/*
 * Base class for ad loaders. It keeps the slot, the ad info, a weak activity reference and an
 * optional loading holder for its subclasses, and it turns callback names into reports. Subclasses
 * call one of the two constructors and assign eventReporter when a load starts. They then pass
 * each ad callback through reportEvent, which builds every report from eventReporter.clone() plus
 * the slot's action and task ids. showLoadingWithTimeout uses one static main-looper Handler that
 * all loaders share.
 */
package com.tortaren.sdk.tool.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.billy.android.loading.Gloading;
import com.tortaren.sdk.tool.inner.QfqAppsFlyerUtil;
import com.tortaren.sdk.tool.adselect.AdCheckUtil;
import com.tortaren.sdk.tool.model.QfqAdInfo;
import com.tortaren.sdk.tool.model.QfqAdSlot;
import com.tortaren.sdk.tool.model.QfqEventReporter;

import java.lang.ref.WeakReference;

/**
 * Shared base for ad loaders. It holds the slot, the ad info, a weak activity reference and an
 * optional loading holder. reportEvent does nothing until a subclass assigns eventReporter.
 */
public class AdLoaderBase {
    /**
     * Created lazily by the first showLoadingWithTimeout call and shared by every loader. Because
     * it is bound to the main looper, the timeout runnable runs on the UI thread.
     */
    private static Handler handler;
    private String tag;
    /**
     * Held weakly so a loader kept past the activity's life does not keep the activity alive.
     * getActivity returns null once the activity is collected.
     */
    private WeakReference<Activity> activityRef;
    protected QfqAdSlot adSlot;
    private QfqAdInfo adInfo;
    protected QfqEventReporter eventReporter;
    protected Gloading.Holder holder;

    /**
     * Delegates to the untagged constructor first, so tag is the only field it adds. Loaders built
     * through the untagged constructor keep tag null.
     */
    public AdLoaderBase(QfqAdSlot adSlot, QfqAdInfo adInfo, String tag, Activity activity, boolean enableHolder) {
       this(adSlot, adInfo, activity, enableHolder);
        this.tag = tag;
    }

    /**
     * Counts whole seconds since the reporter's begin time, truncated. For example, a begin time
     * 2500 ms ago gives 2. It returns 0 when the begin time is 0 or less. It is only called inside
     * reportEvent's null check, so eventReporter is non-null here.
     */
    private int getCostTime() {
        if (eventReporter.getBeginTime() > 0)
            return (int) (SystemClock.uptimeMillis() - eventReporter.getBeginTime()) / 1000;
        return 0;
    }

    public QfqAdInfo getAdInfo() {
        return adInfo;
    }

    public String getTag() {
        return tag;
    }

    protected void showSuccess() {
        if (holder != null)
            holder.showLoadSuccess();
    }

    /**
     * Shows the loading state and posts a 10000 ms fallback that switches the holder to success,
     * so the loading view clears even if no result arrives. Without a holder, nothing is shown or
     * posted. The runnable captures this loader, so the loader stays reachable until the delay
     * ends.
     */
    protected void showLoadingWithTimeout() {
        if (holder != null){
            holder.showLoading();
            if(handler == null)handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(holder != null){
                        holder.showLoadSuccess();
                    }
                }
            }, 10000);
        }
    }

    public Activity getActivity() {
        if (activityRef != null)
            return activityRef.get();
        else return null;
    }

    /**
     * holder has no initializer, so it is still null here and only enableHolder decides. The
     * holder wraps the activity read back from the new weak reference.
     */
    public AdLoaderBase(QfqAdSlot adSlot, QfqAdInfo adInfo, Activity activity, boolean enableHolder) {
        this.adSlot = adSlot;
        this.activityRef = new WeakReference<Activity>(activity);
        this.adInfo = adInfo;
        if (enableHolder && holder == null) {
            holder = Gloading.getDefault().wrap(activityRef.get());
        }
    }


    /**
     * Picks one of three report shapes by callback name. Clicks (onAdVideoBarClick, onAdClicked)
     * report paramValue "true" and ignore the argument. onAdShow reports and also calls
     * appsFlyerTrack. Every other name reports the given paramValue with an empty bidding ecpm,
     * except the exact name OnAdRequest, which is dropped. Nothing is sent while eventReporter is
     * null.
     */
    protected void reportEvent(String className, String methodName, String paramValue) {
        if (eventReporter != null) {
            if (!AdCheckUtil.isEmpty(methodName) &&
                    (methodName.equals("onAdVideoBarClick") || methodName.equals("onAdClicked"))) {
                eventReporter.clone().actionId(adSlot.getActionId()).taskId(adSlot.getTaskId())
                        .className(className)
                        .methodName(methodName)
                        .paramValue("true")
                        .loadSecond(getCostTime()).report();
            } else if(!AdCheckUtil.isEmpty(methodName) && methodName.equals("onAdShow")){
                if(adSlot.getParam()==1){
                    // This is a backup show. An errChannel of "x" makes the value "1,x"; an empty
                    // channel leaves it as "1".
                    String backupParamValue = "1";
                    if(!AdCheckUtil.isEmpty(adSlot.getErrChannel())){
                        backupParamValue = backupParamValue+","+adSlot.getErrChannel();
                    }
                    eventReporter.clone().actionId(adSlot.getActionId()).taskId(adSlot.getTaskId())
                            .className(className)
                            .methodName(methodName)
                            .paramValue(backupParamValue)
                            .loadSecond(getCostTime()).report();
                    QfqAppsFlyerUtil.appsFlyerTrack(className, eventReporter.buildAFJson(methodName));
                }else {
                    eventReporter.clone().actionId(adSlot.getActionId()).taskId(adSlot.getTaskId())
                            .className(className)
                            .methodName(methodName)
                            .loadSecond(getCostTime()).report();
                    QfqAppsFlyerUtil.appsFlyerTrack(className, eventReporter.buildAFJson(methodName));
                }
            } else {
                // The match is case-sensitive. Any other name, including an empty one, falls
                // through to the report below.
                if(methodName.equals("OnAdRequest")){
                    return;
                }
                eventReporter.clone().actionId(adSlot.getActionId()).taskId(adSlot.getTaskId())
                        .className(className)
                        .methodName(methodName)
                        .paramValue(paramValue)
                        .loadSecond(getCostTime())
                .biddingEcpm("")
                        .report();
            }
        }
    }
}
