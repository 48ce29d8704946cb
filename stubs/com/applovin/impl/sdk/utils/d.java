// Stand-in for the AppLovin SDK: its cache of the app's manifest meta-data (Bundle field c), where the SDK key is read.
package com.applovin.impl.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class d {
    private static d instance;
    public Bundle c;

    private d(Bundle metaData) {
        this.c = metaData;
    }

    public static synchronized d a(Context context) {
        if (instance == null) {
            Bundle metaData = null;
            try {
                metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            instance = new d(metaData);
        }
        return instance;
    }
}
