// Stand-in for the directions library's AbstractRouting, which can't run here (it asks the
// Google Directions web service): a route is the straight legs between the waypoints, in order.
package com.directions.route;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRouting {

    public enum TravelMode {
        DRIVING
    }

    protected final RoutingListener listener;
    protected final List<LatLng> waypoints;

    protected AbstractRouting(RoutingListener listener, List<LatLng> waypoints) {
        this.listener = listener;
        this.waypoints = new ArrayList<>(waypoints);
    }

    /** Calls onRoutingStart now, then reports success or failure on the main looper. */
    public void execute() {
        listener.onRoutingStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (waypoints.size() < 2) {
                    listener.onRoutingFailure();
                    return;
                }
                PolylineOptions line = new PolylineOptions().addAll(waypoints);
                listener.onRoutingSuccess(line, new Route(waypoints));
            }
        });
    }
}
