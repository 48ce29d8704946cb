/*
 * Drives the game from a text file through reflection. Each line is matched to a public method of
 * UnityPlayerActivity by name and argument count. Its text arguments are converted to that
 * method's parameter types. After every call, only the activities and backend records that are new
 * since the last report are printed, so the output reads as a running log.
 */
package com.unity3d.player;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/**
 * The start: plays Android and the Unity engine around the game. It starts the backend stand-in,
 * creates the app and UnityPlayerActivity, runs the main looper until the start's messages have
 * come, then replays the calls file named by -Dunity.calls (a line: a method of UnityPlayerActivity
 * and its arguments, tab-separated), printing what Unity receives, each activity started and what
 * the backend recorded. Run: mvn -q test -Dtest=UnityHost [-Dunity.calls=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    /**
     * Count of backend records already printed; report() starts from here so nothing is printed
     * twice.
     */
    private int shownRecords;
    /**
     * Count of started intents already printed, kept the same way as shownRecords.
     */
    private int shownStarted;

    @Test
    public void run() throws Exception {
        GameRun game = new GameRun();
        System.out.println("== start");
        game.start();
        report(game);
        String calls = System.getProperty("unity.calls");
        // Without a calls file, only the start is run and reported.
        if (calls == null || calls.isEmpty()) return;
        for (String line : Files.readAllLines(Path.of(calls))) {
            // Blank lines and lines starting with # are skipped, so a calls file can hold notes.
            if (line.isBlank() || line.startsWith("#")) continue;
            // The limit of -1 keeps trailing empty fields. For example, "HttpGet", tab, an empty
            // field, tab, "player/save", tab gives four parts, so an empty last argument still
            // counts toward the parameter count.
            String[] parts = line.split("\t", -1);
            System.out.println("== " + String.join(" ", parts));
            call(game.activity, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
            game.runQuiet();
            report(game);
        }
    }

    private static void call(UnityPlayerActivity activity, String name, String[] args) throws Exception {
        // getMethods() also returns inherited public methods. The first one whose name and
        // parameter count both match is called. Overloads with the same count are not told apart,
        // and the order getMethods() returns them in is not fixed.
        for (Method m : UnityPlayerActivity.class.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
            Object[] values = new Object[args.length];
            Class<?>[] types = m.getParameterTypes();
            for (int i = 0; i < args.length; i++) values[i] = convert(types[i], args[i]);
            Object result = m.invoke(activity, values);
            if (m.getReturnType() != void.class) {
                // A byte[] result is printed element by element, since its toString would give
                // only a type and hash.
                System.out.println("returned: " + (result instanceof byte[] ? Arrays.toString((byte[]) result) : result));
            }
            return;
        }
        System.out.println("no method " + name + " with " + args.length + " arguments");
    }

    private static Object convert(Class<?> type, String arg) {
        if (type == int.class) return Integer.parseInt(arg.trim());
        if (type == long.class) return Long.parseLong(arg.trim());
        // A long[] is written as comma-separated numbers. For example, "0, 200,100" becomes {0,
        // 200, 100}; each piece is trimmed before parsing.
        if (type == long[].class) {
            return Arrays.stream(arg.split(",")).map(String::trim).mapToLong(Long::parseLong).toArray();
        }
        // Every other parameter type gets the raw String. A parameter of any other non-String type
        // makes invoke throw IllegalArgumentException.
        return arg;
    }

    private void report(GameRun game) {
        for (; shownStarted < game.started.size(); shownStarted++) {
            Intent intent = game.started.get(shownStarted);
            System.out.println("Activity started: " + intent + " " + intent.getExtras());
        }
        for (; shownRecords < game.backend.records.size(); shownRecords++) {
            System.out.println("Backend <- " + game.backend.records.get(shownRecords));
        }
    }
}
