// Stand-in for the AppLovin SDK, which is not served here: ads "arrive" on the main looper and show nothing.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinIncentivizedInterstitial {
    private final AppLovinSdk sdk;
    private AppLovinAd loaded;

    private AppLovinIncentivizedInterstitial(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(sdk);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                loaded = ad;
                listener.adReceived(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public void show(Context context, AppLovinAdRewardListener reward, AppLovinAdVideoPlaybackListener video,
            AppLovinAdDisplayListener display) {
        show(context, null, reward, video, display);
    }

    /** Shows the preloaded ad at once and plays its video to the end; the user hides it on the next turn of the main looper. */
    public void show(Context context, String placement, AppLovinAdRewardListener reward,
            AppLovinAdVideoPlaybackListener video, final AppLovinAdDisplayListener display) {
        final AppLovinAd ad = loaded;
        if (ad == null) {
            return;
        }
        loaded = null;
        if (display != null) {
            display.adDisplayed(ad);
        }
        if (video != null) {
            video.videoPlaybackBegan(ad);
            video.videoPlaybackEnded(ad, 100, true);
        }
        AppLovinSdk.answer(new Runnable() {
            @Override
            public void run() {
                if (display != null) {
                    display.adHidden(ad);
                }
            }
        });
    }
}
