/*
 * Connects Unity Ads to the default, quit and rewarded video types, which all share one placement.
 * preload initialises the SDK with setting "151". The SDK listener and checkReady post Setting
 * objects on PlacementBus, each keyed by placement id with an enabled flag. onEvent, registered in
 * the constructor, applies any Setting whose key matches getPlacementId to all three types at
 * once. The show methods display the placement only when the SDK reports it ready; otherwise they
 * post a disabled Setting.
 */
package com.melteVan.ads;

import android.app.Activity;
import android.os.CountDownTimer;

import com.melteVan.AppConfig;
import com.melteVan.model.RewardEvent;
import com.melteVan.model.Setting;
import com.melteVan.util.bus.EventSubscriber;
import com.melteVan.util.bus.EventTracker;
import com.melteVan.util.bus.EventBus;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.placement.Placement;

import java.util.ArrayList;

public class UnityAdapter extends AdProvider implements EventSubscriber {


    public UnityAdapter() {
        // Registering here lets onEvent receive every Setting posted on PlacementBus, including
        // this adapter's own posts.
        EventBus.getInstance().register(this);
    }

    @Override
    public void preload(Activity activity, int whichType) {


        super.preload(activity, whichType);

        // Without "151", the requested type is marked not ready and left unloaded.
        if (getSetting("151").length() == 0) {

            setReady(whichType, false);

            return;
        }

        // Only these three types start the SDK. Any other type skips initialisation but is still
        // marked loaded below.
        if (whichType == AdProvider.TYPE_REWARDED_VIDEO || whichType == AdProvider.TYPE_DEFAULT || whichType == AdProvider.TYPE_QUIT) {
            UnityAds.initialize(activity, getSetting("151"), new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String s) {


                    // The first ready callback records the SDK's default placement, which
                    // getPlacementId falls back to when "176" is empty.
                    if(AppConfig.defaultPlacement == null) {
                        AppConfig.defaultPlacement = Placement.getDefaultPlacement();
                    }


                    Setting set = new Setting();
                    set.setKey(s);
                    set.setEnabled(true);

                    // Readiness is not set here; onEvent decides whether this placement is the one
                    // this adapter uses.
                    EventBus.getInstance().post(set);



                }

                @Override
                public void onUnityAdsStart(String s) {

                    notifyShown();


                }





                @Override
                public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

                    // Only COMPLETED can produce a reward, and only while rewardOnComplete is
                    // true. Both show methods in this class set it to false before showing.
                    if(finishState == UnityAds.FinishState.COMPLETED) {

                        if(AppConfig.rewardOnComplete) {

                            // Send reward event
                            RewardEvent event = new RewardEvent();
                            event.setType("reward");
                            EventTracker.getInstance().post(event);
                        }


                    }

                    // The close event is sent for every finish state, not only completion.
                    notifyClosed();


                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {




                    // An error is matched by placement like a ready report, so an error for the
                    // active placement marks all three types not ready.
                    Setting set = new Setting();
                    set.setKey(s);
                    set.setEnabled(false);
                    EventBus.getInstance().post(set);



                }
            });





        }

        setLoaded(whichType, true);

    }

    public void checkReady(final ArrayList<String> zones) {


        // The whole check is skipped unless AppConfig.checkUnityReady is true.
        if(!AppConfig.checkUnityReady) {
            return;
        }

        // Fires once, one second after the call. Ticks every 500 ms do nothing, and all the work
        // happens in onFinish.
        new CountDownTimer(1000, 500) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {



                for(int i=0; i<zones.size(); i++) {

                    Setting set = new Setting();
                    set.setKey(zones.get(i));
                    // Each zone gets its own isReady result. Only the zone equal to getPlacementId
                    // affects this adapter through onEvent.
                    set.setEnabled(UnityAds.isReady(zones.get(i)));
                    EventBus.getInstance().post(set);

                }

                if(Placement.getDefaultPlacement()!=null) {
                    Setting set = new Setting();
                    set.setKey(Placement.getDefaultPlacement());
                    // The default placement is reported using the no-argument isReady.
                    set.setEnabled(UnityAds.isReady());
                    EventBus.getInstance().post(set);

                }



            }
        }.start();

    }




    public void unregister() {
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void showDefault(Activity context, String label) {
        super.showDefault(context, label);

        if (getSetting("151").length() == 0) {
            return;
        }

        if(context!=null) {

            // Any exception from the placement lookup or the show is caught and ignored, and
            // readiness stays unchanged.
            try {
                String placementId = getPlacementId();
                if(UnityAds.isReady(placementId)) {
                    AppConfig.rewardOnComplete = false;
                    UnityAds.show(context, placementId);
                } else {
                    // A placement that is not ready posts a disabled Setting, which marks default,
                    // quit and rewarded video not ready through onEvent.
                    Setting set = new Setting();
                    set.setKey(getPlacementId());
                    set.setEnabled(false);
                    EventBus.getInstance().post(set);
                }
            } catch (Exception e) {

            }




        }



    }





    @Override
    public void showQuit(Activity context, String label) {

        super.showQuit(context, label);

        if (getSetting("151").length() == 0) {
            return;
        }

        if(context!=null) {

            try {

                // Same placement and flow as showDefault, so quit and default share one Unity ad.
                String placementId = getPlacementId();

                if(UnityAds.isReady(placementId)) {
                    AppConfig.rewardOnComplete = false;
                    UnityAds.show(context, placementId);
                } else {
                    Setting set = new Setting();
                    set.setKey(getPlacementId());
                    set.setEnabled(false);
                    EventBus.getInstance().post(set);

                }

            } catch (Exception e) {

            }


        }


    }


    private String getPlacementId() {

        // Precedence is setting "176" if non-empty, then AppConfig.defaultPlacement, then
        // "rewardedVideoZone". Example: with "176" empty and defaultPlacement still null, the
        // result is "rewardedVideoZone".
        if(getSetting("176").length() == 0) {

            return AppConfig.defaultPlacement != null ? AppConfig.defaultPlacement : "rewardedVideoZone";


        }
        return getSetting("176");

    }


    @Override
    public void onEvent(Object event) {
        if(event instanceof Setting) {

            Setting set = (Setting) event;

            // The match ignores case, and a Setting with a null key never matches. A single
            // placement drives quit, default and rewarded video together.
            if(getPlacementId().equalsIgnoreCase(set.getKey())) {
                setReady(AdProvider.TYPE_QUIT, set.isEnabled());
                setReady(AdProvider.TYPE_DEFAULT, set.isEnabled());
                setReady(AdProvider.TYPE_REWARDED_VIDEO, set.isEnabled());
            }

        }
    }
}
