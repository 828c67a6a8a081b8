package com.melteVan.ads;

import android.app.Activity;
import android.os.CountDownTimer;

import com.jirbo.adcolony.q;
import com.jirbo.adcolony.r;
import com.jirbo.adcolony.s;
import com.melteVan.AppConfig;
import com.melteVan.util.events.EventBus;
import com.melteVan.util.events.EventSubscriber;
import com.melteVan.model.AppStatus;
import com.melteVan.model.RewardEvent;
import com.melteVan.util.events.EventTracker;

import java.util.ArrayList;

public class AdColonyProvider extends AdProvider implements com.jirbo.adcolony.h, com.jirbo.adcolony.i, com.jirbo.adcolony.q, EventSubscriber {
    ArrayList<Integer> pendingRequests = new ArrayList<>();

    @Override
    public void loadAd(Activity context, int type) {
        super.loadAd(context, type);
        if (super.getParameter("32").length() == 0 || super.getParameter("33").length() == 0)
            return;
        pendingRequests.add(type);
        setRequested(type, true);
    }

    public AdColonyProvider() {
        EventBus.getInstance().register(this);
    }

    public void configure(Activity context, final String[] zones) {
        if (context == null || zones == null)
            return;
        com.jirbo.adcolony.f.a(context, "version:1.0,store:google", getParameter("32"), zones);
        com.jirbo.adcolony.f.a((q) this);
        com.jirbo.adcolony.f.a((com.jirbo.adcolony.h) this);
        com.jirbo.adcolony.f.a(context);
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
    public void onResume(Activity context) {
        super.onResume(context);
        com.jirbo.adcolony.f.a(context);
    }

    @Override
    public void showInterstitial(Activity context, String cacheKey) {
        super.showInterstitial(context, cacheKey);
        if (getParameter("32").length() == 0 || getParameter("33").length() == 0)
            return;
        if (context == null)
            return;
        try {
            com.jirbo.adcolony.f.a(context);
            new s(getParameter("33")).a(this).f();
        } catch (Exception e) {

        }
    }

    @Override
    public void showRewarded(Activity context, String cacheKey) {
        super.showRewarded(context, cacheKey);
        if (getParameter("32").length() == 0 || getParameter("33").length() == 0)
            return;
        if (context == null)
            return;
        try {
            com.jirbo.adcolony.f.a(context);
            new s(getParameter("33")).a(this).f();
        } catch (Exception e) {

        }
    }

    @Override
    public void showTimedInterstitial(Activity context, String cacheKey) {
        super.showTimedInterstitial(context, cacheKey);
        if (getParameter("32").length() == 0 || getParameter("33").length() == 0)
            return;
        if (context == null)
            return;
        try {
            com.jirbo.adcolony.f.a(context);
            new s(getParameter("33")).a(this).f();
        } catch (Exception e) {

        }
    }

    @Override
    public void a(boolean success, String zoneId) {
        AppStatus appStatus = new AppStatus();
        appStatus.setPackageName(zoneId);
        appStatus.setActive(success);
        EventBus.getInstance().post(appStatus);
    }

    @Override
    public void a(com.jirbo.adcolony.g ad) {
        notifyAdClosed();
    }

    @Override
    public void b(com.jirbo.adcolony.g ad) {
        notifyAdOpened();
    }

    @Override
    public void a(r reward) {
        if (reward.a()) {
            RewardEvent rewardEvent = new RewardEvent();
            rewardEvent.setType("reward");
            EventTracker.getInstance().post(rewardEvent);
        }
    }

    public void unregister() {
        EventBus.getInstance().unregister(this);
        com.jirbo.adcolony.f.b((com.jirbo.adcolony.h) this);
        com.jirbo.adcolony.f.b((q) this);
    }

    @Override
    public void onEvent(Object object) {
        if (object instanceof AppStatus) {
            AppStatus appStatus = (AppStatus) object;
            if (appStatus.getPackageName().equalsIgnoreCase(getParameter("33"))) {
                for (int i = 0; i < pendingRequests.size(); i++) {
                    setLoaded(pendingRequests.get(i), appStatus.isActive());
                }
            }
        }
    }
}
