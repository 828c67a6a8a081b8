// Stand-in for the Facebook Audience Network SDK, which is not served here: ads "load" on the main looper and show nothing.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** The small "ad choices" badge shown beside a native ad. */
public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
        setContentDescription("AdChoices");
    }
}
