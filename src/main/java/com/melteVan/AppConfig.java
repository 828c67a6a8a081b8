package com.melteVan;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.melteVan.ads.AdColonyProvider;
import com.melteVan.ads.AdProvider;
import com.melteVan.ads.UnityAdapter;
import com.melteVan.loader.CmsOptionsParser;
import com.melteVan.model.Message;
import com.melteVan.nativeads.CmsNativeAd;
import com.melteVan.nativeads.NativeAdBase;
import com.melteVan.res.CmsResourceNames;
import com.melteVan.util.DeviceUtils;
import com.melteVan.util.bus.EventSubscriber;
import com.melteVan.util.bus.ZoneBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad registry. It reads the CMS options once (off the main thread), builds the providers each
 * zone lists, preloads their ad types on the main thread and answers the screens' static calls.
 * Readiness reaches the screens as Message{zone, type} on ZoneBus; isReady(zone, type) tells which.
 */
public class AppConfig {

    public static boolean cmsFromServer;
    /** Lets the CMS's own native ads (cross-promotion) fill native places. */
    public static boolean crossPromotion;
    public static boolean zoneStatusCheckEnabled;
    public static boolean checkUnityReady;
    public static boolean rewardOnComplete;
    public static String defaultPlacement;
    /** Host (and port) of the CMS server. */
    public static String cmsHost = "cms-server.example";

    /** Zone name to its providers, in the order the options list them; touched on the main thread. */
    private static final Map<String, List<AdProvider>> zones = new LinkedHashMap<>();
    private static final Map<String, List<Integer>> zoneTypes = new LinkedHashMap<>();
    private static final List<NativeAdBase> cmsNativeAds = new ArrayList<>();
    private static boolean loadStarted;
    private static Message startupResult;

    static {
        // The startup ad's result is kept for the screens that resume after it came.
        ZoneBus.getInstance().register(new EventSubscriber() {
            @Override
            public void onEvent(Object event) {
                if (event instanceof Message && ((Message) event).getCode() == AdProvider.TYPE_STARTUP) {
                    startupResult = (Message) event;
                }
            }
        });
    }

    public static void init(boolean cmsFromServer, boolean crossPromotion) {
        AppConfig.cmsFromServer = cmsFromServer;
        AppConfig.crossPromotion = crossPromotion;
    }

    /** Starts loading the CMS options and the zones' ads; later calls do nothing. */
    public static synchronized void load(final Activity activity) {
        if (loadStarted) {
            return;
        }
        loadStarted = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.fetchAdvertisingId(activity);
                final CmsOptionsParser parser = new CmsOptionsParser(activity);
                parser.loadData(activity.getString(CmsResourceNames.cmsGetOptionAddress));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        start(activity, parser);
                    }
                });
            }
        }, "cms-options").start();
    }

    private static void start(Activity activity, CmsOptionsParser parser) {
        boolean startupListed = false;
        if (parser.getSuccess()) {
            zones.putAll(parser.getZones());
            zoneTypes.putAll(parser.getZoneTypes());
            if (crossPromotion) {
                cmsNativeAds.addAll(parser.getNativeAds());
            }
        }
        for (Map.Entry<String, List<AdProvider>> zone : zones.entrySet()) {
            List<Integer> types = zoneTypes.get(zone.getKey());
            startupListed |= types.contains(AdProvider.TYPE_STARTUP);
            for (AdProvider provider : zone.getValue()) {
                for (int type : types) {
                    provider.preload(activity, type);
                }
                if (provider instanceof AdColonyProvider) {
                    ((AdColonyProvider) provider).configure(activity, parser.getAdColonyZones().toArray(new String[0]));
                } else if (provider instanceof UnityAdapter) {
                    ((UnityAdapter) provider).checkReady(parser.getUnityPlacements());
                }
            }
            if (hasCmsNativeAds(zone.getKey())) {
                post(zone.getKey(), AdProvider.TYPE_NATIVE);
            }
        }
        if (!startupListed) {
            // No startup ad will come: the screens waiting for one learn it failed.
            post("", AdProvider.TYPE_STARTUP);
        }
    }

    /** The startup ad's result (zone and type) once it came, else null. */
    public static Message getStartupResult() {
        return startupResult;
    }

    private static void post(String zone, int type) {
        Message message = new Message();
        message.setText(zone);
        message.setCode(type);
        ZoneBus.getInstance().post(message);
    }

    private static List<AdProvider> providers(String zone) {
        List<AdProvider> providers = zones.get(zone);
        return providers != null ? providers : new ArrayList<AdProvider>();
    }

    /** The zones the CMS options list. */
    public static List<String> getZones() {
        return new ArrayList<>(zones.keySet());
    }

    /** Whether an ad of the type is ready in the zone. */
    public static boolean isReady(String zone, int type) {
        for (AdProvider provider : providers(zone)) {
            if (provider.isReady(type)) {
                return true;
            }
        }
        return type == AdProvider.TYPE_NATIVE && hasCmsNativeAds(zone);
    }

    /** Whether the CMS's own native ads can fill the zone: there are some, and the zone lists native ads. */
    private static boolean hasCmsNativeAds(String zone) {
        List<Integer> types = zoneTypes.get(zone);
        return !cmsNativeAds.isEmpty() && types != null && types.contains(AdProvider.TYPE_NATIVE);
    }

    /** Shows the zone's first ready full-screen ad, of whichever type the zone lists. */
    public static void showInterstitial(Activity activity, String zone) {
        List<Integer> types = zoneTypes.get(zone);
        if (types == null) {
            return;
        }
        for (AdProvider provider : providers(zone)) {
            for (int type : types) {
                if (!provider.isReady(type)) {
                    continue;
                }
                if (type == AdProvider.TYPE_DEFAULT) {
                    provider.showDefault(activity, zone);
                } else if (type == AdProvider.TYPE_STARTUP) {
                    provider.showStartup(activity, zone);
                } else if (type == AdProvider.TYPE_QUIT) {
                    provider.showQuit(activity, zone);
                } else if (type == AdProvider.TYPE_REWARDED_VIDEO) {
                    provider.showRewarded(activity, zone);
                } else {
                    continue;
                }
                return;
            }
        }
    }

    /** The zone's first ready native ad; the CMS's own ads when no network has one; null when none. */
    public static NativeAdBase getNativeAd(Activity activity, String zone) {
        for (AdProvider provider : providers(zone)) {
            if (provider.isReady(AdProvider.TYPE_NATIVE)) {
                NativeAdBase ad = provider.getNativeAd(activity, zone);
                if (ad != null) {
                    return ad;
                }
            }
        }
        if (hasCmsNativeAds(zone)) {
            return cmsNativeAds.get(0);
        }
        return null;
    }

    /** A native ad was shown: the providers drop or rotate it, and the CMS's own ads rotate. */
    public static void markNativeAdShown(Activity activity, String adId) {
        for (Map.Entry<String, List<AdProvider>> zone : zones.entrySet()) {
            if (zoneTypes.get(zone.getKey()).contains(AdProvider.TYPE_NATIVE)) {
                for (AdProvider provider : zone.getValue()) {
                    provider.removeNativeAd(activity, adId);
                }
            }
        }
        for (NativeAdBase ad : cmsNativeAds) {
            if (ad.getAdId().equals(adId)) {
                cmsNativeAds.remove(ad);
                cmsNativeAds.add(ad);
                return;
            }
        }
    }

    /** Whether a default interstitial is ready in any zone (it would cover the screen). */
    public static boolean isInterstitialReady() {
        for (List<AdProvider> providers : zones.values()) {
            for (AdProvider provider : providers) {
                if (provider.isReady(AdProvider.TYPE_DEFAULT)) {
                    return true;
                }
            }
        }
        return false;
    }
}
