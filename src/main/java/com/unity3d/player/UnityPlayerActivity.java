/*
 * Hosts the Unity player in a title-less activity and connects it to an ad and login SDK reached
 * through the Qfq types. onCreate starts SDK initialization, inflates the layout, embeds the
 * player, looks up the ad containers and registers a network listener. Each successful
 * initialization runs mCallback. mCallback preloads a full-screen and a video ad once another SDK
 * instance reports ready, then logs in and reports server time and limits. Most public methods
 * issue HTTP requests, track events, read the locale or show reward, full-screen, banner, feed and
 * icon ads, and answer later through Util.SendMessage keys rather than return values. Container
 * fields and the player are set in onCreate, so ad and player calls depend on it having run, and
 * the lifecycle, key and touch overrides all forward to the player.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tortaren.sdk.tool.QfqAdCacheLoader;
import com.tortaren.sdk.tool.QfqAdSdk;
import com.tortaren.sdk.tool.QfqBannerAdLoader;
import com.tortaren.sdk.tool.QfqFeedAdLoader;
import com.tortaren.sdk.tool.QfqFullScreenAdLoader;
import com.tortaren.sdk.tool.QfqIconAdLoader;
import com.tortaren.sdk.tool.QfqInitializeCallback;
import com.tortaren.sdk.tool.QfqUserManager;
import com.tortaren.sdk.tool.QfqVideoAdLoader;
import com.tortaren.sdk.tool.inner.QfqInnerApiManager;
import com.tortaren.sdk.tool.inner.QfqInnerEventUtil;
import com.tortaren.sdk.tool.inner.QfqSdkInnerApi;
import com.tortaren.sdk.tool.model.QfqAdSlot;
import com.tortaren.sdk.tool.model.QfqUserInfo;
import com.tortaren.sdk.tool.network.INetConnectedListener;
import com.unity3d.outer.PermissionListener;
import com.unity3d.utils.Common;
import com.unity3d.utils.DisplayUtil;
import com.unity3d.utils.PermissionUtil;
import com.unity3d.utils.QfqStringUtil;
import com.unity3d.utils.SharedPreferencesUtils;
import com.unity3d.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity
        implements IUnityPlayerLifecycleEvents {
    /**
     * Set in onCreate and used only by LoadBytes, which therefore needs onCreate to have run
     * first.
     */
    protected AssetManager assetManager;
    /**
     * Created in onCreate after the command line is written back to the intent; every lifecycle
     * and input override below dereferences it.
     */
    protected UnityPlayer mUnityPlayer;
    private LinearLayout mAdFlyContainer;
    /**
     * Containers below are looked up in onCreate from the activity layout and stay null until
     * then; showFeedCenter, showBannerTop and showBannerBottom pass them to Common to show and
     * fill.
     */
    private LinearLayout mFeedCenter;
    private LinearLayout mBannerTop;
    private LinearLayout mBannerBottom;
    private LinearLayout mIconContainer;
    private int mIconRetryCount;

    /**
     * Replaced on every addFeedAd call, so only the most recent feed loader is kept referenced.
     */
    private QfqFeedAdLoader feedAdLoader;

    private QfqBannerAdLoader bannerAdLoader;

    /**
     * Shared by every reloadSdk call, so each successful (re)initialization starts another ad
     * preload and another login.
     */
    private QfqInitializeCallback mCallback = new QfqInitializeCallback() {
        @Override
        public void onQfqInitSucceed() {
            // Preloading is scheduled before login starts and runs on its own polling timer, so it
            // does not wait for the login result.
            loadCacheAd();
            Log.i("qfq_application","splash onQfqInitSucceed");
            Log.i("callbackAction", "splash onQfqInitSucceed");
            QfqAdSdk.getUserManager().login(new QfqUserManager.UserListener() {

                @Override
                public void loginSucceed(QfqUserInfo qfqUserInfo, String response) {

                    // The SDK's stored server time is preferred. Only when it is empty is "ts"
                    // read from the "ext" object of the login response. If "ext" is missing,
                    // optJSONObject gives null and the resulting exception is caught, leaving
                    // extSystime as it was.
                    String extSystime = QfqInnerEventUtil.getExtSystime();
                    try {
                        if(TextUtils.isEmpty(extSystime)){
                            JSONObject responeObject = new JSONObject(response);
                            JSONObject extObject = responeObject.optJSONObject("ext");
                            extSystime = extObject.optString("ts");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.i("HttpTime", extSystime);
                    // Server time is sent under "HttpTime" before the limits and the login result,
                    // so the receiver sees it first.
                    Util.SendMessage("HttpTime", extSystime);
                    Log.i("loginSucceed", extSystime);


                    // In test mode the bag type is fixed at "1", and DealAdDataSend forces "1"
                    // again on its own. Otherwise the SDK's turn value is sent as text, for
                    // example 2 becomes "2".
                    if(Util.isTest){
                        try {
                            DealAdDataSend("1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        try {
                            DealAdDataSend(String.valueOf(QfqInnerEventUtil.getTurn()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The user info object is joined to the raw response with string
                    // concatenation, so its toString output comes first, with no separator.
                    Util.SendMessage("LoginSuccess", qfqUserInfo + response);
                }

                @Override
                public void loginFailed(String msg) {
                    Log.i("loginFailed", "msg:" + msg);

                    Log.i("loginFailed", QfqInnerEventUtil.getExtSystime());

                    // An empty stored time is sent as "" and any other value is sent unchanged, so
                    // "HttpTime" is reported on the failure path too.
                    if(QfqInnerEventUtil.getExtSystime().equals(""))
                    {
                        Util.SendMessage("HttpTime", "");
                    }
                    else {
                        Util.SendMessage("HttpTime", QfqInnerEventUtil.getExtSystime());
                    }

                    Util.SendMessage("LoginFailed", msg);
                    Util.SendMessage("AndroidBugLog","msg:" + msg);
                }
            });

        }

        @Override
        public void onQfqInitFailed(String msg) {
            Log.i("qfq_application", "splash onQfqInitFailed:" + msg);
            Log.i("callbackAction", "splash onQfqInitFailed");
            // A null message is replaced by the literal text "msg == null" so both keys always
            // receive a non-null string.
            if (msg == null) {
                Util.SendMessage("LoginFailed", "msg == null");
                Util.SendMessage("AndroidBugLog", "msg == null");
            } else {
                Util.SendMessage("LoginFailed", msg);
                Util.SendMessage("AndroidBugLog", msg);
            }
        }
    };

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Starts SDK initialization before the layout exists; any callback that arrives uses only
        // SDK and message calls, not the view fields set below.
        initPermission();
        assetManager = getAssets();

        setContentView(R.layout.activity_main_unity_layout);

        // The "unity" extra passes through the overridable hook and is stored back in the intent
        // before the player is constructed. With the base hook it is unchanged.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this, this);
        RelativeLayout relativeLayout = findViewById(R.id.mainLayout);
        // The player view is added to the root RelativeLayout, and the ad containers are looked up
        // from the same layout afterwards.
        relativeLayout.addView(mUnityPlayer);
        mBannerTop = findViewById(R.id.bannerTop);
        mBannerBottom = findViewById(R.id.bannerBottom);
        mFeedCenter = findViewById(R.id.feedCenter);
        mIconContainer= findViewById(R.id.iconContainer);
        mAdFlyContainer = findViewById(R.id.adFlyContainer);
        mUnityPlayer.requestFocus();

        registerNetworkReceiver();
    }

    /**
     * Returns an array of exactly length bytes taken from the asset after skipping offset bytes,
     * or null on IOException. Bytes past the end of the asset stay zero. For a 12-byte asset with
     * offset 10 and length 4, two bytes are read and the last two stay 0.
     */
    public byte[] LoadBytes(String name, int offset, int length) {
        byte[] result;
        try {

            InputStream is = assetManager.open(name);
            result = new byte[length];
            is.reset();
            // skip and read may stop short of the count asked for, so both go on until it is reached
            // or the asset ends.
            long skipped = 0;
            long step;
            while (skipped < offset && (step = is.skip(offset - skipped)) > 0) {
                skipped += step;
            }
            int total = 0;
            int count;
            while (total < length && (count = is.read(result, total, length - total)) > 0) {
                total += count;
            }
            is.close();

        } catch (IOException ex) {
            Log.v("unity", ex.getMessage());
            result = null;
        }
        return result;
    }


    /**
     * Delegates to the platform Vibrator: times is the off/on pattern in milliseconds and num is
     * the index in it to repeat from, with -1 meaning play once.
     */
    public void VibratorOn(long[] times, int num) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(times, num);
    }

    // 网络监听
    private void registerNetworkReceiver(){
      // Only a lost connection is reported. With isConnected false, "LoginFailed" receives
      // "falseMsg" and "AndroidBugLog" receives "msg:false"; regaining the connection sends
      // nothing.
      QfqInnerEventUtil.receiveNetConnectivity(this, new INetConnectedListener() {
          @Override
          public void netContent(boolean isConnected) {
              Log.d("registerNetworkReceiver", "netContent: " + isConnected);
              if (!isConnected) {
                  Util.SendMessage("LoginFailed", isConnected + "Msg");
                  Util.SendMessage("AndroidBugLog", "msg:" + isConnected);
              }
          }
      });
    }

    /**
     * Any exception while unregistering is swallowed so onDestroy still goes on to destroy the
     * player.
     */
    private void unRegisterNetworkReceiver(){
        try {
            QfqInnerEventUtil.unReceiveNetConnectivity(this);
        }catch (Exception e){

        }

    }

    /**
     * Starts SDK initialization directly; it does not go through checkPermissionLoadAd.
     */
    private void initPermission() {
        reloadSdk();
    }

    private void loadCacheAd() {
        // new Handler() binds to the looper of the thread running loadCacheAd, which is the thread
        // the SDK uses for onQfqInitSucceed, so that thread must have a Looper.
        final Handler mCacheHandler = new Handler();
        mCacheHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Polls every 500 ms, without a limit, until the instance exists and reports
                // initialized; only then are the caches requested.
                if (QfqInnerEventUtil.getApplovinInstance(UnityPlayerActivity.this) == null) {
                    mCacheHandler.postDelayed(this, 500L);
                    return;
                }
                if(!QfqInnerEventUtil.getApplovinInstance(UnityPlayerActivity.this).isInitialized()){
                    mCacheHandler.postDelayed(this, 500L);
                    return;
                }
                QfqAdCacheLoader qfqAdCacheLoader = QfqAdSdk.getAdManager().createAdCacheLoader(UnityPlayerActivity.this);
                JSONObject cacheFull = new JSONObject();
                try {
                    // Tracking sends one-key objects under "FullAd", such as {"FullAdStart":""},
                    // marking start, error and success of the full-screen cache.
                    cacheFull.put("FullAdStart", "");
                    TrackEvent("FullAd",cacheFull.toString());
                }catch (JSONException e){
                    e.printStackTrace();
                }
                qfqAdCacheLoader.cacheFullscreen("", new QfqAdCacheLoader.CacheLoadListener() {
                    @Override
                    public void onError(int code, String msg) {
                        JSONObject cacheFullError = new JSONObject();
                        try {
                            cacheFullError.put("FullAdError", "");
                            TrackEvent("FullAd",cacheFullError.toString());
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onSuccess() {
                        JSONObject cacheFullSuccess = new JSONObject();
                        try {
                            cacheFullSuccess.put("FullAdSuccess", "");
                            TrackEvent("FullAd",cacheFullSuccess.toString());
                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                        // Video caching starts only after the full-screen cache succeeds; a
                        // full-screen error ends the chain with no video cache attempt.
                        qfqAdCacheLoader.cacheVideo("", new QfqAdCacheLoader.CacheLoadListener() {
                            @Override
                            public void onError(int code, String msg) {
                                JSONObject cacheRewardError = new JSONObject();
                                try {
                                    cacheRewardError.put("RewardAdError", "");
                                    TrackEvent("RewardAd",cacheRewardError.toString());
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onSuccess() {
                                JSONObject cacheRewardSuccess = new JSONObject();
                                try {
                                    cacheRewardSuccess.put("RewardAdSuccess", "");
                                    TrackEvent("RewardAd",cacheRewardSuccess.toString());
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        }, 500L);
    }
    /**
     * 对方服务器响应的数据通过json 格式返回
     */

    public void HttpGet(String host, String path, String json) throws JSONException {
        // Sends the GET through the SDK's API manager; the response or error later goes out under
        // "HttpGetJsonCallBack" or "HttpGetErrorCallBack".
        JSONObject params = null;
        // An empty json means no parameters. Otherwise it must be JSON object text, or a
        // JSONException reaches the caller before any request is sent. A null json throws
        // NullPointerException.
        if(json.equals(""))
        {
            params = null;
        }
        else {
            params = new JSONObject(json);
        }

        // Host plus path and the raw json are logged under "AndroidBugLog" before the request is
        // made.
        Util.SendMessage("AndroidBugLog", host + path);
        Util.SendMessage("AndroidBugLog", json);


        QfqSdkInnerApi.getApiManager().getQfqDataWithPath(host, path, params, new QfqInnerApiManager.QfqRespListener() {
            @Override
            public void onResponse(JSONObject data) {

                try {
                    // The request path is added to the response under "url", so the receiver can
                    // tell which GET answered; the POST and PUT callbacks do not add it.
                    data.put("url", path);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Util.SendMessage("HttpGetJsonCallBack", data.toString());
            }

            @Override
            public void onErrorResponse(String error) {

                // A null error becomes an empty string so the error key always carries a string.
                if (error == null) {
                    Util.SendMessage("HttpGetErrorCallBack", "");
                } else {
                    Util.SendMessage("HttpGetErrorCallBack", error);
                }
            }
        });
    }
    /**
     * Logged in means the SDK currently holds user info; it reflects the last login result, not a
     * live server check.
     */
    public boolean isLogin(){
        if(QfqInnerEventUtil.getUserInfo()!=null)
        {
            return  true;
        }
        else {

            return false;
        }


    }

    public void GoGoogleMarket(){
        QfqInnerEventUtil.gotoGooglePlay();
    }

    public void HttpUpdate() {
        Util.HttpUpdate();
    }

    /**
     * Same parameter rules as HttpGet: "" means no parameters, other text must parse as a JSON
     * object or the exception reaches the caller.
     */
    public void HttpPost(String host, String path, String json) throws JSONException {
        JSONObject params = null;
        if(json.equals(""))
        {
            params = null;
        }
        else {
            params = new JSONObject(json);
        }
        QfqSdkInnerApi.getApiManager().postQfqDataWithPath(host, path, params, new QfqInnerApiManager.QfqRespListener() {
            @Override
            public void onResponse(JSONObject data) {
                // The response is forwarded as-is, without the "url" field HttpGet adds.
                Util.SendMessage("HttpPostJsonCallBack", data.toString());
            }
            @Override
            public void onErrorResponse(String error) {
                if (error == null) {
                    Util.SendMessage("HttpPostErrorCallBack", "");
                } else {
                    Util.SendMessage("HttpPostErrorCallBack", error);
                }
            }
        });
    }

    /**
     * Same parameter handling as HttpPost; results go to the "HttpPut" success and error keys.
     */
    public void HttpPut(String host, String path, String json) throws JSONException {
        JSONObject params = null;
        if(json.equals(""))
        {
            params = null;
        }
        else {
            params = new JSONObject(json);
        }
        QfqSdkInnerApi.getApiManager().putQfqDataWithPath(host, path, params, new QfqInnerApiManager.QfqRespListener() {
            @Override
            public void onResponse(JSONObject data) {
                Util.SendMessage("HttpPutJsonCallBack", data.toString());
            }
            @Override
            public void onErrorResponse(String error) {
                if (error == null) {
                    Util.SendMessage("HttpPutErrorCallBack", "");
                } else {
                    Util.SendMessage("HttpPutErrorCallBack", error);
                }
            }
        });
    }

    /**
     * Only delegates to ResetBlack; it does not call reloadSdk.
     */
    public void CallAndroidSDKReload(){
        ResetBlack();
    }
    public void ResetBlack(){
        // Waits 3000 ms on the main thread before refreshing attribution. Success sends
        // "CheckBlackBag" with an empty payload; failure is only logged, so the receiver gets
        // nothing.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                QfqInnerEventUtil.refreshAttribution(new QfqInnerEventUtil.RefreshAttributionListener() {
                    @Override
                    public void onSuccess() {
                        Util.SendMessage("CheckBlackBag","");
                    }

                    @Override
                    public void onError(String msg) {
                        Log.d("ResetBlack", "onError: " + msg);
                    }
                });
            }
        }, 3000);


    }
    public void TrackEvent(String eventName, String properties) throws JSONException {
        Log.i("TrackEvent", eventName);
        Log.i("TrackEvent", properties);
        // Events named exactly "bubble" are also mirrored to "AndroidBugLog" as name and
        // properties joined with no separator.
        if(eventName.equals("bubble")){
            Log.i("Bruce", properties);
            Util.SendMessage("AndroidBugLog", eventName+properties);
        }
        JSONObject jsonObject = null;
        // Empty properties send the event with null properties. Otherwise they must be JSON object
        // text, or JSONException propagates and nothing is tracked.
        if(properties.equals(""))
        {
            jsonObject = null;
        }
        else
        {
            jsonObject = new JSONObject(properties);
        }
        // Properties are parsed before the call, so malformed text means Util.trackEvent is never
        // reached.
        Util.trackEvent(eventName, jsonObject);
    }
    /**
     * Reports the default locale's language, country and three-letter country under
     * "LanguageType", then sends Util.isLogShow under "SDKControlLog".
     */
    public void GetLanguageType() throws JSONException {
        String lan = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        String iso3Country = Locale.getDefault().getISO3Country();
        Log.i("lanStr", lan);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("LanguageType",lan);
        // Portugal is reported as Brazil: a pt_PT locale sends "BR", and every other country code
        // passes through unchanged.
        jsonObject.put("CountryCode","PT".equals(country)? "BR":country);
        jsonObject.put("ISOCountry",iso3Country);
        Util.SendMessage("LanguageType",jsonObject.toString());
        Util.SendMessage("SDKControlLog",Util.isLogShow);
    }


	/**
	 * Sends both interactive limits and the bag type under "SetWhiteBag": type 1 goes under
	 * "XiaoBuCount" and type 0 under "OKSpinCount".
	 */
	public void DealAdDataSend(String bagType)throws JSONException{
	        JSONObject jsonObject = new JSONObject();
	        jsonObject.put("XiaoBuCount",QfqInnerEventUtil.getInteractiveLimitWithType(1));
	        jsonObject.put("OKSpinCount",QfqInnerEventUtil.getInteractiveLimitWithType(0));
            // Test mode overrides the argument, so bagType is ignored whenever Util.isTest is set.
            if(Util.isTest){
                jsonObject.put("BagType","1");
            }else {
                jsonObject.put("BagType",bagType);
            }

	        Util.SendMessage("SetWhiteBag",jsonObject.toString());
	    }

    public void OpenGameProbe() {
        toQfqData(this);
    }

    /**
     * Appends "&_component=1.1.5" to the SDK's app parameter string, adds the result to the fixed
     * page address and opens it as web module type 0 with no extra. A null activity returns at
     * once.
     */
    public static void toQfqData(Activity activity) {
        if (activity == null) return;

        String paramStr = QfqInnerEventUtil.getAppParam(activity);
        StringBuilder sb = new StringBuilder(paramStr);
        sb.append("&_component=").append("1.1.5");
        String url = "https://nb.app.example/home/page" + sb.toString();

        toQfqWeb(activity, 0, url, null);
    }

    public static void toQfqWeb(Activity activity, int type, String url, String extra) {
        // A null activity or an empty URL returns silently without opening anything.
        if (activity == null || TextUtils.isEmpty(url)) return;

        QfqInnerEventUtil.openWebModuleWithType(type, url, extra, activity);
    }

    public void GoogleEvaluation() {
        // Only completion is reported, as "1" under "GoogleEvaluationCallBack"; there is no
        // failure message.
        QfqInnerEventUtil.launchGoogleEvaluate(UnityPlayerActivity.this,
                new QfqInnerEventUtil.OnGoogleEvaluateListener() {
                    @Override
                    public void onComplete() {
                        Util.SendMessage("GoogleEvaluationCallBack", "1");
                    }

                });
    }
    /**
     * Runs the same SDK reinitialization as startup, so a success also repeats ad preloading and
     * login.
     */
    public void Reconnect(){
        reloadSdk();
    }
    public void GetHttpTime (){

		 // Sends the stored server time as it is now, which may still be empty if no login has
		 // supplied one.
		 Util.SendMessage("HttpTime",  QfqInnerEventUtil.getExtSystime());

    }

    public void BannerAdShow() {
        showBannerBottom();
    }

    public void NativeAdShow() {
        showFeedCenter();
    }


    /*
     * 展示广告
     */
    public void RewardAdShow(String adJson) {
        try {
            // Expects an object such as {"adType":"1","codeId":"Bomb"}. A missing key throws
            // JSONException, which is caught here, so no ad is shown and nothing is sent.
            JSONObject adObject = new JSONObject(adJson);
            String adType = adObject.getString("adType");
            String codeId = adObject.getString("codeId");
            Log.i("BruceAdType",adType);
            Util.SendMessage("AndroidBugLog", "adType == "+adType );
            // "1" shows a reward video and "2" a full-screen video; any other adType is ignored
            // with no message back.
            switch(adType){
                case "1":
                    runOnUiThread(new Runnable() {
                        public void run() {
                            requestAndShowRewardVideo(codeId);
                        }
                    });
                    break;
                case "2":
                    runOnUiThread(new Runnable() {
                        public void run() {
                            requestAndShowFullVideo(codeId);
                        }
                    });
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Maps a scene name to a full-screen ad code. For example "Bomb" gives "skill_boom_inter_ad",
     * and any unlisted name gives "qfq_inter_ad". The match is case-sensitive.
     */
    private String GetFullAdCodeId(String codeId){
        switch (codeId){
            case "Bubble":
                codeId = "bb_inter_ad";
                break;
            case "Bird":
                codeId = "bird_inter_ad";
                break;
            case "Magnet":
                codeId = "skill_magnet_inter_ad";
                break;
            case "UniversalCube":
                codeId = "skill_rainbow_inter_ad";
                break;
            case "Bomb":
                codeId = "skill_boom_inter_ad";
                break;
            case "GiftCenterBubble":
                codeId = "giftcenter_bb_inter_ad";
                break;
            case "GiftCenterSpin":
                codeId = "giftcenter_spin_inter_ad";
                break;
            case "RestartContinue":
                codeId = "restart_continue_inter_ad";
                break;
            case "NewCube":
                codeId = "newcube_inter_ad";
                break;
            case "Power":
                codeId = "hp_inter_ad";
                break;
            case "Clock":
                codeId = "clock_inter_ad";
                break;
            case "Scratch":
                codeId = "scratch_inter_ad";
                break;
            case "Spin":
                codeId = "wheel_inter_ad";
                break;
            case "SignIn":
                codeId = "signin_inter_ad";
                break;
            case "Online":
                codeId = "online_inter_ad";
                break;
            case "SevenDay":
                codeId = "quest_inter_ad";
                break;
            case "Speed":
                codeId = "speedup_inter_ad";
                break;
            case "CutIn":
                codeId = "cutin_inter_ad";
                break;
            case "CloseWindow":
                codeId = "close_inter_ad";
                break;
            case "GameOver":
                codeId = "end_inter_ad";
                break;
            default:
                codeId = "qfq_inter_ad";
                break;
        }
        return codeId;
    }
    /**
     * Same scene names as GetFullAdCodeId, mapped to reward codes. For example "Spin" gives
     * "wheel_reward_ad", and unlisted names give "qfq_reward_ad".
     */
    private String GetRewardAdCodeId(String codeId){
        switch (codeId){
            case "Bubble":
                codeId = "bb_reward_ad";
                break;
            case "Bird":
                codeId = "bird_reward_ad";
                break;
            case "Magnet":
                codeId = "skill_magnet_reward_ad";
                break;
            case "UniversalCube":
                codeId = "skill_rainbow_reward_ad";
                break;
            case "Bomb":
                codeId = "skill_boom_reward_ad";
                break;
            case "GiftCenterBubble":
                codeId = "giftcenter_bb_reward_ad";
                break;
            case "GiftCenterSpin":
                codeId = "giftcenter_spin_reward_ad";
                break;
            case "RestartContinue":
                codeId = "restart_continue_reward_ad";
                break;
            case "NewCube":
                codeId = "newcube_reward_ad";
                break;
            case "Power":
                codeId = "hp_reward_ad";
                break;
            case "Clock":
                codeId = "clock_reward_ad";
                break;
            case "Scratch":
                codeId = "scratch_reward_ad";
                break;
            case "Spin":
                codeId = "wheel_reward_ad";
                break;
            case "SignIn":
                codeId = "signin_reward_ad";
                break;
            case "Online":
                codeId = "online_reward_ad";
                break;
            case "SevenDay":
                codeId = "quest_reward_ad";
                break;
            case "Speed":
                codeId = "speedup_reward_ad";
                break;
            case "CutIn":
                codeId = "cutin_reward_ad";
                break;
            case "CloseWindow":
                codeId = "close_reward_ad";
                break;
            case "GameOver":
                codeId = "end_reward_ad";
                break;
            default:
                codeId = "qfq_reward_ad";
                break;
        }
        return codeId;
    }
    /**
     * 加载并显示全屏视频,不需要验证激励的广告
     */
    private void requestAndShowFullVideo(String adcodeStr) {
        // An empty code falls back to the default full-screen code directly; otherwise the scene
        // name is mapped.
        String adCodeId = "";
        if (QfqStringUtil.isStringEmpty(adcodeStr)) {
            adCodeId = "qfq_inter_ad";
        } else {
            adCodeId = GetFullAdCodeId(adcodeStr);
        }
        Log.i("AdcodeId",adCodeId);
        Util.SendMessage("AndroidBugLog", "FullVideo == codeId == "+adCodeId );
        // When ads are switched off, the reward message is sent at once with the resolved code, so
        // the receiver is rewarded without any ad. For "Clock" the payload carries
        // "clock_inter_ad".
        if(!Util.isAdShow){
            Util.SendMessage("GetAdReward", Util.GetJsonStr("RewardAd",adCodeId));
            return;
        }
        QfqAdSlot adSlot = new QfqAdSlot.Builder()
                .adCode(adCodeId)
                .adViewAcceptedSize(1080, 1920)
                .userId("xxx_userId")
                .build();
        // The ad is shown on UnityPlayer.currentActivity, not necessarily this instance. The
        // reward message goes out only from onAdClose, so a load or show error sends nothing back.
        QfqAdSdk.getAdManager().loadFullScreenToNew(adSlot, UnityPlayer.currentActivity, new QfqFullScreenAdLoader.FullScreenAdListener() {


            @Override
            public void onAdClose(String adId) {
                Util.SendMessage("GetAdReward", Util.GetJsonStr("RewardAd",adId.toString()));
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
                // A click on the video bar opens the SDK's back dialog over this activity.
                QfqInnerEventUtil.showBackDialog(UnityPlayerActivity.this);
            }

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onError(int code,String msg) {
            }
        });
    }
    /**
     * 加载并显示奖励视频,需要验证激励的广告
     */
    private void requestAndShowRewardVideo(String adcodeStr) {
        // Reward path mirrors requestAndShowFullVideo but defaults to "qfq_reward_ad" and uses the
        // reward code table.
        String adCodeId = "";
        if (QfqStringUtil.isStringEmpty(adcodeStr)) {
            adCodeId = "qfq_reward_ad";
        } else {
            adCodeId = GetRewardAdCodeId(adcodeStr);
        }
        Log.i("AdcodeId",adCodeId);
        Util.SendMessage("AndroidBugLog", "RewardVideo == codeId == "+adCodeId );
        if(!Util.isAdShow){
            Util.SendMessage("GetAdReward", Util.GetJsonStr("RewardAd",adCodeId));
            return;
        }
        QfqAdSlot rewardAdSlot = new QfqAdSlot.Builder()
                .adCode(adCodeId)
                .adViewAcceptedSize(1080,1920)
                .userId("xxx_userId")
                .build();
        // The reward message is sent on close with the site value the SDK reports, not on
        // onRewardVerify, and errors are only logged under "AndroidBugLog".
        QfqAdSdk.getAdManager().loadRewardVideoToNew(rewardAdSlot, UnityPlayer.currentActivity, new QfqVideoAdLoader.VideoAdListener() {

            @Override
            public void onError(int errorCode, String errMsg, String adDesc, String pgName) {
                Util.SendMessage("AndroidBugLog", "RewardVideo == 初始化失败: == "+errorCode+errMsg+adDesc+pgName );
            }

            @Override
            public void onDownloadFinished() {
            }

            @Override
            public void onInstalled() {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
                QfqInnerEventUtil.showBackDialog(UnityPlayerActivity.this);
            }

            @Override
            public void onDownloadFailed(int errorCode, String errMsg) {
            }

            @Override
            public void onRewardVerify() {
            }

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onAdClose(String qfqAdSite) {
                Log.i("videoAdLoader","onAdClose");
                Util.SendMessage("GetAdReward", Util.GetJsonStr("RewardAd",qfqAdSite));

            }
        });
    }
    /**
     * 中部插屏广告操作
     */
    private void showFeedCenter() {
        // The feed ad is placed in the centre container found in onCreate.
        addFeedAd(mFeedCenter);
    }
    private void hideFeedCenter() {
        Common.hideAdView(this, mFeedCenter);
    }
    /**
     * add feed ad({@link com.tortaren.sdk.tool.QfqFeedAdLoader})
     * @param feedContainer container for the feed view
     */
    private void addFeedAd(final ViewGroup feedContainer) {
        // Runs on the UI thread because it changes views. The container is shown before the loader
        // is created, so it stays visible even if no loader is returned.
        runOnUiThread(() -> {
            Common.showAdView(this, findViewById(R.id.mainLayout), feedContainer);

            int screenWidthPixels = DisplayUtil.getScreenWidthPixels(this);
            // The feed slot is half as tall as it is wide: on a 1080-pixel-wide screen it asks for
            // 1080 by 540.
            QfqAdSlot adSlot = new QfqAdSlot.Builder()
                    .adCode("qfq_feed_ad")
                    .adViewAcceptedSize(screenWidthPixels, screenWidthPixels / 2)
                    .build();

            feedAdLoader = QfqAdSdk.getAdManager().createFeedAdLoader(adSlot, this);
            if (null == feedAdLoader) {
                return;
            }

            feedAdLoader.loadFeedAd(feedContainer, new QfqFeedAdLoader.FeedAdListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
        });
    }
    /**
     * 顶部横幅广告
     */
    private void showBannerTop() {
        addBannerAd(mBannerTop);
    }
    /**
     * 底部横幅广告
     */
    private void showBannerBottom() {
        addBannerAd(mBannerBottom);
    }



    private void hideBannerTop() {
        Common.hideAdView(this, mBannerTop);
    }


    final void hideBannerBottom() {
        Common.hideAdView(this, mBannerBottom);
    }


    private void addBannerAd(final ViewGroup bannerContainer) {
        runOnUiThread(() -> {
            Common.showAdView(this, findViewById(R.id.mainLayout), bannerContainer);

            int screenWidthPixels = DisplayUtil.getScreenWidthPixels(this);
            // The banner asks for full screen width by a fixed height of 60, for example 1080 by
            // 60.
            QfqAdSlot adSlot = new QfqAdSlot.Builder()
                    .adCode("qfq_banner_ad")
                    .adViewAcceptedSize(screenWidthPixels, 60)
                    .build();

            bannerAdLoader = QfqAdSdk.getAdManager().createBannerAdLoader(adSlot, this);
            if (null == bannerAdLoader) {
                return;
            }

            bannerAdLoader.loadBannerAd(bannerContainer, new QfqBannerAdLoader.BannerAdListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onDislikeClose() {
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
        });
    }

    /**
     * 	加载广告图标 {@link com.tortaren.sdk.tool.QfqIconAdLoader}
     * @param position icon position
     * @param retryCount number of retries already made; retried up to 5 times
     */
    public void loadIconAD(int position , int retryCount){
        // Icon size is 50 dp converted to pixels, used for both width and height.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int ic_size = DisplayUtil.dip2px(UnityPlayerActivity.this, 50);

                QfqAdSlot adSlot  = new QfqAdSlot.Builder()
                            .adCode("id")
                            .adViewAcceptedSize(ic_size, ic_size)
                            .build();

                QfqIconAdLoader iconAdLoader = QfqAdSdk.getAdManager().createIconAdLoader(adSlot, UnityPlayerActivity.this, position);
                if (null == iconAdLoader){
                    return;
                }
                iconAdLoader.loadIconAd(new QfqIconAdLoader.IconAdLoadListener() {
                    @Override
                    public void onSuccess() {
                        iconAdLoader.showIconAd(new QfqIconAdLoader.IconAdListener() {
                            @Override
                            public void onAdShow() {
                                Log.d("UnityIconTag", "onAdShow: ");
                            }

                            @Override
                            public void onAdClicked() {
                                Log.d("UnityIconTag", "onAdClicked: ");
                            }

                            @Override
                            public void onAdClose() {
                                Log.d("UnityIconTag", "onAdClose: ");
                            }

                            @Override
                            public void onError(int code, String message) {
                                Log.d("UnityIconTag", "showIconAd,onError: " + message);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.d("UnityIconTag", "loadIconAd,onError: " + message);
                        // Each load error schedules another attempt 3000 ms later with the count
                        // raised by one. Starting from 0, attempts run with counts 0 through 5, so
                        // there are at most five retries and six loads in total.
                        if (retryCount < 5){
                            new Handler(Looper.getMainLooper()).postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            loadIconAD(position, retryCount + 1);
                                        }
                                    }, 3000);
                        }
                    }
                });
            }
        });
    }
    public void hideIconAd(){

    }

    /**
     * Always starts a fresh retry sequence at count 0 for the given position.
     */
    public void showIconAd(int num){
     runOnUiThread(new Runnable() {
         @Override
         public void run() {
             loadIconAD(num , 0);
         }
     });
    }

    private void checkPermissionLoadAd() {
        // Granted and denied lead to the same step, so the outcome only records that permissions
        // were asked and reinitializes the SDK.
        PermissionUtil.permissionManager(this, "", new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                requestPermissionComplete();
            }
            @Override
            public void onPermissionDenied(List<String> list) {
                requestPermissionComplete();
            }
        });
    }

    private void requestPermissionComplete() {
        // Records that the permission request has been made before reinitializing.
        SharedPreferencesUtils.putBoolean(this, "has_req_permission", true);
        reloadSdk();
    }
    private void reloadSdk() {
        //（重新）初始化sdk
        QfqAdSdk.reloadSdk(true, mCallback);
    }


    /**
     * Hook for subclasses to change the "unity" extra before the player starts; here it returns
     * the value unchanged, including null.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // Unloading the player sends the task to the background instead of finishing the activity.
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
    }

    @Override protected void onNewIntent(Intent intent)
    {
        // Keep the latest intent available to the player.
        setIntent(intent);
        // The intent is stored on the activity first, so getIntent returns the new one before the
        // player is notified.
        mUnityPlayer.newIntent(intent);
    }

    @Override protected void onDestroy ()
    {
        // The network listener is removed before the player is destroyed and before the framework
        // teardown in super.onDestroy.
        unRegisterNetworkReceiver();
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level is forwarded; lower trim levels reach the framework but
        // not the player.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) // 15
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE events go straight to the player here. Other key events take the
        // default dispatch, which reaches onKeyDown and onKeyUp below, and those also inject into
        // the player.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event)
    {
        // Touch and generic motion events are handed to the player, and its return value tells the
        // framework whether they were consumed.
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
}
