// Stand-in for the Chartboost SDK, which is not served here: locations "cache" on the main looper and show nothing.
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
        INTERNAL, NO_AD_FOUND, NETWORK_FAILURE
    }
}
