// Stand-in for Google Play services' AutocompleteFilter, which can't run here: a plain class;
// the Geocoder-based predictions take no filter.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
