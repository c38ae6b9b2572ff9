/*
 * Robolectric tests that drive the SDK through Core.invoke request ids against a local AdServer
 * serving stubs/inventory, recording every callback through one dynamic proxy. Each test starts
 * from initSdk, which points AdConfig at the server and passes in the activity and app key.
 * Asynchronous results are awaited by running the main looper and sleeping in turns. server.seen
 * lists the requests the server received, so assertions count matching lines to check headers and
 * bodies.
 */
package com.uk.ads.core.tinker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.os.Looper;
import android.widget.*;

import com.uk.ads.common.engine.base.ActionCallBack;
import com.uk.ads.common.nati.*;
import com.uk.ads.common.video.*;
import com.uk.ads.common.view.*;
import com.uk.ads.core.ad.*;
import com.uk.ads.engine.bean.AdInfo;
import com.uk.ads.engine.config.AdConfig;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    /**
     * Static, so one server serves every test in the run; initSdk creates it lazily.
     */
    static AdServer server;
    final Core core = new Core();
    final List<String> calls = new ArrayList<>();
    List<?> ads;
    /**
     * One interface joining all the callback types, so a single proxy can stand in for every
     * listener.
     */
    interface Listener extends OttoAdLoaderListener, OttoAdListener, ActionCallBack, OttoVideoListener {}

    /**
     * Records each call as its method name plus its first argument. A List argument is a
     * successful load and is stored in ads instead, so calls holds only other events. For example,
     * onAdLoadFailed(800000, "no ad") is recorded as onAdLoadFailed 800000.
     */
    final Listener listener = (Listener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Listener.class}, (proxy, method, args) -> {
        String call = method.getName() + (args == null ? "" : " " + args[0]);
        System.out.println(call);
        if (args != null && args[0] instanceof List) ads = (List<?>) args[0];
        else calls.add(call);
        return null;
    });
    Activity activity;

    @Before
    public void initSdk() throws Exception {
        if (server == null) server = new AdServer(0, Paths.get("stubs/inventory"));
        AdConfig.serverUrl = server.url();
        activity = Robolectric.setupActivity(Activity.class);
        // Passes the activity and key-1; later requests are expected to carry appKey=key-1.
        core.invoke(50001, activity, "key-1");
        core.invoke(50002, false, false);
    }

    OttoAdView show(String seat) throws Exception {
        OttoAdView adView = new OttoAdView(activity);
        // Two seconds of show time, which the display tests step past with idle.
        adView.setAdShowTime(2);
        activity.setContentView(adView);
        core.invoke(50010, activity, adView, new JSONObject().put("seatId", seat), listener);
        return adView;
    }

    static void idle(long ms) {
        // Advances the paused main looper's clock by ms, running every task that comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms give worker threads about five seconds, and idle(0) runs the
        // main-thread posts they made.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(0);
            Thread.sleep(10);
        }
        // Fails the test if the condition never held.
        assertTrue(done.getAsBoolean());
    }

    static long seen(String part) {
        return server.seen.stream().filter(line -> line.contains(part)).count();
    }

    private void load(String... seats) throws Exception {
        // Reset, so await waits for this load's own result.
        ads = null;
        calls.clear();
        ArrayList<JSONObject> requests = new ArrayList<>();
        for (String seat : seats) requests.add(new JSONObject().put("seatId", seat));
        ((NativeAdLoader) core.invoke(50003, activity, listener, requests)).loadAds();
        await(() -> ads != null || !calls.isEmpty());
    }

    @Test
    public void configAndFeed() throws Exception {
        core.invoke(50002, true, true);
        core.invoke(50002, false, true);
        // Exactly one log line under the OTTOAD tag is expected after the two config calls.
        assertEquals(1, ShadowLog.getLogsForTag("OTTOAD").size());
        // The unknown seat serves nothing, so both ads come from feed, and the second has the key
        // feed-video.
        load("feed", "unknown");
        assertEquals("feed-video", ((OttoNativeAd) ads.get(1)).getContent().getString("key"));
        // testAd=true follows the last 50002 call, whose second argument is true.
        assertEquals(1, seen("POST /ad appKey=key-1 testAd=true {\"seatId\":\"feed\"}"));
        load("unknown");
        // A seat that serves no ads takes NativeAdLoader's empty-list path and fails with 800000.
        assertEquals(List.of("onAdLoadFailed 800000"), calls);
    }

    @Test
    public void splashGivesAtMostItsCountOrTimesOut() throws Exception {
        // Count 1 with a 5 s timeout, so the splash seat must arrive trimmed to one ad.
        core.getNativeSplashAd(activity, "splash", 1, 5000, listener);
        await(() -> ads != null);
        assertEquals(1, ads.size());
        // A listening socket that never answers leaves the request hanging, so the 200 ms timeout
        // fires first with 800004.
        try (ServerSocket silent = new ServerSocket(0)) {
            AdConfig.serverUrl = "http://localhost:" + silent.getLocalPort();
            core.getNativeSplashAd(activity, "splash", 1, 200, listener);
            idle(200);
            assertEquals(List.of("onAdLoadFailed 800004"), calls);
        }
    }

    @Test
    public void downloadAndTracking() throws Exception {
        // Downloads the server's ad.png and waits until the copy reaches its 140 bytes, then
        // compares it byte for byte.
        core.invoke(50004, server.url() + "/ad.png");
        File file = new File(activity.getFilesDir(), "download/ad.png");
        await(() -> file.length() == 140);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/inventory/ad.png")), Files.readAllBytes(file.toPath()));
        // Tracking posts its arguments as a JSON array, so open and 7 become ["open",7] with
        // testAd=false from initSdk.
        core.invoke(50009, "open", 7);
        await(() -> seen("POST /log appKey=key-1 testAd=false [\"open\",7]") == 1);
    }

    private Uri addVideo(String url) {
        // Registers a 3000 ms clip with the Robolectric media shadow, so MediaPlayer can prepare
        // it offline.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        return Uri.parse(url);
    }

    @Test
    public void videoPlayerReportsPlayback() throws Exception {
        OttoVideoPlayer player = ((OttoVideoPlayer) core.invoke(50008, activity)).into(new FrameLayout(activity))
                .setUri(addVideo("http://localhost/clip.mp4")).setOttoVideoListener(listener);
        List<Long> updates = new ArrayList<>();
        player.prepare();
        // Updates every 1000 ms; the expected positions from 0 to 3000 mean one report per second
        // of playback.
        player.setUpdateUIListener((position, total, buffered, playing) -> updates.add(position), 1000);
        player.start();
        // Lets the asynchronous prepare complete. Start had only set playWhenReady, so playback
        // begins here with onVideoPlayStart.
        idle(0);
        player.pause();
        player.start();
        idle(3000);
        // Start before prepare, then pause and resume, give start, pause and conti; playing past
        // the 3000 ms clip gives complete.
        assertEquals(List.of("onVideoPlayStart", "onVideoPlayPause", "onVideoPlayConti", "onVideoPlayComplete"), calls);
        assertEquals(List.of(0L, 1000L, 2000L, 3000L), updates);
    }

    @Test
    public void imageAdShowsOpensItsPageIsDismissedAndCloses() throws Exception {
        // Shows the feed seat's ad and waits until it is displayed.
        OttoAdView adView = show("feed");
        await(() -> calls.contains("onAdShowed"));
        adView.performClick();
        // The click is expected to open the landing page URL as the next started activity.
        assertEquals(server.url() + "/landing.html", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        idle(2000);
        // After the 2 s show time, event 20 with key feed-image must reach the server exactly
        // once.
        await(() -> seen("{\"event\":20,\"key\":\"feed-image\"}") == 1);
        // The bare seat is expected to fail with 800002, the fourth recorded call.
        show("bare");
        await(() -> calls.size() == 4);
        show("splash");
        await(() -> calls.size() == 5);
        // Replacing the content view detaches the splash ad view; no further callback is expected
        // during the next 5 s.
        activity.setContentView(new FrameLayout(activity));
        idle(5000);
        assertEquals(List.of("onAdShowed", "onAdClicked", "onAdDismiss", "onAdFailed 800002", "onAdShowed"), calls);
        load("splash");
        OttoNativeAd ad = (OttoNativeAd) ads.get(0);
        // A loaded splash ad shown twice into the same view, 1.5 s apart, is expected to give two
        // onAdShowed and nothing else.
        ad.showAd(activity, adView, listener);
        await(() -> calls.size() == 1);
        idle(1500);
        ad.showAd(activity, adView, listener);
        await(() -> calls.size() == 2);
        idle(1000);
        assertEquals(List.of("onAdShowed", "onAdShowed"), calls);
    }

    @Test
    public void videoAdPausesOnClickAndIsDismissedWhenComplete() throws Exception {
        addVideo(server.url() + "/ad.mp4");
        OttoAdView adView = show("video");
        await(() -> adView.getVideoSetting().isPlaying());
        idle(1500);
        // 1.5 s into a 2 s show time, the countdown at child 1 reads 1, matching the 2, 1, 0
        // sequence.
        assertEquals("1", ((TextView) adView.getChildAt(1)).getText());
        // Per the test name, the click pauses the video, so the 5 s idle ends nothing; after the
        // second click the ad is dismissed within 1.5 s.
        adView.performClick();
        idle(5000);
        adView.performClick();
        idle(1500);
        assertEquals(List.of("onAdClicked", "onAdClicked", "onAdDismiss"), calls);
    }

    private void clickTwice(int actionType, String pkg, int versionCode, int clickType) throws Exception {
        // Builds an ad directly from JSON whose key and package name are both pkg, with a 1000 ms
        // click interval.
        OttoNativeAd ad = new OttoNativeAd(new NativeAd(new UKNativeAdapter(new AdInfo(new JSONObject(String.format(
                "{key:%s,actionType:%d,clickInterval:1000,action:{packageName:%1$s,versionCode:%d,extra:{}}}", pkg, actionType, versionCode))))));
        // Two back-to-back clicks; the second falls inside the interval, so one action per pair is
        // expected.
        for (int i = 0; i < 2; i++) ad.onAdClick(activity, null, clickType, listener, 1);
    }

    @Test
    public void clicksFollowActionAndInstalledAppOncePerInterval() throws Exception {
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // Installs on as enabled and off as disabled, both at version code 5.
        for (String pkg : new String[]{"on", "off"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.versionCode = 5;
            packages.installPackage(info);
            info.applicationInfo.enabled = pkg.equals("on");
        }
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only on gets a launcher activity, so only it has a launch intent.
        packages.addActivityIfNotPresent(new ComponentName("on", "Main"));
        packages.addIntentFilterForActivity(new ComponentName("on", "Main"), launcher);
        clickTwice(0, "none", 0, 1);
        clickTwice(2, "on", 5, 2);
        clickTwice(2, "off", 1, 2);
        clickTwice(2, "on", 6, 3);
        clickTwice(2, "none", 1, 2);
        // Expected codes per pair, in order: type 0 gives 0, enabled on at version 5 gives 605000,
        // disabled off gives 605001, and on at version 6 and the missing none give 2.
        assertEquals(List.of("onAction 0", "onAction 605000", "onAction 605001", "onAction 2", "onAction 2"), calls);
        idle(0);
        // Exactly one toast is expected across all these clicks.
        assertEquals(1, ShadowToast.shownToastCount());
        // The two pairs keyed on post event 21 with position 1 for both clicks, four in total,
        // plus one event 65.
        await(() -> seen("{\"event\":21,\"key\":\"on\",\"position\":1}") == 4 && seen("\"event\":65") == 1);
    }

    @Test
    public void hostExample() throws Exception {
        // Turns the first flag on as well, then shows a feed ad and runs 3 s; it asserts nothing
        // beyond the ad being shown.
        core.invoke(50002, true, true);
        show("feed");
        await(() -> calls.contains("onAdShowed"));
        idle(3000);
    }
}
