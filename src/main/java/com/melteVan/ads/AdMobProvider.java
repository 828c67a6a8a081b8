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
import com.melteVan.util.events.AdStateBus;
import com.melteVan.util.events.EventSubscriber;
import com.melteVan.util.events.EventTracker;
import com.melteVan.model.RewardEvent;

import java.util.Timer;
import java.util.TimerTask;

public class AdMobProvider extends AdProvider implements EventSubscriber {
    private RewardedVideoAd rewardedVideoAd;
    private InterstitialAd timedInterstitialAd;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    private Timer timedInterstitialTimer;
    private Timer bannerTimer;

    public AdMobProvider() {
        AdStateBus.getInstance().register(this);
    }

    @Override
    public void loadAd(Activity context, int type) {
        super.loadAd(context, type);

        if (type == 2) {
            loadInterstitial(context);
        } else if (type == 1) {
            loadBanner(context);
        } else if (type == 6) {
            loadTimedInterstitial(context);
        } else if (type == 3) {
            loadRewardedVideo(context);
        }
        setRequested(type, true);

    }

    private void loadRewardedVideo(final Activity context) {
        if (getParameter("40").length() == 0) {
            setLoaded(3, false);
            return;
        }
        final AdRequest adRequest = new AdRequest.Builder().build();
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                AdStateBus.getInstance().post(true);
            }

            @Override
            public void onRewardedVideoAdOpened() {
                notifyAdOpened();
            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                notifyAdClosed();
                rewardedVideoAd.loadAd(getParameter("40"), adRequest);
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
            public void onRewardedVideoAdFailedToLoad(int i) {
                AdStateBus.getInstance().post(false);
            }
        });
        rewardedVideoAd.loadAd(getParameter("40"), adRequest);
    }


    private void loadTimedInterstitial(final Activity context) {
        if (getParameter("40").length() == 0) {
            setLoaded(6, false);
            return;
        }
        if (context == null)
            return;

        if (timedInterstitialTimer != null) {
            timedInterstitialTimer.cancel();
            timedInterstitialTimer = null;
        }
        timedInterstitialTimer = new Timer();
        // Reports a failure when no result has arrived before the timeout
        final TimerTask timeoutTask = new TimerTask() {
            @Override
            public void run() {

                if (!isTimedAdHandled()) {
                    setTimedAdHandled(true);
                    setLoaded(6, false);
                }
            }
        };
        timedInterstitialAd = new InterstitialAd(context.getApplicationContext());
        timedInterstitialAd.setAdUnitId(getParameter("40"));
        final AdRequest adRequest = new AdRequest.Builder().build();
        timedInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (!isTimedAdHandled()) {
                    setTimedAdHandled(true);
                    setLoaded(6, true);
                }

                if (timedInterstitialTimer != null) {
                    timedInterstitialTimer.cancel();
                    timedInterstitialTimer = null;
                }

            }

            @Override
            public void onAdClosed() {
                notifyAdClosed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                notifyAdOpened();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (timedInterstitialTimer != null) {
                    timedInterstitialTimer.cancel();
                    timedInterstitialTimer = null;
                }


                if (!isTimedAdHandled()) {
                    setTimedAdHandled(true);
                    setLoaded(6, false);
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

        });
        timedInterstitialAd.loadAd(adRequest);
        if (timedInterstitialTimer != null && timeoutTask != null)
            timedInterstitialTimer.schedule(timeoutTask, 7000);
    }

    private void loadInterstitial(final Activity context) {
        if (getParameter("40").length() == 0) {
            setLoaded(2, false);
            return;
        }
        if (context == null)
            return;

        interstitialAd = new InterstitialAd(context.getApplicationContext());
        interstitialAd.setAdUnitId(getParameter("40"));
        final AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.setAdListener(new AdListener() {
            int failedAttempts = 0;

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                setLoaded(2, true);

            }

            @Override
            public void onAdClosed() {
                notifyAdClosed();
                failedAttempts = 0;
                interstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                notifyAdOpened();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                setLoaded(2, false);
                // Error code 2 is retried without limit, others up to five times
                if (i == 2) {
                    if (interstitialAd != null && adRequest != null)
                        interstitialAd.loadAd(adRequest);
                } else {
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
        if (getParameter("40").length() == 0) {
            setLoaded(1, false);
            return;
        }
        if (context == null)
            return;

        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
        bannerTimer = new Timer();
        final TimerTask timeoutTask = new TimerTask() {
            @Override
            public void run() {

                setLoaded(1, false);

            }
        };
        bannerAd = new AdView(context.getApplicationContext());
        bannerAd.setAdUnitId(getParameter("40"));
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
                    setLoaded(1, true);
                }

                @Override
                public void onAdClosed() {
                    setLoaded(1, false);
                    bannerAd.loadAd(adRequest);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (bannerTimer != null) {
                        bannerTimer.cancel();
                        bannerTimer = null;
                    }
                    setLoaded(1, false);
                }

                @Override
                public void onAdLeftApplication() {

                    super.onAdLeftApplication();
                }

            });
        }
        if (bannerTimer != null && timeoutTask != null)
            bannerTimer.schedule(timeoutTask, 7000);
    }

    @Override
    public ViewGroup getBanner(final Activity context, String cacheKey) {
        if (context == null || context.isFinishing())
            return null;
        if (bannerAd != null) {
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
            if (!isLoaded(1))
                loadBanner(context);
            return bannerAd;
        } else {
            setLoaded(1, false);
            loadBanner(context);
        }
        return null;
    }

    @Override
    public void showInterstitial(Activity context, String cacheKey) {
        super.showInterstitial(context, cacheKey);
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                setLoaded(2, false);
                interstitialAd.show();
            } else {
                loadInterstitial(context);
            }

        }
    }

    @Override
    public void showTimedInterstitial(Activity context, String cacheKey) {
        super.showTimedInterstitial(context, cacheKey);
        if (timedInterstitialAd != null && timedInterstitialAd.isLoaded()) {
            timedInterstitialAd.show();
        }
    }

    public void unregister() {
        AdStateBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(Object action) {
        if (action instanceof Boolean) {
            setLoaded(3, (boolean) action);
        }
    }
}
