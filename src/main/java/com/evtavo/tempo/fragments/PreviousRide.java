/*
 * Loads the signed-in user's past bookings from the server and lists them. onCreateView hands an
 * empty list to FavAdapter, shows the progress bar and calls getAllRideData, which posts the
 * stored user_email. The callback appends each booking to that same list and then notifies the
 * adapter, so rows appear without a new adapter being set.
 */
package com.evtavo.tempo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.evtavo.tempo.R;
import com.evtavo.tempo.adapter.FavAdapter;
import com.evtavo.tempo.database.DatabaseHandler;
import com.evtavo.tempo.helper.PreferenceConnector;
import com.evtavo.tempo.helper.VolleyClass;
import com.evtavo.tempo.helper.VolleyInterface;
import com.evtavo.tempo.structure.FavItem;
import com.evtavo.tempo.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Fragment for previous Ride
public class PreviousRide extends Fragment {
	
	
	private String URL_FEED = "https://rides.example/api/userbookings.php";
	private FavAdapter listadapter;
	private ArrayList<FavItem> feeditem;
	private String mGlobalEmailId;
	DatabaseHandler db;
	private ListView listview;
	String email;
    private ProgressBarCircularIndeterminate mProgressBar;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.previous, container, false);
		listview = (ListView) rootview.findViewById(R.id.list);
		// Getting Current user Email Id 
		mGlobalEmailId=PreferenceConnector.readString(getActivity(), "user_email", "");
		/* 1. Instantiating arraylist
		 * 2. progress_bar Initialization
		 * 3. Instantiating adapter */
		feeditem = new ArrayList<FavItem>();
		mProgressBar=(ProgressBarCircularIndeterminate)rootview.findViewById(R.id.progressBar);
		listadapter = new FavAdapter(feeditem, getActivity(),false);
		listview.setAdapter(listadapter);
        mProgressBar.setVisibility(View.VISIBLE);
		db = new DatabaseHandler(getActivity());
		// feeditem is created anew on each view creation, so a recreated view does not show rows
		// twice.
		getAllRideData();
		return rootview;
	}
	
	public void getAllRideData() {
		Map<String, String> params = new HashMap<String, String>();
		// Sent under useremail; an empty string when no user_email preference is stored.
		params.put("useremail", mGlobalEmailId);
		VolleyInterface callBackInterfrace = new VolleyInterface() {
			@Override
			public void onResponse(String result) {
				// Hidden on any response; onErorResponse hides it too.
				mProgressBar.setVisibility(View.INVISIBLE);
				try {
					JSONObject obj = new JSONObject(result);
					Log.e("Response", obj.toString());
					int success = obj.getInt("success");

					// 1 lists bookings under "user", each shown with "pick_time start_date". 0
					// shows a toast while the fragment is still attached; any other value is
					// ignored.
					if (success == 1) {
						JSONArray array = obj.getJSONArray("user");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsobj = array.getJSONObject(i);
							FavItem item = new FavItem();
							item.setStartPoint(jsobj.getString("pickup"));
							item.setEndPoint(jsobj.getString("dropoff"));
							// Time and date are joined with a single space.
							item.setDateTime(jsobj.getString("pick_time")
									+ " " + jsobj.getString("start_date"));
							// Every row gets the fixed type Sumo and an empty vehicle number and
							// fare.
							item.setVType("Sumo");
							item.setmVNumber("");
							item.setmTotalFair("");
							feeditem.add(item);
						}
						listadapter.notifyDataSetChanged();
					} else if (success == 0 && isAdded()) {
						Toast.makeText(
								getActivity(),
								"Required field missing",
								Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					// A malformed reply or a missing key stops the loop; rows added before it stay
					// in the list, but the adapter is not notified of them.
					e.printStackTrace();
				}
			}

			@Override
			public void onErorResponse() {
				mProgressBar.setVisibility(View.INVISIBLE);
				// getActivity() is null once the fragment is detached, so the dialog is shown only
				// while it is attached.
				if (isAdded()) Utility.materialDialog(getActivity(), "Internet Not Working");
			}
		};
		VolleyClass volleyClass=new VolleyClass();
		volleyClass.getResponse(callBackInterfrace,URL_FEED,params);
	}
}
