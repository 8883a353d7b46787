// Stand-in for Google Play services' LocationServices, which can't run here: the fused
// provider is replaced by one that reads the device's GPS and network providers.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api API = new Api();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
