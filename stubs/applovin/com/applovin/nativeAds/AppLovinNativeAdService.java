// Stand-in for the AppLovin SDK, which is not served here: ads "arrive" on the main looper and show nothing.
// Native ads carry a title, a call to action and image addresses made from the SDK key and their number.
package com.applovin.nativeAds;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.applovin.sdk.AppLovinSdk;

import java.util.ArrayList;
import java.util.List;

public class AppLovinNativeAdService {
    private static long nextId = 1;

    private final String sdkKey;

    public AppLovinNativeAdService(String sdkKey, Context context) {
        this.sdkKey = sdkKey;
    }

    public void loadNativeAds(final int count, final AppLovinNativeAdLoadListener listener) {
        AppLovinSdk.answer(new Runnable() {
            @Override
            public void run() {
                List<AppLovinNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new StandInAd(nextId++));
                }
                listener.onNativeAdsLoaded(ads);
            }
        });
    }

    private class StandInAd implements AppLovinNativeAd {
        private final long id;

        StandInAd(long id) {
            this.id = id;
        }

        @Override
        public long getAdId() {
            return id;
        }

        @Override
        public String getTitle() {
            return "Ad " + id;
        }

        @Override
        public String getCtaText() {
            return "Open";
        }

        @Override
        public String getIconUrl() {
            return "assets://applovin/" + sdkKey + "/" + id + "/icon.png";
        }

        @Override
        public String getImageUrl() {
            return "assets://applovin/" + sdkKey + "/" + id + "/image.png";
        }

        @Override
        public String getImpressionTrackingUrl() {
            return "applovin://impression/" + id;
        }

        @Override
        public void launchClickTarget(Context context) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("applovin://click/" + sdkKey + "/" + id));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // nothing on this device opens the click target
            }
        }
    }
}
