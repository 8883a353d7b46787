// Stand-in for Google Play services' AutocompletePrediction, which can't run here: one
// Geocoder match, with the id under which GeoDataApi keeps its place.
package com.google.android.gms.location.places;

public class AutocompletePrediction {
    private final String placeId;
    private final String description;

    AutocompletePrediction(String placeId, String description) {
        this.placeId = placeId;
        this.description = description;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getDescription() {
        return description;
    }
}
