// Stand-in for Google Play Services' GooglePlayServicesRepairableException (the host service is not on this machine).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
