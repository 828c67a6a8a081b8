// Stand-in for the AdColony 2 SDK (its obfuscated names kept), which is not served here: zones become available on the main looper and videos show nothing.
// f: the SDK itself: a(activity, options, appId, zones) configures, a(q)/a(h) add listeners, b(q)/b(h) remove
// them, a(activity) resumes, c() pauses, c(zone) tells a zone's status.
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class f {
    private static final Set<String> zones = new HashSet<>();
    private static final CopyOnWriteArrayList<h> availabilityListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<q> rewardListeners = new CopyOnWriteArrayList<>();
    static boolean paused;

    public static void a(Activity activity, String clientOptions, String appId, final String... zoneIds) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String zone : zoneIds) {
                    zones.add(zone);
                    for (h listener : availabilityListeners) {
                        listener.a(true, zone);
                    }
                }
            }
        });
    }

    public static void a(q listener) {
        rewardListeners.addIfAbsent(listener);
    }

    public static void a(h listener) {
        availabilityListeners.addIfAbsent(listener);
    }

    public static void b(q listener) {
        rewardListeners.remove(listener);
    }

    public static void b(h listener) {
        availabilityListeners.remove(listener);
    }

    public static void a(Activity activity) {
        paused = false;
    }

    public static void c() {
        paused = true;
    }

    public static String c(String zoneId) {
        return zones.contains(zoneId) ? "active" : "unknown";
    }

    static void reward(r reward) {
        for (q listener : rewardListeners) {
            listener.a(reward);
        }
    }
}
