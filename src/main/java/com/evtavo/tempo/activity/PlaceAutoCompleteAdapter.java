/*
 * Serves place suggestions to a filtering text view. The Filter's performFiltering runs
 * getAutocomplete on a worker thread. getAutocomplete blocks on a Places prediction query limited
 * by mBounds and mPlaceFilter, copies each prediction into a PlaceAutocomplete and releases the
 * buffer. publishResults then swaps the new list into mResultList. getCount and getItem read
 * mResultList rather than ArrayAdapter's own storage, which stays empty.
 */
package com.evtavo.tempo.activity;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Suggests places for the typed text through the Places Geo Data API. Each item keeps the place
 * id, so the picked place can be looked up afterwards.
 */
public class PlaceAutoCompleteAdapter extends ArrayAdapter<PlaceAutoCompleteAdapter.PlaceAutocomplete>
        implements Filterable {

    private static final String TAG = "PlaceAutoCompleteAdapter";
    /**
     * Starts empty, so the adapter reports zero items before the first query. It is replaced as a
     * whole by publishResults and never edited in place.
     */
    private ArrayList<PlaceAutocomplete> mResultList = new ArrayList<>();
    private GoogleApiClient mGoogleApiClient;
    private LatLngBounds mBounds;
    private AutocompleteFilter mPlaceFilter;

    public PlaceAutoCompleteAdapter(Context context, int resource, GoogleApiClient googleApiClient,
                                    LatLngBounds bounds, AutocompleteFilter filter) {
        super(context, resource);
        mGoogleApiClient = googleApiClient;
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    @Override
    public int getCount() {
        // Overridden so the view sees the filtered suggestions; the list given to the ArrayAdapter
        // constructor is never filled.
        return mResultList.size();
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        return mResultList.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // Runs on the filter's worker thread, so waiting for the predictions is allowed here.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint leaves count 0 and values null, the same as a failed query.
                if (constraint != null) {
                    ArrayList<PlaceAutocomplete> resultList = getAutocomplete(constraint);
                    // getAutocomplete returns null when the client is not connected or the query
                    // fails, and that becomes an empty result.
                    if (resultList != null) {
                        results.values = resultList;
                        results.count = resultList.size();
                    }
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // On an empty result mResultList is not cleared: getCount still reports the
                // previous suggestions, and the view is only told its data is invalid.
                if (results != null && results.count > 0) {
                    mResultList = (ArrayList<PlaceAutocomplete>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    private ArrayList<PlaceAutocomplete> getAutocomplete(CharSequence constraint) {
        // Returns at once rather than waiting on a query that cannot run without a connected
        // client.
        if (!mGoogleApiClient.isConnected()) {
            Log.e(TAG, "Google API client is not connected for autocomplete query.");
            return null;
        }
        PendingResult<AutocompletePredictionBuffer> results = Places.GeoDataApi
                .getAutocompletePredictions(mGoogleApiClient, constraint.toString(), mBounds, mPlaceFilter);
        // Blocks for up to 60 seconds; that is allowed only because this runs on the filter's
        // worker thread. A timeout shows up as a non-success status below.
        AutocompletePredictionBuffer autocompletePredictions = results.await(60, TimeUnit.SECONDS);
        if (!autocompletePredictions.getStatus().isSuccess()) {
            Log.e(TAG, "Error getting autocomplete prediction API call: " + autocompletePredictions.getStatus());
            // The buffer is released on both the failure and the success path, so its data is not
            // kept past this call.
            autocompletePredictions.release();
            return null;
        }
        ArrayList<PlaceAutocomplete> resultList = new ArrayList<>();
        for (AutocompletePrediction prediction : autocompletePredictions) {
            // Id and text are copied out because the buffer's items are valid only until release()
            // below.
            resultList.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getDescription()));
        }
        autocompletePredictions.release();
        return resultList;
    }

    /**
     * One suggestion: the place id and the text shown for it.
     */
    public class PlaceAutocomplete {

        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            // The view shows toString() of each item, so the suggestion text is the description.
            return description.toString();
        }
    }
}
