/*
 * Drives each ad loader against a started SDK with an ad info whose unit id is empty, so every
 * load fails the same way. It checks the code and message each loader gives its listener, and the
 * "event" reports the backend records. Full-screen and reward loaders retry on a growing delay
 * before they report. Splash, banner and feed loaders report at once. A loading screen with no
 * configured unit reports and then finishes. GameRun advances the main looper's clock and launches
 * any activity the SDK starts.
 */
package com.tortaren.sdk.tool.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.tortaren.sdk.tool.QfqAdSdk;
import com.tortaren.sdk.tool.QfqBannerAdLoader;
import com.tortaren.sdk.tool.QfqFeedAdLoader;
import com.tortaren.sdk.tool.QfqFullScreenAdLoader;
import com.tortaren.sdk.tool.QfqSplashAdLoader;
import com.tortaren.sdk.tool.QfqVideoAdLoader;
import com.tortaren.sdk.tool.model.QfqAdInfo;
import com.tortaren.sdk.tool.model.QfqAdSlot;
import com.unity3d.player.GameRun;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoaderErrorPathsTest {

    /** Every ad listener at once; keeps the errors it hears. */
    private static class Errors implements QfqSplashAdLoader.SplashAdListener, QfqVideoAdLoader.VideoAdListener,
            QfqFullScreenAdLoader.FullScreenAdListener, QfqBannerAdLoader.BannerAdListener, QfqFeedAdLoader.FeedAdListener {
        final List<String> log = new ArrayList<>();

        @Override public void onError(int code, String message) { log.add(code + " " + message); }
        @Override public void onError(int code, String message, String adUnionId) { log.add(code + " " + message + " [" + adUnionId + "]"); }
        @Override public void onError(int code, String message, String site, String unionId) { log.add(code + " " + message + " [" + site + "," + unionId + "]"); }
        @Override public void onAdShow() { log.add("shown"); }
        @Override public void onAdClicked() { }
        @Override public void onSkip() { }
        @Override public void onTimeout() { }
        @Override public void onRewardVerify() { }
        @Override public void onSkippedVideo() { }
        @Override public void onAdVideoBarClick() { }
        @Override public void onInstalled() { }
        @Override public void onAdClose(String id) { }
        @Override public void onDownloadFailed(int percent, String apkName) { }
        @Override public void onDownloadFinished() { }
        @Override public void onDislikeClose() { }

        /**
         * Matches by prefix, because the bracketed site and union suffix differs between onError
         * forms.
         */
        boolean has(String prefix) {
            return log.stream().anyMatch(e -> e.startsWith(prefix));
        }
    }

    /**
     * The network's error text for an empty placement id; the loaders' messages below embed it,
     * some wrapped in "code:...,message:...".
     */
    private static final String EMPTY_UNIT = "errCode:2002,errMsg:placement id is empty";

    private GameRun game;
    private Activity activity;
    /**
     * The slot's ad code matches the code passed to the loaders, so "code_err" is what shows up as
     * the union id in four-argument errors.
     */
    private final QfqAdSlot slot = new QfqAdSlot.Builder().adCode("code_err").build();
    private final Errors errors = new Errors();

    @Before
    public void setUp() throws Exception {
        game = new GameRun();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }


    /** The ad event reports as "className methodName paramValue". */
    private List<String> events() throws Exception {
        List<String> out = new ArrayList<>();
        for (String r : game.backend.recorded("event")) {
            // Each record is split into at most three parts on spaces; the third is the JSON
            // request body. paramValue is URL-decoded so the prefixes can be written as plain
            // text.
            JSONObject body = new JSONObject(r.split(" ", 3)[2]);
            out.add(body.getString("className") + " " + body.getString("methodName") + " "
                    + URLDecoder.decode(body.getString("paramValue"), StandardCharsets.UTF_8));
        }
        return out;
    }

    private boolean hasEvent(String prefix) throws Exception {
        return events().stream().anyMatch(e -> e.startsWith(prefix));
    }

    @Test
    public void cachedLoadersRetryFourTimesThenReportError() throws Exception {
        // The SDK is started, so the ad networks are up and only the empty unit id makes loads fail.
        assertTrue(game.startSdk());
        // QfqAdInfo with an empty first argument is the empty unit id that makes every load fail.
        new OfmFullScreenAdLoader(slot, new QfqAdInfo("", "topon_un", 0), "code_err", activity).loadFullScreenAd(errors);
        new RewardVideoAdLoader(slot, new QfqAdInfo("", "topon_un", 0), "code_err", activity).loadVideoAd(errors);

        // Five loads, 2 + 4 + 8 + 16 seconds apart.
        assertFalse(game.runUntil(() -> !errors.log.isEmpty(), 29_000));
        assertTrue(game.runUntil(() -> errors.log.size() == 2, 2_000));
        // The full-screen loader reports 12500 and the reward loader 12400, each wrapping the
        // network's code and message.
        assertTrue(errors.log.toString(), errors.has("12500 code:12500,message:" + EMPTY_UNIT));
        assertTrue(errors.log.toString(), errors.has("12400 code:12400,message:" + EMPTY_UNIT));
        // These cached loaders use the four-argument onError, carrying the channel as site and the
        // slot's ad code as union id.
        assertTrue(errors.log.toString(), errors.log.stream().anyMatch(e -> e.endsWith("[topon_un,code_err]")));

        // The wait's result is not asserted; the event checks that follow fail on their own if
        // reports are missing.
        game.runUntil(() -> game.backend.recorded("event").size() >= 4, 5_000);
        assertTrue(hasEvent("QFQFullScreenVideoAd adRequest"));
        assertTrue(hasEvent("QFQFullScreenVideoAd onError code:12500,message:" + EMPTY_UNIT));
        assertTrue(hasEvent("QFQRewardVideoAd adRequest"));
        assertTrue(hasEvent("QFQRewardVideoAd onError code:12400,message:" + EMPTY_UNIT));
    }

    @Test
    public void otherLoadersReportFailureAtOnce() throws Exception {
        assertTrue(game.startSdk());
        new SplashAdLoaderImpl(slot, new QfqAdInfo("", "topon_un", 0), "code_err", activity).loadSplashAd(new FrameLayout(activity), errors);
        new OfmBannerAdLoader(slot, new QfqAdInfo("", "topon_un", 0), activity).loadBannerAd(new FrameLayout(activity), errors);
        new OfmFeedAdLoader(slot, new QfqAdInfo("", "topon_un", 0), activity).loadFeedAd(new FrameLayout(activity), errors);
        new MaxBannerLoader(slot, new QfqAdInfo("", "max_un", 0), activity).loadBannerAd(new FrameLayout(activity), errors);

        // All four errors must come within 500 ms of clock, so none of these loaders waits to
        // retry.
        assertTrue(game.runUntil(() -> errors.log.size() == 4, 500));
        // One of the errors comes through the three-argument onError with an empty union id, which
        // prints as "[]".
        assertTrue(errors.log.toString(), errors.has("12100 " + EMPTY_UNIT) && errors.log.stream().anyMatch(e -> e.endsWith("[]")));
        assertTrue(errors.log.toString(), errors.has("4200 " + EMPTY_UNIT));
        assertTrue(errors.log.toString(), errors.has("12000 " + EMPTY_UNIT));
        // The Max banner loader reports under 7200 with the network's own code -2 and its message,
        // not EMPTY_UNIT.
        assertTrue(errors.log.toString(), errors.has("7200 code:-2,message:ad unit id is empty"));

        // Waits until the event reports stop arriving before reading them, since they are sent in
        // the background.
        game.runQuiet();
        List<String> events = events();
        assertTrue(events.toString(), hasEvent("QFQSplashAd onError " + EMPTY_UNIT));
        // Banner failures are reported as onRenderFail under QFQBannerAd for both the OFM and the
        // Max loader.
        assertTrue(events.toString(), hasEvent("QFQBannerAd onRenderFail " + EMPTY_UNIT));
        assertTrue(events.toString(), hasEvent("QFQBannerAd onRenderFail code:-2,message:ad unit id is empty"));
    }

    @Test
    public void loadingScreenWithoutUnitReportsErrorAndCloses() {
        // No config: no unit for the slot, so no loader.
        QfqAdSdk.getAdManager().loadRewardVideoToNew(slot, activity, errors);
        // The manager starts an activity; no looper step has run yet, so it is launched here
        // explicitly.
        game.launchStarted();

        // The error comes through the four-argument form with null site and union, as there is no
        // ad info to take them from.
        assertEquals(List.of("-1 error: AdLoader is Null [null,null]"), errors.log);
        assertEquals(1, game.launched.size());
        // The one launched activity must be finishing, so the loading screen closes itself after
        // the error.
        assertTrue(game.launched.get(0).isFinishing());
    }
}
