/*
 * Chooses which interactive platform to show, using the ad config held by QfqSdkInitializer, and
 * counts each use in MMKV through AdConfigStore. Callers ask getInteractiveType first and report
 * onInteractiveDone afterwards. Because counters are keyed by the local date, every day starts
 * from zero.
 */
package com.tortaren.sdk.tool.adselect;

import com.tortaren.sdk.tool.manager.QfqSdkInitializer;
import com.tortaren.sdk.tool.model.QfqAdConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Interactive (icon) ads shown in front of a full-screen or reward ad, each platform up to its
 * daily ceiling.
 */
public class InteractiveAdManager {

    /**
     * The first configured platform whose ceiling is above 0 and not yet reached today, or -1.
     */
    public static int getInteractiveType() {
        QfqAdConfig.AdConfigModel model = QfqSdkInitializer.getInstance().getAdConfigModel();
        if (model == null || model.getInteractiveConfig() == null) {
            return -1;
        }
        List<QfqAdConfig.InteractiveConfig> configs = model.getInteractiveConfig();
        // Config order sets priority: with ceilings of 3 for type 0 and 5 for type 1, and type 0
        // already counted 3 times today, type 1 is returned.
        for (QfqAdConfig.InteractiveConfig config : configs) {
            int type = config.getInteractivePlatform();
            if (config.getCeilingCount() > 0 && AdConfigStore.readCounter(todayKey(type)) < config.getCeilingCount()) {
                return type;
            }
        }
        return -1;
    }

    /**
     * Counts one for today, whether the platform showed or failed.
     */
    public static void onInteractiveDone(int type) {
        String key = todayKey(type);
        AdConfigStore.writeCounter(key, AdConfigStore.readCounter(key) + 1);
    }

    // e.g. "interactive_0_20240131": the count starts again each day
    private static String todayKey(int type) {
        // Uses the device's current date with Locale.US digits, so the key changes at local
        // midnight.
        return "interactive_" + type + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
