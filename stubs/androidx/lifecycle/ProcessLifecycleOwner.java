// Stand-in for androidx lifecycle-process: app-wide ON_START / ON_STOP from the count of started activities.
package androidx.lifecycle;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProcessLifecycleOwner implements LifecycleOwner {

    private static ProcessLifecycleOwner instance;

    private final ProcessLifecycle lifecycle = new ProcessLifecycle();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int startedCount;
    private Application application;

    // One owner per process start; under Robolectric each test starts a new Application.
    public static synchronized ProcessLifecycleOwner get() {
        if (instance == null || instance.application != ActivityThread.currentApplication()) {
            instance = new ProcessLifecycleOwner();
            instance.attach(ActivityThread.currentApplication());
        }
        return instance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private void attach(Application application) {
        this.application = application;
        lifecycle.dispatch(Lifecycle.Event.ON_CREATE);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                if (startedCount == 1) {
                    post(Lifecycle.Event.ON_START);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                if (startedCount == 0) {
                    // ON_STOP is posted as soon as the count drops to 0, unlike androidx, which
                    // waits a short delay after the last activity pauses before dispatching it.
                    post(Lifecycle.Event.ON_STOP);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            // Resume and pause are ignored here, so observers never get ON_RESUME or ON_PAUSE,
            // which androidx's ProcessLifecycleOwner does dispatch.
            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void post(final Lifecycle.Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                lifecycle.dispatch(event);
            }
        });
    }

    // Observers are called through lifecycle-common's Lifecycling (it handles @OnLifecycleEvent methods).
    private class ProcessLifecycle extends Lifecycle {
        private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
        private State state = State.INITIALIZED;

        @Override
        public void addObserver(LifecycleObserver observer) {
            LifecycleEventObserver eventObserver = Lifecycling.lifecycleEventObserver(observer);
            observers.put(observer, eventObserver);
            // a new observer is brought up to the current state
            if (state.isAtLeast(State.CREATED)) {
                eventObserver.onStateChanged(ProcessLifecycleOwner.this, Event.ON_CREATE);
            }
            if (state.isAtLeast(State.STARTED)) {
                eventObserver.onStateChanged(ProcessLifecycleOwner.this, Event.ON_START);
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        void dispatch(Event event) {
            state = event.getTargetState();
            List<LifecycleEventObserver> current = new ArrayList<>(observers.values());
            for (LifecycleEventObserver observer : current) {
                observer.onStateChanged(ProcessLifecycleOwner.this, event);
            }
        }
    }
}
