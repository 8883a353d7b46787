/*
 * Decides which screen the user sees next at launch, based on login state, whether a location
 * provider is on, and a status fetched from the server. onCreate checks Play services and the GPS
 * and network providers. With a provider on, a logged-in user triggers CheckStatus and a
 * logged-out user goes to login. With both providers off, a notice and settings dialog appear, and
 * onStart or onRestart connect the Google API client so that updates reach displayLocation, which
 * runs CheckStatus once a location exists. Every navigation goes through callWelcome, which
 * launches mWelcomeIntent and finishes this activity.
 */
package com.evtavo.tempo.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.evtavo.tempo.R;
import com.evtavo.tempo.database.ConnectDB;
import com.evtavo.tempo.database.DBAdapter;
import com.evtavo.tempo.database.DatabaseHandler;
import com.evtavo.tempo.fragments.LocationApi;
import com.evtavo.tempo.helper.LocationCordinate;
import com.evtavo.tempo.helper.PreferenceConnector;
import com.evtavo.tempo.structure.UserFunctions;
import com.evtavo.tempo.helper.VolleyClass;
import com.evtavo.tempo.helper.VolleyInterface;
import com.evtavo.tempo.util.AppController;
import com.evtavo.tempo.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimationPage extends AppCompatActivity
        implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener, View.OnClickListener {

    /**
     * Both flags are refreshed by chceckGPSNetWork; onCreate, onStart and onRestart treat both
     * being false as location being off.
     */
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    private static final String TAG = LocationApi.class.getSimpleName();
    private GoogleApiClient mGoogleApiClient;
    private Location currentLocation;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    private ConnectDB mConnectDB;
    private DatabaseHandler mDatabaseHandler;
    private UserFunctions mUserFunctions;
    private AppController aController;
    /**
     * Each navigation branch assigns this before calling callWelcome, which reads it, so it must
     * be set first.
     */
    private Intent mWelcomeIntent;
    private Context mContext;
    private TextView mMessgae, mCallText;
    private String mEmail;
    LocationManager locationManager;

    // LocationRequest
    private LocationRequest mLocationRequest;

    /**
     * Desired update interval in milliseconds (10 s); FATEST_INTERVAL lets updates arrive at most
     * every 5 s, and DISPLACEMENT is the minimum movement in meters between updates.
     */
    private static int UPDATE_INTERVAL = 10000;
    private static int FATEST_INTERVAL = 5000;
    private static int DISPLACEMENT = 10;

    // boolean flag to toggle periodic location updates
    private boolean mRequestingLocationUpdates = true;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fisrtanimation);
        // An empty string when no email is stored; CheckStatus sends this value as the email
        // field.
        mEmail = PreferenceConnector.readString(getBaseContext(), "user_email", "");
        mContext = this;
        mUserFunctions = new UserFunctions();

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        mMessgae = (TextView) findViewById(R.id.message);
        mCallText = (TextView) findViewById(R.id.call_driver);
        mCallText.setOnClickListener(this);


        // When Play services are unavailable, neither the client nor the request is built, so
        // mGoogleApiClient stays null; the null checks in onStart, onRestart and onDestroy rely on
        // this.
        if (checkPlayServices()) {
            // Building the GoogleApi client
            buildGoogleApiClient();

            createLocationRequest();
        }
        chceckGPSNetWork();
        if (!isGPSEnabled && !isNetworkEnabled) {
            mMessgae.setVisibility(View.VISIBLE);
            mCallText.setVisibility(View.VISIBLE);
            // The notice, call text and dialog appear only when both providers are off; the
            // positive button leads to the system settings.
            showSettingsAlert();
        } else {
            DBAdapter.init(mContext);
            mDatabaseHandler = new DatabaseHandler(mContext);
            aController = (AppController) getApplicationContext();

            if (new UserFunctions().isUserLoggedIn(mContext)) {
                // On this path the status request goes out at once, without a location fix, and
                // the client is not connected because onStart connects only when location is off.
                CheckStatus();

            } else {

                // NEW_TASK together with CLEAR_TASK replaces the current task, so Back cannot
                // return to this screen.
                mWelcomeIntent = new Intent(getBaseContext(),
                        LoginScreen.class);
                mWelcomeIntent
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                callWelcome();

            }
        }
    }

    private void chceckGPSNetWork() {
        // getting GPS status
        isGPSEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        // getting network status
        isNetworkEnabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    void CheckStatus() {


        String MaineUrl = "https://api.example/newapi/index.php";


        // The request carries two fields: action set to checkuserstatus and the stored email.
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("action", "checkuserstatus");
        hashMap.put("email", mEmail);


        VolleyInterface interfaceupdate = new VolleyInterface() {
            @Override
            public void onResponse(String jsonresult) {
                // A null or empty response is only logged, and the user stays on this screen.
                if (jsonresult != null && jsonresult.length() != 0) {
                    try {
                        JSONObject objJson = new JSONObject(jsonresult);

                        Log.d("ssssssss", objJson.toString());
                        // getString throws JSONException when status is missing; the catch only
                        // prints it, so no navigation happens.
                        String status = objJson.getString("status");

                        // The status picks the next screen: 1 opens the driver map with the whole
                        // response, 0 the slide view, 3 feedback, and 2 route tracking; any other
                        // value leaves this activity open.
                        if (status.equalsIgnoreCase("1")) {
                            mWelcomeIntent = new Intent(
                                    getApplicationContext(),
                                    DriverPostionOnMap.class);
                            // The full response is passed as a string extra named jsonObject, so
                            // the map screen can parse it again.
                            mWelcomeIntent.putExtra("jsonObject", objJson.toString());
                            mWelcomeIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            callWelcome();

                        } else if (status.equalsIgnoreCase("0")) {
                            mWelcomeIntent = new Intent(getBaseContext(),
                                    SlideViewDisplay.class);
                            mWelcomeIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            callWelcome();

                        } else if (status.equalsIgnoreCase("3")) {
                            mWelcomeIntent = new Intent(getBaseContext(),
                                    FeedbackActivity.class);
                            mWelcomeIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            callWelcome();
                        } else if (status.equalsIgnoreCase("2")) {

                            // Status 2 needs a data object with pickuplat, pickuplong, dropofflat
                            // and dropofflong; for example pickuplat "12.9" is stored under
                            // sourcelatitude. A missing key throws partway through, leaving
                            // earlier keys written and skipping navigation.
                            JSONObject jsonData = objJson.getJSONObject("data");

                            PreferenceConnector.writeString(getBaseContext(), "sourcelatitude",
                                    jsonData.getString("pickuplat"));
                            PreferenceConnector.writeString(getBaseContext(), "sourcelongitude",
                                    jsonData.getString("pickuplong"));

                            PreferenceConnector.writeString(getBaseContext(), "destinationlatitude", jsonData.getString("dropofflat"));
                            PreferenceConnector.writeString(getBaseContext(), "destinationlongitude", jsonData.getString("dropofflong"));
                            mWelcomeIntent = new Intent(AnimationPage.this,
                                    TrakRouteNew.class);

                            mWelcomeIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            callWelcome();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.d("nullll", "nullll");
                }

            }

            // Network errors are only reported to the user; there is no retry and no navigation.
            @Override
            public void onErorResponse() {
                netIsNotWorking();
            }
        };

        VolleyClass volleyClass = new VolleyClass();
        volleyClass.getResponse(interfaceupdate, MaineUrl, hashMap);
    }


    public void showSettingsAlert() {

        // The negative button has no handler here, so only the positive button does anything
        // beyond closing the dialog; returning from settings runs onRestart, which checks the
        // providers again.
        new MaterialDialog.Builder(mContext)
                .content("GPS is not enabled. Do you want to go to settings menu?")
                .positiveText(R.string.positiveText)
                .negativeText(R.string.negativeText)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                }).show();


    }

    /**
     * Finishing right after startActivity removes this screen from the back stack, so each
     * navigation is one-way.
     */
    private void callWelcome() {
        startActivity(mWelcomeIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Updates are removed only while the client is connected; the null check covers devices
        // where the client was never built.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
            mGoogleApiClient.disconnect();
        }
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();

        chceckGPSNetWork();
        // When offline, only the dialog is shown. The login check keeps a logged-out user, whom
        // onCreate already sent to login, from connecting the client.
        if (!Utility.isOnline(mContext)) {
            netIsNotWorking();
        } else {
            if (mUserFunctions.isUserLoggedIn(mContext)) {
                // With location off, the client listens so that a fix routes on once it is on.
                if (!isGPSEnabled && !isNetworkEnabled) {
                    if (mGoogleApiClient != null) mGoogleApiClient.connect();
                } else {
                    // With a provider now on, the notice from onCreate is hidden.
                    mMessgae.setVisibility(View.GONE);
                    mCallText.setVisibility(View.GONE);
                }
            }
        }

    }

    void netIsNotWorking() {
        Utility.materialDialog(mContext, "Internet Not Working");

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs on return from another activity, such as the location settings, and onStart runs
        // after it. Unlike onStart, it connects the client without checking login and even when
        // offline.
        chceckGPSNetWork();
        if (!Utility.isOnline(mContext)) {
            netIsNotWorking();
        }
        if (!isGPSEnabled && !isNetworkEnabled) {
            if (mGoogleApiClient != null) mGoogleApiClient.connect();
        } else {
            mMessgae.setVisibility(View.GONE);
            mCallText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {


    }


    // Starting the location updates
    protected void startLocationUpdates() {

        // Needs a connected client; onConnected calls this, and each update then arrives in
        // onLocationChanged.
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);

    }

    // Stopping location updates
    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = "
                + result.getErrorCode());
    }

    /**
     * Checks the user's status once a last known location exists,
     * otherwise requests updates and asks to enable location.
     */
    private void displayLocation() {
        // getLastLocation returns null when the fused provider has no fix yet, which sends control
        // to the else branch.
        currentLocation = LocationServices.FusedLocationApi
                .getLastLocation(mGoogleApiClient);
        Log.i("Current Location", "" + currentLocation);
        if (currentLocation != null) {
            if (new UserFunctions().isUserLoggedIn(mContext)) {
                // Updates stop before the request, so later fixes do not send the status request
                // again.
                stopLocationUpdates();
                CheckStatus();
            }

        } else {

            // Without a fix, updates are requested again and the user is again prompted to turn
            // location on.
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
            showSettingsAlert();
        }

    }

    @Override
    public void onConnected(Bundle arg0) {

        // Once connected with google api, get the location
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int arg0) {
        // Reconnects right after a suspension; onConnected then starts the updates again.
        mGoogleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        currentLocation = location;
        // The coordinates go into static fields on LocationCordinate, so they outlive this
        // activity.
        LocationCordinate.cityLati = location.getLatitude();
        LocationCordinate.cityLongi = location.getLongitude();

        // While logged in, the first update with a known location stops the updates and sends the
        // status request.
        displayLocation();
    }

    /**
     * Method to verify google play services on the device
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        // Both failure branches return false. A recoverable error shows the Play services dialog
        // with request code 1000, and any other error shows a toast. No result for that code is
        // handled here, so the client stays unbuilt until onCreate runs again.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(this, "This device is not supported.",
                        Toast.LENGTH_LONG).show();
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * The activity registers itself for connection and failure callbacks; build does not connect,
     * and onStart or onRestart call connect later.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FATEST_INTERVAL);
        // High accuracy lets the fused provider use GPS, which matters because the status request
        // waits for a location.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT); // 10 meters
    }
}
