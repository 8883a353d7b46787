/*
 * Shows the signed-in user's completed rides in a list fed by one server request. onCreateView
 * builds the list with an adapter over feeditem, shows the spinner and calls getAllRideData, which
 * posts the stored email with mode "complete". The success callback hides the spinner and turns
 * the reply's "data" object into a FavItem. It appends that item to feeditem and tells the adapter
 * to redraw. The adapter and the callback share that one list, so the list must exist before the
 * request is made.
 */
package com.evtavo.tempo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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

import org.json.JSONException;
import org.json.JSONObject;

public class CompletedRide extends Fragment {

    private String URL_FEED = "https://backend.example/api/api.php";
    private ArrayList<FavItem> feeditem;
    DatabaseHandler db;
    private ListView listview;
    private String mGlobalEmailId;
    private FavAdapter listadapter;
    private ProgressBarCircularIndeterminate mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.previous, container, false);
        listview = (ListView) rootview.findViewById(R.id.list);
        // Email saved under "user_email"; an empty string is sent if none was stored.
        mGlobalEmailId =  PreferenceConnector.readString(getActivity(), "user_email", "");
        feeditem = new ArrayList<>();
        mProgressBar = (ProgressBarCircularIndeterminate) rootview.findViewById(R.id.progressBar);

        // The adapter holds the same feeditem list that the response handler appends to, so items
        // added later appear once notifyDataSetChanged runs.
        listadapter = new FavAdapter(feeditem, getActivity(),false);
        listview.setAdapter(listadapter);
        // Stays visible until onResponse or onErorResponse hides it.
        mProgressBar.setVisibility(View.VISIBLE);


        db = new DatabaseHandler(getActivity());
        getAllRideData();
        return rootview;
    }


    public void getAllRideData() {


        final Map<String, String> params = new HashMap<String, String>();
        params.put("email", mGlobalEmailId);
        params.put("mode", "complete");

        VolleyInterface volleyInterface = new VolleyInterface() {
            @Override
            public void onResponse(String jsonresult) {

                Log.e("Response", jsonresult);
                mProgressBar.setVisibility(View.INVISIBLE);


                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    Log.e("ResponseiNComplet", obj.toString());
                    String success = obj.getString("success");
                    // The flag is compared as a string, so only the exact text "1" counts as
                    // success. Any other value adds nothing, but the adapter is still notified
                    // below.
                    if (success.equals("1")) {

                        try {
                            // "data" is read as a single object, so each reply adds at most one
                            // ride. A missing key inside it drops that ride, but the outer handler
                            // still notifies the adapter.
                            JSONObject jsobj = obj.getJSONObject("data");
                            FavItem item = new FavItem();
                            item.setStartPoint(jsobj.getString("pickup"));
                            item.setEndPoint(jsobj.getString("dropoff"));
                            item.setmTotalFair(jsobj.getString("price"));
                            item.setmVNumber(jsobj.getString("vnum"));
                            item.setVType(jsobj.getString("vtype"));
                            // Time and date are joined with one space, e.g. values T and D give "T
                            // D".
                            item.setDateTime(jsobj.getString("pick_time")+" "+jsobj.getString("start_date"));
                            feeditem.add(item);
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                    // notifying list adapter about data changes
                    // so that it renders the list view with updated data

                    listadapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErorResponse() {
                mProgressBar.setVisibility(View.INVISIBLE);
                // The dialog needs an attached activity, so it is skipped once the fragment has
                // left its host.
                if (isAdded()) Utility.materialDialog(getActivity(), "Internet Not Working");
            }
        };

        VolleyClass volleyClass = new VolleyClass();
        volleyClass.getResponse(volleyInterface, URL_FEED, params);

    }
}
