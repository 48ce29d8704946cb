/*
 * Drives the SDK's public ad and user API under Robolectric against a game started by GameRun. It
 * checks each ad type's callbacks, the views left in its container, and the event reports the
 * game's backend records. Every listener appends a short text to the shared heard list. waitFor
 * runs the game until enough entries arrive, asserts them in order and clears the list, so each
 * step begins empty. Assertions made right after a call, without waitFor, pin down answers the SDK
 * gives synchronously.
 */
package com.tortaren.sdk.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tortaren.sdk.tool.adapter.InteractiveIconLoader;
import com.tortaren.sdk.tool.adapter.MaxBannerLoader;
import com.tortaren.sdk.tool.adapter.MaxFeedLoader;
import com.tortaren.sdk.tool.adapter.RIconLoader;
import com.tortaren.sdk.tool.adapter.SpinIconLoader;
import com.tortaren.sdk.tool.model.QfqAdSlot;
import com.tortaren.sdk.tool.model.QfqUserInfo;
import com.unity3d.player.GameRun;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The SDK's public API, as any caller uses it, on an SDK started by the game. */
@RunWith(RobolectricTestRunner.class)
public class QfqAdSdkTest {

    /**
     * Started afresh before each test; its activity hosts every loader, and its backend's records
     * are what reported reads.
     */
    private GameRun game;
    private QfqAdManager ads;
    /**
     * Callback log shared by all listener helpers. waitFor and the synchronous checks empty it
     * between steps; otherwise the next expected list would also hold stale entries.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Each test needs a logged-in SDK, so the LoginSuccess message must have reached the game.
     * runQuiet lets the game's own start-up work settle first, so it does not mix callbacks or
     * reports into a test.
     */
    @Before
    public void startGame() throws Exception {
        game = new GameRun().start();
        assertNotNull(GameRun.received("LoginSuccess"));
        game.runQuiet(); // the game's own ad caching after the start is over
        ads = QfqAdSdk.getAdManager();
    }

    /**
     * Every slot accepts 150 by 150 views; only the ad code differs, and in these tests the code
     * alone selects the network and loader.
     */
    private static QfqAdSlot slot(String code) {
        return new QfqAdSlot.Builder().adCode(code).adViewAcceptedSize(150, 150).build();
    }

    /** Whether the backend recorded an ad event report of the class and method (and paramValue, unless null). */
    private boolean reported(String className, String methodName, String paramValue) {
        // Each record is split into at most three space-separated parts and only the third is
        // parsed, so spaces inside the JSON survive: "A B {\"methodName\":\"x y\"}" yields the
        // whole object. A record that is not JSON, or lacks methodName (or paramValue when one is
        // asked for), fails the test through AssertionError instead of being skipped, because
        // getString throws where optString would not.
        for (String line : game.backend.recorded("event")) {
            try {
                JSONObject e = new JSONObject(line.split(" ", 3)[2]);
                if (e.optString("className").equals(className) && e.getString("methodName").equals(methodName)
                        && (paramValue == null || e.getString("paramValue").equals(paramValue))) return true;
            } catch (JSONException ex) {
                throw new AssertionError(line, ex);
            }
        }
        return false;
    }

    /**
     * Runs the game until at least as many callbacks as expected have arrived, with 10_000 as the
     * runUntil limit, then requires exactly that list in that order. An extra callback or a
     * different order fails the assertion, and the list is cleared for the next step.
     */
    private void waitFor(String... expected) {
        game.runUntil(() -> heard.size() >= expected.length, 10_000);
        assertEquals(List.of(expected), heard);
        heard.clear();
    }

    /**
     * The show entry records how many children the container holds at onAdShow, so "show 1" proves
     * the ad view was already placed. Error entries keep both code and message for exact matching.
     */
    private QfqSplashAdLoader.SplashAdListener splashListener(FrameLayout container) {
        return new QfqSplashAdLoader.SplashAdListener() {
            public void onError(int code, String message, String adUnionId) { heard.add("error " + code + " " + message); }
            public void onAdShow() { heard.add("show " + container.getChildCount()); }
            public void onAdClicked() { heard.add("click"); }
            public void onSkip() { heard.add("skip"); }
            public void onTimeout() { heard.add("timeout"); }
        };
    }

    /**
     * Install and download callbacks stay silent, so only show, reward, skip, click, close and
     * error codes enter heard.
     */
    private QfqVideoAdLoader.VideoAdListener videoListener() {
        return new QfqVideoAdLoader.VideoAdListener() {
            public void onError(int code, String message, String qfqAdSite, String adUnionId) { heard.add("error " + code); }
            public void onRewardVerify() { heard.add("reward"); }
            public void onSkippedVideo() { heard.add("skip"); }
            public void onAdVideoBarClick() { heard.add("click"); }
            public void onAdShow() { heard.add("show"); }
            public void onInstalled() { }
            public void onAdClose(String qfqAdSite) { heard.add("close"); }
            public void onDownloadFailed(int percent, String apkName) { }
            public void onDownloadFinished() { }
        };
    }

    /**
     * Each entry is prefixed with the given name, so full-screen and video caching running
     * together can be told apart in one ordered list.
     */
    private QfqAdCacheLoader.CacheLoadListener cacheListener(String name) {
        return new QfqAdCacheLoader.CacheLoadListener() {
            public void onSuccess() { heard.add(name + " cached"); }
            public void onError(int code, String msg) { heard.add(name + " error " + code + " " + msg); }
        };
    }

    private QfqIconAdLoader.IconAdListener iconListener() {
        return new QfqIconAdLoader.IconAdListener() {
            public void onAdShow() { heard.add("show"); }
            public void onAdClicked() { heard.add("click"); }
            public void onAdClose() { heard.add("close"); }
            public void onError(int code, String message) { heard.add("error " + message); }
        };
    }

    /**
     * Load-time callbacks are kept apart from show-time ones: load errors carry the "load error"
     * prefix, show errors only "error".
     */
    private QfqIconAdLoader.IconAdLoadListener iconLoadListener() {
        return new QfqIconAdLoader.IconAdLoadListener() {
            public void onSuccess() { heard.add("loaded"); }
            public void onError(int code, String message) { heard.add("load error " + message); }
        };
    }

    /**
     * The first load shows and is then skipped, and on dismissal the container is left empty and
     * GONE. Reports may reach the backend after the callbacks, so the close report is waited for.
     * The request and a show with an empty paramValue must then be present as well.
     */
    @Test
    public void splashAdShowsInTheContainerAndTheBackupMarksItsShow() throws Exception {
        FrameLayout container = new FrameLayout(game.activity);
        ads.createSplashAdLoader(slot("splash_test"), game.activity).loadSplashAd(container, splashListener(container));
        waitFor("show 1", "skip");
        assertEquals(0, container.getChildCount()); // dismissed: emptied and hidden
        assertEquals(View.GONE, container.getVisibility());
        game.runUntil(() -> reported("QFQSplashAd", "onAdClose", null), 5_000);
        assertTrue(reported("QFQSplashAd", "adRequest", null));
        assertTrue(reported("QFQSplashAd", "onAdShow", ""));

        // The backup loader is given "max_un" and 3. Right after loadSplashAd the slot's param is
        // already 1, and "1" is the paramValue of the backup's show report, unlike the empty one
        // of the ordinary loader.
        QfqAdSlot backup = slot("splash_test");
        FrameLayout container2 = new FrameLayout(game.activity);
        ads.createBackupSplashAdLoader(backup, "max_un", game.activity).loadSplashAd(container2, splashListener(container2), 3);
        assertEquals(1, backup.getParam());
        waitFor("show 1", "skip");
        game.runUntil(() -> reported("QFQSplashAd", "onAdShow", "1"), 5_000);
        assertTrue(reported("QFQSplashAd", "onAdShow", "1"));

        // A null container is refused synchronously with code -1, so the error is checked without
        // waiting and no show follows.
        ads.createSplashAdLoader(slot("splash_test"), game.activity).loadSplashAd(null, splashListener(container));
        assertEquals(List.of("error -1 container is Null"), heard);
    }

    /**
     * The ordinary loader, the backup loader and the openRewardVideo shortcut must each give
     * exactly show then close, so no reward or skip callback may appear among them.
     */
    @Test
    public void rewardVideoPlaysThroughEachEntry() throws Exception {
        ads.createVideoAdLoader(slot("video_test"), game.activity).loadVideoAd(videoListener());
        waitFor("show", "close");

        QfqAdSlot backup = slot("video_test");
        ads.createBackupVideoAdLoader(backup, "max_un", "RewardBackup", game.activity).loadVideoAd(videoListener(), false);
        waitFor("show", "close");
        // The backup's show report carries "1%2Cmax_un", which is the URL-encoded form of
        // "1,max_un".
        game.runUntil(() -> reported("QFQRewardVideoAd", "onAdShow", "1%2Cmax_un"), 5_000);
        assertTrue(reported("QFQRewardVideoAd", "onAdShow", "1%2Cmax_un"));
        assertTrue(reported("QFQRewardVideoAd", "adRequest", null));
        assertTrue(reported("QFQRewardVideoAd", "onAdClose", null));

        // openRewardVideo takes an empty code and its own three-callback listener, and must also
        // end in show then close.
        ads.openRewardVideo(game.activity, "", new QfqRewardVideoListener() {
            public void onVideoShow() { heard.add("video show"); }
            public void onVideoClose() { heard.add("video close"); }
            public void onVideoError() { heard.add("video error"); }
        });
        waitFor("video show", "video close");
    }

    /**
     * The close callback carries the ad id, expected here as "ofm_full_1". The reports are awaited
     * first, and a null paramValue accepts any value.
     */
    @Test
    public void fullScreenAdShowsAndClosesAndAMaxOnlyCodeHasNoLoader() throws Exception {
        ads.createFullScreenAdLoader(slot("full_test"), game.activity).loadFullScreenAd(new QfqFullScreenAdLoader.FullScreenAdListener() {
            public void onAdClose(String adId) { heard.add("close " + adId); }
            public void onAdShow() { heard.add("show"); }
            public void onAdVideoBarClick() { heard.add("click"); }
            public void onError(int code, String message) { heard.add("error " + code); }
            public void onSkippedVideo() { heard.add("skip"); }
        }, false);
        waitFor("show", "close ofm_full_1");
        game.runUntil(() -> reported("QFQFullScreenVideoAd", "onAdShow", null), 5_000);
        assertTrue(reported("QFQFullScreenVideoAd", "adRequest", null));
        assertTrue(reported("QFQFullScreenVideoAd", "onAdShow", null));

        // the position of this code serves max_un only, which has no full-screen loader
        assertNull(ads.createFullScreenAdLoader(slot("max_banner_ad"), game.activity));
    }

    /**
     * Runs the same steps for the "qfq" and "max" codes. The loader must be MaxBannerLoader or
     * MaxFeedLoader exactly when the code starts with "max", and each shown ad must put one child
     * into its box.
     */
    @Test
    public void bannerAndFeedFillTheirContainersOnBothNetworks() throws Exception {
        QfqBannerAdLoader.BannerAdListener banner = new QfqBannerAdLoader.BannerAdListener() {
            public void onAdShow() { heard.add("banner show"); }
            public void onAdClicked() { heard.add("click"); }
            public void onDislikeClose() { heard.add("close"); }
            public void onError(int code, String message) { heard.add("banner error " + code); }
        };
        QfqFeedAdLoader.FeedAdListener feed = new QfqFeedAdLoader.FeedAdListener() {
            public void onAdShow() { heard.add("feed show"); }
            public void onAdClicked() { heard.add("click"); }
            public void onError(int code, String message) { heard.add("feed error " + code); }
        };
        for (String network : new String[]{"qfq", "max"}) {
            FrameLayout bannerBox = new FrameLayout(game.activity);
            QfqBannerAdLoader bannerLoader = ads.createBannerAdLoader(slot(network + "_banner_ad"), game.activity);
            assertEquals(network.equals("max"), bannerLoader instanceof MaxBannerLoader);
            bannerLoader.loadBannerAd(bannerBox, banner);
            waitFor("banner show");
            assertEquals(1, bannerBox.getChildCount());
            bannerLoader.onAdDestroy(); // the shown ad is released: nothing of it stays on screen
            // After onAdDestroy, the box counts as cleared if it is empty or if its first child is
            // a ViewGroup with no children. The network name is the assertion message, so a
            // failure names the network that left content behind.
            View left = bannerBox.getChildAt(0);
            assertTrue(network, left == null || left instanceof ViewGroup && ((ViewGroup) left).getChildCount() == 0);

            FrameLayout feedBox = new FrameLayout(game.activity);
            QfqFeedAdLoader feedLoader = ads.createFeedAdLoader(slot(network + "_feed_ad"), game.activity);
            assertEquals(network.equals("max"), feedLoader instanceof MaxFeedLoader);
            feedLoader.loadFeedAd(feedBox, feed);
            waitFor("feed show");
            assertEquals(1, feedBox.getChildCount());
        }
        // Waits until show reports exist for both feed and banner, after both networks have run;
        // the request reports must then be present too.
        game.runUntil(() -> reported("QFQFeedAd", "onAdShow", null) && reported("QFQBannerAd", "onAdShow", null), 5_000);
        assertTrue(reported("QFQBannerAd", "adRequest", null));
        assertTrue(reported("QFQFeedAd", "adRequest", null));
    }

    /**
     * The platform index picks the loader: 0 gives SpinIconLoader, 1 InteractiveIconLoader, 2
     * RIconLoader, 3 none. Loaders 0 and 2 show without a container and end with show then close;
     * loader 1 shows into a given box.
     */
    @Test
    public void iconAdOfEachPlatformLoadsAndShows() {
        QfqIconAdLoader spin = ads.createIconAdLoader(slot("id"), game.activity, 0);
        assertTrue(spin instanceof SpinIconLoader);
        spin.loadIconAd(iconLoadListener());
        waitFor("loaded");
        spin.showIconAd(iconListener());
        waitFor("show", "close");

        QfqIconAdLoader adfly = ads.createIconAdLoader(slot("id"), game.activity, 1);
        assertTrue(adfly instanceof InteractiveIconLoader);
        FrameLayout box = new FrameLayout(game.activity);
        // Load and show of the index-1 loader both answer synchronously: without running the game,
        // "loaded" and "show" are already in heard and the box holds one child.
        adfly.loadIconAd(iconLoadListener());
        adfly.showIconAd(box, iconListener());
        assertEquals(List.of("loaded", "show"), heard);
        assertEquals(1, box.getChildCount());
        heard.clear();

        QfqIconAdLoader roulax = ads.createIconAdLoader(slot("id"), game.activity, 2);
        assertTrue(roulax instanceof RIconLoader);
        roulax.showIconAd(iconListener()); // not loaded yet
        // Showing before loading fails at once with the not-ready message, and no show or close
        // follows.
        assertEquals(List.of("error ad is not ready or null"), heard);
        heard.clear();
        roulax.loadIconAd(iconLoadListener());
        waitFor("loaded");
        roulax.showIconAd(iconListener());
        waitFor("show", "close");

        assertNull(ads.createIconAdLoader(slot("id"), game.activity, 3)); // no such platform
    }

    /**
     * Full-screen and video caching with empty codes both succeed, and the expected list fixes
     * their order as full, then video.
     */
    @Test
    public void cachedAdAnswersAtOnceAndALaterShowUsesItUp() {
        QfqAdCacheLoader cache = ads.createAdCacheLoader(game.activity);
        cache.cacheFullscreen("", cacheListener("full"));
        cache.cacheVideo("", cacheListener("video"));
        waitFor("full cached", "video cached");

        // the ad now sits in the cache: a second call answers before any load
        cache.cacheVideo("", cacheListener("video"));
        // The success is in heard before the game runs at all, which is what shows that no load
        // took place.
        assertEquals(List.of("video cached"), heard);
        heard.clear();

        ads.createVideoAdLoader(slot(""), game.activity).loadVideoAd(videoListener(), true, false);
        waitFor("show", "close");
        // the show took the cached ad, so caching has to load again
        cache.cacheVideo("", cacheListener("video"));
        // Nothing answers synchronously here, which shows a new load was started; the success
        // arrives only once the game runs.
        assertTrue(heard.isEmpty());
        waitFor("video cached");

        // max_banner_ad has no full-screen loader, as the full-screen test shows, so caching it
        // fails synchronously with -1 and the "AdLoader is Null" message.
        cache.cacheFullscreen("max_banner_ad", cacheListener("full"));
        assertEquals(List.of("full error -1 error: AdLoader is Null"), heard);
    }

    /**
     * Covers the login overloads: by device id, by open id, and by open id with params, which also
     * records a binduser request. It then checks refused input, logout, the wx applet bind
     * callback and the interaction loader.
     */
    @Test
    public void loginVariantsLogoutAndWechatBind() throws Exception {
        QfqUserManager users = QfqAdSdk.getUserManager();
        QfqUserManager.UserListener listener = new QfqUserManager.UserListener() {
            public void loginSucceed(QfqUserInfo userInfo, String response) {
                // the user info shows itself only through toString
                String info = userInfo.toString();
                // When registTime is set, the text is cut before ", registTime", so the expected
                // strings need not hold it. For example, "QfqUserInfo{id=open-1, coin=0,
                // newMember=true, registTime=X}" becomes "QfqUserInfo{id=open-1, coin=0,
                // newMember=true". With registTime=null the whole text is kept.
                heard.add(info.contains("registTime=null") ? info : info.substring(0, info.indexOf(", registTime")));
            }

            public void loginFailed(String msg) { heard.add("failed " + msg); }
        };
        users.login(listener); // by the device's Android id, as the game did at its start
        // The device user already exists and is not new, while each open-id login below yields a
        // new member.
        waitFor("QfqUserInfo{id=a1b2c3d4e5f60718, coin=0, newMember=false");

        users.login("open-1", listener);
        waitFor("QfqUserInfo{id=open-1, coin=0, newMember=true");
        // getUser now returns the user of the latest login.
        assertTrue(users.getUser().toString().startsWith("QfqUserInfo{id=open-1,"));

        users.login("open-2", new JSONObject().put("nick", "Ann"), listener);
        waitFor("QfqUserInfo{id=open-2, coin=0, newMember=true");
        // The latest binduser record must carry the params' nick field in key=value form.
        List<String> binds = game.backend.recorded("binduser");
        assertTrue(binds.get(binds.size() - 1).contains("nick=Ann"));

        users.login("", listener);
        users.login("open-3", null, listener);
        // An empty userId and null params are both refused synchronously, each with its own
        // message.
        assertEquals(List.of("failed userId is null", "failed params is null"), heard);
        heard.clear();

        users.logout();
        assertNull(users.getUser());

        users.wxLaunchAppletCallback("wx-0", "dropped"); // no listener yet
        users.setWxBindListener((openId, extraData) -> heard.add("bind " + openId + " " + extraData));
        // Only the callback made after setWxBindListener reaches heard, because the earlier one is
        // not replayed when the listener is set; openId and extraData arrive unchanged.
        users.wxLaunchAppletCallback("wx-1", "{\"a\":1}");
        assertEquals(List.of("bind wx-1 {\"a\":1}"), heard);

        // No interaction loader is returned for this slot.
        assertNull(ads.createInteractionAdLoader(slot("inter"), game.activity));
    }
}
