// Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here: ads "load" at once on the main looper and show nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd() {
            private final Handler main = new Handler(Looper.getMainLooper());
            private RewardedVideoAdListener listener;
            private boolean loaded;

            @Override
            public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
                this.listener = listener;
            }

            @Override
            public void loadAd(String adUnitId, AdRequest request) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        loaded = true;
                        if (listener != null) {
                            listener.onRewardedVideoAdLoaded();
                        }
                    }
                });
            }

            @Override
            public boolean isLoaded() {
                return loaded;
            }

            /** Opens the video, which plays to its reward; the user closes it on the next turn of the main looper. */
            @Override
            public void show() {
                if (!loaded || listener == null) {
                    return;
                }
                loaded = false;
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewarded(new RewardItem() {
                });
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardedVideoAdClosed();
                    }
                });
            }
        };
    }
}
