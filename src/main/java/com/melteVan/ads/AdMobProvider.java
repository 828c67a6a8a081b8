/*
 * Serves four AdMob formats (interstitial, startup interstitial, banner and rewarded video), all
 * under the ad unit id held in setting "40". preload dispatches on the type to a loader that
 * builds the ad, attaches a listener and starts loading. The listeners report back through
 * setReady, notifyShown and notifyClosed, and the interstitial, rewarded and banner listeners
 * reload after a close. Rewarded readiness takes a detour: its listener posts a Boolean on the
 * shared EventBus, and onEvent, registered in the constructor, turns it into setReady. The startup
 * and banner loaders add a seven-second Timer that reports failure if no result has arrived.
 */
package com.melteVan.ads;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.melteVan.util.bus.EventBus;
import com.melteVan.util.bus.EventSubscriber;
import com.melteVan.util.bus.EventTracker;
import com.melteVan.model.RewardEvent;

import java.util.Timer;
import java.util.TimerTask;

public class AdMobProvider extends AdProvider implements EventSubscriber {
    private RewardedVideoAd rewardedVideoAd;
    private InterstitialAd timedInterstitialAd;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    /**
     * Timeout timers for the startup and banner loads. Each loader cancels and replaces its own
     * before scheduling, and the listeners cancel and null it once a result arrives.
     */
    private Timer timedInterstitialTimer;
    private Timer bannerTimer;

    public AdMobProvider() {
        EventBus.getInstance().register(this);
    }

    @Override
    public void preload(Activity context, int type) {
        super.preload(context, type);

        if (type == AdProvider.TYPE_DEFAULT) {
            loadInterstitial(context);
        } else if (type == AdProvider.TYPE_BANNER) {
            loadBanner(context);
        } else if (type == AdProvider.TYPE_STARTUP) {
            loadTimedInterstitial(context);
        } else if (type == AdProvider.TYPE_REWARDED_VIDEO) {
            loadRewardedVideo(context);
        }
        // The type is marked loaded even when its loader returned early for an empty setting or a
        // null activity.
        setLoaded(type, true);

    }

    private void loadRewardedVideo(final Activity context) {
        // With no ad unit id the format is reported not ready and nothing is built.
        if (getSetting("40").length() == 0) {
            setReady(AdProvider.TYPE_REWARDED_VIDEO, false);
            return;
        }
        final AdRequest adRequest = new AdRequest.Builder().build();
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // Readiness goes through the bus instead of setReady; onEvent below converts the
                // posted Boolean.
                EventBus.getInstance().post(true);
            }

            @Override
            public void onRewardedVideoAdOpened() {
                notifyShown();
            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                notifyClosed();
                // Fetches the next video with the same request right after a close, so the ready
                // state then follows that load.
                rewardedVideoAd.loadAd(getSetting("40"), adRequest);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                RewardEvent rewardEvent = new RewardEvent();
                rewardEvent.setType("reward");
                EventTracker.getInstance().post(rewardEvent);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                EventBus.getInstance().post(false);
            }
        });
        rewardedVideoAd.loadAd(getSetting("40"), adRequest);
    }


    private void loadTimedInterstitial(final Activity context) {
        if (getSetting("40").length() == 0) {
            setReady(AdProvider.TYPE_STARTUP, false);
            return;
        }
        // A null activity returns without any setReady call, unlike the empty-setting case above.
        if (context == null)
            return;

        // Cancelling the old timer first keeps an earlier request's timeout from firing against
        // this one.
        if (timedInterstitialTimer != null) {
            timedInterstitialTimer.cancel();
            timedInterstitialTimer = null;
        }
        timedInterstitialTimer = new Timer();
        // Reports a failure when no result has arrived before the timeout
        final TimerTask timeoutTask = new TimerTask() {
            @Override
            public void run() {

                // The busy flag lets only the first of timeout, load or failure report, provided
                // isBusy() starts out false; any later one skips setReady.
                if (!isBusy()) {
                    setBusy(true);
                    setReady(AdProvider.TYPE_STARTUP, false);
                }
            }
        };
        timedInterstitialAd = new InterstitialAd(context.getApplicationContext());
        timedInterstitialAd.setAdUnitId(getSetting("40"));
        final AdRequest adRequest = new AdRequest.Builder().build();
        timedInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (!isBusy()) {
                    setBusy(true);
                    setReady(AdProvider.TYPE_STARTUP, true);
                }

                // A load that arrives first cancels the pending timeout task so it never runs.
                if (timedInterstitialTimer != null) {
                    timedInterstitialTimer.cancel();
                    timedInterstitialTimer = null;
                }

            }

            @Override
            public void onAdClosed() {
                notifyClosed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                notifyShown();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (timedInterstitialTimer != null) {
                    timedInterstitialTimer.cancel();
                    timedInterstitialTimer = null;
                }


                if (!isBusy()) {
                    setBusy(true);
                    setReady(AdProvider.TYPE_STARTUP, false);
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

        });
        timedInterstitialAd.loadAd(adRequest);
        // If neither load nor failure has cancelled the timer within 7000 ms, the timeout task
        // reports the startup ad not ready.
        if (timedInterstitialTimer != null && timeoutTask != null)
            timedInterstitialTimer.schedule(timeoutTask, 7000);
    }

    private void loadInterstitial(final Activity context) {
        if (getSetting("40").length() == 0) {
            setReady(AdProvider.TYPE_DEFAULT, false);
            return;
        }
        if (context == null)
            return;

        interstitialAd = new InterstitialAd(context.getApplicationContext());
        interstitialAd.setAdUnitId(getSetting("40"));
        final AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.setAdListener(new AdListener() {
            // Belongs to this listener, so every loadInterstitial call starts counting from zero;
            // onAdClosed also resets it.
            int failedAttempts = 0;

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                setReady(AdProvider.TYPE_DEFAULT, true);

            }

            @Override
            public void onAdClosed() {
                notifyClosed();
                failedAttempts = 0;
                // After a close, the same InterstitialAd loads its next ad with the saved request.
                interstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                notifyShown();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                // Readiness drops on every failure, before any retry is started.
                setReady(AdProvider.TYPE_DEFAULT, false);
                // Error code 2 is retried without limit, others up to five times
                if (errorCode == 2) {
                    if (interstitialAd != null && adRequest != null)
                        interstitialAd.loadAd(adRequest);
                } else {
                    // Example: for failures with codes other than 2, failures 1 to 4 each reload,
                    // and the fifth brings the count to 5 and stops.
                    failedAttempts++;
                    if (failedAttempts >= 5)
                        return;
                    if (interstitialAd != null && adRequest != null)
                        interstitialAd.loadAd(adRequest);
                }

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

        });
        interstitialAd.loadAd(adRequest);
    }

    private void loadBanner(final Activity context) {
        if (getSetting("40").length() == 0) {
            setReady(AdProvider.TYPE_BANNER, false);
            return;
        }
        if (context == null)
            return;

        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
        bannerTimer = new Timer();
        // Unlike the startup timeout, this one marks the banner not ready with no busy check.
        final TimerTask timeoutTask = new TimerTask() {
            @Override
            public void run() {

                setReady(AdProvider.TYPE_BANNER, false);

            }
        };
        // The previous banner view is destroyed before a new AdView takes the field.
        if (bannerAd != null)
            bannerAd.destroy();
        bannerAd = new AdView(context.getApplicationContext());
        bannerAd.setAdUnitId(getSetting("40"));
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        if (bannerAd != null) {
            bannerAd.setVisibility(View.VISIBLE);

            final AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequest);
            bannerAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    if (bannerTimer != null) {
                        bannerTimer.cancel();
                        bannerTimer = null;
                    }
                    setReady(AdProvider.TYPE_BANNER, true);
                }

                @Override
                public void onAdClosed() {
                    // A close marks the banner not ready and reloads into the same view.
                    setReady(AdProvider.TYPE_BANNER, false);
                    bannerAd.loadAd(adRequest);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (bannerTimer != null) {
                        bannerTimer.cancel();
                        bannerTimer = null;
                    }
                    setReady(AdProvider.TYPE_BANNER, false);
                }

                @Override
                public void onAdLeftApplication() {

                    super.onAdLeftApplication();
                }

            });
        }
        // The banner gets the same 7000 ms timeout; a load or failure callback cancels it first.
        if (bannerTimer != null && timeoutTask != null)
            bannerTimer.schedule(timeoutTask, 7000);
    }

    /**
     * Returns the shared banner view for the caller to attach. Returns null when the activity is
     * missing or finishing, or when no banner exists yet.
     */
    @Override
    public ViewGroup createBanner(final Activity context, String cacheKey) {
        if (context == null || context.isFinishing())
            return null;
        if (bannerAd != null) {
            // An Android view can have only one parent, so the banner is detached from its old
            // container, hidden, and made visible again about 500 ms later.
            if (bannerAd.getParent() != null) {
                ((ViewGroup) bannerAd.getParent()).removeView(bannerAd);
                bannerAd.setVisibility(View.INVISIBLE);
                new CountDownTimer(500, 250) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        bannerAd.setVisibility(View.VISIBLE);
                    }
                }.start();
            }
            // When not ready and setting "40" is non-empty, loadBanner puts a new AdView in
            // bannerAd. The view returned below, and the one the timer above makes visible, may
            // then be that new view rather than the one just detached.
            if (!isReady(AdProvider.TYPE_BANNER))
                loadBanner(context);
            return bannerAd;
        } else {
            // No banner yet: a load starts and null is returned, so a later call gets the view.
            setReady(AdProvider.TYPE_BANNER, false);
            loadBanner(context);
        }
        return null;
    }

    @Override
    public void showDefault(Activity context, String cacheKey) {
        super.showDefault(context, cacheKey);
        // If the interstitial is not loaded, a new InterstitialAd and listener are built, which
        // also restarts the failure count; if none exists at all, nothing happens.
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                // Ready is cleared before showing and returns to true only when the reload started
                // by onAdClosed succeeds.
                setReady(AdProvider.TYPE_DEFAULT, false);
                interstitialAd.show();
            } else {
                loadInterstitial(context);
            }

        }
    }

    @Override
    public void showRewarded(Activity context, String cacheKey) {
        super.showRewarded(context, cacheKey);
        // Rewarded and startup ads show only when already loaded; otherwise the call does nothing
        // and starts no reload.
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public void showStartup(Activity context, String cacheKey) {
        super.showStartup(context, cacheKey);
        if (timedInterstitialAd != null && timedInterstitialAd.isLoaded()) {
            timedInterstitialAd.show();
        }
    }

    public void unregister() {
        // Only the bus subscription is undone; the ad objects and timers are left as they are.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(Object action) {
        // Any Boolean seen on the bus, including those from the rewarded listener, becomes the
        // rewarded-video ready state.
        if (action instanceof Boolean) {
            setReady(AdProvider.TYPE_REWARDED_VIDEO, (boolean) action);
        }
    }
}
