package com.melteVan.loader;

import android.app.Activity;

/** Reports a click on an ad to the CMS server, off the main thread. */
public class ClickTracker extends CmsDataLoader {

    /** The server's click address; the ad type, the ad id and any source and label follow as path segments. */
    static final String CLICK_PATH = "/cms/click";

    public ClickTracker(Activity activity) {
        super(activity);
    }

    public void trackClick(String adId, String adType, String source, String label) {
        StringBuilder path = new StringBuilder(CLICK_PATH).append('/').append(adType).append('/').append(adId);
        for (String part : new String[] {source, label}) {
            if (part != null && part.length() > 0) {
                path.append('/').append(part);
            }
        }
        final String clickPath = path.toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchAndParse(clickPath);
            }
        }, "cms-click").start();
    }
}
