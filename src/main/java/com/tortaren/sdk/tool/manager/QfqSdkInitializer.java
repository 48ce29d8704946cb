/*
 * Starts the SDK in stages and keeps the state later calls read. `init` stores the app and config,
 * prepares MMKV, the network base URL and the lifecycle manager, then, if permission was granted,
 * starts the trackers: Sensors plus either Adjust (when an Adjust key is set) or AppsFlyer. Each
 * tracker report sets an `AtomicBoolean` and calls `checkInitComplete`; once Sensors and the
 * chosen attribution tracker are ready, or a 15-second fallback fires, `fetchAdConfig` asks the
 * server for the ad config. A valid response is stored and persisted, the ad networks (AppLovin,
 * TopOn, Spin, AdFly, Roulax) are started, and each queued callback is told the result once and
 * then dropped. `startSdk` reuses an already loaded config, while `requestConfig` and
 * `refreshAttribution` reload it later.
 */
package com.tortaren.sdk.tool.manager;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.adfly.sdk.core.AdFlySdk;
import com.adfly.sdk.core.SdkConfiguration;
import com.adfly.sdk.core.SdkInitializationListener;
import com.applovin.impl.sdk.utils.d;
import com.applovin.sdk.AppLovinSdk;
import com.billy.android.loading.Gloading;
import com.google.gson.Gson;
import com.ofm.core.api.OfmSDK;
import com.ofm.core.api.OfmSDKInitListener;
import com.rad.RError;
import com.rad.RSDK;
import com.spin.ok.gp.OkSpin;
import com.tencent.mmkv.MMKV;
import com.tortaren.sdk.tool.QfqConfig;
import com.tortaren.sdk.tool.QfqInitializeCallback;
import com.tortaren.sdk.tool.adselect.AdCheckUtil;
import com.tortaren.sdk.tool.adselect.AdConfigStore;
import com.tortaren.sdk.tool.adselect.AdSelector;
import com.tortaren.sdk.tool.adselect.PrefUtil;
import com.tortaren.sdk.tool.adselect.StringUtil;
import com.tortaren.sdk.tool.http.core.ApiError;
import com.tortaren.sdk.tool.http.core.ApiRequest;
import com.tortaren.sdk.tool.inner.QfqAdJustUtil;
import com.tortaren.sdk.tool.inner.QfqAppsFlyerUtil;
import com.tortaren.sdk.tool.inner.QfqGPInstallUtils;
import com.tortaren.sdk.tool.inner.QfqInnerEventUtil;
import com.tortaren.sdk.tool.inner.QfqSensorsUtil;
import com.tortaren.sdk.tool.inner.QfqSpinProxy;
import com.tortaren.sdk.tool.model.QfqAdConfig;
import com.tortaren.sdk.tool.model.QfqBaseInfo;
import com.tortaren.sdk.tool.model.QfqRefreshAttribution;
import com.tortaren.sdk.tool.model.QfqUser;
import com.tortaren.sdk.tool.model.req.QfqReqAFConversionData;
import com.tortaren.sdk.tool.model.req.QfqReqInfo;
import com.tortaren.sdk.tool.network.NetworkClient;
import com.tortaren.sdk.tool.view.GlobalAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.weishu.reflection.Reflection;

import org.json.JSONObject;

public class QfqSdkInitializer {

    /**
     * Static and process-wide; set when the trackers finish or a cached config is reused, and
     * exposed through `getInitialized`.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Guards `fetchAdConfig` so that only the first complete tracker report starts a request; it
     * is cleared again when the request fails.
     */
    private static AtomicBoolean configRequested = new AtomicBoolean(false);
    private static volatile QfqSdkInitializer instance = null;

    /**
     * Callbacks waiting for the init result; `notifyInitResult` calls each one once and removes
     * it.
     */
    private final List<QfqInitializeCallback> initCallbacks = new ArrayList<>();

    public QfqConfig config;
    private String configJson;
    private QfqUser user;
    private Application application;
    private QfqAdConfig.AdConfigModel adConfigModel;
    private QfqBaseInfo.ResExt resExt;

    private Handler mainHandler = new Handler(Looper.getMainLooper());


    private String deviceId;

    private String gaid;

    private JSONObject googleReferrerData;

    /**
     * These three flags are set by tracker callbacks or the fallback, and reset to false by
     * `checkInitComplete` once the config request starts.
     */
    private final AtomicBoolean afInitialized = new AtomicBoolean(false);

    private final AtomicBoolean sensorsInitialized = new AtomicBoolean(false);

    private final AtomicBoolean adJustInitialized = new AtomicBoolean(false);

    /**
     * True when an Adjust key is configured; `checkInitComplete` then waits on `adJustInitialized`
     * instead of `afInitialized`.
     */
    public final AtomicBoolean adJustPending = new AtomicBoolean(false);

    /**
     * Gates `getDeviceId` and decides whether `init` and `startSdk` start the trackers at all.
     */
    private boolean permissionGranted;


    /**
     * Last AppsFlyer conversion data; it is attached to every config request once it has arrived.
     */
    private QfqReqAFConversionData afConversionData;

    /**
     * Listeners are never removed here, so each one receives every later refresh result.
     */
    private final List<QfqInnerEventUtil.RefreshAttributionListener> refreshListeners = new ArrayList<>();

    // Replaces the meta-data bundle cached inside AppLovin with one that carries the MAX SDK key from the config.
    private void injectAppLovinMetaData() {
        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;

            // The manifest bundle gets the MAX key from the server config, so `adConfigModel` must
            // already be loaded; both callers check this before calling.
            metaData.putString("applovin.sdk.key", QfqSdkInitializer.getInstance().getAdConfigModel().getMaxSdkKey());
            d utils = d.a(application);
            // The edited bundle is written through reflection into the private field "c" of the
            // object returned by `d.a`; any failure is only printed.
            Field field = utils.getClass().getDeclaredField("c");
            field.setAccessible(true);
            field.set(utils, metaData);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("AndroidManifest", "Failed to get meta data.", e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setAppLovinKeywords() {
        // For example, channel "gp" gives the keyword "channel:gp"; `getChannel` falls back to the
        // app config channel, and if both are null the keyword becomes "channel:null".
        String keyword = "channel:" + getChannel();
        // `getAppLovinSdk` returns null when no MAX key is configured, and keywords are then
        // skipped.
        AppLovinSdk sdk = getAppLovinSdk(application);
        if (sdk != null)
            sdk.getTargetingData().setKeywords(Arrays.asList(keyword));
    }

    private void refreshAttribution() {
        NetworkClient.getInstance().checkAdjustMatch(new ApiRequest.ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                QfqRefreshAttribution attribution = new Gson().fromJson(response.toString(), QfqRefreshAttribution.class);
                // A missing model or a non-zero status counts as an error for every listener.
                if (attribution == null || attribution.getModel() == null || attribution.getStatus() != 0) {
                    for (QfqInnerEventUtil.RefreshAttributionListener l : refreshListeners) {
                        l.onError("response is error");
                    }
                } else {
                    // With turn 0 the check is polled again: an interval of 30 re-runs it after
                    // 30000 ms, while a negative interval stops polling without notifying anyone.
                    if (attribution.getModel().getTurn() == 0) {
                        if (attribution.getModel().getInterval() > -1) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshAttribution();
                                }
                            }, attribution.getModel().getInterval() * 1000L);
                        }
                    } else {
                        // Any non-zero turn reloads the whole config, and listeners are told the
                        // outcome of that reload.
                        requestConfig(new QfqInitializeCallback() {
                            @Override
                            public void onQfqInitFailed(String errorMsg) {
                                for (QfqInnerEventUtil.RefreshAttributionListener l : refreshListeners) {
                                    l.onError("response is error:" + errorMsg);
                                }
                            }

                            @Override
                            public void onQfqInitSucceed() {
                                for (QfqInnerEventUtil.RefreshAttributionListener l : refreshListeners) {
                                    l.onSuccess();
                                }
                            }
                        });
                    }
                }
            }
        }, new ApiRequest.ErrorListener() {
            @Override
            public void onErrorResponse(ApiError error) {
                for (QfqInnerEventUtil.RefreshAttributionListener l : refreshListeners) {
                    l.onError(error.getMessage());
                }
            }
        });
    }

    private void initAdFlySdk() {
        // Platform types read by this class: 0 is Spin, 1 is AdFly and 2 is Roulax; a ceiling
        // count of 0 or less skips the platform.
        QfqAdConfig.InteractiveConfig config = getInteractiveConfig(1);
        if (config != null && config.getCeilingCount() > 0) {
            SdkConfiguration configuration = new SdkConfiguration.Builder()
                    .appKey(config.getAppKey())
                    .appSecret(config.getSecret())
                    .build();
            AdFlySdk.initialize(application, configuration, new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    Log.d("AdFly", "onInitializationFinished: ");
                }
            });
        }
    }

    private void initSpinSdk() {
        QfqAdConfig.InteractiveConfig config = getInteractiveConfig(0);
        if (config != null && config.getCeilingCount() > 0) {
            // `initAdNetworks` runs again after each config reload, and this check keeps Spin from
            // being initialised twice.
            if (!OkSpin.isInit()) {
                QfqSpinProxy.setListener();
                OkSpin.debug(QfqSdkInitializer.getInstance().config.isDebug());
                OkSpin.initSDK(config.getAppKey());
            }
        }
    }

    private void initRoulaxSdk() {
        QfqAdConfig.InteractiveConfig config = getInteractiveConfig(2);
        if (config != null && config.getCeilingCount() > 0) {
            RSDK.getInstance().init(config.getAppKey(), config.getSecret(), new RSDK.RSDKListener() {
                @Override
                public void onSDKInitSuccess() {
                    Log.i("RSDK", "Roulax sdk init success");
                }

                @Override
                public void onSDKInitFailure(RError error) {
                    Log.e("RSDK", "Roulax sdk init failure");
                }
            });
        }
    }

    private void initTrackers() {
        // Must be set before any tracker can report, because `checkInitComplete` reads it to
        // decide which tracker to wait for.
        if (!StringUtil.isEmpty(config.getAdJustKey())) {
            adJustPending.set(true);
        }
        // The GAID arrives through a callback; Sensors is then started on the main thread, and it
        // only counts as ready once its identify callback fires.
        AdCheckUtil.getGaid(application, new AdCheckUtil.GaidCallback() {
            @Override
            public void onGaid(String gaid) {
                Log.i("initSdk", "getGAID:" + gaid);
                QfqSdkInitializer.this.gaid = gaid;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        QfqSensorsUtil.initSensorSdk(application, config.isDebug(), config.getAppId(), new QfqSensorsUtil.SensorsLoginCallback() {
                            @Override
                            public void identify() {
                                Log.i("initSdk", "sensors identify success");
                                sensorsInitialized.set(true);
                                checkInitComplete();
                            }
                        });
                    }
                });
            }
        });

        if (adJustPending.get()) {
            initAdJustSdk(new QfqAdJustUtil.QfqADJustCallback() {
                @Override
                public void onConversionData() {
                    Log.d("initSdk", "initADJustSdk");
                    // An organic Adjust attribution also waits for the Google Play install
                    // referrer before Adjust counts as ready; any other attribution is ready at
                    // once.
                    if (QfqAdJustUtil.getAttribution() != null && QfqAdJustUtil.getAttribution().network.equalsIgnoreCase("organic")) {
                        Log.d("initSdk", "Google_startConnection");
                        QfqGPInstallUtils.startConnection(application, new QfqGPInstallUtils.IGoogleReferrerCallback() {
                            @Override
                            public void onConversionData(JSONObject jsonObject) {
                                googleReferrerData = jsonObject;
                                adJustInitialized.set(true);
                                checkInitComplete();
                            }
                        });
                    } else {
                        adJustInitialized.set(true);
                        checkInitComplete();
                    }
                }
            });
        } else {
            // Without an Adjust key AppsFlyer is used; if its key is empty too, no callback comes
            // and only the 15-second fallback marks it ready.
            initAppsFlyerSdk(new QfqAppsFlyerUtil.QfqAFConversionCallback() {
                @Override
                public void onConversionData(QfqReqAFConversionData data) {
                    Log.d("initSdk", "onConversionData is null:" + (afConversionData == null));
                    afConversionData = data;
                    afInitialized.set(true);
                    checkInitComplete();
                }
            });
        }

        // Fallback: continue after 15 seconds even if the trackers have not reported back.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // All three flags are forced, so the check passes whichever attribution tracker
                // was chosen.
                adJustInitialized.set(true);
                afInitialized.set(true);
                sensorsInitialized.set(true);
                checkInitComplete();
            }
        }, 15000);
    }

    private void initAdNetworks() {
        // Runs only with a loaded config; each platform init also checks its own settings before
        // starting.
        if (QfqSdkInitializer.getInstance().getAdConfigModel() != null) {
            this.initAppLovinSdk(null);
            this.initTopOn();
            this.initSpinSdk();
            this.initAdFlySdk();
            this.initRoulaxSdk();
        }
    }

    public void initTopOn() {
        OfmSDK.setLogDebug(QfqSdkInitializer.getInstance().config.isDebug());
        OfmSDK.setPersonalizedAdState(1);
        // TopOn's app id and key come from the `AdSelector` lookup for the "topon_un" channel; the
        // init result is only logged.
        String appId = AdSelector.getIdByChannel("topon_un");
        String appKey = AdSelector.getAppKeyByChannel("topon_un");
        OfmSDK.initSDK(application, appId, appKey, "", new OfmSDKInitListener() {
            @Override
            public void onInitFail(String error) {
                Log.d("ofmTopOn", "initTopOn: onInitFail: " + error);
            }

            @Override
            public void onInitSuccess() {
                Log.d("ofmTopOn", "initTopOn: onInitSuccess:" + OfmSDK.getCurrentMediationConfig());
            }
        });
    }


    public Context getContext() {
        return this.application;
    }

    public String getAppId() {
        // Returns null, not "", when the config or its app id is missing; the other config getters
        // below follow the same rule.
        if (this.config == null || AdCheckUtil.isEmpty(this.config.getAppId())) {
            return null;
        }

        return this.config.getAppId();
    }

    public String getAppChannel() {
        if (this.config == null || AdCheckUtil.isEmpty(this.config.getAppChannel())) {
            return null;
        }

        return this.config.getAppChannel();
    }

    public String getUserToken() {
        if (this.user == null || this.user.getExt() == null || AdCheckUtil.isEmpty(this.user.getExt().getToken())) {
            return null;
        }

        return this.user.getExt().getToken();
    }

    public String getDeviceId() {
        // Without permission nothing is read. Otherwise the id is read once and cached, and any
        // exception leaves the previous (empty) value.
        if (!isPermissionGranted()) return null;
        if (AdCheckUtil.isEmpty(deviceId)) {
            try {
                if (this.application != null) {
                    synchronized (this) {
                        deviceId = AdCheckUtil.getDeviceId(this.application);
                    }
                }
            } catch (Exception e) {
            }
        }
        return deviceId;
    }

    public String getUserId() {
        if (this.user == null || AdCheckUtil.isEmpty(this.user.getModel().getId())) {
            return null;
        }

        return this.user.getModel().getId();
    }

    public QfqUser getUser() {
        return this.user;
    }

    public boolean isPermissionGranted() {
        return this.permissionGranted;
    }


    /**
     * Set first so that later tracker reports return early. A failed request clears it, so that a
     * later start asks for the config again.
     */
    public void fetchAdConfig() {
        configRequested.set(true);
        QfqReqInfo info = new QfqReqInfo();
        // Conversion data is only present when AppsFlyer reported before this call.
        if (afConversionData != null) {
            info.setAfInfo(afConversionData);
        }

        NetworkClient.getInstance().sendInfo(info, new ApiRequest.ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                QfqAdConfig adConfig = new Gson().fromJson(response.toString(), QfqAdConfig.class);
                // Failure also clears `configRequested`, so a later `startSdk` can start a new
                // request.
                if (adConfig == null || adConfig.getModel() == null || adConfig.getStatus() != 0) {
                    configRequested.set(false);
                    QfqSdkInitializer.this.notifyInitResult(false,"QfqAdConfig Object instance error");
                } else {
                    QfqSdkInitializer.this.configJson = response.toString();
                    QfqSdkInitializer.this.adConfigModel = adConfig.getModel();
                    QfqSdkInitializer.this.resExt = adConfig.getExt();
                    // Turn values go to preferences, and `saveTurnFlag` stores the pop-confirm
                    // setting under "dd".
                    PrefUtil.put(application, "qfq_turn", adConfig.getModel().getTurn());
                    PrefUtil.put(application, "qfq_ad_turn", adConfig.getModel().getAdTurn());
                    saveTurnFlag(adConfig.getModel().getAdPopConfirm());
                    MMKV kv = MMKV.defaultMMKV();
                    // The raw response is cached in MMKV and `ADJUST_OVER` is marked true;
                    // `requestConfig` updates the same cache key but not this flag.
                    kv.encode("QFQ_AD_INFO_367", response.toString());
                    kv.encode("ADJUST_OVER", true);
                    AdConfigStore.save(adConfig.getModel());
                    // Networks, loading views and `AdSdkManager` are set up before
                    // `notifyInitResult`, so success callbacks run after these have been started.
                    initAdNetworks();
                    Gloading.initDefault(new GlobalAdapter());
                    AdSdkManager.getInstance().init(application);
                    QfqSdkInitializer.this.notifyInitResult(true, null);
                }
            }
        }, new ApiRequest.ErrorListener() {
            @Override
            public void onErrorResponse(ApiError error) {
                configRequested.set(false);
                QfqSdkInitializer.this.notifyInitResult(false,error.getMessage());
            }
        });
    }

    /**
     * Double-checked locking; `volatile` on `instance` lets other threads see it fully built.
     */
    public static QfqSdkInitializer getInstance() {
        if (instance == null) {
            synchronized (QfqSdkInitializer.class) {
                if (instance == null) {
                    instance = new QfqSdkInitializer();
                }
            }
        }
        return instance;
    }

    public static AtomicBoolean getInitialized() {
        return initialized;
    }

    public String getConfigJson() {
        return configJson;
    }

    public String getChannel() {
        if (this.adConfigModel == null || AdCheckUtil.isEmpty(this.adConfigModel.getChannel()))
            return getAppChannel();
        return this.adConfigModel.getChannel();
    }

    public String getAdAppId() {
        // A positive server app id wins: 1024 becomes "1024", while 0 or a missing model falls
        // back to the config app id.
        if (this.adConfigModel == null || !(this.adConfigModel.getAppId() > 0))
            return getAppId();
        return "" + this.adConfigModel.getAppId();
    }

    public String getAppSecret() {
        if (this.config == null || AdCheckUtil.isEmpty(this.config.getAppSecret()))
            return null;
        return this.config.getAppSecret();
    }

    public QfqBaseInfo.ResExt getResExt() {
        return resExt;
    }

    public String getGaid() {
        return gaid;
    }

    public JSONObject getGoogleReferrerData() {
        return googleReferrerData;
    }

    public QfqAdConfig.AdConfigModel getAdConfigModel() {
        return adConfigModel;
    }

    /**
     * Returns the first entry whose platform equals `type`, or null when there is no config or no
     * entry matches.
     */
    public QfqAdConfig.InteractiveConfig getInteractiveConfig(int type) {
        if (getAdConfigModel() == null || getAdConfigModel().getInteractiveConfig() == null)
            return null;
        for (int i = 0; i < getAdConfigModel().getInteractiveConfig().size(); i++) {
            QfqAdConfig.InteractiveConfig config = getAdConfigModel().getInteractiveConfig().get(i);
            if (config.getInteractivePlatform() == type) {
                return config;
            }
        }
        return null;
    }

    /**
     * Unlike `fetchAdConfig`, this leaves `configRequested`, `resExt`, the "dd" flag and the
     * queued callbacks alone and reports only to `callback`, which must not be null; it also
     * reapplies the AppLovin keywords.
     */
    public void requestConfig(QfqInitializeCallback callback) {
        QfqReqInfo info = new QfqReqInfo();
        if (afConversionData != null) {
            info.setAfInfo(afConversionData);
        }
        NetworkClient.getInstance().sendInfo(info, new ApiRequest.ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                QfqAdConfig adConfig = new Gson().fromJson(response.toString(), QfqAdConfig.class);
                if (adConfig == null || adConfig.getModel() == null || adConfig.getStatus() != 0) {
                    callback.onQfqInitFailed("QfqAdConfig Object instance error");
                } else {
                    QfqSdkInitializer.this.configJson = response.toString();
                    QfqSdkInitializer.this.adConfigModel = adConfig.getModel();
                    PrefUtil.put(application, "qfq_turn", adConfig.getModel().getTurn());
                    PrefUtil.put(application, "qfq_ad_turn", adConfig.getModel().getAdTurn());
                    MMKV kv = MMKV.defaultMMKV();
                    kv.encode("QFQ_AD_INFO_367", response.toString());
                    AdConfigStore.save(adConfig.getModel());
                    initAdNetworks();
                    setAppLovinKeywords();
                    callback.onQfqInitSucceed();
                }

            }
        }, new ApiRequest.ErrorListener() {
            @Override
            public void onErrorResponse(ApiError error) {
                callback.onQfqInitFailed(error.getMessage());
            }
        });
    }

    public void setUser(QfqUser user) {
        this.user = user;
    }

    /**
     * The order matters: MMKV must be initialised before any MMKV read or write, and the base URL
     * must be set before the first request. Without permission the callback fails at once and is
     * not queued.
     */
    public void init(Application app, final QfqConfig config, boolean permissionGranted, final QfqInitializeCallback callback) {
        this.application = app;
        this.config = config;
        this.permissionGranted = permissionGranted;
        MMKV.initialize(this.application);
        // Runs before any reflective access, such as the field write in `injectAppLovinMetaData`.
        Reflection.unseal(this.application);
        String url = AdCheckUtil.getConfigValue(application, "BASE_URL_KEY");
        NetworkClient.getInstance().setBaseUrl(url);
        QfqLifeCycleManager.getInstance().init(application);
        if (permissionGranted) {
            addInitCallback(callback);
            initTrackers();
        } else {
            if (callback != null)
                callback.onQfqInitFailed("The permission request has not been executed");
        }
    }

    public void startSdk(boolean isPermission, QfqInitializeCallback callback) {
        // Callbacks are queued even when permission is denied; in that case they are notified of
        // the failure immediately below.
        if (callback != null && !initCallbacks.contains(callback)) {
            initCallbacks.add(callback);
        }
        this.permissionGranted = isPermission;
        if (isPermission) {
            // A config already in memory skips the trackers: the networks are started again and
            // success is reported at once.
            if (getInstance().getAdConfigModel() != null) {
                initialized.set(true);
                initAdNetworks();
                notifyInitResult(true, null);
            } else {
                initialized.set(false);
                initTrackers();
            }
        } else {
            notifyInitResult(false,"The permission request has not been executed");
        }
    }

    private synchronized void addInitCallback(QfqInitializeCallback callback) {
        if (callback == null) return;
        if (!initCallbacks.contains(callback)) {
            initCallbacks.add(callback);
        }
    }

    /**
     * Each callback hears one result and is removed, so a caller that needs a later result must
     * register again.
     */
    private synchronized void notifyInitResult(boolean isSuccess,String error) {
        if (initCallbacks != null && initCallbacks.size() > 0) {
            Iterator<QfqInitializeCallback> iterator = initCallbacks.iterator();
            while (iterator.hasNext()) {
                QfqInitializeCallback t = iterator.next();
                if (isSuccess) {
                    t.onQfqInitSucceed();
                } else {
                    t.onQfqInitFailed(error);
                }
                iterator.remove();
            }
        }
    }


    private void checkInitComplete() {
        Log.i("initSdk", "hasRequest:" + configRequested.get() + "----" +
                "isInitAF:" + afInitialized.get() + "----" +
                "isInitSensors:" + sensorsInitialized.get() + "----" +
                "initADJustSdk:" + adJustInitialized.get());
        // Once a request has started, later tracker reports, including the fallback, change
        // nothing here.
        if (configRequested.get()) return;
        // With an Adjust key, Adjust and Sensors must both be ready and the AppsFlyer flag is
        // ignored; without one, AppsFlyer and Sensors are required.
        boolean trackerReady = adJustPending.get() ? adJustInitialized.get() : afInitialized.get();
        if (trackerReady && sensorsInitialized.get()) {
            // Drops the pending fallback runnable, along with anything else posted on
            // `mainHandler`.
            mainHandler.removeCallbacksAndMessages(null);
            initialized.set(true);
            // Flags are reset so that a later `initTrackers` run from `startSdk` waits for fresh
            // reports.
            afInitialized.set(false);
            sensorsInitialized.set(false);
            adJustInitialized.set(false);
            fetchAdConfig();
        }
    }

    private void saveTurnFlag(int confirm) {
        int flag = 1;
        // A positive confirm stores 0 and anything else stores 1; for example, 2 stores 0 and 0
        // stores 1.
        if (confirm > 0) {
            flag = 0;
        }
        MMKV.defaultMMKV().encode("dd", flag);
    }

    private void initAppsFlyerSdk(QfqAppsFlyerUtil.QfqAFConversionCallback callback) {
        if (!StringUtil.isEmpty(config.getAppsFlyerKey())) {
            QfqAppsFlyerUtil.initAppsFlyer(application, config.getAppsFlyerKey(), config.isDebug(), callback);
        }
    }

    private void initAdJustSdk(QfqAdJustUtil.QfqADJustCallback callback) {
        if (!StringUtil.isEmpty(config.getAdJustKey())) {
            QfqAdJustUtil.initAdJust(application, config.getAdJustKey(), config.isDebug(), callback);
        }
    }

    public void initAppLovinSdk(AppLovinSdk.SdkInitializationListener listener) {
        // Without a loaded config or a MAX key nothing happens, and `listener` is never called.
        if (QfqSdkInitializer.getInstance().getAdConfigModel() != null && !StringUtil.isEmpty(QfqSdkInitializer.getInstance().getAdConfigModel().getMaxSdkKey())) {
            injectAppLovinMetaData();
            AppLovinSdk.getInstance(application).getSettings().setCreativeDebuggerEnabled(QfqSdkInitializer.getInstance().config.isDebug());
            AppLovinSdk.getInstance(application).setMediationProvider("max");
            setAppLovinKeywords();
            // `initAdNetworks` passes null here, so no completion is reported on that path.
            AppLovinSdk.initializeSdk(application, listener);
        }
    }

    public AppLovinSdk getAppLovinSdk(Context context) {
        if (QfqSdkInitializer.getInstance().getAdConfigModel() != null && !StringUtil.isEmpty(QfqSdkInitializer.getInstance().getAdConfigModel().getMaxSdkKey())) {
            // The meta data is injected again on every call, before the SDK instance is returned.
            injectAppLovinMetaData();
            return AppLovinSdk.getInstance(context);
        }
        return null;
    }

    public void addRefreshListener(QfqInnerEventUtil.RefreshAttributionListener listener) {
        if (getInstance().getAdConfigModel() != null) {
            // Listeners are accepted only while turn is 0; otherwise they are dropped without any
            // notification. The first listener starts polling, and later ones join the poll that
            // is already running.
            if (getInstance().getAdConfigModel().getTurn() == 0) {
                if (refreshListeners.size() <= 0) {
                    refreshListeners.add(listener);
                    refreshAttribution();
                } else {
                    refreshListeners.add(listener);
                }
            }
        }
    }

    public String getSdkVersion() {
        return "4.0.5.7";
    }
}
