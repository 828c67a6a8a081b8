// Stand-in for the AppLovin SDK, which is not served here: the rewarded-ad listener type the app hands over (as null).
package com.applovin.sdk;

public interface AppLovinAdRewardListener {
}
