/*
 * Runs an invisible loading screen through which a caller's activity requests one full-screen or
 * rewarded-video ad. The static entry methods store the slot and one listener in static fields,
 * then start this activity with a type code (5 for full-screen, 4 for reward) that onCreate reads
 * back. If InteractiveAdManager reports an interactive type other than -1, an icon ad is tried
 * first, and a failure there falls back to the regular load. Each load path forwards ad events to
 * the stored listener and finishes the activity once the ad shows, closes or fails. A two-second
 * timer finishes the screen with a wait toast.
 */
package com.tortaren.sdk.tool.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tortaren.sdk.R;
import com.tortaren.sdk.tool.QfqAdSdk;
import com.tortaren.sdk.tool.QfqFullScreenAdLoader;
import com.tortaren.sdk.tool.QfqIconAdLoader;
import com.tortaren.sdk.tool.QfqVideoAdLoader;
import com.tortaren.sdk.tool.adselect.InteractiveAdManager;
import com.tortaren.sdk.tool.adselect.Logger;
import com.tortaren.sdk.tool.adselect.ToastUtils;
import com.tortaren.sdk.tool.model.QfqAdSlot;

/**
 * 加载全屏或视频广告
 */
public class QfqAdLoadActivity extends QfqBaseActivity {
    /**
     * Main-looper handler that holds only the delayed finish, so clearing all its callbacks
     * cancels the timeout and nothing else.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private static final String TAG = "QfqAdLoader_VIEW";

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so every exit path, including the timeout and the ad callbacks,
        // leaves without a transition animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Started once from onCreate; after 2000 ms it shows the wait toast and finishes. Only the
     * full-screen and video onAdShow callbacks remove it, so an icon-ad show or a still-running
     * load does not stop it.
     */
    private void finishDelayed() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the toast and finish if the activity was already torn down before the 2000
                // ms elapsed.
                if (!isDestroyed()) {
                    // A failure while showing the toast is caught so that finish still runs.
                    try {
                        ToastUtils.showToast(QfqAdLoadActivity.this, getResources().getString(R.string.loading_is_wait));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            }
        }, 2000);
    }

    /**
     * Intent extra key; onCreate branches on 5 or 4, and any other value, including the default 0
     * for a missing key, finishes at once.
     */
    private static final String AD_TYPE = "AD_TYPE";

    /**
     * 加载全屏广告
     */
    public static void loadFullScreenAd(Activity activity, QfqAdSlot adSlot, QfqFullScreenAdLoader.FullScreenAdListener listener) {
        Logger.log(TAG, "loadFullScreenAd_startActivity");

        // These statics are shared by every instance and overwritten on each call; the other
        // listener is nulled so later dispatch, which checks fullScreenListener first, reaches
        // only the one for this request.
        adSlotLoad = adSlot;
        fullScreenListener = listener;
        rewardListener = null;

        Intent intent = new Intent(activity, QfqAdLoadActivity.class);
        intent.putExtra(AD_TYPE, 5);
        activity.startActivity(intent);

        // Suppresses the caller's transition so the loading screen appears without animation.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 加载视频广告
     */
    public static void loadRewardAd(Activity activity, QfqAdSlot adSlot, QfqVideoAdLoader.VideoAdListener listener) {
        Logger.log(TAG, "loadRewardAd_startActivity");

        adSlotLoad = adSlot;
        // Mirrors loadFullScreenAd, leaving only the reward listener set.
        fullScreenListener = null;
        rewardListener = listener;

        Intent intent = new Intent(activity, QfqAdLoadActivity.class);
        intent.putExtra(AD_TYPE, 4);
        activity.startActivity(intent);

        activity.overridePendingTransition(0, 0);
    }

    /**
     * Set before startActivity and read only after onCreate, so the launching call must finish
     * assigning them before the activity is created.
     */
    private static QfqAdSlot adSlotLoad;
    private static QfqFullScreenAdLoader.FullScreenAdListener fullScreenListener;
    private static QfqVideoAdLoader.VideoAdListener rewardListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qfq_activity_ad_loading);

        Bundle bundle = getIntent().getExtras();

        final int adType = bundle.getInt(AD_TYPE);

        Logger.log(TAG, "AD_TYPE:" + adType);

        // onCreate runs on the main thread, so runOnUiThread executes this body immediately,
        // before finishDelayed schedules the timeout.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int interactiveType = InteractiveAdManager.getInteractiveType();
                // -1 means no interactive ad is due, so the load goes straight to the path chosen
                // by the intent extra.
                if (interactiveType == -1) {
                    if (adType == 5) {
                        loadFullScreen();
                    } else if (adType == 4) {
                        loadRewardVideo();
                    } else {
                        finish();
                    }
                } else {
                    loadInteractive(interactiveType);
                }
            }
        });

        // Scheduled on every branch, even after the else branch above has already called finish.
        finishDelayed();
    }

    /**
     * Tries an icon ad of the given interactive type. A null loader, a load error or a show error
     * each fall back to loadAdWithNotInteractive. onInteractiveDone(type) is reported on show and
     * on either error, but not when the loader is null.
     */
    private void loadInteractive(final int type) {
        Logger.log(TAG, "loadInteractive: " + type);
        final QfqIconAdLoader loader = QfqAdSdk.getAdManager().createIconAdLoader(adSlotLoad, QfqAdLoadActivity.this, type);


        if (loader == null) {
            Logger.log(TAG, "loadInteractive: AdLoader is Null");
            loadAdWithNotInteractive();
            return;
        }

        loader.loadIconAd(new QfqIconAdLoader.IconAdLoadListener() {
            @Override
            public void onSuccess() {
                Logger.log(TAG, "loadInteractive: onSuccess");

                loader.showIconAd(new QfqIconAdLoader.IconAdListener() {
                    @Override
                    public void onAdClicked() {
                        // Clicks and closes go to whichever listener is set, with full-screen
                        // taking precedence; close passes an empty ad id.
                        if (fullScreenListener != null){
                            fullScreenListener.onAdVideoBarClick();
                        }else if (rewardListener != null){
                            rewardListener.onAdVideoBarClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (fullScreenListener != null){
                            fullScreenListener.onAdClose("");
                        }else if (rewardListener != null){
                            rewardListener.onAdClose("");
                        }
                    }

                    @Override
                    public void onAdShow() {
                        Logger.log(TAG, "loadInteractive: onAdShow");

                        // Finishes before marking the interactive ad done and notifying the
                        // listener of the show.
                        finish();

                        InteractiveAdManager.onInteractiveDone(type);

                        if (fullScreenListener != null){
                            fullScreenListener.onAdShow();
                        }else if (rewardListener != null){
                            rewardListener.onAdShow();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A show failure still counts the interactive ad as done, then loads the
                        // regular ad instead.
                        InteractiveAdManager.onInteractiveDone(type);
                        loadAdWithNotInteractive();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                InteractiveAdManager.onInteractiveDone(type);

                loadAdWithNotInteractive();
            }
        });

    }

    /**
     * Chooses the fallback from which listener is non-null rather than from AD_TYPE. If both are
     * null, nothing loads and the activity stays until the 2000 ms timeout finishes it.
     */
    private void loadAdWithNotInteractive() {
        if (fullScreenListener != null) {
            loadFullScreen();
        } else if (rewardListener != null) {
            loadRewardVideo();
        }
    }

    /**
     * If the manager returns no loader, the listener gets code -1 and the screen closes without
     * loading.
     */
    private void loadFullScreen() {
        Logger.log(TAG, "FullScreen: loadFullScreen");

        QfqFullScreenAdLoader loader = QfqAdSdk.getAdManager().createFullScreenAdLoader(adSlotLoad, QfqAdLoadActivity.this);

        if (loader == null) {
            Logger.log(TAG, "FullScreen: AdLoader is Null");
            if (fullScreenListener != null) {
                fullScreenListener.onError(-1, "error: AdLoader is Null");
            }

            finish();

            return;
        }

        loader.loadFullScreenAd(new QfqFullScreenAdLoader.FullScreenAdListener() {
            @Override
            public void onAdClose(String adId) {
                Logger.log(TAG, "FullScreen: onAdClose");
                if (fullScreenListener != null) {
                    fullScreenListener.onAdClose(adId);
                }

                finish();
            }

            @Override
            public void onAdShow() {
                Logger.log(TAG, "FullScreen: onAdShow");

                // Cancels the timeout so the wait toast does not pop up over an ad that has
                // started.
                mHandler.removeCallbacksAndMessages(null);

                if (fullScreenListener != null) {
                    fullScreenListener.onAdShow();
                }

                // The screen closes as soon as the ad shows; later close, click or skip events
                // still reach the static listener through this callback.
                finish();
            }

            @Override
            public void onAdVideoBarClick() {
                if (fullScreenListener != null) {
                    fullScreenListener.onAdVideoBarClick();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (fullScreenListener != null) {
                    fullScreenListener.onError(code, message);
                }

                finish();
            }

            // A skip is only forwarded; the activity is not finished here.
            @Override
            public void onSkippedVideo() {
                Logger.log(TAG, "FullScreen: onSkippedVideo");

                if (fullScreenListener != null) {
                    fullScreenListener.onSkippedVideo();
                }
            }
        }, true, false);
    }

    /**
     * Video counterpart of loadFullScreen; a missing loader reports code -1 with null site and
     * union id.
     */
    private void loadRewardVideo() {
        Logger.log(TAG, "RewardVideo: loadRewardVideo");

        QfqVideoAdLoader loader = QfqAdSdk.getAdManager().createVideoAdLoader(adSlotLoad, QfqAdLoadActivity.this);


        if (loader == null) {
            Logger.log(TAG, "RewardVideo: AdLoader is Null");
            if (rewardListener != null) {
                rewardListener.onError(-1, "error: AdLoader is Null", null, null);
            }

            finish();

            return;
        }

        loader.loadVideoAd(new QfqVideoAdLoader.VideoAdListener() {
            @Override
            public void onAdClose(String qfqAdSite) {
                Logger.log(TAG, "RewardVideo: onAdClose");
                if (rewardListener != null) {
                    rewardListener.onAdClose(qfqAdSite);
                }

                finish();
            }

            @Override
            public void onAdShow() {
                Logger.log(TAG, "RewardVideo: onAdShow");

                // Cancels the pending timeout, as in the full-screen path, before notifying and
                // closing.
                mHandler.removeCallbacksAndMessages(null);

                if (rewardListener != null) {
                    rewardListener.onAdShow();
                }

                finish();
            }

            @Override
            public void onAdVideoBarClick() {
                if (rewardListener != null) {
                    rewardListener.onAdVideoBarClick();
                }
            }

            // The download, install, reward and skip events are passed straight through and never
            // finish the activity.
            @Override
            public void onDownloadFailed(int percent, String apkName) {
                if (rewardListener != null) {
                    rewardListener.onDownloadFailed(percent, apkName);
                }
            }

            @Override
            public void onDownloadFinished() {
                if (rewardListener != null) {
                    rewardListener.onDownloadFinished();
                }
            }

            @Override
            public void onError(int code, String message, String qfqAdSite, String adUnionId) {
                if (rewardListener != null) {
                    rewardListener.onError(code, message, qfqAdSite, adUnionId);
                }

                finish();
            }

            @Override
            public void onInstalled() {
                if (rewardListener != null) {
                    rewardListener.onInstalled();
                }
            }

            @Override
            public void onRewardVerify() {
                if (rewardListener != null) {
                    rewardListener.onRewardVerify();
                }
            }

            @Override
            public void onSkippedVideo() {
                if (rewardListener != null) {
                    rewardListener.onSkippedVideo();
                }
            }
        }, true, false);
    }
}
