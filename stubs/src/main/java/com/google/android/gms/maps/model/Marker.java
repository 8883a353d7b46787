// Stand-in for Google Maps' Marker, which can't run here: a marker on the plain map.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setDraggable(boolean draggable) {
    }
}
