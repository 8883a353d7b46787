// Stand-in for the directions library's Route, which can't run here: its length is the
// great-circle (haversine) length of the line, and its duration that length at an average
// driving speed of 30 km/h.
package com.directions.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

public class Route {
    private static final double EARTH_RADIUS_M = 6371000;
    private static final double SPEED_M_PER_S = 30000 / 3600.0;

    private final int distanceMetres;

    Route(List<LatLng> points) {
        double total = 0;
        for (int i = 1; i < points.size(); i++) {
            total += haversine(points.get(i - 1), points.get(i));
        }
        distanceMetres = (int) Math.round(total);
    }

    private static double haversine(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** E.g. "850 m" or "3.4 km". */
    public String getDistanceText() {
        if (distanceMetres < 1000) {
            return distanceMetres + " m";
        }
        return String.format(Locale.US, "%.1f km", distanceMetres / 1000.0);
    }

    /** E.g. "1 min", "7 mins" or "1 hour 5 mins". */
    public String getDurationText() {
        int minutes = Math.max(1, (int) Math.round(distanceMetres / SPEED_M_PER_S / 60));
        int hours = minutes / 60;
        minutes %= 60;
        String mins = minutes + (minutes == 1 ? " min" : " mins");
        if (hours == 0) {
            return mins;
        }
        String text = hours + (hours == 1 ? " hour" : " hours");
        return minutes == 0 ? text : text + " " + mins;
    }
}
