/*
 * Shows the signed-in user's upcoming ride in a list. onCreateView reads the stored user email,
 * wires a FavAdapter to the feeditem list, shows the progress spinner and then calls
 * getAllRideData, which posts the email with mode "upcoming" through VolleyClass. The response
 * callback parses the reply into a FavItem, appends it to the feeditem list the adapter was given
 * and refreshes the adapter; the spinner is hidden on both success and error.
 */
package com.evtavo.tempo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.evtavo.tempo.R;
import com.evtavo.tempo.adapter.FavAdapter;
import com.evtavo.tempo.database.DatabaseHandler;
import com.evtavo.tempo.helper.Constants;
import com.evtavo.tempo.helper.PreferenceConnector;
import com.evtavo.tempo.helper.VolleyClass;
import com.evtavo.tempo.helper.VolleyInterface;
import com.evtavo.tempo.structure.FavItem;
import com.evtavo.tempo.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpComingRideFragment extends Fragment {
    private String URL_FEED = "https://rides.example/api/api.php";
    private ListView listview;
    private Context mContext;
    private FavAdapter listadapter;
    private ArrayList<FavItem> feeditem;
    private ProgressBarCircularIndeterminate mProgressBar;
    private TextView mWarning_text;
    DatabaseHandler db;
    private String mGlobalEmailId;
    private String email;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.previous, container, false);
        listview = (ListView) rootview.findViewById(R.id.list);

        // Falls back to an empty string when no email is stored, and that empty value is still
        // sent with the request.
        mGlobalEmailId = PreferenceConnector.readString(getActivity(), Constants.GLOBAL_EMAIL_USER, "");
        mWarning_text = (TextView) rootview.findViewById(R.id.warning_text);
        mContext = getActivity();
        feeditem = new ArrayList<FavItem>();
        mProgressBar = (ProgressBarCircularIndeterminate) rootview.findViewById(R.id.progressBar);
        // feeditem is created before the adapter so the adapter receives the list that the
        // response callback later appends to.
        listadapter = new FavAdapter(feeditem, getActivity(), true);
        listview.setAdapter(listadapter);
        mProgressBar.setVisibility(View.VISIBLE);
        db = new DatabaseHandler(getActivity());
        getAllRideData();
        return rootview;
    }

    public void getAllRideData() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("email", mGlobalEmailId);
        params.put("mode", "upcoming");
        VolleyInterface volleyInterface = new VolleyInterface() {
            @Override
            public void onResponse(String jsonresult) {
                Log.e("Response", jsonresult);
                mProgressBar.setVisibility(View.INVISIBLE);
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    Log.e("ResponseiNComplet", obj.toString());
                    // Only a success value of "1" adds an item; any other value leaves the list as
                    // it was, and a missing success key throws, skipping the refresh below.
                    if (obj.getString("success").equals("1")) {
                        try {
                            // data is read as one object, so a reply yields at most one ride; a
                            // missing field drops the whole item because the inner catch skips the
                            // add.
                            JSONObject jsobj = obj.getJSONObject("data");
                            FavItem item = new FavItem();
                            item.setStartPoint(jsobj.getString("pickup"));
                            item.setmBookingId(jsobj.getString("id"));
                            item.setEndPoint(jsobj.getString("dropoff"));
                            item.setVType(jsobj.getString("vtype"));
                            // The date text is pick_time, a space, then start_date, so "10:30" and
                            // "Monday" give "10:30 Monday".
                            item.setDateTime(jsobj.getString("pick_time") + " " + jsobj.getString("start_date"));
                            feeditem.add(item);
                        } catch (JSONException e11) {
                                     e11.printStackTrace();
                        }
                    }
                    listadapter.notifyDataSetChanged();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Runs even after a parse failure, so an empty list always ends with the warning
                // shown.
                if (feeditem.size() == 0) {
                    mWarning_text.setVisibility(View.VISIBLE);
                } else
                    mWarning_text.setVisibility(View.GONE);

            }

            @Override
            public void onErorResponse() {
                mProgressBar.setVisibility(View.INVISIBLE);
                // The dialog needs an attached fragment, so it is skipped once the fragment is no
                // longer added.
                if (isAdded()) Utility.materialDialog(mContext, "Internet Not Working");
            }
        };
        VolleyClass volleyClass = new VolleyClass();
        volleyClass.getResponse(volleyInterface, URL_FEED, params);
    }
}
