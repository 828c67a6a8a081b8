// Stand-in for the AppLovin SDK, which is not served here: ads "arrive" on the main looper and show nothing.
package com.applovin.sdk;

public class AppLovinAdService {
    public void loadNextAd(final AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        AppLovinSdk.answer(new Runnable() {
            @Override
            public void run() {
                listener.adReceived(new AppLovinAd() {
                    @Override
                    public String toString() {
                        return "AppLovinAd " + size;
                    }
                });
            }
        });
    }
}
