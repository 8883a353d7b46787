// Stand-in data for the app's server and the device's geocoding service, neither of which can be
// had here: reads stubs/seed.json (relative to the project root, the working directory) into
// drivers, named places and fare rates, shared by BackendServer and ShadowGeocoder.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Seed {
    static final String PATH = "stubs/seed.json";

    static final class Place {
        final String name;
        final double lat, lng;

        Place(String name, double lat, double lng) {
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }
    }

    static final class Driver {
        final String email, name, mobile, vtype, picture, vehicleNumber;
        final double lat, longi;

        Driver(JSONObject o) throws Exception {
            email = o.getString("email");
            name = o.getString("name");
            mobile = o.getString("mobile");
            vtype = o.getString("vtype");
            lat = o.getDouble("lat");
            longi = o.getDouble("longi");
            picture = o.getString("picture");
            vehicleNumber = o.getString("vehicle_number");
        }
    }

    final List<Place> places = new ArrayList<Place>();
    final List<Driver> drivers = new ArrayList<Driver>();
    /** vtype -> {base fare, rate per km}. */
    final Map<String, double[]> rates = new LinkedHashMap<String, double[]>();

    private Seed(JSONObject root) throws Exception {
        JSONArray ps = root.getJSONArray("places");
        for (int i = 0; i < ps.length(); i++) {
            JSONObject p = ps.getJSONObject(i);
            places.add(new Place(p.getString("name"), p.getDouble("lat"), p.getDouble("lng")));
        }
        JSONArray ds = root.getJSONArray("drivers");
        for (int i = 0; i < ds.length(); i++) {
            drivers.add(new Driver(ds.getJSONObject(i)));
        }
        JSONObject rs = root.getJSONObject("rates");
        for (String type : new String[] {"mini", "sumo"}) {
            JSONObject r = rs.getJSONObject(type);
            rates.put(type, new double[] {r.getDouble("base"), r.getDouble("per_km")});
        }
    }

    static Seed load() {
        try {
            byte[] bytes = Files.readAllBytes(new File(PATH).toPath());
            return new Seed(new JSONObject(new String(bytes, "UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + new File(PATH).getAbsolutePath(), e);
        }
    }

    /** The place named by the text (case-insensitive), else the longest place name the text contains. */
    Place findPlace(String text) {
        if (text == null) return null;
        String t = text.trim().toLowerCase(Locale.ROOT);
        Place best = null;
        for (Place p : places) {
            String n = p.name.toLowerCase(Locale.ROOT);
            if (n.equals(t)) return p;
            if (t.contains(n) && (best == null || n.length() > best.name.length())) best = p;
        }
        return best;
    }

    /** "mini" or "sumo" for any casing or label containing one of them ("Mini", "SUMO"), else null. */
    static String vtype(String text) {
        if (text == null) return null;
        String t = text.toLowerCase(Locale.ROOT);
        if (t.contains("mini")) return "mini";
        if (t.contains("sumo")) return "sumo";
        return null;
    }

    /** Rounded rupees: base + per-km rate times the distance. */
    long fare(String vtype, double km) {
        double[] r = rates.get(vtype);
        return Math.round(r[0] + r[1] * km);
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
