// Stand-in for the AppLovin SDK, which is not served here: ads "arrive" on the main looper and show nothing.
package com.applovin.sdk;

/** Postbacks are taken as sent; nothing touches the network. */
public class AppLovinPostbackService {
    public void dispatchPostbackAsync(final String url, final AppLovinPostbackListener listener) {
        AppLovinSdk.answer(new Runnable() {
            @Override
            public void run() {
                listener.onPostbackSuccess(url);
            }
        });
    }
}
