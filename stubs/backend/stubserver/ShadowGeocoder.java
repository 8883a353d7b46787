// Stand-in for the device's geocoding service (android.location.Geocoder), which can't be had in
// tests and runs: a Robolectric shadow answering from the named places in stubs/seed.json, the
// same table the backend stand-in uses for fares.
package stubserver;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class ShadowGeocoder {
    /** A fix farther than this from every place has no address. */
    static final double MAX_KM = 50.0;

    private static Seed seed;

    private static synchronized Seed seed() {
        if (seed == null) seed = Seed.load();
        return seed;
    }

    /** The seed places nearest the point first (within MAX_KM), up to max. */
    @Implementation
    protected List<Address> getFromLocation(final double latitude, final double longitude, int maxResults) {
        Seed s = seed();
        List<Seed.Place> near = new ArrayList<Seed.Place>();
        for (Seed.Place p : s.places) {
            if (Seed.km(latitude, longitude, p.lat, p.lng) <= MAX_KM) near.add(p);
        }
        Collections.sort(near, new Comparator<Seed.Place>() {
            @Override
            public int compare(Seed.Place a, Seed.Place b) {
                return Double.compare(Seed.km(latitude, longitude, a.lat, a.lng),
                        Seed.km(latitude, longitude, b.lat, b.lng));
            }
        });
        return addresses(near, maxResults);
    }

    /** The seed places whose name contains the text (case-insensitive), in seed order, up to max. */
    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        Seed s = seed();
        String t = locationName.trim().toLowerCase(Locale.ROOT);
        List<Seed.Place> hits = new ArrayList<Seed.Place>();
        for (Seed.Place p : s.places) {
            if (p.name.toLowerCase(Locale.ROOT).contains(t)) hits.add(p);
        }
        return addresses(hits, maxResults);
    }

    private static List<Address> addresses(List<Seed.Place> places, int max) {
        List<Address> out = new ArrayList<Address>();
        for (Seed.Place p : places) {
            if (out.size() >= max) break;
            Address a = new Address(Locale.getDefault());
            a.setFeatureName(p.name);
            a.setAddressLine(0, p.name);
            a.setLatitude(p.lat);
            a.setLongitude(p.lng);
            out.add(a);
        }
        return out;
    }
}
