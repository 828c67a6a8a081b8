// Stand-in for the Facebook Audience Network SDK, which is not served here: ads "load" on the main looper and show nothing.
package com.facebook.ads;

public class AdError {
    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
