// Stand-in for the Chartboost SDK, which is not served here: locations "cache" on the main looper and show nothing.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Set<String> cached = new HashSet<>();
    private static ChartboostDelegate delegate;
    private static String appId;

    /**
     * The signature is ignored and no session starts; only the id is stored, whereas the real SDK
     * starts its session with both values.
     */
    public static void startWithAppId(Activity activity, String id, String signature) {
        appId = id;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    /**
     * An empty body, unlike the real SDK, which does its own lifecycle work here.
     */
    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void cacheInterstitial(final String location) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (delegate == null) {
                    return;
                }
                if (appId == null) {
                    delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.INTERNAL);
                } else if (delegate.shouldRequestInterstitial(location)) {
                    cached.add(location);
                    delegate.didCacheInterstitial(location);
                }
            }
        });
    }

    /**
     * Reports a cache at once, even with no app id or delegate check, unlike cacheInterstitial
     * here.
     */
    public static void cacheRewardedVideo(final String location) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.didCacheRewardedVideo(location);
                }
            }
        });
    }

    /** Shows a cached location at once; the user closes it on the next turn of the main looper. */
    public static void showInterstitial(final String location) {
        if (delegate == null || !cached.contains(location) || !delegate.shouldDisplayInterstitial(location)) {
            return;
        }
        cached.remove(location);
        delegate.didDisplayInterstitial(location);
        main.post(new Runnable() {
            @Override
            public void run() {
                delegate.didDismissInterstitial(location);
                delegate.didCloseInterstitial(location);
            }
        });
    }
}
