// Stand-in for the Google Play services advertising id client: no ad id is available here, so the zero id is given.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;

public class AdvertisingIdClient {

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /** Blocking; refuses the main thread as the real client does. */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        // Fixed here; Play services returns the device's own advertising id.
        return new Info("00000000-0000-0000-0000-000000000000");
    }
}
