// Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here: ads "load" at once on the main looper and show nothing.
package com.google.android.gms.ads;

public class AdSize {
    /** Full width, 50 dp high. */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
