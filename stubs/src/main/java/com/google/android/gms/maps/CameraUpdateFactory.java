// Stand-in for Google Maps' CameraUpdateFactory, which can't run here. With no rendered map,
// a bounds update centres on the bounds and takes the zoom at which the larger of its spans
// fills a 256-pixel world tile (padding ignored), kept within zoom 2..21.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        // Zoom z shows 360 / 2^z degrees of longitude (and half that of latitude) on one tile.
        double zoom = Math.min(log2(360 / lngSpan), log2(180 / latSpan));
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        return new CameraUpdate(new CameraPosition(bounds.getCenter(), (float) zoom));
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }
}
