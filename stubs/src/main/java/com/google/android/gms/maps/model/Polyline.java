// Stand-in for Google Maps' Polyline, which can't run here: a line on the plain map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final List<Polyline> shownOn;

    /** Made by GoogleMap.addPolyline; shownOn is the map's list of lines. */
    public Polyline(PolylineOptions options, List<Polyline> shownOn) {
        this.points = new ArrayList<>(options.getPoints());
        this.shownOn = shownOn;
    }

    /** Takes the line off the map. */
    public void remove() {
        shownOn.remove(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }
}
