// Stand-in for Google Play Services' ConnectionResult (the host service is not on this machine).
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
