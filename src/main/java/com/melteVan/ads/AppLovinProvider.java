/*
 * Serves AppLovin interstitial, startup interstitial, incentivized (rewarded) and native ads, each
 * time calling AppLovinSdk.getInstance with the key from setting "205", the shared sdkSettings and
 * the activity. preload picks the loader by type. The loaders store what they receive in fields
 * and report through setReady, and the show methods build a display dialog whose listener calls
 * notifyShown and notifyClosed. The startup and native loaders race a seven-second Timer that
 * reports failure, and the startup path reports only through the busy flag. Native ads sit in a
 * list whose head getNativeAd returns and removeNativeAd rotates.
 */
package com.melteVan.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.melteVan.util.bus.EventTracker;
import com.melteVan.model.RewardEvent;
import com.melteVan.nativeads.AppLovinNativeAdWrapper;
import com.melteVan.nativeads.NativeAdBase;
import com.melteVan.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AppLovinProvider extends AdProvider {
    /**
     * Set only by the startup loader and shown by showStartup.
     */
    private AppLovinAd cachedAd;
    /**
     * Built by loadIncentivized and reused by showRewarded and adHidden; they stay null until a
     * rewarded preload has run.
     */
    private AppLovinAdLoadListener adLoadListener;
    private AppLovinAdDisplayListener adDisplayListener;
    private AppLovinAdVideoPlaybackListener videoPlaybackListener;
    private AppLovinIncentivizedInterstitial incentivizedAd;
    private AppLovinInterstitialAdDialog interstitialAdDialog;
    /**
     * Ad for TYPE_DEFAULT, replaced on each successful loadInterstitialAd.
     */
    private AppLovinAd interstitialAd;
    private Timer interstitialTimer;
    private Timer nativeTimer;

    /**
     * Stays null until a preload sees a non-empty setting "205"; a later empty setting keeps the
     * previous key.
     */
    private String sdkKey = null;
    private AppLovinSdkSettings sdkSettings = new AppLovinSdkSettings();
    /**
     * Native batch size, 10 by default; setting "207" can override it, and the value carries over
     * to later loads.
     */
    private int nativeAdCount = 10;
    /**
     * Shared by every loadInterstitialAd call and reset only when an ad is received, so the
     * five-failure cap spans separate loads.
     */
    private int interstitialFailedAttempts = 0;

    private ArrayList<NativeAdBase> nativeAds = new ArrayList<>();

    @Override
    public void preload(final Activity context, int type) {
        super.preload(context, type);

        if (getSetting("205").length() > 0)
            sdkKey = getSetting("205");

        // There is no banner branch here, so a TYPE_BANNER preload only reaches setLoaded.
        if (type == AdProvider.TYPE_DEFAULT)
            loadInterstitialAd(context);
        else if (type == AdProvider.TYPE_NATIVE)
            loadNativeAds(context);
        else if (type == AdProvider.TYPE_STARTUP)
            loadTimedInterstitial(context);
        else if (type == AdProvider.TYPE_REWARDED_VIDEO)
            loadIncentivized(context);
        setLoaded(type, true);
    }

    private void loadIncentivized(final Activity context) {
        videoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd ad) {

            }

            @Override
            public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                // The reward is posted only when the video was watched to the end; percentViewed
                // is not consulted.
                if (fullyWatched) {
                    RewardEvent rewardEvent = new RewardEvent();
                    rewardEvent.setType("reward");
                    EventTracker.getInstance().post(rewardEvent);

                }


            }
        };

        adDisplayListener = new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                notifyShown();
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                notifyClosed();
                // After the rewarded ad is hidden, the next one is preloaded with the same load
                // listener, so readiness follows that result.
                incentivizedAd.preload(adLoadListener);
            }
        };

        adLoadListener = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                setReady(AdProvider.TYPE_REWARDED_VIDEO, true);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                setReady(AdProvider.TYPE_REWARDED_VIDEO, false);
            }
        };

        incentivizedAd = AppLovinIncentivizedInterstitial.create(AppLovinSdk.getInstance(sdkKey, sdkSettings, context));
        incentivizedAd.preload(adLoadListener);

    }

    private void loadTimedInterstitial(final Activity context) {
        if (context == null)
            return;

        if (interstitialTimer != null) {
            interstitialTimer.cancel();
            interstitialTimer = null;
        }
        interstitialTimer = new Timer();
        // Reports a failure when no result has arrived before the timeout
        final TimerTask timeoutTask = new TimerTask() {
            @Override
            public void run() {

                // Same busy gate as in the other providers: the first outcome reported while
                // isBusy() is false sets busy, and later ones skip.
                if (!isBusy()) {
                    setBusy(true);
                    setReady(AdProvider.TYPE_STARTUP, false);
                }

            }
        };
        AppLovinSdk.getInstance(sdkKey, sdkSettings, context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                if (interstitialTimer != null) {
                    interstitialTimer.cancel();
                    interstitialTimer = null;
                }
                // A null ad leaves cachedAd and the ready state unchanged.
                if (ad != null) {
                    cachedAd = ad;
                    if (!isBusy()) {
                        setBusy(true);
                        setReady(AdProvider.TYPE_STARTUP, true);
                    }
                }

            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (interstitialTimer != null) {
                    interstitialTimer.cancel();
                    interstitialTimer = null;
                }

                if (!isBusy()) {
                    setBusy(true);
                    setReady(AdProvider.TYPE_STARTUP, false);
                }


            }
        });
        // If neither callback has cancelled the timer within 7000 ms, the timeout task reports the
        // startup ad not ready.
        if (interstitialTimer != null && timeoutTask != null)
            interstitialTimer.schedule(timeoutTask, 7000);
    }

    private void loadInterstitialAd(final Activity context) {
        if (context == null)
            return;
        AppLovinSdk.getInstance(sdkKey, sdkSettings, context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {

            @Override
            public void adReceived(AppLovinAd ad) {
                if (ad != null) {
                    interstitialAd = ad;
                    setReady(AdProvider.TYPE_DEFAULT, true);
                    interstitialFailedAttempts = 0;
                }

            }

            @Override
            public void failedToReceiveAd(int errorCode) {

                setReady(AdProvider.TYPE_DEFAULT, false);

                // Error codes -102 and -103 are retried without limit, others up to five times
                if (errorCode == -103 || errorCode == -102) {
                    loadInterstitialAd(context);
                } else {
                    // Example: counting from 0, failures 1 to 4 with other codes each load again,
                    // and the fifth reaches 5 and stops. Because only success resets the count, a
                    // later call that fails again goes to 6 and does not retry.
                    interstitialFailedAttempts++;
                    if (interstitialFailedAttempts < 5) {
                        loadInterstitialAd(context);
                    }
                }
            }
        });
    }


    private void loadNativeAds(Context context) {
        if (context == null)
            return;
        // Earlier native ads are dropped at once, so getNativeAd returns null until the new batch
        // arrives.
        nativeAds.clear();
        if (nativeTimer != null) {
            nativeTimer.cancel();
            nativeTimer = null;
        }
        nativeTimer = new Timer();
        final TimerTask timeoutTask = new TimerTask() {
            @Override
            public void run() {

                setReady(AdProvider.TYPE_NATIVE, false);

            }
        };
        // Example: "5" sets the count to 5; "" or "0" keeps the current count; "abc" fails to
        // parse and sets it to 10.
        if (getSetting("207").length() != 0 && !getSetting("207").equalsIgnoreCase("0")) {
            try {
                nativeAdCount = Integer.valueOf(getSetting("207"));
            } catch (Exception e) {
                nativeAdCount = 10;
            }
        }
        AppLovinSdk.getInstance(sdkKey, sdkSettings, context).getNativeAdService().loadNativeAds(nativeAdCount, new AppLovinNativeAdLoadListener() {
            @Override
            public void onNativeAdsLoaded(List list) {
                for (Object ad : list) {
                    // The stored batch is capped at nativeAdCount even if the list holds more.
                    if (nativeAds.size() >= nativeAdCount)
                        break;
                    AppLovinNativeAdWrapper appLovinAd = new AppLovinNativeAdWrapper();
                    appLovinAd.setSdkKey(sdkKey);
                    // The listener receives a raw List whose elements are cast to
                    // AppLovinNativeAd.
                    appLovinAd.bindAppLovinAd((AppLovinNativeAd) ad);
                    nativeAds.add(appLovinAd);

                }
                if (nativeTimer != null) {
                    nativeTimer.cancel();
                    nativeTimer = null;
                }

                // Ready is set to true even when the batch is empty.
                setReady(AdProvider.TYPE_NATIVE, true);
            }

            @Override
            public void onNativeAdsFailedToLoad(int errorCode) {
                if (nativeTimer != null) {
                    nativeTimer.cancel();
                    nativeTimer = null;
                }

                setReady(AdProvider.TYPE_NATIVE, false);
            }
        });
        if (nativeTimer != null && timeoutTask != null)
            nativeTimer.schedule(timeoutTask, 7000);
    }

    @Override
    public void showDefault(Activity context, String cacheKey) {
        super.showDefault(context, cacheKey);
        // A new dialog is made on every call and kept in interstitialAdDialog, which dismissAd
        // later reads.
        interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(sdkKey, sdkSettings, context), context);
        interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                notifyShown();
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                notifyClosed();
            }
        });
        if (interstitialAdDialog != null && interstitialAd != null) {
            // Ready drops before showing, so callers see no ad until the new load succeeds.
            setReady(AdProvider.TYPE_DEFAULT, false);
            // A non-empty setting "206" is passed as the extra showAndRender argument; otherwise
            // the one-argument form is used.
            if (getSetting("206").length() > 0)
                interstitialAdDialog.showAndRender(interstitialAd, getSetting("206"));
            else
                interstitialAdDialog.showAndRender(interstitialAd);
            // The next interstitial is requested right after showing; interstitialAd keeps the
            // shown ad until a new one arrives.
            loadInterstitialAd(context);
        }
    }

    @Override
    public void showRewarded(Activity context, String cacheKey) {
        super.showRewarded(context, cacheKey);
        interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(sdkKey, sdkSettings, context), context);
        interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                notifyShown();
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                notifyClosed();
            }
        });
        // Shows the incentivized ad with the listeners from loadIncentivized, which post the
        // reward and preload the next ad. Without a prior rewarded preload incentivizedAd is null,
        // so nothing shows.
        if (incentivizedAd != null) {
            if (getSetting("206").length() > 0)
                incentivizedAd.show(context, getSetting("206"), null, videoPlaybackListener, adDisplayListener);
            else
                incentivizedAd.show(context, null, videoPlaybackListener, adDisplayListener);
        }
    }

    @Override
    public void showStartup(Activity context, String cacheKey) {
        super.showStartup(context, cacheKey);
        interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(sdkKey, sdkSettings, context), context);
        interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                notifyShown();
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                notifyClosed();
            }
        });
        // Shows the ad cached by the startup loader, with the same setting "206" choice; nothing
        // happens if none has arrived.
        if (interstitialAdDialog != null && cachedAd != null) {
            if (getSetting("206").length() > 0)
                interstitialAdDialog.showAndRender(cachedAd, getSetting("206"));
            else
                interstitialAdDialog.showAndRender(cachedAd);
        }
    }
    /**
     * Dismisses only the dialog from the most recent show call, and only while it is showing.
     */
    public void dismissAd() {
        if (interstitialAdDialog != null && interstitialAdDialog.isShowing())
            interstitialAdDialog.dismiss();
    }

    /**
     * Returns the first native ad without removing it, or null when the list is empty.
     */
    @Override
    public NativeAdBase getNativeAd(Activity context, String cacheKey) {
        return nativeAds.size() > 0 ? nativeAds.get(0) : null;
    }

    /**
     * When any native ad's id equals cacheKey, the list is replaced by
     * DeviceUtils.rotate(nativeAds, 1) once, whatever the matching index; with no match the list
     * is unchanged.
     */
    @Override
    public void removeNativeAd(Activity context, String cacheKey) {
        super.removeNativeAd(context, cacheKey);
        if (nativeAds.size() > 0) {
            for (int i = 0; i < nativeAds.size(); i++) {
                if (nativeAds.get(i).getAdId().equals(cacheKey)) {
                    nativeAds = DeviceUtils.rotate(nativeAds, 1);
                    break;
                }
            }
        }
    }
}
