// Stand-in for Google Play services' ConnectionResult, which can't run here: it only carries
// an error code, and the stand-in services never fail to connect.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
