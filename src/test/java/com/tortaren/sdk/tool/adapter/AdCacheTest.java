/*
 * Checks AdCache against a stub loader that answers synchronously, so every outcome lands in one
 * ordered log. Caches built with the same channel, type and unit share their stored ad even across
 * instances. Each test therefore uses its own unit and clears it first, so no other test's ad is
 * picked up.
 */
package com.tortaren.sdk.tool.adapter;

import static org.junit.Assert.assertEquals;

import com.tortaren.sdk.tool.listener.PreloadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {

    /** A loader whose loads answer at once with "ad1", "ad2", ... or fail; it logs what the cache asks of it. */
    private static class Loader implements AdCache.CacheableAdLoader<String, String> {
        /**
         * Holds shows, errors and the preload helper's outcomes, interleaved in call order.
         */
        final List<String> log = new ArrayList<>();
        final List<String> notReady = new ArrayList<>();
        boolean fail;
        /**
         * Counts every load, failed ones too, and numbers the next ad: after two loads, the third
         * is "ad3".
         */
        int loads;

        @Override
        public void showAd(String ad, String listener) {
            log.add("show " + ad + " to " + listener);
        }

        @Override
        public boolean isAdReady(String ad) {
            return !notReady.contains(ad);
        }

        @Override
        public void loadAsync(AdCache.CacheLoadCallback<String> callback) {
            loads++;
            if (fail) {
                callback.onFailed(7, "no fill");
            } else {
                callback.onLoaded("unit", "ad" + loads);
            }
        }

        @Override
        public void reportError(int code, String msg, String listener) {
            log.add("error " + code + " " + msg + " to " + listener);
        }
    }

    private static PreloadListener preload(List<String> log) {
        return new PreloadListener() {
            @Override
            public void onSuccess() {
                log.add("preloaded");
            }

            @Override
            public void onError(int code, String msg) {
                log.add("preload error " + code + " " + msg);
            }
        };
    }

    /**
     * Trace: L1 finds nothing and loads ad1; the first preload stores ad2 and the second finds it
     * ready. Type 4 misses and loads ad3; L3 takes ad2 through a new instance; L4 finds the cache
     * empty and loads ad4, four loads in all.
     */
    @Test
    public void fetchShowsPreloadedAdOfAnyInstanceOnceElseLoadsAndShows() {
        Loader loader = new Loader();
        new AdCache<String, String>("test_ch", 5, "u1").clear();

        new AdCache<String, String>("test_ch", 5, "u1").fetch(loader, "L1");
        new AdCache<String, String>("test_ch", 5, "u1").preload(loader, preload(loader.log));
        new AdCache<String, String>("test_ch", 5, "u1").preload(loader, preload(loader.log)); // a ready ad is kept: no load
        new AdCache<String, String>("test_ch", 4, "u1").fetch(loader, "L2"); // another type: not shared
        new AdCache<String, String>("test_ch", 5, "u1").fetch(loader, "L3");
        new AdCache<String, String>("test_ch", 5, "u1").fetch(loader, "L4"); // a shown ad has left the cache

        assertEquals(List.of("show ad1 to L1", "preloaded", "preloaded", "show ad3 to L2", "show ad2 to L3", "show ad4 to L4"), loader.log);
        assertEquals(4, loader.loads);
    }

    @Test
    public void clearedOrNotReadyAdIsPassedOver() {
        Loader loader = new Loader();
        AdCache<String, String> cache = new AdCache<>("test_ch", 5, "u2");
        cache.clear();

        // Trace: ad1 is preloaded and then cleared, so L1 loads and shows ad2. ad3 is preloaded,
        // and once marked not ready it is replaced by ad4. With ad4 not ready as well, L2 loads
        // and shows ad5.
        cache.preload(loader, preload(loader.log));
        cache.clear();
        cache.fetch(loader, "L1");
        cache.preload(loader, preload(loader.log));
        loader.notReady.add("ad3");
        cache.preload(loader, preload(loader.log));
        loader.notReady.add("ad4");
        cache.fetch(loader, "L2");

        assertEquals(List.of("preloaded", "show ad2 to L1", "preloaded", "preloaded", "show ad5 to L2"), loader.log);
    }

    @Test
    public void failedLoadGoesToReportErrorOrPreloadListener() {
        Loader loader = new Loader();
        AdCache<String, String> cache = new AdCache<>("test_ch", 5, "u3");
        cache.clear();
        loader.fail = true;

        // Trace: L1's load 1 fails and goes to reportError with L1, and the preload's load 2 fails
        // to its listener. L2's load 3 succeeds as ad3, because the failed loads still advanced
        // the counter.
        cache.fetch(loader, "L1");
        cache.preload(loader, preload(loader.log));
        loader.fail = false;
        cache.fetch(loader, "L2"); // the failed preload cached nothing

        assertEquals(List.of("error 7 no fill to L1", "preload error 7 no fill", "show ad3 to L2"), loader.log);
    }
}
