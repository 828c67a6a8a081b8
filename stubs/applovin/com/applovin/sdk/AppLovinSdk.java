// Stand-in for the AppLovin SDK, which is not served here: ads "arrive" on the main looper and show nothing.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.nativeAds.AppLovinNativeAdService;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdk {
    private static final Map<String, AppLovinSdk> instances = new HashMap<>();

    private final String sdkKey;
    private final Context context;

    private AppLovinSdk(String sdkKey, Context context) {
        this.sdkKey = sdkKey;
        this.context = context.getApplicationContext();
    }

    /** One SDK per key. */
    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        AppLovinSdk sdk = instances.get(sdkKey);
        if (sdk == null) {
            sdk = new AppLovinSdk(sdkKey, context);
            instances.put(sdkKey, sdk);
        }
        return sdk;
    }

    public AppLovinAdService getAdService() {
        return new AppLovinAdService();
    }

    public AppLovinNativeAdService getNativeAdService() {
        return new AppLovinNativeAdService(sdkKey, context);
    }

    public AppLovinPostbackService getPostbackService() {
        return new AppLovinPostbackService();
    }

    /** Runs a task on the main looper, where the SDK answers. */
    public static void answer(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
