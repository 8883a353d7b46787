/*
 * Shows a map centred on the device's fused location, lets the user pick a vehicle type and pickup
 * point, and opens the booking search screen. onCreateView builds a Google API client only when
 * Play services are present; onStart connects it, onConnected reads the last fix and requests
 * periodic updates, and each fix re-centres the map through displayLocation and initialiseMap.
 * Each camera move stores the new centre in preferences, asks for its address through
 * GeocoderHandler and calls getCarOnline, whose reply setdata draws as driver markers while
 * setting mIsTempAvailable, which gates the ride-now button. isSearch, set from search results in
 * onActivityResult, keeps location fixes from moving the camera back to the device.
 */
package com.evtavo.tempo.fragments;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evtavo.tempo.R;
import com.evtavo.tempo.activity.ResultForSearchPlaces;
import com.evtavo.tempo.helper.LocationCordinate;
import com.evtavo.tempo.helper.PreferenceConnector;
import com.evtavo.tempo.helper.VolleyClass;
import com.evtavo.tempo.helper.VolleyInterface;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationApi extends Fragment implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, View.OnClickListener, GoogleMap.OnCameraChangeListener {

    private static final String TAG = LocationApi.class.getSimpleName();

    // Google client to interact with Google API
    private GoogleApiClient mGoogleApiClient;

    // boolean flag to toggle periodic location updates
    private boolean mRequestingLocationUpdates = true;
    /**
     * True after a search result picked a place; while set, onConnected, onResume and
     * displayLocation leave the camera on mSearchResultLatLong instead of the device position.
     */
    private boolean isSearch = false;


    /**
     * Built by createLocationRequest only when Play services are available; startLocationUpdates
     * hands it to the fused provider.
     */
    private LocationRequest mLocationRequest;

    private String mEmail = "";

    // Location updates intervals in milliseconds
    private static int UPDATE_INTERVAL = 5000; // 5 sec
    /**
     * Equal to the normal interval, so fixes are delivered no more often than every 5 seconds.
     */
    private static int FATEST_INTERVAL = 5000; // 5 sec
    /**
     * Smallest displacement: the provider holds back fixes until the device has moved at least
     * this many metres.
     */
    private static int DISPLACEMENT = 10; // 10 meters
    /**
     * Static, so it is shared by every instance of this fragment; initialiseMap targets it when no
     * search is active.
     */
    private static LatLng mLatLng;
    /**
     * Set true by setdata when the server lists at least one driver, false on an empty list, on
     * the no-driver message, or on any new location fix; onClick opens the ride-now search only
     * while it is true.
     */
    private boolean mIsTempAvailable;

    /**
     * Fetched lazily from the map fragment in initialiseMap, which is also where the listeners
     * that use it are registered.
     */
    private GoogleMap mGoogleMap;
    private EditText mEditLocation;


    /**
     * Pin overlay over the map centre: made visible on each camera move and hidden once it is
     * tapped and a marker is dropped.
     */
    LinearLayout markerLayout;
    /**
     * Last device fix, set by displayLocation and onLocationChanged; getCarOnline only logs these
     * and sends center instead.
     */
    private double mLatitude, mLongitude;


    /**
     * Child map fragment found or created in onActivityCreated; initialiseMap reads both its map
     * and its view.
     */
    SupportMapFragment fragment;
    private Location mLastLocation;
    private Context mContext;
    private LinearLayout mSearchLayout;
    private LinearLayout mLinearLayoutFirst;
    private boolean mIsMini;
    private boolean mIsSumo;

    private ImageView mButtonRideLater;
    private ImageView mButtonRideNow;

    private String mDroapLocation;
    /**
     * Latest geocoded address from GeocoderHandler; null before the first reply or when the reply
     * carries no address.
     */
    private String mHomeAddress;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    private boolean isMapCalled;
    /**
     * Point used for driver lookups: set on each camera move or directly from an edit-location
     * search result; getCarOnline returns early while it is null.
     */
    private LatLng center;
    /**
     * Copied from LocationCordinate.SearchLatLong and used as the camera target while isSearch is
     * true.
     */
    private LatLng mSearchResultLatLong;

    private LinearLayout mLinnerLayout_Mini;
    private LinearLayout mLinnerLayout_Sumo;
    private LinearLayout mLinnerLayout_MEGA;
    private ImageView Image407;
    private ImageView Image_mini;
    private ImageView Image_sumo;
    private TextView TextView_mini;
    private TextView TextView_sumo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Mini is the default choice, so getSelectedTempoName returns mini until another vehicle
        // layout is tapped.
        mIsMini = true;
        mIsSumo = false;
        mRootView = inflater.inflate(R.layout.location_main, container, false);
        mEmail = PreferenceConnector.readString(getActivity(), "user_email", "");
        mLinnerLayout_Mini = (LinearLayout) mRootView.findViewById(R.id.min_layout);
        mLinnerLayout_Sumo = (LinearLayout) mRootView.findViewById(R.id.sumo_layout);
        mLinnerLayout_MEGA = (LinearLayout) mRootView.findViewById(R.id.tata_407_layout);
        Image_mini = (ImageView) mRootView.findViewById(R.id.image_mini);
        Image_sumo = (ImageView) mRootView.findViewById(R.id.image_sumo);
        Image407 = (ImageView) mRootView.findViewById(R.id.tata_407_img);
        TextView_mini = (TextView) mRootView.findViewById(R.id.txt_mini);
        TextView_sumo = (TextView) mRootView.findViewById(R.id.txt_sumo);

        mButtonRideLater = (ImageView) mRootView.findViewById(R.id.buttonRideLater);
        mButtonRideNow = (ImageView) mRootView.findViewById(R.id.buttonRideNow);
        mLinearLayoutFirst = (LinearLayout) mRootView.findViewById(R.id.first);
        mButtonRideLater.setOnClickListener(this);
        mButtonRideNow.setOnClickListener(this);
        mLinnerLayout_Mini.setOnClickListener(this);
        mLinnerLayout_Sumo.setOnClickListener(this);
        mLinnerLayout_MEGA.setOnClickListener(this);

        mContext = getActivity();
        // Without Play services no client or request is built, so onStart skips connecting and the
        // fragment receives no location callbacks.
        if (checkPlayServices()) {

            // Building the GoogleApi client
            buildGoogleApiClient();
            createLocationRequest();
        }
        return mRootView;


    }

    /**
     * Inflated layout kept so onActivityCreated can look up the views onCreateView did not bind.
     */
    private View mRootView;

    @Override
    public void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            // Connecting is asynchronous; onConnected or onConnectionFailed reports the outcome
            // later.
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While a search result is shown, updates are not resumed, so the camera is not pulled
        // back to the device.
        if (!isSearch) {
            // The result is ignored here; the call only shows the Play services error dialog or
            // toast again.
            checkPlayServices();
            // Resuming the periodic location updates
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
                startLocationUpdates();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnecting ends this client's location updates; onStart reconnects and onConnected
        // restarts them.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    private void displayLocation() {
        // The last known fix can be null, for example when no location is cached yet; then nothing
        // changes and the next onLocationChanged call tries again.
        mLastLocation = LocationServices.FusedLocationApi
                .getLastLocation(mGoogleApiClient);

        if (mLastLocation != null) {
            mLatitude = mLastLocation.getLatitude();
            mLongitude = mLastLocation.getLongitude();
            mLatLng = new LatLng(mLatitude, mLongitude);
            if (!isSearch) {
                isMapCalled = true;
                initialiseMap();
            }
        }
    }

    /**
     * method to initialise the map
     */

    private void initialiseMap() {
        // fragment.getMap() can return null before the map is ready, so the lookup is repeated on
        // every call until it yields a map.
        if (mGoogleMap == null) {
            mGoogleMap = fragment.getMap();
        }
        // check if map is created successfully or not
        if (mGoogleMap == null) {
            Toast.makeText(mContext, "Sorry! unable to create map",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        mGoogleMap.getUiSettings().setCompassEnabled(true);
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);

        // Finds a view by numeric id inside the map fragment's view tree and repositions it;
        // fragment.getView() must already exist when this runs.
        View locationButton = ((View) fragment.getView().findViewById(1)
                .getParent()).findViewById(2);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton
                .getLayoutParams();
        // move the my-location button to the bottom
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Margins are in pixels: 30 from the right edge and 400 from the bottom.
        rlp.setMargins(0, 0, 30, 400);
        locationButton.setLayoutParams(rlp);
        mGoogleMap.setMyLocationEnabled(true);

        CameraPosition cameraPosition;
        // A search result overrides the device position; both cases use zoom level 14.
        if (isSearch) {
            cameraPosition = new CameraPosition.Builder()
                    .target(mSearchResultLatLong).zoom(14).build();
        } else {

            cameraPosition = new CameraPosition.Builder().target(mLatLng)
                    .zoom(14).build();
        }

        mGoogleMap.moveCamera(CameraUpdateFactory
                .newCameraPosition(cameraPosition));
        // Setting a listener replaces the previous one, so repeated calls to this method do not
        // stack camera or pin click handlers.
        mGoogleMap.setOnCameraChangeListener(this);

        markerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // center can still be null if the pin is tapped before any camera change; the
                // resulting exception is caught and only logged.
                try {
                    LatLng latLng1 = new LatLng(center.latitude,
                            center.longitude);

                    // Add a marker to map
                    mGoogleMap.addMarker(
                            new MarkerOptions().position(latLng1)
                                    .snippet("")
                                    .icon(BitmapDescriptorFactory
                                            .fromResource(R.drawable.pin_img)))
                            .setDraggable(true);
                    // Stays hidden until the next camera move makes it visible again.
                    markerLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    Log.d("Exception in LocationApi on LoadMap", e.toString());
                }
            }
        });

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.google.android.gms.maps.GoogleMap.OnCameraChangeListener#onCameraChange
     * (com.google.android.gms.maps.model.CameraPosition)
     */

    @Override
    public void onCameraChange(final CameraPosition cameraPosition) {
        // Reads the target from the map rather than from the callback argument; both give the
        // current camera.
        center = mGoogleMap.getCameraPosition().target;
        markerLayout.setVisibility(View.VISIBLE);

        try {
            Log.d("using mapG", center.latitude + "");
            Log.d("using map", center.latitude + "");
            Log.d("using map", center.longitude + "");
            // Writing user latitude and longitude to preference
            PreferenceConnector.writeString(mContext, "sourcelatitude",
                    String.valueOf(center.latitude));
            PreferenceConnector.writeString(mContext, "sourcelongitude",
                    String.valueOf(center.longitude));
            // A GeocoderHandler is handed over to receive the address, which it writes into
            // mEditLocation and source_address.
            LocationAddress locationAddress = new LocationAddress();
            locationAddress.getAddressFromLocation(center.latitude,
                    center.longitude, mContext,
                    new GeocoderHandler());
            // Every camera move starts a fresh driver lookup around the new centre.
            getCarOnline();
        } catch (Exception e) {
            Log.d("onCameraChange", e.toString());
        }

    }

    /**
     * Creating google api client object
     */
    protected synchronized void buildGoogleApiClient() {
        // This fragment receives both the connection and the failure callbacks; only the location
        // API is added.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API)
                .build();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These lookups rely on mRootView from onCreateView, which runs before this method.
        markerLayout = (LinearLayout) mRootView
                .findViewById(R.id.locationMarker);
        mEditLocation = (EditText) mRootView.findViewById(R.id.editLocation);
        mEditLocation.setText("Fetching address.....");

        mSearchLayout = (LinearLayout) mRootView.findViewById(R.id.searchLayout);

        // child Fragment manager
        FragmentManager fm = getChildFragmentManager();
        mEditLocation.setOnClickListener(this);
        // Reuses a map fragment the child manager already holds, such as after recreation, and
        // adds a new one only when none exists, so maps are not stacked.
        fragment = ((SupportMapFragment) fm.findFragmentById(R.id.map));
        if (fragment == null) {
            fragment = SupportMapFragment.newInstance();
            // commit is asynchronous, so the map fragment's view may not exist yet; initialiseMap
            // runs later from location callbacks.
            fm.beginTransaction().replace(R.id.map, fragment).commit();
        }

    }

    /**
     * Creating location request object
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FATEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT); // 10 meters
    }

    /**
     * Method to verify google play services on the device
     */
    private boolean checkPlayServices() {
        // Returns true only for SUCCESS; any other code shows either the recoverable error dialog
        // with request code 1000 or a toast, and returns false.
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(),
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(getActivity(),
                        "This device is not supported.", Toast.LENGTH_LONG)
                        .show();
            }
            return false;
        }
        return true;
    }

    /**
     * Starting the location updates
     */
    protected void startLocationUpdates() {

        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);

    }

    /**
     * Stopping location updates
     */
    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);
    }

    /*
     * Google api callback methods
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = "
                + result.getErrorCode());
    }

    @Override
    public void onConnected(Bundle arg0) {

        // Skipped during a search so a reconnection does not move the camera off the searched
        // place; periodic updates are not started in that case either.
        if (!isSearch) {
            // Once connected with google api, get the location
            displayLocation();

            if (mRequestingLocationUpdates) {
                startLocationUpdates();
            }
        }

    }

    @Override
    public void onConnectionSuspended(int arg0) {
        // Reconnects right away on suspension; onConnected then restarts the updates.
        mGoogleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Assign the new location

        mLastLocation = location;
        mLatitude = mLastLocation.getLatitude();
        mLongitude = mLastLocation.getLongitude();
        // Every fix overwrites both the city and the drop-off coordinates in LocationCordinate.
        LocationCordinate.cityLati = mLastLocation.getLatitude();
        LocationCordinate.cityLongi = mLastLocation.getLongitude();
        LocationCordinate.dropoffLati = mLastLocation.getLatitude();
        LocationCordinate.dropoffLongi = mLastLocation.getLongitude();

        // Writes the latest geocoded address, which belongs to the last camera centre rather than
        // to this fix, and can be null.
        PreferenceConnector.writeString(mContext, "source_address", mHomeAddress);
        displayLocation();
        // Cleared after displayLocation, so ride-now stays blocked until a later setdata reply
        // finds drivers.
        mIsTempAvailable = false;

    }

    // OnClickListner for component in view
    @Override
    public void onClick(View v) {
        // Clicked event for button ride later
        if (v.getId() == R.id.buttonRideLater) {
            // Saves the selected type, the booking mode and the address shown in the field before
            // opening the search screen; request code 100 is handled in onActivityResult.
            PreferenceConnector.writeString(getActivity(), "globaltemoName", getSelectedTempoName());
            PreferenceConnector.writeString(getActivity(), "booking_now_later", "ridelater");
            PreferenceConnector.writeString(getActivity(), "source_address",
                    mEditLocation.getText().toString());
            Intent intObj = new Intent(mContext,
                    ResultForSearchPlaces.class);
            intObj.putExtra("RideWhen", "later");
            startActivityForResult(intObj, 100);
            mLinearLayoutFirst.setVisibility(View.VISIBLE);
        }
        // Clicked event for button edit Location
        else if (v.getId() == R.id.editLocation) {
            Intent intObj = new Intent(mContext,
                    ResultForSearchPlaces.class);
            intObj.putExtra("RideWhen", "edit_location");
            // Request code 200 marks an edit of the pickup location.
            startActivityForResult(intObj, 200);
        } else if (v.getId() == R.id.buttonRideNow && mIsTempAvailable) {
            PreferenceConnector.writeString(getActivity(), "globaltemoName", getSelectedTempoName());
            PreferenceConnector.writeString(getActivity(), "booking_now_later", "now");
            PreferenceConnector.writeString(getActivity(), "source_address",
                    mEditLocation.getText().toString());

            Intent intObj = new Intent(mContext,
                    ResultForSearchPlaces.class);
            intObj.putExtra("RideWhen", "now");
            startActivityForResult(intObj, 100);

        } else if (v.getId() == R.id.buttonRideNow && !mIsTempAvailable) {
            Toast.makeText(mContext, "No Nearby Driver Found", Toast.LENGTH_LONG).show();

        } else if (v.getId() == R.id.min_layout) {
            // Choosing a type sets exactly one of mIsMini and mIsSumo and queries drivers again
            // for that type.
            mIsMini = true;
            mIsSumo = false;
            Image_mini.setImageResource(R.drawable.sumo_yelo);
            Image_sumo.setImageResource(R.drawable.mini_white);
            Image407.setImageResource(R.drawable.tata_407_white);
            getCarOnline();
        } else if (v.getId() == R.id.sumo_layout) {
            mIsMini = false;
            mIsSumo = true;
            Image_sumo.setImageResource(R.drawable.mini_yelo);
            Image_mini.setImageResource(R.drawable.sumo_white);
            Image407.setImageResource(R.drawable.tata_407_white);
            getCarOnline();
        } else if (v.getId() == R.id.tata_407_layout) {
            // This third layout changes only the icons: mIsMini and mIsSumo keep their values, no
            // driver query runs, and a dialog offers to dial instead.
            Image_sumo.setImageResource(R.drawable.mini_white);
            Image_mini.setImageResource(R.drawable.sumo_white);
            Image407.setImageResource(R.drawable.tata_407_yelo);
            new MaterialDialog.Builder(mContext)
                    .content("Please contact at 0100-0000000 for Booking")
                    .positiveText("Call")
                    .negativeText("Cancel")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            String phone = "0100-0000000";
                            // ACTION_DIAL opens the dialer with the number filled in; it does not
                            // place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                                    "tel", phone, null));
                            getActivity().startActivity(intent);
                        }
                    })
                    .show();
        }
    }

    /*
     * Getting location from the ResultForSearchPlaces activity
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Toast.makeText(mContext, "" + requestCode, Toast.LENGTH_LONG).show();
        // Only handle results that carry data
        if (data != null) {
            // Both request codes read the chosen place text from the country extra, where nodata
            // means nothing was chosen.
            if (requestCode == 200) {
                Log.d("onActivityResulat", data.getStringExtra("country"));
                Log.d("longsearch", data.getStringExtra("latsearch"));
                Log.d("longsearch", data.getStringExtra("longsearch"));
                // For 200 with nodata the map returns to the device position; otherwise the
                // searched point also becomes center, so getCarOnline queries around it.
                if (data.getStringExtra("country").equalsIgnoreCase("nodata")) {
                    isSearch = false;
                    isMapCalled = true;
                    initialiseMap();
                } else {
                    mEditLocation.setText(data.getStringExtra("country"));
                    // The coordinates come from the static LocationCordinate.SearchLatLong, not
                    // from the intent.
                    mSearchResultLatLong = LocationCordinate.SearchLatLong;
                    center = LocationCordinate.SearchLatLong;
                    Log.d("mLatLng", mSearchResultLatLong.latitude + "");
                    Log.d("mLatLng", mSearchResultLatLong.longitude + "");
                    isSearch = true;
                    isMapCalled = true;
                    initialiseMap();
                }
            } else if (requestCode == 100) {
                Log.d("onActivityResulat", data.getStringExtra("country"));

                // For 100 the map is refreshed only when a place came back, and center is not set
                // here.
                if (data.getStringExtra("country").equalsIgnoreCase("nodata")) {
                    isSearch = false;
                } else {

                    mEditLocation.setText(data.getStringExtra("country"));
                    mSearchResultLatLong = LocationCordinate.SearchLatLong;
                    isSearch = true;
                    initialiseMap();

                }
            }
        }
    }

    /**
     * Maps the selection flags to the value sent as vtype and saved as globaltemoName; mIsMini is
     * checked first.
     */
    String getSelectedTempoName() {
        String tempoType = "";
        if (mIsMini)
            tempoType = "mini";
        else if (mIsSumo)
            tempoType = "sumo";

        return tempoType;

    }


    /**
     * Does nothing until center is set, either by onCameraChange or by a search result. Sends
     * vtype, lat and longi.
     */
    void getCarOnline() {
        if (center == null) return;
        Log.d("getSelectedTempoName()", getSelectedTempoName());
        Log.d("center", center.latitude + "");
        Log.d("center", center.longitude + "");
        Log.d("mLatitude", mLatitude + "");
        Log.d("mLongitude", mLongitude + "");
        PreferenceConnector.writeString(getActivity(), "globaltemoName", getSelectedTempoName());
        String MaineUrl = "https://rides.example/api/neardriver.php";
        HashMap<String, String> hashMap = new HashMap<>();
        String lati = String.valueOf(center.latitude);
        String longi = String.valueOf(center.longitude);

        // Sends the vehicle type and the centre as decimal strings, for example a latitude of 12.5
        // becomes "12.5".
        hashMap.put("vtype", getSelectedTempoName());
        hashMap.put("lat", lati);
        hashMap.put("longi", longi);

        VolleyInterface callbackCarTask = new VolleyInterface() {
            @Override
            public void onResponse(String response) {
                // Clears every marker, including a dropped pin and drivers of an earlier type,
                // before setdata redraws the reply.
                mGoogleMap.clear();
                setdata(response);
            }

            // On an error the previous markers and mIsTempAvailable stay as they were.
            @Override
            public void onErorResponse() {

            }
        };
        VolleyClass volleyClass = new VolleyClass();
        volleyClass.getResponse(callbackCarTask, MaineUrl, hashMap);
    }

    public void setdata(String data) {

        try {
            JSONObject objJson = new JSONObject(data);
            Log.i("jsonvalue onLine", "" + objJson.toString());
            // Read with getString, so a numeric 1 and a string "1" both match the checks below.
            String successcode = objJson.getString("success");

            if (successcode.equalsIgnoreCase("1")) {
                JSONArray cordinates = objJson.getJSONArray("drivers");
                Log.i("JSON DRIVER LOC", "" + cordinates.toString());
                for (int i = 0; i < cordinates.length(); i++) {
                    // Set inside the loop, so it turns true only when at least one driver entry
                    // exists; a reply with two drivers draws two markers.
                    mIsTempAvailable = true;
                    JSONObject JSONObjectvalue = cordinates.getJSONObject(i);
                    String vehicle_modal = JSONObjectvalue.getString("vtype");
                    Log.d("vehicle_modal", vehicle_modal);
                    // Every driver gets the same icon whatever its vtype; the type is only logged.
                    mGoogleMap.addMarker(new MarkerOptions()
                            .position(
                                    new LatLng(JSONObjectvalue.getDouble("lat"), JSONObjectvalue.getDouble("longi")))
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.tempo1)));
                }
                if (cordinates.length() == 0) {
                    mIsTempAvailable = false;
                    Log.d("setdata", "" + mIsTempAvailable);
                }
            } else if (successcode.equalsIgnoreCase("0")) {

                // Only this message, ignoring case, clears availability; other failure messages
                // leave the previous value.
                if (objJson.getString("message").equalsIgnoreCase("No Nearby Driver Found")) {
                    mIsTempAvailable = false;
                    Log.d("mIsTempAvailable", "" + mIsTempAvailable);
                }
            }
        } catch (Exception e) {

            // A parse error stops the loop early: markers added so far stay and mIsTempAvailable
            // keeps its last value.
            Log.d("LocationApi", e.toString());
        }


    }

    /**
     * A no-argument Handler uses the looper of the thread creating it, here the main thread since
     * onCameraChange is a UI callback, so it can update mEditLocation.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            switch (message.what) {
                // Message code 1 carries the address under the address key; any other code gives
                // null, which is then stored in mHomeAddress and written to the preference and the
                // field.
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = null;
            }
            Log.d("locationAddress", locationAddress);
            mHomeAddress = locationAddress;
            PreferenceConnector.writeString(mContext, "source_address", mHomeAddress);
            mEditLocation.setText(locationAddress);
        }
    }
}
