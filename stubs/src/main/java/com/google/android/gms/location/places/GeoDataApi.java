// Stand-in for Google Play services' Places GeoDataApi, which can't run here: predictions are
// android.location.Geocoder matches, and each match is kept under its place id so that
// getPlaceById can hand it back.
package com.google.android.gms.location.places;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers place searches from android.location.Geocoder, which is asked for at most five matches,
 * and keeps each match in a shared map under its own id, so getPlaceById finds only places this
 * object has returned, unlike the Places service, whose ids name any place.
 */
public class GeoDataApi {
    private static final int MAX_RESULTS = 5;
    private static final int NETWORK_ERROR = 7;
    private static final int NOT_FOUND = 9;

    private final Map<String, Place> places = Collections.synchronizedMap(new HashMap<String, Place>());

    /** Runs the Geocoder when the result is first asked for, on that thread. */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
            final GoogleApiClient client, final String query, LatLngBounds bounds,
            AutocompleteFilter filter) {
        // The bounds and filter are ignored here, though the Places service uses them to bias and
        // restrict predictions.
        return new PendingResult<AutocompletePredictionBuffer>() {
            @Override
            protected AutocompletePredictionBuffer compute() {
                return predict(client, query);
            }
        };
    }

    private AutocompletePredictionBuffer predict(GoogleApiClient client, String query) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        if (query == null || query.trim().isEmpty()) {
            return new AutocompletePredictionBuffer(Status.SUCCESS, predictions);
        }
        List<Address> addresses;
        try {
            addresses = geocode(client.getContext(), query);
        } catch (IOException e) {
            return new AutocompletePredictionBuffer(
                    new Status(NETWORK_ERROR, "Geocoder failed: " + e.getMessage()), predictions);
        }
        if (addresses == null) {
            return new AutocompletePredictionBuffer(Status.SUCCESS, predictions);
        }
        for (Address address : addresses) {
            if (!address.hasLatitude() || !address.hasLongitude()) {
                continue; // a place without coordinates can't be shown on the map
            }
            LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
            String description = describe(address);
            // Ids are built from the coordinates and the description's hash, not the service's
            // opaque place ids.
            String id = String.format(Locale.US, "%.6f,%.6f/%08x",
                    latLng.latitude, latLng.longitude, description.hashCode());
            places.put(id, new Place(description, latLng));
            predictions.add(new AutocompletePrediction(id, description));
        }
        return new AutocompletePredictionBuffer(Status.SUCCESS, predictions);
    }

    @SuppressWarnings("deprecation")
    private static List<Address> geocode(Context context, String query) throws IOException {
        return new Geocoder(context).getFromLocationName(query, MAX_RESULTS);
    }

    /** The address lines joined with ", ", else the feature name, else the coordinates. */
    private static String describe(Address address) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (!TextUtils.isEmpty(address.getAddressLine(i))) {
                lines.add(address.getAddressLine(i));
            }
        }
        if (!lines.isEmpty()) {
            return TextUtils.join(", ", lines);
        }
        if (!TextUtils.isEmpty(address.getFeatureName())) {
            return address.getFeatureName();
        }
        return address.getLatitude() + "," + address.getLongitude();
    }

    /** The places kept for the ids; the status fails when any id is unknown. */
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, final String... ids) {
        return new PendingResult<PlaceBuffer>() {
            @Override
            protected PlaceBuffer compute() {
                List<Place> found = new ArrayList<>();
                for (String id : ids) {
                    Place place = places.get(id);
                    if (place == null) {
                        return new PlaceBuffer(new Status(NOT_FOUND, "Unknown place id: " + id),
                                new ArrayList<Place>());
                    }
                    found.add(place);
                }
                return new PlaceBuffer(Status.SUCCESS, found);
            }
        };
    }
}
