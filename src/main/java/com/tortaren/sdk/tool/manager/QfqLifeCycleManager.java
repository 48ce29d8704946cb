/*
 * Keeps an app-wide record of whether the process is in the foreground and which activities are
 * currently resumed. `init` must be called once with the `Application` before anything is tracked;
 * until then the activity list is empty and `isForeground` returns false. A process-lifecycle
 * observer flips the foreground flag and sends `app_start` and `app_end` events through
 * `QfqSensorsUtil`. The inner `ActivityTracker` keeps the activity list that `getTopActivityName`
 * and `finishActivities` read.
 */
package com.tortaren.sdk.tool.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.tortaren.sdk.tool.adselect.Logger;
import com.tortaren.sdk.tool.inner.QfqSensorsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QfqLifeCycleManager {
    /**
     * Created lazily by `getInstance` with double-checked locking; `volatile` lets other threads
     * see a fully built instance.
     */
    private static volatile QfqLifeCycleManager instance;
    /**
     * Holds only activities between `onResume` and `onPause`, in resume order, so the last entry
     * is the one resumed most recently.
     */
    private final List<Activity> activities = new ArrayList<>();

    /**
     * Written by the process observer on `ON_START` and `ON_STOP`, and read by `isForeground`.
     */
    private boolean foreground = false;

    /**
     * Cleared on the first `ON_START`, so only that `app_start` event carries `is_first` = 1 for
     * the life of this instance; every later start sends 0.
     */
    private boolean firstLaunch = true;

    private void registerProcessObserver() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            void onBackground() {
                foreground = false;
                QfqSensorsUtil.track("app_end", new JSONObject());
                Logger.log("QfqActivityLifeCycleManager", "onBackground: app_end");
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            void onForeground() {
                JSONObject param = new JSONObject();
                foreground = true;
                try {
                    if (firstLaunch) {
                        firstLaunch = false;
                        param.put("is_first", 1);
                    } else {
                        param.put("is_first", 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                QfqSensorsUtil.track("app_start", param);
                Logger.log("QfqActivityLifeCycleManager", "onForeground: isAppStart");
            }
        });
    }

    public boolean isForeground() {
        return foreground;
    }

    public static QfqLifeCycleManager getInstance() {
        if (instance == null) {
            synchronized (QfqLifeCycleManager.class) {
                if (instance == null) {
                    instance = new QfqLifeCycleManager();
                }
            }
        }
        return instance;
    }

    public String getTopActivityName() {
        String activityName = "";
        if (activities.size() > 0) {
            // With no resumed activity this returns "" rather than null; `getLocalClassName` gives
            // the name relative to the app package.
            activityName = activities.get(activities.size() - 1).getLocalClassName();
        }
        return activityName;
    }

    /**
     * Call once. A second call registers a second tracker and observer, so each resume is added to
     * the list twice and each `app_start`/`app_end` event is sent twice.
     */
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
        registerProcessObserver();
    }

    public void finishActivities(String specificActivityName) {
        for (int i = 0; i < activities.size(); i++) {
            // Substring match: "Splash" matches a local name such as "ui.SplashActivity", and an
            // empty argument matches every tracked activity.
            if (activities.get(i).getLocalClassName().contains(specificActivityName)) {
                // Activities already finishing or destroyed are skipped, so `finish` is not
                // requested twice.
                if (!activities.get(i).isFinishing() && !activities.get(i).isDestroyed()) {
                    activities.get(i).finish();
                }
            }
        }
    }

    // Keeps the list of currently resumed activities; the last entry is the top one.
    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityPaused(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            activities.add(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }


        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
