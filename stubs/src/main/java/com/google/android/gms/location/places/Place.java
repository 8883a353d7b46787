// Stand-in for Google Play services' Place, which can't run here: a place found through
// android.location.Geocoder.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    private final String address;
    private final LatLng latLng;

    Place(String address, LatLng latLng) {
        this.address = address;
        this.latLng = latLng;
    }

    /** Always a java.lang.String. */
    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
