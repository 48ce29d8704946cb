/*
 * Every test builds a GameRun first. Building one clears the SDK singleton's start state by
 * reflection, starts and resets the backend, clears Unity's messages and sets an Android id, so
 * record counts start from what the test itself causes. Tests then move time forward with runUntil
 * or runQuiet. Each step sleeps briefly for background threads, advances the main looper 100 ms,
 * and launches any activity that was started. answerAll redirects the network client to a
 * fixed-reply server, and received and all read the messages UnityPlayer has collected.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;
import com.tortaren.sdk.tool.QfqAdSdk;
import com.tortaren.sdk.tool.QfqInitializeCallback;
import com.tortaren.sdk.tool.manager.QfqSdkInitializer;
import com.tortaren.sdk.tool.network.NetworkClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Plays Android's part around the game: the backend stand-in, the activity, the main looper, and the
 * activities that the app starts. Used by the tests and by the {@link UnityHost} start.
 */
public class GameRun {

    public final Backend backend;
    public UnityPlayerActivity activity;
    /** Every activity that the app started, in order. */
    public final List<Intent> started = new ArrayList<>();
    /**
     * Only intents naming a component are launched, so this can be shorter than started.
     */
    public final List<Activity> launched = new ArrayList<>();

    public GameRun() throws Exception {
        resetSdk();
        backend = Backend.start();
        // Resetting means counts such as a single "info" record reflect only the current test.
        backend.reset();
        UnityPlayer.messages.clear();
        // A device has an Android id; Robolectric's has none until it is set.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /** Forgets the SDK's start, which the SDK's singleton keeps from one test to the next in one JVM. */
    public static void resetSdk() throws ReflectiveOperationException {
        QfqSdkInitializer sdk = QfqSdkInitializer.getInstance();
        // Each name must be a declared field of QfqSdkInitializer, or getDeclaredField throws and
        // the constructor fails.
        for (String name : new String[]{"initialized", "configRequested", "adConfigModel", "user", "resExt", "configJson",
                "initCallbacks", "refreshListeners", "afInitialized", "sensorsInitialized", "adJustInitialized"}) {
            Field field = QfqSdkInitializer.class.getDeclaredField(name);
            field.setAccessible(true);
            // Flags are cleared and lists emptied in place, keeping the same objects; any other
            // field is set to null. Only fields declared exactly as AtomicBoolean or List take the
            // first two branches.
            if (field.getType() == AtomicBoolean.class) {
                ((AtomicBoolean) field.get(sdk)).set(false);
            } else if (field.getType() == List.class) {
                ((List<?>) field.get(sdk)).clear();
            } else {
                field.set(sdk, null);
            }
        }
    }

    /** Creates the game's activity as Android would and waits for the start's messages. */
    public GameRun start() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Waits for either login outcome; the wait's result is ignored and this is returned either
        // way.
        runUntil(() -> received("LoginSuccess") != null || received("LoginFailed") != null, 60_000);
        return this;
    }

    /** Starts the SDK as any caller of QfqAdSdk.reloadSdk does, without the game's activity; true once it answered success. */
    public boolean startSdk() {
        boolean[] started = new boolean[1];
        QfqAdSdk.reloadSdk(true, new QfqInitializeCallback() {
            @Override
            public void onQfqInitSucceed() {
                started[0] = true;
            }

            @Override
            public void onQfqInitFailed(String errorMsg) {
            }
        });
        return runUntil(() -> started[0], 20_000);
    }

    /** Runs the main looper, 100 ms of its clock at a time, until the condition holds or the time is up. */
    public boolean runUntil(BooleanSupplier condition, long maxMillis) {
        // Runs maxMillis / 100 + 1 steps: for 500 that is 6 steps, or 600 ms of clock. The
        // condition is checked only after a step, so even a condition that already holds costs one
        // step.
        for (long t = 0; t <= maxMillis; t += 100) {
            step();
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    /** Runs the main looper until nothing new has come for five seconds of its clock (at most a minute). */
    public void runQuiet() {
        int quiet = 0;
        // quiet counts consecutive steps in which the total of messages, backend records and
        // started intents did not change. 50 such steps make 5 s, and the loop stops after 600
        // steps either way.
        for (long t = 0; t < 60_000 && quiet < 50; t += 100) {
            int before = UnityPlayer.messages.size() + backend.records.size() + started.size();
            step();
            quiet = before == UnityPlayer.messages.size() + backend.records.size() + started.size() ? quiet + 1 : 0;
        }
    }

    private void step() {
        try {
            // A short real-time sleep, because the main looper's clock advances without waiting
            // for other threads.
            Thread.sleep(5); // lets the background threads deliver their replies
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Advances the paused main looper's clock by 100 ms and runs every task due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        launchStarted();
    }

    /** Launches each activity of this app that was started since the last look, as Android would. */
    public void launchStarted() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(intent);
            // Implicit intents are recorded but not launched, as there is no class to build.
            if (intent.getComponent() == null) continue;
            try {
                // A started activity whose class is not on the classpath ends the test with
                // IllegalStateException.
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                launched.add(Robolectric.buildActivity(cls, intent).setup().get());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Runs tasks that the new activities' setup posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Points the SDK's requests at a loopback server on a free port that answers each one with this
     * JSON (the next test's start points them back at the backend). Stop it when done.
     */
    public static HttpServer answerAll(String json) throws IOException {
        // Port 0 lets the system pick a free port; the server listens on loopback only.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is read fully before replying, whatever it holds.
            exchange.getRequestBody().readAllBytes();
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The base URL ends with "/", so request paths are resolved under the server's root
        // context.
        NetworkClient.getInstance().setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    /** The last message Unity received for a method, or null. */
    public static String received(String method) {
        String found = null;
        // Iterates under the list's own lock; in each entry, index 1 is the method and index 2 the
        // message. The loop does not stop early, so the last match wins.
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                if (m[1].equals(method)) found = m[2];
            }
        }
        return found;
    }

    /** All messages Unity received for a method, in order. */
    public static List<String> all(String method) {
        List<String> found = new ArrayList<>();
        // Same lock and entry layout as received, but every match is kept, in the order received.
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                if (m[1].equals(method)) found.add(m[2]);
            }
        }
        return found;
    }
}
