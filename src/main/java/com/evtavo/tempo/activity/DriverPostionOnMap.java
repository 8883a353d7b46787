/*
 * Shows the booked driver and the pickup point on a Google map, and lets the rider call the driver
 * or cancel the trip. onCreate reads the pickup coordinates from preferences and the driver
 * details from the "jsonObject" intent extra. It stores the booking id and driver email in
 * preferences, then places both markers once the map has loaded, framed by
 * createBoundsWithMinDiagonal. A receiver registered in onResume and removed in onPause listens
 * for the "ArrivedDriver" broadcast and moves on to TrackSplash. Cancelling opens a dialog of five
 * reason checkboxes; onCheck keeps one selected and stores its label in mMessage, which
 * cancelBooking sends to the server.
 */
package com.evtavo.tempo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.gc.materialdesign.views.CheckBox;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.evtavo.tempo.R;
import com.evtavo.tempo.database.DatabaseHandler;
import com.evtavo.tempo.helper.PreferenceConnector;
import com.evtavo.tempo.helper.VolleyClass;
import com.evtavo.tempo.helper.VolleyInterface;
import com.evtavo.tempo.util.Utility;

import java.util.HashMap;

import org.json.JSONObject;

public class DriverPostionOnMap extends AppCompatActivity implements View.OnClickListener, CheckBox.OnCheckListener {

    private GoogleMap googleMap;
    Button mButtonCancleBoking, mButtonCallDriver;
    TextView mTxtDriverName, mDriverTemponame;
    ImageView mDriverImage;
    Double mSourceLatitude, mSourceLongitude;
    private double mLatitudeDriver, mLogitudeDriver;
    private NewMessageBook mStartRide;
    MaterialDialog mProgressDialog;
    DatabaseHandler databaseHandler;
    /**
     * mMessage stays "" until onCheck runs, and the save button stays disabled until then. The
     * driver fields keep "" if JSON parsing stops before they are reached.
     */
    String mMessage = "", DriverName = "", DriverEmail = "", DriverImageUrl = "", mDriverCallNum = "";
    CheckBox mCheckbox_one, mCheckbox_two, mCheckbox_three, mCheckbox_four, mCheckbox_five;
    TextView mtxt_one, mtxt_two, mtxt_three, mtxt_four, mtxt_five;
    String mDriver_lat, mDriver_long;
    /**
     * Positive button of the cancel dialog, reassigned each time the dialog opens and enabled by
     * onCheck.
     */
    private View mPositiveAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_postionon_map);

        databaseHandler = new DatabaseHandler(this);
        // Preferences hold the coordinates as strings. parseDouble throws on the "" default, so
        // the pickup position must be written before this screen starts.
        mSourceLatitude = Double.parseDouble(PreferenceConnector.readString(this, "sourcelatitude", ""));
        mSourceLongitude = Double.parseDouble(PreferenceConnector.readString(this, "sourcelongitude", ""));

        // Created once here, registered in onResume and unregistered in onPause.
        mStartRide = new NewMessageBook();

        // googleMap must be assigned before the settings calls below use it.
        initilizeMap();
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(true);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);

        mButtonCancleBoking = (Button) findViewById(R.id.cancel_booking);
        mTxtDriverName = (TextView) findViewById(R.id.driver_name);
        mDriverTemponame = (TextView) findViewById(R.id.driver_temponame);
        mDriverImage = (ImageView) findViewById(R.id.driver_image);
        mButtonCallDriver = (Button) findViewById(R.id.call_driver);
        mButtonCallDriver.setOnClickListener(this);

        mButtonCancleBoking.setOnClickListener(this);

        // Keys are read in order, and the first missing or malformed one throws and skips the
        // rest. For example, a bad "driver_lat" leaves both driver coordinates at 0.0, the name
        // set and the image URL at "".
        String jsonObject = getIntent().getExtras().getString("jsonObject");
        try {
            JSONObject jsonDriverData = new JSONObject(jsonObject);
            Log.d("jsonDriverData", jsonDriverData.toString());

            DriverName = jsonDriverData.getString("name");
            DriverEmail = jsonDriverData.getString("driver_email");
            mDriverCallNum = jsonDriverData.getString("user_mobile");
            mLatitudeDriver = Double.parseDouble(jsonDriverData.getString("driver_lat"));
            mLogitudeDriver = Double.parseDouble(jsonDriverData.getString("driver_longi"));
            mDriverTemponame.setText(jsonDriverData.getString("vtype"));
            // FeedbackActivity later reads this Booked_ID and sends it as booking_id.
            PreferenceConnector.writeString(this, "Booked_ID", jsonDriverData.getString("booking_id"));
            DriverImageUrl = jsonDriverData.getString("driver_pic");
        } catch (Exception e) {
            Log.d("DriverPostionOnMap", e.toString());
        }

        try {
            // If the load fails, Picasso shows the people drawable instead; fit() scales the image
            // to the ImageView's measured size.
            Picasso.with(this)
                    .load(DriverImageUrl)
                    .error(R.drawable.people)
                    .fit()
                    .into(mDriverImage);
        } catch (Exception e) {
        }

        mTxtDriverName.setText(DriverName);
        // FeedbackActivity later reads this driver_email for the rating request.
        PreferenceConnector.writeString(this, "driver_email", DriverEmail);

        // Markers and camera wait for the map-loaded callback because newLatLngBounds needs the
        // map view's size. The 120 passed below is padding in pixels around the bounds.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                MarkerOptions marker = new MarkerOptions().position(
                        new LatLng(mSourceLatitude, mSourceLongitude)).icon(BitmapDescriptorFactory.fromResource(R.drawable.start_blue));
                MarkerOptions marker2 = new MarkerOptions().position(
                        new LatLng(mLatitudeDriver, mLogitudeDriver)).icon(BitmapDescriptorFactory.fromResource(R.drawable.end_green));
                LatLngBounds bounds = createBoundsWithMinDiagonal(marker, marker2);
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 120);
                googleMap.addMarker(marker);
                googleMap.addMarker(marker2);
                googleMap.moveCamera(cu);
                Log.i("zoom level", String.valueOf(googleMap.getCameraPosition().zoom));
            }
        });
    }

    /**
     * Reacts to any "ArrivedDriver" broadcast, whatever its extras, by replacing the task with
     * TrackSplash and closing this screen.
     */
    public class NewMessageBook extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras().getString("arrivedDriver");

            Intent i = new Intent(getApplicationContext(), TrackSplash.class);
            // Together the three flags start TrackSplash in a fresh task and clear the current
            // one, so Back does not return here.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume. The lifecycle always runs onResume before
        // onPause, so the receiver is registered when this runs.
        unregisterReceiver(mStartRide);
        super.onPause();
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id between the two buttons that onCreate wired to this listener.
        if(v.getId() == R.id.cancel_booking)
        {
            MaterialDialog mDialog = new MaterialDialog.Builder(this)
                    .theme(Theme.LIGHT)
                    .customView(R.layout.change_name_dialog, false)
                    .positiveText(R.string.save)
                    .positiveColor(getResources().getColor(R.color.new_feed_color))
                    .negativeText(R.string.close)
                    .negativeColor(getResources().getColor(R.color.new_feed_color))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // Sends the reason label chosen through onCheck. The button can only
                            // be pressed after one is chosen.
                            cancelBooking(mMessage);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.dismiss();
                        }
                    }).build();

            mDialog.show();
            // The views are looked up after show() and assigned to fields each time, so onCheck
            // always works on the dialog currently open.
            mPositiveAction = mDialog.getActionButton(DialogAction.POSITIVE);
            mCheckbox_one = (CheckBox) mDialog.getCustomView().findViewById(R.id.one_checkbox);
            mCheckbox_two = (CheckBox) mDialog.getCustomView().findViewById(R.id.two_checkbox);
            mCheckbox_three = (CheckBox) mDialog.getCustomView().findViewById(R.id.three_checkbox);
            mCheckbox_four = (CheckBox) mDialog.getCustomView().findViewById(R.id.four_checkbox);
            mCheckbox_five = (CheckBox) mDialog.getCustomView().findViewById(R.id.five_checkbox);
            mtxt_one =  (TextView)mDialog.getCustomView().findViewById(R.id.one);
            mtxt_two = (TextView) mDialog.getCustomView().findViewById(R.id.two);
            mtxt_three = (TextView) mDialog.getCustomView().findViewById(R.id.three);
            mtxt_four =  (TextView)mDialog.getCustomView().findViewById(R.id.four);
            mtxt_five =(TextView)  mDialog.getCustomView().findViewById(R.id.five);

            mCheckbox_one.setOncheckListener(this);
            mCheckbox_two.setOncheckListener(this);
            mCheckbox_three.setOncheckListener(this);
            mCheckbox_four.setOncheckListener(this);
            mCheckbox_five.setOncheckListener(this);

            // Saving stays disabled until a reason is chosen
            mPositiveAction.setEnabled(false);
        }
        else if(v.getId() == R.id.call_driver)
        {
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL,Uri.fromParts("tel",mDriverCallNum,null));
            startActivity (intent);
        }
    }

    /**
     * Radius in meters that meterToLatitude and meterToLongitude use to turn distances into
     * angles.
     */
    private static final double EARTHRADIUS = 6366198;

    /**
     * Reuses the fragment already in R.id.map or adds a new one. onResume calls this again, which
     * reassigns googleMap.
     */
    private void initilizeMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
        }
        googleMap = mapFragment.getMap();
    }

    @Override
    protected void onResume() {
        registerReceiver(mStartRide, new IntentFilter("ArrivedDriver"));
        super.onResume();
        initilizeMap();
    }


    void cancelBooking(String message) {

        mProgressDialog = Utility.materialProgressDialog(this, "cancel trip");
        mProgressDialog.show();
        // The email is column 1 of the first row of the user-details cursor. The cursor is closed
        // before the request is sent.
        Cursor cursor = databaseHandler.getUserDetailsCursor();
        cursor.moveToFirst();
        String mEmail = cursor.getString(1);
        cursor.close();
        Log.d("Email",mEmail);
        String Url = "https://backend.example/api/cancel_trip.php";
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("reason", message);
        hashMap.put("email",mEmail);
        VolleyInterface volleyInterface = new VolleyInterface() {
            @Override
            public void onResponse(String jsonresult) {
                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(jsonresult);
                    int successcode = jsonObject.getInt("success");

                    // Only a success code of 1 changes anything. Any other code just closes the
                    // progress dialog, and a parse error is only logged.
                    if (successcode == 1) {
                        // Resets the stored track status to "0", then starts AnimationPage in a
                        // fresh task so this screen cannot be returned to.
                        databaseHandler.updateTrackStatus("0");
                        Toast.makeText(getApplicationContext(), "You have canceled this Trip.", Toast.LENGTH_LONG).show();

                        Intent i = new Intent(getApplicationContext(), AnimationPage.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        finish();
                    }
                } catch (Exception e) {
                    Log.d("Driver", e.toString());
                }
            }

            @Override
            public void onErorResponse() {
                // On a network error the progress dialog closes and an error dialog is shown; the
                // booking stays as it was.
                mProgressDialog.dismiss();
                Utility.materialDialog(DriverPostionOnMap.this, "Internet Not Working");
            }
        };

        VolleyClass volleyClass = new VolleyClass();
        volleyClass.getResponse(volleyInterface, Url, hashMap);
    }

    // Shifts a position by the given distances in meters
    private static LatLng move(LatLng startLL, double toNorth, double toEast) {
        // Converts each offset separately and adds the degrees. Longitude uses the start latitude,
        // so the same east distance gives more degrees farther from the equator.
        double lonDiff = meterToLongitude(toEast, startLL.latitude);
        double latDiff = meterToLatitude(toNorth);
        return new LatLng(startLL.latitude + latDiff, startLL.longitude
                + lonDiff);
    }

    private static double meterToLongitude(double meterToEast, double latitude) {
        // A circle of latitude has radius EARTHRADIUS·cos(lat). At 60° that is 3183099 m, so 709 m
        // east is about 0.000223 rad, or roughly 0.0128°.
        double latArc = Math.toRadians(latitude);
        double radius = Math.cos(latArc) * EARTHRADIUS;
        double rad = meterToEast / radius;
        return Math.toDegrees(rad);
    }

    private static double meterToLatitude(double meterToNorth) {
        // Uses the full radius. For example, 709 m north is 709/6366198 ≈ 0.000111 rad, or about
        // 0.00638°.
        double rad = meterToNorth / EARTHRADIUS;
        return Math.toDegrees(rad);
    }

    // Bounds around both markers, widened so that the camera does not zoom in too far
    public LatLngBounds createBoundsWithMinDiagonal(MarkerOptions firstMarker, MarkerOptions secondMarker) {
        // The same builder keeps collecting points, so the final bounds hold both markers plus the
        // square added below; they are never smaller than the markers' own box.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(firstMarker.getPosition());
        builder.include(secondMarker.getPosition());
        LatLngBounds tmpBounds = builder.build();

        LatLng center = tmpBounds.getCenter();
        // A 709 m shift on both axes each way gives a square about 1418 m wide around the center,
        // with a diagonal of about 2005 m. Any axis on which the markers lie closer together than
        // that is widened to the square. Markers farther apart on both axes leave the bounds
        // unchanged.
        LatLng northEast = move(center, 709, 709);
        LatLng southWest = move(center, -709, -709);

        builder.include(southWest);
        builder.include(northEast);
        return builder.build();
    }

    @Override
    public void onCheck(CheckBox checkBox, boolean b) {
        if(checkBox.getId() == R.id.one_checkbox)
        {
            mCheckbox_one.setChecked(true);
            mCheckbox_two.setChecked(false);
            mCheckbox_three.setChecked(false);
            mCheckbox_four.setChecked(false);
            mPositiveAction.setEnabled(true);
            mMessage = mtxt_one.getText().toString();
            mCheckbox_five.setChecked(false);
        }
        else if(checkBox.getId() == R.id.two_checkbox)
        {
            mCheckbox_one.setChecked(false);
            mCheckbox_two.setChecked(true);
            mPositiveAction.setEnabled(true);
            mCheckbox_three.setChecked(false);
            mCheckbox_four.setChecked(false);
            mMessage = mtxt_two.getText().toString();
            mCheckbox_five.setChecked(false);
        }
        else if(checkBox.getId() == R.id.three_checkbox)
        {
            mCheckbox_one.setChecked(false);
            mCheckbox_two.setChecked(false);
            mCheckbox_three.setChecked(true);
            mCheckbox_four.setChecked(false);
            mCheckbox_five.setChecked(false);
            mPositiveAction.setEnabled(true);
            mMessage = mtxt_three.getText().toString();
        }
        else if(checkBox.getId() == R.id.four_checkbox)
        {
            mCheckbox_one.setChecked(false);
            mCheckbox_two.setChecked(false);
            mCheckbox_three.setChecked(false);
            mCheckbox_four.setChecked(true);
            mPositiveAction.setEnabled(true);
            mCheckbox_five.setChecked(false);
            mMessage = mtxt_four.getText().toString();
        }
        else if(checkBox.getId() == R.id.five_checkbox)
        {
            mCheckbox_one.setChecked(false);
            mCheckbox_two.setChecked(false);
            mCheckbox_three.setChecked(false);
            mCheckbox_four.setChecked(false);
            mPositiveAction.setEnabled(true);
            mCheckbox_five.setChecked(true);
            mMessage = mtxt_five.getText().toString();
        }
    }
}
