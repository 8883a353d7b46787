/*
 * Lets the user pick a place by typing into an autocomplete box backed by the Places Geo Data API,
 * then passes the chosen coordinates on according to the RideWhen mode the activity was started
 * with. onCreate connects a GoogleApiClient, which the adapter uses for suggestions and the click
 * listener uses to look up the full place by id. For "now" and "later" the result goes to shared
 * preferences and RequstMapActivity. For "edit_location" it goes back to the caller as an activity
 * result and into LocationCordinate.SearchLatLong. A back press returns a "nodata" result instead,
 * and onDestroy disconnects the client.
 */
package com.evtavo.tempo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.evtavo.tempo.R;
import com.evtavo.tempo.helper.LocationCordinate;
import com.evtavo.tempo.helper.PreferenceConnector;

public class ResultForSearchPlaces extends AppCompatActivity
        implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {


    @InjectView(R.id.start)
    AutoCompleteTextView starting;
    private String LOG_TAG = "ResultForSearchPlaces";
    /**
     * GoogleApiClient wraps our service connection to Google Play Services and provides access
     * to the Places API.
     */
    protected GoogleApiClient mGoogleApiClient;

    /**
     * Bounds handed to the autocomplete adapter; both corners are the city coordinate from
     * LocationCordinate, read once when the class is initialised.
     */
    private static final LatLngBounds BOUNDS_CITY = new LatLngBounds(
            new LatLng(LocationCordinate.cityLati, LocationCordinate.cityLongi), new LatLng(
            LocationCordinate.cityLati,
            LocationCordinate.cityLongi
    ));
    private PlaceAutoCompleteAdapter mAdapter;
    /**
     * Mode from the launching intent, one of "now", "later" or "edit_location", compared
     * case-insensitively; any other value sets no hint, and a selection then only releases the
     * place buffer.
     */
    String mRideWhen = "";
    Context mContext;


    /**
     * Coordinates of the place resolved from the last selection; cleared whenever the text
     * changes.
     */
    protected LatLng start;
    protected LatLng end;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_shop);
        mContext = this;
        Intent mintent = getIntent();
        // The launching intent must carry extras with a RideWhen string, since both are
        // dereferenced here and in the checks below.
        mRideWhen = mintent.getExtras().getString("RideWhen");

        Log.d("mRideWhen", mRideWhen);
        // Must run before starting is used; it fills that field through the generated injector.
        ButterKnife.inject(this);

        // Building the GoogleApi client
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // Paired with disconnect() in onDestroy.
        mGoogleApiClient.connect();

        if (mRideWhen.equalsIgnoreCase("now")) {
            starting.setHint("Set Your Destination Placeas");

        }
        if (mRideWhen.equalsIgnoreCase("later")) {
            starting.setHint("Set Your Destination Place");

        }
        if (mRideWhen.equalsIgnoreCase("edit_location")) {
            starting.setHint("Set Your Source Place");
        }

        // The adapter shares the same client for its suggestion queries and gets the city bounds
        // and a null filter.
        mAdapter = new PlaceAutoCompleteAdapter(this, android.R.layout.simple_list_item_1, mGoogleApiClient,
                BOUNDS_CITY, null);

        starting.setDropDownBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary_color)));

        starting.setAdapter(mAdapter);

        starting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked suggestion supplies the place id for the lookup and the description
                // text that is saved as the address.
                final PlaceAutoCompleteAdapter.PlaceAutocomplete item = mAdapter.getItem(position);
                final String placeId = String.valueOf(item.placeId);
                Log.i(LOG_TAG, "Autocomplete item selected: " + item.description);
        /*
             Issue a request to the Places Geo Data API to retrieve a Place object with additional
              details about the place.
         */
                PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                        .getPlaceById(mGoogleApiClient, placeId);
                placeResult.setResultCallback(new ResultCallback<PlaceBuffer>() {
                    @Override
                    public void onResult(PlaceBuffer places) {
                        // On failure only a log entry is written and the buffer is released, so
                        // the user stays on this screen.
                        if (!places.getStatus().isSuccess()) {

                            Log.e(LOG_TAG, "Place query did not complete. Error: " +
                                    places.getStatus().toString());
                            places.release();
                            return;
                        } else {
                            // A lookup by a single id yields that one place at index 0.
                            final Place place = places.get(0);
                            start = place.getLatLng();


                            // "now" and "later" do the same work: they save the destination
                            // latitude, longitude and suggestion text to preferences, pass the
                            // place's address as drop_address, open RequstMapActivity and finish.
                            // Coordinates are stored as decimal strings, so 12.5 becomes "12.5".
                            if (mRideWhen.equalsIgnoreCase("now")) {
                                Intent intent = new Intent(getApplication(), RequstMapActivity.class);

                                PreferenceConnector.writeString(mContext, "destinationlatitude", String.valueOf(start.latitude));
                                PreferenceConnector.writeString(mContext, "destinationlongitude", String.valueOf(start.longitude));
                                PreferenceConnector.writeString(mContext, "destinationAddress", (String) item.description);
                                intent.putExtra("drop_address", place.getAddress());
                                startActivity(intent);
                                finish();
                            }
                            // This check is separate from the one above, but a mode string can
                            // match only one value, so at most one branch runs.
                            if (mRideWhen.equalsIgnoreCase("later")) {
                                PreferenceConnector.writeString(mContext, "destinationAddress", (String) item.description);
                                Intent intent = new Intent(getApplication(), RequstMapActivity.class);
                                PreferenceConnector.writeString(mContext, "destinationlatitude", String.valueOf(start.latitude));
                                PreferenceConnector.writeString(mContext, "destinationlongitude", String.valueOf(start.longitude));
                                intent.putExtra("drop_address", place.getAddress());
                                Log.d("drop_address", "" + place.getAddress());
                                startActivity(intent);
                                finish();
                            } else if (mRideWhen.equalsIgnoreCase("edit_location")) {
                                // This mode returns the pick to the caller with RESULT_OK: the
                                // description under "country", and the coordinates as strings
                                // under latsearch and longsearch.
                                LocationCordinate.SearchLatLong = start;
                                Intent mIntent1 = new Intent();
                                PreferenceConnector.writeString(mContext, "source_address", (String) item.description);
                                Bundle mmBundle1 = new Bundle();
                                mmBundle1.putString("country", "" + item.description);
                                mmBundle1.putString("latsearch", String.valueOf(start.latitude));
                                mmBundle1.putString("longsearch", String.valueOf(start.longitude));
                                mIntent1.putExtras(mmBundle1);
                                setResult(RESULT_OK, mIntent1);
                                finish();

                            }
                            // finish() only schedules the end of the activity, so this release
                            // still runs after any of the branches above.
                            places.release();
                        }
                    }
                });
            }

        });
        starting.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int startNum, int before, int count) {
                // Qualified with the outer class to reach the activity field; clearing it means a
                // coordinate from an earlier pick is not kept once the text is edited.
                if (ResultForSearchPlaces.this.start != null) {
                    ResultForSearchPlaces.this.start = null;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void onBackPressed() {
        Intent mIntent1 = new Intent();
        Bundle mBundle = new Bundle();
        // "nodata" under the same country key lets the caller tell a cancel from a pick, since
        // both come back as RESULT_OK.
        mBundle.putString("country", "nodata");
        mIntent1.putExtras(mBundle);
        // The result has to be set before the default back handling finishes the activity
        setResult(RESULT_OK, mIntent1);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Failures are only logged; the screen stays open and no reconnect is attempted.
        Log.v(LOG_TAG, connectionResult.toString());

    }


    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}
