/*
 * Icon loader for RIconInteractiveAd. loadIconAd creates the ad for the ad id, attaches one
 * listener and requests the ad. showIconAd with a listener only shows the ad when isReady. Load
 * results go to the load listener passed to loadIconAd. Show, close, interactive click and failure
 * events go to iconListener, which is only set when a show starts, so earlier events are only
 * logged. The container overload of showIconAd does nothing.
 */
package com.tortaren.sdk.tool.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.rad.RError;
import com.rad.riconInteractivead.RIconInteractiveAd;
import com.tortaren.sdk.tool.QfqIconAdLoader;
import com.tortaren.sdk.tool.model.QfqAdInfo;
import com.tortaren.sdk.tool.model.QfqAdSlot;

public class RIconLoader extends AdLoaderBase implements QfqIconAdLoader {
    private RIconInteractiveAd riAd;
    private RIconInteractiveAd.RIconInteractiveAdListener riListener;
    private IconAdListener iconListener;

    public RIconLoader(QfqAdSlot adSlot, QfqAdInfo adInfo, Activity activity) {
        super(adSlot, adInfo, activity, false);
    }

    @Override
    public void loadIconAd(IconAdLoadListener adLoadListener) {
        riAd = new RIconInteractiveAd(getAdInfo().getAdId());
        // The listener is stored in riListener as well as registered. Each load call replaces both
        // the ad and its listener.
        riAd.setRIconInteractiveAdListener(riListener = new RIconInteractiveAd.RIconInteractiveAdListener() {
            @Override
            public void onLoadSuccess() {
                Log.i("RSDK", "Load success");
                adLoadListener.onSuccess();
            }

            @Override
            public void onLoadFailed(RError rError) {
                Log.i("RSDK", "Load failure");
                // Code and message are joined with no separator between them. For example, code 5
                // and msg "x" give "code:5msg:x".
                adLoadListener.onError(-1, "code:"+rError.code + "msg:"+rError.msg);
            }

            @Override
            public void onClickAd() {
                // Plain ad clicks are only logged; only interactive clicks reach iconListener.
                Log.i("RSDK", "onClickAd");
            }

            @Override
            public void onClose() {
                Log.i("RSDK", "onClose");
                if(iconListener != null)iconListener.onAdClose();
            }

            @Override
            public void onShowSuccess() {
                // This callback is only logged; onAdShow is sent from onInteractiveShowSuccess
                // instead.
                Log.i("RSDK", "onShowSuccess");
            }

            @Override
            public void onShowFailed(RError rError) {
                Log.i("RSDK", "onShowFailed");
                if(iconListener != null)iconListener.onError(-1, "code:"+rError.code + "msg:"+rError.msg);
            }

            @Override
            public void onInteractiveShowSuccess() {
                Log.i("RSDK", "onInteractiveShowSuccess");
                if(iconListener != null)iconListener.onAdShow();
            }

            @Override
            public void onClickInteractive() {
                Log.i("RSDK", "onClickInteractive");
                if(iconListener != null)iconListener.onAdClicked();
            }

            @Override
            public void onInteractiveShowFailed(RError rError) {
                Log.i("RSDK", "onInteractiveShowFailed");
                if(iconListener != null)iconListener.onError(-1, "code:"+rError.code + "msg:"+rError.msg);
            }
        });
        riAd.request();
    }

    @Override
    public void showIconAd(IconAdListener iconAdListener) {
        // Showing before loading has finished, or without any load, fails with -1 and leaves
        // iconListener unchanged.
        if(riAd != null && riAd.isReady()){
            iconListener = iconAdListener;
            riAd.show(getActivity());
        }else{
            iconAdListener.onError(-1, "ad is not ready or null");
        }
    }

    @Override
    public void showIconAd(ViewGroup iconContainer, IconAdListener iconAdListener) {

    }
}
