/*
 * Fetches the current ride's pickup and drop-off details for the stored user email and then opens
 * the route tracking screen. onCreate reads the email when a user is logged in, then calls
 * getAllRideData, which posts it through VolleyClass. The callback hands the raw reply to
 * getTrackData. On success it writes four coordinates to preferences and replaces this screen with
 * TrakRouteNew. Errors and empty replies only show a toast.
 */
package com.evtavo.tempo.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.evtavo.tempo.R;
import com.evtavo.tempo.database.DatabaseHandler;
import com.evtavo.tempo.helper.PreferenceConnector;
import com.evtavo.tempo.structure.UserFunctions;
import com.evtavo.tempo.helper.VolleyClass;
import com.evtavo.tempo.helper.VolleyInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class fetches the pickup and drop-off details of the current ride by volley and opens the route tracking screen
 */
public class TrackSplash extends Activity {
	private String URL_FEED = "https://rides.example/api/fetch_pick_details.php";

	String pickUptitle;
	String DropofTitle;
	DatabaseHandler db;
	UserFunctions uf;
	String mGlobalEmailId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tracksplash);

		db = new DatabaseHandler(getApplicationContext());
		uf = new UserFunctions();
		if (uf.isUserLoggedIn(getApplicationContext())) {

			DatabaseHandler db = new DatabaseHandler(this);

			Cursor user = db.getUserDetailsCursor();
			user.moveToFirst();
			user.close();
			db.close();
			// The email is read from the "user_email" preference, defaulting to an empty string;
			// when no user is logged in the field stays null.
			mGlobalEmailId = PreferenceConnector.readString(this, "user_email", "");
		}

		getAllRideData();

	}

	/* Method to make a post request by volley to fetch the pickup and drop-off details */
	public void getAllRideData() {

		// Formulating the POST DATA
		Map<String, String> params = new HashMap<String, String>();
		// This is the only POST field, so the server identifies the ride by this email alone.
		params.put("email", mGlobalEmailId);
		/* Implementing the interface. If the data was successfully fetched this method will be
		* used */
		VolleyInterface vinterface = new VolleyInterface() {

			@Override
			public void onResponse(String jsonresult) {
				// Runs with the response body; all parsing and navigation happen in getTrackData.
				getTrackData(jsonresult);
			}

			@Override
			public void onErorResponse() {
				Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
			}
		};
		VolleyClass volleyClass = new VolleyClass();
		volleyClass.getResponse(vinterface, URL_FEED, params);
	}

	/*method to parse the response, store the coordinates and open the route screen*/
	void getTrackData(String result) {
		// A null or empty body gets the same "No Internet Connection" toast as the error callback.
		if (result != null && !(result.length() == 0)) {
			try {

				Log.e("jsonvalue", "" + result);
				JSONObject objJson = new JSONObject(result);
				Log.d("FeatchdATA", objJson.toString());
				// A missing or non-numeric "success" throws JSONException, which is only printed,
				// so the screen stays open.
				int successcode = objJson.getInt("success");
				// Code 1 navigates and code 0 closes with an error toast; any other code does
				// nothing and leaves this screen showing.
				if (successcode == 1) {
					pickUptitle = objJson.getString("pickup");
					DropofTitle = objJson.getString("dropoff");

					// The coordinates are stored as the strings received, under the keys
					// sourcelatitude, sourcelongitude, destinationlatitude and
					// destinationlongitude.
					PreferenceConnector.writeString(getBaseContext(), "sourcelatitude",
							objJson.getString("pickuplat"));
					PreferenceConnector
							.writeString(getBaseContext(), "sourcelongitude", objJson.getString("pickuplong"));
					PreferenceConnector.writeString(getBaseContext(), "destinationlatitude",
							objJson.getString("dropofflat"));
					PreferenceConnector.writeString(getBaseContext(),"destinationlongitude",
							objJson.getString("dropofflong"));


					Intent intnt = new Intent(this,
							TrakRouteNew.class);
					intnt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intnt);
					// finish removes this screen, so back from the route screen does not return
					// here.
					finish();
				} else if (successcode == 0) {
					Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
					finish();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();

		}
	}
}
