// Stand-in for the AdColony 2 SDK (its obfuscated names kept), which is not served here: zones become available on the main looper and videos show nothing.
// s: a video ad (with a reward) for a zone; a(listener) attaches the listener, f() shows it unless the SDK is paused.
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;

public class s {
    private final String zoneId;
    private i listener;

    public s(String zoneId) {
        this.zoneId = zoneId;
    }

    public s a(i adListener) {
        listener = adListener;
        return this;
    }

    /** Starts the video at once; it is watched to the end on the next turn of the main looper. */
    public void f() {
        if (com.jirbo.adcolony.f.paused || !"active".equals(com.jirbo.adcolony.f.c(zoneId))) {
            return;
        }
        final g ad = new g(zoneId);
        if (listener != null) {
            listener.b(ad);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                com.jirbo.adcolony.f.reward(new r(true));
                if (listener != null) {
                    listener.a(ad);
                }
            }
        });
    }
}
