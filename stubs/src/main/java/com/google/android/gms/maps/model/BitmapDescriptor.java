// Stand-in for Google Maps' BitmapDescriptor, which can't run here.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
