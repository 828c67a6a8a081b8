// Stand-in for Google Play Services' GooglePlayServicesNotAvailableException (the host service is not on this machine).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(String message) {
        super(message);
    }
}
