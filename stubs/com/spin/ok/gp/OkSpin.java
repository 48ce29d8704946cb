// Stand-in for the OkSpin SDK: start-up, icon placements (a plain coloured View) and the interactive page; events go to one listener.
package com.spin.ok.gp;

import android.app.ActivityThread;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public class OkSpin {

    public interface SpinListener {
        void onInitSuccess();

        void onInitFailed(SpinError error);

        void onIconReady(String placement);

        void onIconLoadFailed(String placement, SpinError error);

        void onIconShow(String placement);

        void onInteractiveOpen(String placement);

        void onInteractiveOpenFailed(String placement, SpinError error);

        void onInteractiveClose(String placement);
    }

    public static class SpinError {
        private final int code;
        private final String message;

        public SpinError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    private static SpinListener listener;
    private static boolean init;
    private static final Set<String> readyIcons = new HashSet<>();
    private static final Map<String, View> iconViews = new HashMap<>();

    public static void setListener(SpinListener spinListener) {
        listener = spinListener;
    }

    public static boolean isInit() {
        return init;
    }

    public static void debug(boolean debug) {
    }

    public static void initSDK(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            post(l -> l.onInitFailed(new SpinError(-1, "app key is empty")));
            return;
        }
        init = true;
        post(l -> l.onInitSuccess());
    }

    public static void loadIcon(String placement) {
        if (!init || TextUtils.isEmpty(placement)) {
            post(l -> l.onIconLoadFailed(placement, new SpinError(-2, init ? "placement is empty" : "SDK not initialized")));
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            readyIcons.add(placement);
            if (listener != null) {
                listener.onIconReady(placement);
            }
        });
    }

    /** The placement's icon view, the same one each time; null until the icon is ready. */
    public static View showIcon(String placement) {
        if (!readyIcons.contains(placement)) {
            return null;
        }
        View icon = iconViews.get(placement);
        if (icon == null) {
            // the real SDK keeps the application context itself
            icon = new View(ActivityThread.currentApplication());
            icon.setBackgroundColor(Color.LTGRAY);
            iconViews.put(placement, icon);
        }
        post(l -> l.onIconShow(placement));
        return icon;
    }

    public static boolean isInteractiveReady(String placement) {
        return readyIcons.contains(placement);
    }

    public static void openInteractive(String placement) {
        if (!readyIcons.contains(placement)) {
            post(l -> l.onInteractiveOpenFailed(placement, new SpinError(-3, "interactive is not ready")));
            return;
        }
        post(l -> l.onInteractiveOpen(placement));
        post(l -> l.onInteractiveClose(placement));
    }

    private static void post(Consumer<SpinListener> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                event.accept(listener);
            }
        });
    }
}
