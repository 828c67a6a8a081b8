/*
 * Tests the ad layer end to end against a local CMS server: where the options come from, how
 * providers report show, reward and close, version ordering, tracking pings and native ads. Each
 * test gets a fresh activity, and tests that need a server store it in cms so tearDown can stop
 * it. parse sets the static AppConfig.cmsFromServer before each parser is built, and waitFor
 * drives the main looper until asynchronous work shows up in the collected events or requests.
 */
package com.melteVan;

import static com.melteVan.CmsTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;

import com.melteVan.ads.AdMobProvider;
import com.melteVan.ads.AdProvider;
import com.melteVan.ads.FacebookAdapter;
import com.melteVan.loader.CmsOptionsParser;
import com.melteVan.model.RewardEvent;
import com.melteVan.nativeads.NativeAdBase;
import com.melteVan.util.UrlPinger;
import com.melteVan.util.Version;
import com.melteVan.util.bus.EventSubscriber;
import com.melteVan.util.bus.EventTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {

    /**
     * One zone named served with a single network, and one native ad; its served zone marks
     * options that came from the server.
     */
    private static final String SERVER_OPTIONS = "<cms><zone name=\"served\" types=\"2\">"
            + "<network name=\"facebook\"><param id=\"120\">served_placement</param></network></zone>"
            + "<nativeAd id=\"7\" title=\"Served\" cta=\"Open\" clickUrl=\"market://details?id=x\" trackingUrl=\"TRACK\">"
            + "<asset type=\"splashH\" link=\"market://details?id=x\">assets://splash.png</asset></nativeAd></cms>";

    private Activity activity;
    private CmsTestServer cms;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (cms != null) {
            cms.server.stop();
        }
    }

    private CmsOptionsParser parse(boolean fromServer) {
        // Static, so it outlasts a test; each parse sets it rather than trusting a value an
        // earlier test left.
        AppConfig.cmsFromServer = fromServer;
        CmsOptionsParser parser = new CmsOptionsParser(activity);
        // The results are read straight after this returns, so the tests rely on loadData
        // finishing its load before it returns.
        parser.loadData(activity.getString(com.brasileiro.fans.flag.face.R.string.cmsGetOptionAddress));
        return parser;
    }

    /** AppConfig loads the asset's options once for all the tests that need the zones. */
    private void loadZones() throws Exception {
        // Started only so AppConfig.cmsHost names this machine; with cmsFromServer off, the zones
        // come from the asset.
        cms = CmsTestServer.serving("");
        AppConfig.cmsFromServer = false;
        AppConfig.crossPromotion = true;
        AppConfig.load(activity);
        // AppConfig.load finishes in the background, so this polls for up to 10 s until both zones
        // are ready.
        assertTrue(waitFor(() -> AppConfig.isReady("interstitial", AdProvider.TYPE_DEFAULT)
                && AppConfig.isReady("native", AdProvider.TYPE_NATIVE)));
    }

    @Test
    public void optionsComeFromTheAssetWhenNotFromServerEvenOffline() {
        // No active network: the asset options must load with the device offline.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        CmsOptionsParser parser = parse(false);

        assertTrue(parser.getSuccess());
        assertEquals(List.of(AdProvider.TYPE_DEFAULT), parser.getZoneTypes().get("interstitial"));
        List<AdProvider> providers = parser.getZones().get("interstitial");
        assertTrue(providers.get(0) instanceof AdMobProvider);
        assertTrue(providers.get(1) instanceof FacebookAdapter);
        assertEquals("Flag Face Pro", parser.getNativeAds().get(0).getTitle());
        assertTrue(AppConfig.checkUnityReady);
    }

    @Test
    public void optionsComeFromTheServerGzippedThenFromTheCacheWhenItIsGone() throws Exception {
        cms = CmsTestServer.serving(SERVER_OPTIONS);

        assertTrue(parse(true).getZones().containsKey("served"));
        assertEquals(List.of("/cms/options.xml"), cms.server.getRequests());

        // With the server gone, the parser falls back to the answer it cached; the missing
        // interstitial zone shows the options are not the asset's.
        cms.server.stop();
        CmsOptionsParser cached = parse(true);
        assertTrue(cached.getSuccess());
        assertTrue(cached.getZones().containsKey("served"));
        assertFalse(cached.getZones().containsKey("interstitial"));
    }

    @Test
    public void aServerAnswerUnderFortyCharactersIsIgnored() throws Exception {
        // This answer is 31 characters, under the forty the parser needs before it takes a server
        // reply.
        cms = CmsTestServer.serving("<cms><zone name=\"short\"/></cms>");

        CmsOptionsParser parser = parse(true);

        assertFalse(parser.getZones().containsKey("short"));
        // The parser has fallen back to options that hold the interstitial zone.
        assertTrue(parser.getZones().containsKey("interstitial"));
    }

    @Test
    public void aReadyInterstitialShowsAndReportsOpenedThenClosed() throws Exception {
        loadZones();
        final List<String> events = new ArrayList<>();
        EventSubscriber subscriber = event -> events.add(((RewardEvent) event).getType());
        EventTracker.getInstance().register(subscriber);
        try {
            AppConfig.showInterstitial(activity, "interstitial");
            // Events arrive through the main looper, so waitFor runs it until both have come.
            assertTrue(waitFor(() -> events.size() == 2));
            assertEquals(List.of("show", "close"), events);
        } finally {
            EventTracker.getInstance().unregister(subscriber);
        }
    }

    @Test
    public void aRewardedAdOfAppLovinOrAdMobShowsItsVideoAndGivesTheReward() throws Exception {
        cms = CmsTestServer.serving("<cms><zone name=\"rewarded\" types=\"3\">"
                + "<network name=\"applovin\"><param id=\"205\">rewarded_key</param></network>"
                + "<network name=\"admob\"><param id=\"40\">rewarded_unit</param></network></zone></cms>");
        List<AdProvider> providers = parse(true).getZones().get("rewarded");
        assertEquals(2, providers.size());
        final List<String> events = new ArrayList<>();
        EventSubscriber subscriber = event -> events.add(((RewardEvent) event).getType());
        EventTracker.getInstance().register(subscriber);
        try {
            for (AdProvider provider : providers) {
                provider.preload(activity, AdProvider.TYPE_REWARDED_VIDEO);
                assertTrue(waitFor(() -> provider.isReady(AdProvider.TYPE_REWARDED_VIDEO)));
                // Cleared for each provider, so each is checked on its own three events.
                events.clear();
                provider.showRewarded(activity, "rewarded");
                assertTrue(waitFor(() -> events.size() == 3));
                assertEquals(List.of("show", "reward", "close"), events);
            }
        } finally {
            EventTracker.getInstance().unregister(subscriber);
        }
    }

    @Test
    public void versionsCompareByTheirNumbersWhateverFollowsThem() {
        assertEquals(0, new Version("").compareTo(new Version("1.0")));
        // Numbers compare as numbers and a trailing suffix is dropped: 2 is below 10, so 1.2beta
        // sorts before 1.10, the reverse of a text comparison.
        assertEquals(-1, new Version("1.2beta").compareTo(new Version("1.10")));
    }

    @Test
    public void aMalformedTrackingAddressIsSkippedWithoutCrashingItsTask() throws Exception {
        final List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // An uncaught exception on any thread is recorded in crashes.
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        try {
            // The space makes the address malformed; the test then waits a second for any thread
            // the pinger started to fail.
            new UrlPinger("http://" + AppConfig.cmsHost + "/cms/track/a b");
            Thread.sleep(1000);
            assertEquals(List.of(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void aNativeAdOfTheZoneIsGivenAndRotatesOnceShown() throws Exception {
        loadZones();
        NativeAdBase first = AppConfig.getNativeAd(activity, "native");
        assertNotNull(first);
        assertNotNull(first.getTitle());

        // Marking the ad shown makes the next request for the zone give an ad with another id.
        AppConfig.markNativeAdShown(activity, first.getAdId());

        NativeAdBase next = AppConfig.getNativeAd(activity, "native");
        assertNotNull(next);
        assertNotEquals(first.getAdId(), next.getAdId());
    }

    @Test
    public void aClickOnTheShippedCmsAdReachesTheServerAndOpensTheStoresWebPage() throws Exception {
        cms = CmsTestServer.serving("");
        // Adds a trackingUrl pointing at this server ahead of adIdKey in the shipped options, so a
        // click's tracking ping shows up in the request log.
        cms.answer(CmsTestServer.appOptions().replace("adIdKey=",
                "trackingUrl=\"http://" + AppConfig.cmsHost + "/cms/track/101\" adIdKey="));
        NativeAdBase ad = parse(true).getNativeAds().get(0);
        View view = new View(activity);
        ad.bindClick(activity, view);

        view.performClick();

        // A click sends two requests, the click report and the tracking ping, in no order the test
        // depends on.
        assertTrue(waitFor(() -> cms.server.getRequests().contains("/cms/click/native/101")
                && cms.server.getRequests().contains("/cms/track/101")));
        // The click opens the store page for the app, with ad id 101 added as a parameter.
        assertEquals("https://play.google.com/store/apps/details?id=com.brasileiro.fans.flag.face&ad=101",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
