/*
 * Static entry points that the Unity game calls for config values, user info, network state, and
 * store or web navigation. Most of them read state held by QfqSdkInitializer and fall back to ""
 * or 0 while that state is absent. The connectivity watcher keeps one receiver per Context in a
 * static map, so receiveNetConnectivity and unReceiveNetConnectivity must be paired with the same
 * Context. Store navigation goes through openStorePage, which adjusts its Intent for non-Activity
 * contexts.
 */
package com.tortaren.sdk.tool.inner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.applovin.sdk.AppLovinSdk;
import com.tortaren.sdk.R;
import com.tortaren.sdk.tool.QfqAdSdk;
import com.tortaren.sdk.tool.activity.QfqExtWebActivity;
import com.tortaren.sdk.tool.manager.QfqSdkInitializer;
import com.tortaren.sdk.tool.model.QfqAdConfig;
import com.tortaren.sdk.tool.model.QfqBaseInfo;
import com.tortaren.sdk.tool.model.QfqUserInfo;
import com.tortaren.sdk.tool.model.req.QfqReqOnlyCommon;
import com.tortaren.sdk.tool.network.INetConnectedListener;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * What the game asks of the SDK beyond ads and login.
 */
public class QfqInnerEventUtil {

    /**
     * Holds one receiver per Context. Registering twice for the same Context replaces the entry,
     * so only the last receiver can be unregistered through unReceiveNetConnectivity.
     */
    private static final Map<Context, BroadcastReceiver> netReceivers = new HashMap<>();

    public interface RefreshAttributionListener {
        void onSuccess();

        void onError(String msg);
    }

    public interface OnGoogleEvaluateListener {
        void onComplete();
    }

    /**
     * Server time from the config reply's ext.ts; "" until a config has come.
     */
    public static String getExtSystime() {
        QfqBaseInfo.ResExt ext = QfqSdkInitializer.getInstance().getResExt();
        if (ext == null || ext.getTs() == null) {
            return "";
        }
        return ext.getTs();
    }

    public static int getTurn() {
        QfqAdConfig.AdConfigModel model = QfqSdkInitializer.getInstance().getAdConfigModel();
        // 0 while no ad config model is held.
        return model == null ? 0 : model.getTurn();
    }

    public static void receiveNetConnectivity(Context context, final INetConnectedListener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                // Counts as connected only when an active network exists, reports itself
                // connected, and the broadcast does not flag no connectivity.
                boolean connected = info != null && info.isConnected()
                        && !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                listener.netContent(connected);
            }
        };
        // Stored before registering so that unReceiveNetConnectivity can find this exact receiver
        // instance.
        netReceivers.put(context, receiver);
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unReceiveNetConnectivity(Context context) {
        // remove gives null for a Context never registered or already unregistered, which makes a
        // repeated call a no-op.
        BroadcastReceiver receiver = netReceivers.remove(context);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    public static AppLovinSdk getApplovinInstance(Context context) {
        return QfqSdkInitializer.getInstance().getAppLovinSdk(context);
    }

    public static QfqUserInfo getUserInfo() {
        return QfqAdSdk.getUserManager().getUser();
    }

    public static void gotoGooglePlay() {
        // Prefers the current Unity activity, otherwise falls back to the SDK's stored context. If
        // that context is not an Activity, openStorePage adds the new-task flag.
        Context context = UnityPlayer.currentActivity != null ? UnityPlayer.currentActivity : QfqSdkInitializer.getInstance().getContext();
        openStorePage(context);
    }

    public static void refreshAttribution(RefreshAttributionListener listener) {
        // The listener is only handed to QfqSdkInitializer, which decides when it is called.
        QfqSdkInitializer.getInstance().addRefreshListener(listener);
    }

    /**
     * The daily ceiling of an interactive platform (0 Spin, 1 AdFly, 2 Roulax); 0 when it has none.
     */
    public static int getInteractiveLimitWithType(int type) {
        QfqAdConfig.InteractiveConfig config = QfqSdkInitializer.getInstance().getInteractiveConfig(type);
        // For example, type 1 with no InteractiveConfig held gives 0.
        return config == null ? 0 : config.getCeilingCount();
    }

    public static String getAppParam(Context context) {
        // The common request parameters as QfqReqOnlyCommon formats them into a string.
        return new QfqReqOnlyCommon().toParamString();
    }

    /**
     * Type 0 opens the in-app web page with extra as its page config; any other type the browser.
     */
    public static void openWebModuleWithType(int type, String url, String extra, Activity activity) {
        Intent intent;
        if (type == 0) {
            intent = new Intent(activity, QfqExtWebActivity.class);
            // url and the page config travel to the in-app web page as extras under these two
            // keys.
            intent.putExtra("ext_webView_from_url", url);
            intent.putExtra("ext_webView_pageconfig", extra);
        } else {
            // Any nonzero type, for example 1, opens url with ACTION_VIEW, and extra is not passed
            // on.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        activity.startActivity(intent);
    }

    public static void launchGoogleEvaluate(Activity activity, OnGoogleEvaluateListener listener) {
        // onComplete is called right after the store page is launched, without waiting for
        // anything on that page.
        openStorePage(activity);
        listener.onComplete();
    }

    public static void showBackDialog(Activity activity) {
        // A message dialog with one OK button; its null click listener means the button just
        // dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.back_to_game)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    // The app's page in the store
    private static void openStorePage(Context context) {
        // The store's market scheme with this app's package name appended after "details?id=".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; without
        // it, startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
