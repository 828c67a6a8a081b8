// Stand-in for the AppLovin SDK, which is not served here: ads "arrive" on the main looper and show nothing.
// Native ads carry a title, a call to action and images made from the SDK key and their number; the images are
// plain pictures the service leaves in the app's cache, addressed as files.
package com.applovin.nativeAds;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.applovin.sdk.AppLovinSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AppLovinNativeAdService {
    private static long nextId = 1;

    private final String sdkKey;
    private final Context context;

    public AppLovinNativeAdService(String sdkKey, Context context) {
        this.sdkKey = sdkKey;
        this.context = context;
    }

    /** A plain picture in the ad's colour, written to the cache once; its file address. */
    private String picture(long id, String kind, int width, int height) {
        File file = new File(context.getCacheDir(), "applovin_" + sdkKey + "_" + id + "_" + kind + ".png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.HSVToColor(new float[] {(id * 47) % 360, 0.6f, 0.8f}));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                return null;
            }
        }
        return "file://" + file.getAbsolutePath();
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
            return picture(id, "icon", 64, 64);
        }

        @Override
        public String getImageUrl() {
            return picture(id, "image", 320, 168);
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
