/*
 * Serves Facebook Audience Network ads for the default, startup, banner, native and rewarded video
 * types. Each type has its own loader that creates the SDK object, attaches a listener and calls
 * loadAd. Every loader reads the same placement setting "120"; when it is empty, the loader
 * reports that type not ready and returns. Listeners report results through setReady. The startup,
 * banner and native loaders also start a seven-second Timer whose task marks the type not ready
 * unless a callback cancels it first. The default interstitial and rewarded video reload
 * themselves after closing, and native ads are stored in a list that getNativeAd reads and
 * removeNativeAd trims.
 */
package com.melteVan.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.melteVan.model.RewardEvent;
import com.melteVan.nativeads.FacebookAd;
import com.melteVan.nativeads.NativeAdBase;
import com.melteVan.res.CmsBoolResourceIds;
import com.melteVan.util.bus.EventTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class FacebookAdapter extends AdProvider {

    /**
     * One timeout Timer per timed loader. Each is replaced when its loader runs again and
     * cancelled by the first listener callback, so only a request with no answer within 7000 ms is
     * marked not ready by its timer.
     */
    private Timer interstitialTimer;
    private Timer bannerTimer;
    private Timer nativeTimer;
    /**
     * Startup and default use separate InterstitialAd objects with different listeners. Only the
     * default one retries on error and reloads after dismissal.
     */
    private InterstitialAd interstitial;
    private InterstitialAd defaultInterstitial;
    private AdView banner;
    private RewardedVideoAd rewardedVideo;
    /**
     * Filled by native onAdLoaded, cleared at the start of each loadNative and trimmed by
     * removeNativeAd.
     */
    private ArrayList<NativeAdBase> nativeAds = new ArrayList<>();


    @Override
    public void preload(Activity activity, int whichType) {

        super.preload(activity, whichType);

        // setLoaded runs right after each loader issues its request, before any listener reports.
        // TYPE_QUIT has no branch, so this method never loads or marks it.
        if (whichType == AdProvider.TYPE_DEFAULT) {
            loadDefaultInterstitial(activity);
            setLoaded(whichType, true);

        } else if (whichType == AdProvider.TYPE_STARTUP) {

            loadInterstitial(activity);
            setLoaded(whichType, true);


        } else if (whichType == AdProvider.TYPE_BANNER) {
            loadBanner(activity);
            setLoaded(whichType, true);


        } else if (whichType == AdProvider.TYPE_NATIVE) {

            loadNative(activity);
            setLoaded(whichType, true);


        } else if (whichType == AdProvider.TYPE_REWARDED_VIDEO) {

            loadRewardedVideo(activity);
            setLoaded(whichType, true);


        }


    }



    private void loadRewardedVideo(Activity activity) {

        // Without "120", rewarded video is reported not ready at once. A null activity instead
        // returns quietly and leaves the state unchanged.
        if (getSetting("120").length() == 0) {
            setReady(AdProvider.TYPE_REWARDED_VIDEO, false);
            return;
        }


        if (activity != null) {

            // Replaces any earlier RewardedVideoAd in the field; the close callback below reloads
            // this new one.
            rewardedVideo = new RewardedVideoAd(activity, getSetting("120"));

            rewardedVideo.setAdListener(new RewardedVideoAdListener() {

                @Override
                public void onRewardedVideoCompleted() {

                    RewardEvent event = new RewardEvent();
                    event.setType("reward");
                    EventTracker.getInstance().post(event);

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                    notifyShown();

                }

                @Override
                public void onRewardedVideoClosed() {

                    // Reloading on close keeps a video requested for the next show. Readiness
                    // changes again only when that load succeeds or fails.
                    if (rewardedVideo != null) {
                        rewardedVideo.loadAd();
                    }

                    notifyClosed();

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    setReady(AdProvider.TYPE_REWARDED_VIDEO, false);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    setReady(AdProvider.TYPE_REWARDED_VIDEO, true);
                }

                @Override
                public void onAdClicked(Ad ad) {


                }

            });
            // This first load is not timed, unlike the startup, banner and native loaders.
            rewardedVideo.loadAd();


        }
    }





    private void loadNative(Activity activity) {


        if (getSetting("120").length() == 0) {
            setReady(AdProvider.TYPE_NATIVE, false);
            return;
        }


        if (activity != null) {

            // Clearing first means getNativeAd returns null until this request loads.
            nativeAds.clear();

            // Cancelling the earlier timer keeps a stale timeout from marking this new request not
            // ready.
            if (nativeTimer != null) {
                nativeTimer.cancel();
                nativeTimer = null;
            }

            nativeTimer = new Timer();

            // Reports the native ad as not ready if nothing arrived in time
            TimerTask timeoutTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Unlike the startup timeout, this task does not check busy, so it reports not
                    // ready whenever it fires.
                    setReady(AdProvider.TYPE_NATIVE, false);
                }
            };

            // Each listener captures its own final NativeAd rather than a field, so a later
            // loadNative does not redirect callbacks from this request.
            final NativeAd nativeAd = new NativeAd(activity, getSetting("120"));
            nativeAd.setAdListener(new AdListener() {

                // Set only after a successful load, so a click before then posts nothing.
                private FacebookAd facebookAd;

                @Override
                public void onError(Ad ad, AdError adError) {


                    if (nativeTimer != null) {
                        nativeTimer.cancel();
                        nativeTimer = null;
                    }

                    setReady(AdProvider.TYPE_NATIVE, false);


                }

                @Override
                public void onAdLoaded(Ad ad) {

                    if (nativeAd != null) {

                        // Any view registered earlier with this NativeAd is detached before the ad
                        // is wrapped.
                        nativeAd.unregisterView();

                        facebookAd = new FacebookAd();
                        facebookAd.bindFacebookAd(nativeAd);
                        // The wrapper is appended to the list getNativeAd reads. The timeout is
                        // then cancelled and the type marked ready.
                        nativeAds.add(facebookAd);

                        if (nativeTimer != null) {
                            nativeTimer.cancel();
                            nativeTimer = null;
                        }

                        setReady(AdProvider.TYPE_NATIVE, true);

                    }



                }

                @Override
                public void onAdClicked(Ad ad) {

                    // A click posts a "nativeADClick" RewardEvent labelled with the wrapper's ad
                    // id.
                    if (facebookAd != null) {

                        RewardEvent event = new RewardEvent();
                        event.setType("nativeADClick");
                        event.setLabel(facebookAd.getAdId());
                        EventTracker.getInstance().post(event);

                    }

                }

                @Override
                public void onLoggingImpression(Ad ad) {


                }
            });

            nativeAd.loadAd();


            if (nativeTimer != null && timeoutTimerTask != null) {
                nativeTimer.schedule(timeoutTimerTask, 7000);
            }


        }

    }


    private void loadInterstitial(Activity activity) {


        if (getSetting("120").length() == 0) {
            setReady(AdProvider.TYPE_STARTUP, false);
            return;
        }


        if (activity != null) {

            // Cancelling the old timer first means each startup load has at most one timeout.
            if (interstitialTimer != null) {
                interstitialTimer.cancel();
                interstitialTimer = null;
            }

            interstitialTimer = new Timer();

            // Reports the startup ad as not ready if nothing arrived in time
            TimerTask timeoutTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Reports not ready only when neither listener callback has claimed busy yet.
                    if (!isBusy()) {
                        setBusy(true);
                        setReady(AdProvider.TYPE_STARTUP, false);
                    }
                }
            };


            interstitial = new com.facebook.ads.InterstitialAd(activity, getSetting("120"));
            interstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                    notifyShown();

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    notifyClosed();

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    // The timer is cancelled before reporting, so it cannot add a second startup
                    // result.
                    if (interstitialTimer != null) {
                        interstitialTimer.cancel();
                        interstitialTimer = null;
                    }

                    if (!isBusy()) {
                        setBusy(true);
                        setReady(AdProvider.TYPE_STARTUP, false);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {


                    // Only the first startup outcome counts. Once the timer or onError has set
                    // busy, a late load leaves readiness unchanged, though showStartup can still
                    // display it because it checks isAdLoaded rather than isReady.
                    if (!isBusy()) {
                        setBusy(true);
                        setReady(AdProvider.TYPE_STARTUP, true);
                    }


                    if (interstitialTimer != null) {
                        interstitialTimer.cancel();
                        interstitialTimer = null;
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }
                @Override
                public void onLoggingImpression(Ad ad) {


                }
            });
            interstitial.loadAd();


            // Scheduled after loadAd, so the 7000 ms window starts once the request is issued.
            if (interstitialTimer != null && timeoutTimerTask != null) {
                interstitialTimer.schedule(timeoutTimerTask, 7000);
            }


        }


    }

    private void loadDefaultInterstitial(Activity activity) {


        if (getSetting("120").length() == 0) {
            setReady(AdProvider.TYPE_DEFAULT, false);
            return;
        }


        if (activity != null) {

            defaultInterstitial = new com.facebook.ads.InterstitialAd(activity, getSetting("120"));

            defaultInterstitial.setAdListener(new InterstitialAdListener() {

                // Failures since the last dismissal, shared by every callback of this listener.
                // Only onInterstitialDismissed resets it.
                int failureCount = 0;

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                    notifyShown();

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    // Dismissal starts the next load and resets the failure count. showDefault
                    // already cleared readiness before showing.
                    if (defaultInterstitial != null) {
                        defaultInterstitial.loadAd();
                    }

                    failureCount = 0;

                    notifyClosed();


                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    setReady(AdProvider.TYPE_DEFAULT, false);
                    // Error code 1000 always retries; other errors retry up to 5 times
                    if (adError != null && adError.getErrorCode() == 1000) {
                        if (defaultInterstitial != null) {
                            defaultInterstitial.loadAd();
                        }
                    } else {
                        // Example: four errors in a row with codes other than 1000 give counts 1
                        // to 4, and each one retries. The fifth brings the count to 5, and
                        // retrying stops until a dismissal resets it. A null adError also takes
                        // this branch.
                        failureCount++;
                        if (failureCount < 5 && defaultInterstitial != null) {
                            defaultInterstitial.loadAd();
                        }
                    }


                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // No timer guards the default interstitial; readiness comes only from this
                    // callback and onError.
                    setReady(AdProvider.TYPE_DEFAULT, true);

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {


                }
            });
            defaultInterstitial.loadAd();

        }


    }

    private void loadBanner(final Activity activity) {

        if (getSetting("120").length() == 0) {
            setReady(AdProvider.TYPE_BANNER, false);
            return;
        }

        if (activity != null) {

            if (bannerTimer != null) {
                bannerTimer.cancel();
                bannerTimer = null;
            }

            bannerTimer = new Timer();

            // Reports the banner as not ready if nothing arrived in time
            TimerTask timeoutTimerTask = new TimerTask() {
                @Override
                public void run() {
                    setReady(AdProvider.TYPE_BANNER, false);
                }
            };


            if (banner != null) {
                banner.destroy();
            }
            // The isTablet resource picks the height-90 banner size; otherwise the height-50 size
            // is used.
            if (activity.getResources().getBoolean(CmsBoolResourceIds.isTablet)) {
                // The view is built with the application context, not the activity.
                banner = new com.facebook.ads.AdView(activity.getApplicationContext(), getSetting("120"), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
            } else {
                banner = new com.facebook.ads.AdView(activity.getApplicationContext(), getSetting("120"), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            }



        /* Register a listener to receive callbacks when certain events occur. */
            banner.setAdListener(new AdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {


                    if (bannerTimer != null) {
                        bannerTimer.cancel();
                        bannerTimer = null;
                    }

                    setReady(AdProvider.TYPE_BANNER, false);


                }

                @Override
                public void onAdLoaded(Ad ad) {

                    if (bannerTimer != null) {
                        bannerTimer.cancel();
                        bannerTimer = null;
                    }

                    setReady(AdProvider.TYPE_BANNER, true);

                }

                @Override
                public void onAdClicked(Ad ad) {


                    // A click marks the banner not ready and reloads the same view. The next
                    // onAdLoaded or onError sets readiness again, and no timeout covers this
                    // reload.
                    setReady(AdProvider.TYPE_BANNER, false);

                    banner.loadAd();

                }

                @Override
                public void onLoggingImpression(Ad ad) {


                }
            });


            // The first load is timed by bannerTimer, scheduled just below.
            banner.loadAd();


            if (bannerTimer != null && timeoutTimerTask != null) {
                bannerTimer.schedule(timeoutTimerTask, 7000);
            }


        }

    }


    @Override
    public void removeNativeAd(Activity activity, String id) {
        super.removeNativeAd(activity, id);


        // An Iterator is used so that entries can be removed during the scan. Every wrapper whose
        // ad id equals id is dropped, not just the first.
        Iterator<NativeAdBase> iterator = nativeAds.iterator();
        while (iterator.hasNext()) {
            NativeAdBase next = iterator.next();
            if (next.getAdId().equals(id)) {
                iterator.remove();
            }
        }

        // Once the list is empty, native is marked not ready and a new native load starts with the
        // given activity.
        if (nativeAds.size() == 0) {
            setReady(AdProvider.TYPE_NATIVE, false);
            loadNative(activity);
        }


    }




    @Override
    public NativeAdBase getNativeAd(Activity activity, String id) {
        // Returns the oldest stored wrapper, or null when the list is empty.
        if (nativeAds.size() > 0) {
            return nativeAds.get(0);
        }

        return null;
    }




    @Override
    public void showDefault(Activity activity, String label) {
        super.showDefault(activity, label);


        // Default is cleared before show and stays not ready until the reload started on dismissal
        // succeeds.
        if (defaultInterstitial != null && defaultInterstitial.isAdLoaded()) {
            setReady(AdProvider.TYPE_DEFAULT, false);
            defaultInterstitial.show();
        }

    }

    @Override
    public void showStartup(Activity activity, String label) {
        super.showStartup(activity, label);


        // Startup readiness is not changed on show. The ad is shown only if the SDK reports it
        // loaded.
        if (interstitial != null && interstitial.isAdLoaded()) {
            interstitial.show();
        }

    }




    @Override
    public ViewGroup createBanner(Activity activity, String label) {


        // A null or finishing activity returns null.
        if (activity != null && !activity.isFinishing()) {

            if (banner != null) {
                // The single banner view is detached from any parent, so the caller can add it to
                // a new layout.
                if (banner.getParent() != null) {
                    ((ViewGroup) banner.getParent()).removeView(banner);
                }

                // A banner that is not ready starts a new load, but the existing view is still
                // returned.
                if (!isReady(AdProvider.TYPE_BANNER)) {
                    loadBanner(activity);
                }
                return banner;
            } else {
                // With no banner yet, a load starts and null is returned for this call.
                setReady(AdProvider.TYPE_BANNER, false);
                loadBanner(activity);
            }


        }





        return null;

    }





}
