// Stand-in for the AppLovin SDK, which is not served here: ads "arrive" on the main looper and show nothing.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    /** A dialog that shows an ad at once; the user hides it on the next turn of the main looper. */
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            private AppLovinAdDisplayListener listener;
            private AppLovinAd showing;

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                this.listener = listener;
            }

            @Override
            public void showAndRender(AppLovinAd ad) {
                showing = ad;
                if (listener != null) {
                    listener.adDisplayed(ad);
                }
                AppLovinSdk.answer(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void showAndRender(AppLovinAd ad, String placement) {
                showAndRender(ad);
            }

            @Override
            public boolean isShowing() {
                return showing != null;
            }

            @Override
            public void dismiss() {
                AppLovinAd hidden = showing;
                showing = null;
                if (hidden != null && listener != null) {
                    listener.adHidden(hidden);
                }
            }
        };
    }
}
