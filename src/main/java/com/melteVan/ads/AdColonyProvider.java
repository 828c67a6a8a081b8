/*
 * Adapts an ad SDK, reached through the one-letter jirbo adcolony types, to the AdProvider
 * interface, gated on two settings, "32" and "33". configure passes the zone list and this object
 * to f.a. preload only queues the requested type. Readiness arrives indirectly: a(boolean, String)
 * posts AppStatus objects on the shared EventBus, and so, optionally, does a one-second timer
 * started in configure. onEvent, registered in the constructor, then sets every queued type ready
 * or not when the posted identifier matches setting "33". The three show methods run one shared
 * sequence on s.
 */
package com.melteVan.ads;

import android.app.Activity;
import android.os.CountDownTimer;

import com.jirbo.adcolony.q;
import com.jirbo.adcolony.r;
import com.jirbo.adcolony.s;
import com.melteVan.AppConfig;
import com.melteVan.util.bus.EventBus;
import com.melteVan.util.bus.EventSubscriber;
import com.melteVan.model.AppStatus;
import com.melteVan.model.RewardEvent;
import com.melteVan.util.bus.EventTracker;

import java.util.ArrayList;

public class AdColonyProvider extends AdProvider implements com.jirbo.adcolony.h, com.jirbo.adcolony.i, com.jirbo.adcolony.q, EventSubscriber {
    /**
     * Types queued by preload; onEvent applies each matching status to all of them. Entries are
     * only ever added, so a type preloaded twice appears twice.
     */
    ArrayList<Integer> pendingRequests = new ArrayList<>();

    @Override
    public void preload(Activity context, int type) {
        super.preload(context, type);
        // When either setting is empty the type is neither queued nor marked loaded, so onEvent
        // never updates its readiness.
        if (super.getSetting("32").length() == 0 || super.getSetting("33").length() == 0)
            return;
        pendingRequests.add(type);
        setLoaded(type, true);
    }

    public AdColonyProvider() {
        // Registration lets onEvent receive the AppStatus objects this class posts itself;
        // unregister undoes it.
        EventBus.getInstance().register(this);
    }

    public void configure(Activity context, final String[] zones) {
        if (context == null || zones == null)
            return;
        com.jirbo.adcolony.f.a(context, "version:1.0,store:google", getSetting("32"), zones);
        com.jirbo.adcolony.f.a((q) this);
        com.jirbo.adcolony.f.a((com.jirbo.adcolony.h) this);
        com.jirbo.adcolony.f.a(context);
        // When the flag is set, each zone's status is read once after about 1000 ms; the 500 ms
        // ticks do nothing.
        if (AppConfig.zoneStatusCheckEnabled) {
            new CountDownTimer(1000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    for (int i = 0; i < zones.length; i++) {
                        AppStatus appStatus = new AppStatus();
                        appStatus.setPackageName(zones[i]);
                        // A zone counts as active only when f.c returns "active", compared
                        // ignoring case; any other string posts false.
                        appStatus.setActive(com.jirbo.adcolony.f.c(zones[i]).equalsIgnoreCase("active"));
                        EventBus.getInstance().post(appStatus);
                    }
                }
            }.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.jirbo.adcolony.f.c();
    }

    @Override
    public void onActivityReady(Activity context) {
        super.onActivityReady(context);
        com.jirbo.adcolony.f.a(context);
    }

    @Override
    public void showDefault(Activity context, String cacheKey) {
        super.showDefault(context, cacheKey);
        // Nothing is shown unless both settings are non-empty and an activity is given.
        if (getSetting("32").length() == 0 || getSetting("33").length() == 0)
            return;
        if (context == null)
            return;
        // Any exception from this sequence is caught and ignored, so the caller gets no sign that
        // showing failed.
        try {
            com.jirbo.adcolony.f.a(context);
            new s(getSetting("33")).a(this).f();
        } catch (Exception e) {

        }
    }

    @Override
    public void showRewarded(Activity context, String cacheKey) {
        super.showRewarded(context, cacheKey);
        if (getSetting("32").length() == 0 || getSetting("33").length() == 0)
            return;
        if (context == null)
            return;
        // Same guarded sequence as showDefault, with the same setting "33" passed to s.
        try {
            com.jirbo.adcolony.f.a(context);
            new s(getSetting("33")).a(this).f();
        } catch (Exception e) {

        }
    }

    @Override
    public void showStartup(Activity context, String cacheKey) {
        super.showStartup(context, cacheKey);
        if (getSetting("32").length() == 0 || getSetting("33").length() == 0)
            return;
        if (context == null)
            return;
        // Same guarded sequence again; the cacheKey is not used past the super call.
        try {
            com.jirbo.adcolony.f.a(context);
            new s(getSetting("33")).a(this).f();
        } catch (Exception e) {

        }
    }

    /**
     * Posts the given id and success flag as an AppStatus; this instance's onEvent acts on it only
     * when the id equals setting "33".
     */
    @Override
    public void a(boolean success, String zoneId) {
        AppStatus appStatus = new AppStatus();
        appStatus.setPackageName(zoneId);
        appStatus.setActive(success);
        EventBus.getInstance().post(appStatus);
    }

    @Override
    public void a(com.jirbo.adcolony.g ad) {
        notifyClosed();
    }

    @Override
    public void b(com.jirbo.adcolony.g ad) {
        notifyShown();
    }

    /**
     * Posts a reward event only when r.a() is true; otherwise the callback does nothing.
     */
    @Override
    public void a(r reward) {
        if (reward.a()) {
            RewardEvent rewardEvent = new RewardEvent();
            rewardEvent.setType("reward");
            EventTracker.getInstance().post(rewardEvent);
        }
    }

    /**
     * Drops the bus subscription and passes this object to f.b in both roles it was passed to f.a
     * in configure.
     */
    public void unregister() {
        EventBus.getInstance().unregister(this);
        com.jirbo.adcolony.f.b((com.jirbo.adcolony.h) this);
        com.jirbo.adcolony.f.b((q) this);
    }

    @Override
    public void onEvent(Object object) {
        // Example: with setting "33" equal to "abc" and pendingRequests holding TYPE_DEFAULT and
        // TYPE_REWARDED_VIDEO, an active AppStatus for "ABC" calls setReady(type, true) for both,
        // while a status for any other id is ignored.
        if (object instanceof AppStatus) {
            AppStatus appStatus = (AppStatus) object;
            if (appStatus.getPackageName().equalsIgnoreCase(getSetting("33"))) {
                for (int i = 0; i < pendingRequests.size(); i++) {
                    setReady(pendingRequests.get(i), appStatus.isActive());
                }
            }
        }
    }
}
