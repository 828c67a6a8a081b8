// Stand-in for the AppLovin SDK, which is not served here: ads "arrive" on the main looper and show nothing.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public interface AppLovinInterstitialAdDialog {
    void setAdDisplayListener(AppLovinAdDisplayListener listener);

    void showAndRender(AppLovinAd ad);

    void showAndRender(AppLovinAd ad, String placement);

    boolean isShowing();

    void dismiss();
}
