/*
 * Base class the ad adapters extend. It holds per-type ready and loaded flags, string settings by
 * key, a zone name and a busy flag, and supplies no-op or default show, preload and native hooks
 * for subclasses to override. Changes to readiness are broadcast on ZoneBus as Message objects
 * carrying the zone and type. Show and close are broadcast as RewardEvents on EventTracker.
 */
package com.melteVan.ads;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melteVan.model.Message;
import com.melteVan.model.RewardEvent;
import com.melteVan.nativeads.AdState;
import com.melteVan.nativeads.NativeAdBase;
import com.melteVan.util.bus.EventTracker;
import com.melteVan.util.bus.ZoneBus;

import java.util.HashMap;

public class AdProvider {

    /**
     * Type codes serve as keys in states and as the Message code posted on ZoneBus. No type 5 is
     * defined.
     */
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_DEFAULT = 2;
    public static final int TYPE_REWARDED_VIDEO = 3;
    public static final int TYPE_NATIVE = 4;
    public static final int TYPE_STARTUP = 6;
    public static final int TYPE_QUIT = 7;


    /**
     * One AdState per type, created in the constructor with both flags false. A type with no entry
     * reads as false and ignores writes.
     */
    private SparseArray<AdState> states = new SparseArray<AdState>();

    private HashMap<String, String> settings = new HashMap<String, String>();


    /**
     * Sent as the text of every readiness Message; it is null until setZone is called.
     */
    private String zone;
    /**
     * Adapters set this once a startup result has been reported. Nothing in this class clears it
     * except setBusy.
     */
    private boolean busy = false;

    private int lastRequest = 0;


    public AdProvider() {

        settings = new HashMap<String, String>();


        states.put(TYPE_BANNER, new AdState(false, false));
        states.put(TYPE_DEFAULT, new AdState(false, false));
        states.put(TYPE_REWARDED_VIDEO, new AdState(false, false));
        states.put(TYPE_NATIVE, new AdState(false, false));
        states.put(TYPE_STARTUP, new AdState(false, false));
        states.put(TYPE_QUIT, new AdState(false, false));

    }



    public void setZone(String zone) {
        this.zone = zone;
    }



    /**
     * Returns an empty RelativeLayout rather than null, so providers that don't override this
     * always give callers a view.
     */
    public ViewGroup createBanner(Activity activity, String label) {


        RelativeLayout layout = new RelativeLayout(activity);



        return layout;

    }


    public NativeAdBase getNativeAd(Activity activity, String label) {

        return null;

    }

    public void removeNativeAd(Activity activity, String id) {

    }


    public void preload(Activity activity, int whichType) {

    }

    public void reset() {

    }


    public void onActivityReady(Activity activity) {

    }



    public void showStartup(Activity context, String label) {

    }





    public void showQuit(Activity context, String label) {

    }



    public void showDefault(Activity context, String label) {

    }

    public void showRewarded(Activity context, String label) {

    }

    public void onPause() {

    }




    public void putSetting(String key, String value) {

        settings.put(key, value);

    }



    String getSetting(String key) {

        // A missing key reads as an empty string, so adapters test length() == 0 to cover both an
        // absent and an empty setting.
        return settings.get(key) != null ? settings.get(key) : "";
    }


    public int getLastRequest() {
        return lastRequest;
    }

    public void setLastRequest(int lastRequest) {
        this.lastRequest = lastRequest;
    }

    public boolean isReady(int type) {

        if(states!=null && states.get(type)!=null) {

            return states.get(type).isReady();
        } else {
            return false;
        }
    }

    public void setReady(int type, boolean ready) {


        // An unknown type is ignored entirely and nothing is posted.
        if(states!=null && states.get(type)!=null) {

            states.get(type).setReady(ready);

            // Default and quit changes are stored but not broadcast. Every other type posts a
            // Message with the zone as text and the type as code, even when the value did not
            // change.
            if(type != TYPE_DEFAULT && type != TYPE_QUIT) {
                Message m = new Message();
                m.setText(zone);
                m.setCode(type);
                ZoneBus.getInstance().post(m);

            }
        }

    }

    public boolean isLoaded(int type) {

        if(states!=null && states.get(type)!=null) {

            return states.get(type).isLoaded();
        } else {
            return false;
        }
    }

    public void setLoaded(int type, boolean loaded) {


        if(states!=null && states.get(type)!=null) {

            states.get(type).setLoaded(loaded);
        }

    }


    public void notifyClosed() {
        // Send close event
        RewardEvent event = new RewardEvent();
        event.setType("close");
        EventTracker.getInstance().post(event);
    }


    public void notifyShown() {

        // Send show event
        RewardEvent event = new RewardEvent();
        event.setType("show");
        EventTracker.getInstance().post(event);


    }



    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * Afterwards every type reads as not ready and not loaded, and setReady and setLoaded do
     * nothing, because the AdState entries are removed rather than reset.
     */
    public void clearAll() {
        if(states!=null) {
            states.clear();
        }

        if(settings!=null) {
            settings.clear();
        }
    }



}
