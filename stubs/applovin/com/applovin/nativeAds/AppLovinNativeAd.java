// Stand-in for the AppLovin SDK, which is not served here: ads "arrive" on the main looper and show nothing.
package com.applovin.nativeAds;

import android.content.Context;

public interface AppLovinNativeAd {
    long getAdId();

    String getTitle();

    String getCtaText();

    String getIconUrl();

    String getImageUrl();

    String getImpressionTrackingUrl();

    void launchClickTarget(Context context);
}
