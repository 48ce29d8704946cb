/*
 * Static helpers for ad selection. They read device identifiers (android id, wlan0 address, IMEI
 * or device id, a derived device code and the advertising id) and manifest meta-data, map network
 * firm ids to network names, and compare calendar days. getMacAddress, getImei, getGaid and
 * getConfigValue catch their failures and fall back to "" or null, while getDeviceId leaves its
 * exception to the caller. getGaid is the only asynchronous one, so its answer never arrives on
 * the calling thread.
 */
package com.tortaren.sdk.tool.adselect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.net.NetworkInterface;
import java.util.Calendar;
import java.util.Collections;
import java.util.UUID;

/**
 * Device identifiers, manifest config values and small checks.
 */
public class AdCheckUtil {

    public interface GaidCallback {
        void onGaid(String gaid);
    }

    /**
     * True for null and for a zero-length string; a string of spaces counts as not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The wlan0 hardware address, "" when there is none. */
    public static String getMacAddress(Context context) {
        try {
            // Only the interface named wlan0, in any letter case, is read; if none is present, the
            // loop ends and "" is returned.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] bytes = networkInterface.getHardwareAddress();
                // A wlan0 interface without a hardware address gives "" at once.
                if (bytes == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two upper-case hex digits and the bytes are joined by
                    // colons, so 0x0A and 0xFF give "0A:FF".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // Any failure while listing interfaces is printed and ends in the same "" as finding
            // no match.
            e.printStackTrace();
        }
        return "";
    }

    /** "" without the phone permission. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // From API level 26 getImei is used, and below it getDeviceId; a missing permission or
            // any other exception gives "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return tm.getImei();
            }
            return tm.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    /** A code made from the android id and the device model, the same on every call. */
    public static String getDeviceCode(Context context) {
        String source = getAndroidId(context) + Build.MANUFACTURER + Build.MODEL;
        // nameUUIDFromBytes hashes the bytes into a name-based UUID, so the same id, maker and
        // model always give the same 36-character string; getBytes uses the platform default
        // charset.
        return UUID.nameUUIDFromBytes(source.getBytes()).toString();
    }

    /** Throws SecurityException without the phone permission; the caller catches it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /** Reads the advertising id on a background thread and answers there ("" when it cannot be read). */
    public static void getGaid(final Context context, final GaidCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as "" so the callback still fires exactly once when the id cannot be
                // read.
                String gaid = "";
                try {
                    gaid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onGaid(gaid);
            }
        }).start();
    }

    /**
     * Manifest meta-data as a String (aapt keeps numbers and booleans typed); null when absent.
     */
    public static String getConfigValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A key that is present with a null value is treated as absent.
            if (metaData == null || metaData.get(key) == null) {
                return null;
            }
            // String.valueOf turns a typed value into text, so integer meta-data 123 comes back as
            // "123".
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The ad network behind an Ofm network firm id, "" for an unknown id. */
    public static String getNetworkName(int networkFirmId) {
        // Ids not listed, such as 4, fall to the default and give "".
        switch (networkFirmId) {
            case 1:
                return "Facebook";
            case 2:
                return "Admob";
            case 3:
                return "Inmobi";
            case 5:
                return "Applovin";
            case 6:
                return "Mintegral";
            case 9:
                return "Chartboost";
            case 10:
                return "Tapjoy";
            case 11:
                return "Ironsource";
            case 12:
                return "UnityAds";
            case 13:
                return "Vungle";
            case 14:
                return "AdColony";
            case 50:
                return "Pangle";
            default:
                return "";
        }
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Both instants are read in the device's default time zone; checking YEAR together with
        // DAY_OF_YEAR keeps the same date in different years apart.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
