/*
 * Draws the ride on a map and waits for its end. onCreate reads the pickup and drop-off
 * coordinates from preferences and starts a driving-route request; onRoutingSuccess draws the
 * route and both end markers. While resumed, a receiver listens for "FinalFare" broadcasts and
 * shows the fare in a dialog whose OK opens FeedbackActivity. onResume first checks the RIDE_DONE
 * flag and goes straight to feedback if it is set. mIsListening pairs each receiver registration
 * with one unregistration.
 */
package com.evtavo.tempo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.directions.route.AbstractRouting;
import com.directions.route.Route;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.evtavo.tempo.R;
import com.evtavo.tempo.helper.Constants;
import com.evtavo.tempo.helper.PreferenceConnector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ride in progress: the route from the stored pickup to the stored drop-off. When the final
 * fare arrives it is shown, and OK opens the feedback screen.
 */
public class TrakRouteNew extends AppCompatActivity implements RoutingListener {

    private GoogleMap mGoogleMap;
    private LatLng mSourcePoint, mDestinationPoint;
    /**
     * True only between registerReceiver in onResume and unregisterReceiver in onPause. When
     * onResume goes to feedback it stays false, so onPause does not unregister a receiver that was
     * never registered, which would throw IllegalArgumentException.
     */
    private boolean mIsListening;
    private final BroadcastReceiver mFinalFare = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The extra holds a JSON string with a "price" field. Without "price", the
                // JSONException is only logged and no dialog appears.
                JSONObject fare = new JSONObject(intent.getStringExtra("finalFareDialog"));
                showFinalFare(fare.getString("price"));
            } catch (JSONException e) {
                Log.d("TrakRouteNew", e.toString());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trak_route_new);

        // Double.parseDouble("") throws NumberFormatException, so all four coordinates must be in
        // preferences before this screen starts, or onCreate fails.
        mSourcePoint = new LatLng(
                Double.parseDouble(PreferenceConnector.readString(this, Constants.SOURCE_LATITUDE, "")),
                Double.parseDouble(PreferenceConnector.readString(this, Constants.SOURCE_LONGITUDE, "")));
        mDestinationPoint = new LatLng(
                Double.parseDouble(PreferenceConnector.readString(this, Constants.DESTINATION_LATITUDE, "")),
                Double.parseDouble(PreferenceConnector.readString(this, Constants.DESTINATION_LONGITUDE, "")));

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Adds a map fragment only if the layout does not already hold one under R.id.map.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
        }
        // Kept for onRoutingSuccess, which draws on it once the route arrives.
        mGoogleMap = mapFragment.getMap();

        // The request runs in the background and reports back through this activity's
        // RoutingListener methods.
        new Routing.Builder()
                .travelMode(AbstractRouting.TravelMode.DRIVING).withListener(this)
                .waypoints(mSourcePoint, mDestinationPoint).build()
                .execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fare may have come while this screen was not shown.
        if (PreferenceConnector.readBoolean(this, Constants.RIDE_DONE, false)) {
            // Skips registering the receiver, so mIsListening stays false for the following
            // onPause.
            openFeedback();
        } else {
            // Registered only while this screen is resumed, so a broadcast sent while it is paused
            // is not received here.
            registerReceiver(mFinalFare, new IntentFilter("FinalFare"));
            mIsListening = true;
        }
    }

    @Override
    protected void onPause() {
        if (mIsListening) {
            unregisterReceiver(mFinalFare);
            mIsListening = false;
        }
        super.onPause();
    }

    void showFinalFare(String price) {
        // Not cancelable, so OK is the only way out of the dialog, and it always leads to
        // feedback.
        new MaterialDialog.Builder(this)
                .title("Your Ride Is Complete")
                .content("Fare: " + price)
                .positiveText("OK")
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        openFeedback();
                    }
                }).show();
    }

    private void openFeedback() {
        startActivity(new Intent(this, FeedbackActivity.class));
        // Finished so Back from the feedback screen does not return to the ended ride.
        finish();
    }

    @Override
    public void onRoutingSuccess(PolylineOptions mPolyOptions, Route route) {
        // Clears earlier drawings, so a second success replaces the route instead of stacking on
        // top of it.
        mGoogleMap.clear();
        // Copies the route's points into a new polyline with the app's colour and a width of 10.
        mGoogleMap.addPolyline(new PolylineOptions()
                .color(getResources().getColor(R.color.match_center))
                .width(10)
                .addAll(mPolyOptions.getPoints()));
        mGoogleMap.addMarker(new MarkerOptions().position(mSourcePoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_blue)));
        mGoogleMap.addMarker(new MarkerOptions().position(mDestinationPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end_green)));
        // The camera box spans only the two end points with 120 px of padding; route points
        // outside that box are not included in the fit.
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(mSourcePoint).include(mDestinationPoint).build();
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 120));
    }

    @Override
    public void onRoutingFailure() {
    }

    @Override
    public void onRoutingStart() {
    }

    @Override
    public void onRoutingCancelled() {
    }
}
