/*
 * Connects the Chartboost SDK to the AdProvider readiness model. preload starts the SDK with two
 * stored settings, attaches the delegate and asks it to cache an interstitial or rewarded video
 * for the requested type. The delegate does not change state itself: it posts Counter events on
 * EventBus, with the count holding the ad type and the enabled flag holding success. onEvent,
 * registered in the constructor, turns those posts into setReady calls. For the startup type, a
 * seven-second timer races the cache callbacks, and the shared busy flag lets only the first
 * result count.
 */
package com.melteVan.ads;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.melteVan.model.Counter;
import com.melteVan.model.RewardEvent;
import com.melteVan.util.bus.EventBus;
import com.melteVan.util.bus.EventSubscriber;
import com.melteVan.util.bus.EventTracker;

import java.util.Timer;
import java.util.TimerTask;

public class ChartboostAdapter extends AdProvider implements EventSubscriber {

    /**
     * Pending startup timeout. Each startup preload replaces it, and the first "Startup" cache
     * callback cancels it so it cannot fire after a real result.
     */
    private Timer timeoutTimer;

    public ChartboostAdapter() {
        // Registering at construction means the Counter posts from the delegate reach onEvent from
        // the first preload onward.
        EventBus.getInstance().register(this);

    }



    @Override
    public void preload(Activity activity, int whichType) {

        super.preload(activity, whichType);


        // getSetting returns an empty string for a missing key, so an absent or blank "90" or "91"
        // ends preload here. The type is then neither marked loaded nor reported ready.
        if (getSetting("90").length() == 0 || getSetting("91").length() == 0) {
            return;
        }


        Chartboost.startWithAppId(activity, getSetting("90"), getSetting("91"));

        // The delegate is attached before the cache calls below, so their callbacks are handled by
        // this adapter.
        Chartboost.setDelegate(delegate);
        // The same create, start and resume sequence is repeated in every show method, so the SDK
        // is always driven with the activity passed in.
        Chartboost.onCreate(activity);
        Chartboost.onStart(activity);
        Chartboost.onResume(activity);

        // Each type picks a named location. The delegate maps "Startup" back to TYPE_STARTUP,
        // "Quit" to TYPE_QUIT and every other interstitial location to TYPE_DEFAULT.
        if (whichType == AdProvider.TYPE_DEFAULT) {

            Chartboost.cacheInterstitial("Default");

        } else if (whichType == AdProvider.TYPE_QUIT) {

            Chartboost.cacheInterstitial("Quit");


        } else if (whichType == AdProvider.TYPE_STARTUP) {

            Chartboost.cacheInterstitial("Startup");

            // An earlier startup timer is cancelled first, so no more than one timeout is ever
            // pending.
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            timeoutTimer = new Timer();

            // Reports the startup ad as not ready if nothing arrived in time
            TimerTask timeoutTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread after 7000 ms. If a callback has already set busy,
                    // this does nothing. Otherwise it claims busy and reports startup not ready,
                    // so a later "Startup" cache success is dropped in onEvent.
                    if (!isBusy()) {
                        setBusy(true);
                        setReady(AdProvider.TYPE_STARTUP, false);
                    }
                }
            };

            if(timeoutTimer!=null && timeoutTimerTask!=null) {
                timeoutTimer.schedule(timeoutTimerTask, 7000);
            }


        } else if (whichType == AdProvider.TYPE_REWARDED_VIDEO) {

            // Rewarded video uses the location "GItem Store". Its callbacks always report
            // TYPE_REWARDED_VIDEO, whatever the location.
            Chartboost.cacheRewardedVideo("GItem Store");


        }



        // Loaded is set as soon as the request is issued, not when the SDK answers. Types without
        // a branch above, such as banner and native, are marked loaded here too.
        setLoaded(whichType, true);

    }




    /**
     * Removes this adapter from EventBus. The delegate keeps posting Counters, but onEvent is no
     * longer the receiver.
     */
    public void unregister() {
        EventBus.getInstance().unregister(this);
    }


    @Override
    public void showStartup(Activity activity, String label) {
        super.showStartup(activity, label);


        // A null activity makes this a no-op. Nothing here checks isReady before showing.
        if (activity != null) {


            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);
            Chartboost.showInterstitial("Startup");


        }


    }



    @Override
    public void showDefault(Activity activity, String label) {
        super.showDefault(activity, label);


        if (activity != null) {


            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);
            Chartboost.showInterstitial("Default");


        }


    }


    @Override
    public void showQuit(Activity activity, String label) {
        super.showQuit(activity, label);


        if (activity != null) {

            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);
            // Shows the "Quit" location, whose cache result the delegate reported under
            // TYPE_QUIT.
            Chartboost.showInterstitial("Quit");


        }


    }



    @Override
    public void onEvent(Object event) {
        // For TYPE_STARTUP only the first report applies. Example: the 7000 ms timer fires first
        // and sets busy, then didCacheInterstitial("Startup") posts a Counter with count 6,
        // enabled true; it arrives with busy already true and is ignored. Other types always
        // apply, so each success or failure overwrites the last one.
        if (event instanceof Counter) {
            int type = ((Counter) event).getCount();
            if (type == AdProvider.TYPE_STARTUP) {
                if (!isBusy()) {
                    setBusy(true);
                    setReady(type, ((Counter) event).isEnabled());
                }

            } else {
                setReady(type, ((Counter) event).isEnabled());
            }

        }
    }

    /**
     * Maps SDK callbacks to Counter posts and to show and close notifications. Readiness is left
     * to onEvent.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {

        @Override
        public boolean shouldRequestInterstitial(String location) {
            // Called before requesting an interstitial via a call to showInterstitial or cacheInterstitial.
            return true;

        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            // Called before displaying an interstitial.
            return true;
        }

        @Override
        public void didCacheInterstitial(String location) {
            // Called after an interstitial has been fetched from the Chartboost server.
            Counter c = new Counter();

            // equalsIgnoreCase lets any casing of "Startup" count as the startup location.
            if(location.equalsIgnoreCase("Startup")) {
                c.setCount(AdProvider.TYPE_STARTUP);
            } else if(location.equalsIgnoreCase("Quit")) {
                c.setCount(AdProvider.TYPE_QUIT);
            } else {
                c.setCount(AdProvider.TYPE_DEFAULT);
            }


            c.setEnabled(true);

            // Only a startup result cancels the timer. Caches for other locations leave a pending
            // startup timeout running.
            if(location.equalsIgnoreCase("Startup") && timeoutTimer!=null) {
                timeoutTimer.cancel();
                timeoutTimer = null;

            }

            // Posting instead of calling setReady routes the result through onEvent, where the
            // startup busy check is applied.
            EventBus.getInstance().post(c);


        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            // Called when an interstitial has failed to fetch.
            Counter c = new Counter();

            if(location.equalsIgnoreCase("Startup")) {
                c.setCount(AdProvider.TYPE_STARTUP);
            } else if(location.equalsIgnoreCase("Quit")) {
                c.setCount(AdProvider.TYPE_QUIT);
            } else {
                c.setCount(AdProvider.TYPE_DEFAULT);
            }


            // A failed fetch uses the same type mapping as a success, with enabled false.
            c.setEnabled(false);

            if(location.equalsIgnoreCase("Startup") && timeoutTimer!=null) {
                timeoutTimer.cancel();
                timeoutTimer = null;

            }

            EventBus.getInstance().post(c);

        }

        @Override
        public void didDismissInterstitial(String location) {
            // Called after a user has dismissed an interstitial.

        }

        // The close event is sent from this callback only; didDismissInterstitial sends nothing.
        @Override
        public void didCloseInterstitial(String location) {
            // Called right before dismissing interstitial into the application.

            notifyClosed();

        }

        @Override
        public void didClickInterstitial(String location) {
            // Called right before redirecting the user's device to the App Store or to a browser.

        }

        // The show event is sent once the impression is recorded.
        @Override
        public void didDisplayInterstitial(String location) {
            // Called immediately after an on screen impression is captured after showInterstitial is called.

            notifyShown();

        }





        @Override
        public void didCacheRewardedVideo(String location) {
            super.didCacheRewardedVideo(location);

            Counter c = new Counter();
            c.setCount(AdProvider.TYPE_REWARDED_VIDEO);
            c.setEnabled(true);
            EventBus.getInstance().post(c);


        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            super.didCompleteRewardedVideo(location, reward);

            // A completed video posts a "reward" RewardEvent on EventTracker. The reward amount
            // given by the SDK is not passed on.
            RewardEvent event = new RewardEvent();
            event.setType("reward");
            EventTracker.getInstance().post(event);


        }

        @Override
        public void didClickRewardedVideo(String location) {
            super.didClickRewardedVideo(location);

        }

        @Override
        public void didCloseRewardedVideo(String location) {
            super.didCloseRewardedVideo(location);
            // Closing a rewarded video sends the same close event as an interstitial.
            notifyClosed();
        }





        @Override
        public void didDisplayRewardedVideo(String location) {
            super.didDisplayRewardedVideo(location);
            notifyShown();
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            super.didFailToLoadRewardedVideo(location, error);
            Counter c = new Counter();
            c.setCount(AdProvider.TYPE_REWARDED_VIDEO);
            // A failed video fetch marks rewarded video not ready through onEvent.
            c.setEnabled(false);

            EventBus.getInstance().post(c);

        }


    };




}
