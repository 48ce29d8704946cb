/*
 * Opens a connection to the Play install referrer service and packs the referrer string and its
 * two timestamps into a JSONObject when setup finishes. The connection is closed before the
 * callback runs, so each call reads the referrer at most once. Any non-OK response code or read
 * error gives the callback null.
 */
package com.tortaren.sdk.tool.inner;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.tortaren.sdk.tool.adselect.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the Play install referrer once.
 */
public class QfqGPInstallUtils {

    public interface IGoogleReferrerCallback {
        /** jsonObject is null when the referrer could not be read. */
        void onConversionData(JSONObject jsonObject);
    }

    public static void startConnection(Context context, final IGoogleReferrerCallback callback) {
        // Final so the anonymous listener can use the same client both to read the details and to
        // close the connection.
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                JSONObject json = null;
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        ReferrerDetails details = client.getInstallReferrer();
                        json = new JSONObject();
                        json.put("installReferrer", details.getInstallReferrer());
                        json.put("referrerClickTimestampSeconds", details.getReferrerClickTimestampSeconds());
                        json.put("installBeginTimestampSeconds", details.getInstallBeginTimestampSeconds());
                    } catch (RemoteException | JSONException e) {
                        e.printStackTrace();
                        // Reset so that a half-built object is never passed on when a put or the
                        // read throws.
                        json = null;
                    }
                } else {
                    Logger.log("QfqGPInstallUtils", "install referrer response:" + responseCode);
                }
                // The connection ends before the callback on every path, whether the response was
                // OK or not.
                client.endConnection();
                callback.onConversionData(json);
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // Only logs; the callback is reached only from onInstallReferrerSetupFinished.
                Logger.log("QfqGPInstallUtils", "install referrer service disconnected");
            }
        });
    }
}
